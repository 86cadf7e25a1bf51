/*
 * Tells the deploy listener that resource deployment is complete. Unlike the sibling tasks it has
 * no null check, so it must be built with a non-null listener.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class ResourceDeployCompleteTask implements Runnable {

    final OnResourceDeployListener listener;
    final ResourceManager deployer;

    ResourceDeployCompleteTask(ResourceManager deployer, OnResourceDeployListener listener) {
        this.deployer = deployer;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onResourceDeployComplete();
    }
}
