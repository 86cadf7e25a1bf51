/*
 * Runnable posted to signal that copying the update resource is starting; running it calls the
 * listener's start hook, or does nothing if the listener is null.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyUpdateStartTask implements Runnable {

    final OnResourceDeployListener listener;
    final ResourceManager deployer;

    CopyUpdateStartTask(ResourceManager deployer, OnResourceDeployListener listener) {
        this.deployer = deployer;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCopyUpdateResourceStart();
        }
    }
}
