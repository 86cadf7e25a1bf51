/*
 * Runnable posted to signal that copying the update resource has finished; running it calls the
 * listener's completion hook, or does nothing if the listener is null.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyUpdateCompleteTask implements Runnable {


    final OnResourceDeployListener listener;
    final ResourceManager deployer;

    CopyUpdateCompleteTask(ResourceManager deployer, OnResourceDeployListener listener) {
        this.deployer = deployer;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCopyUpdateResourceComplete();
        }
    }
}
