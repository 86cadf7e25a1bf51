/*
 * Runnable that, when run, tells the deploy listener that the assets resource copy has finished,
 * and does nothing when no listener was given.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyAssetsCompleteTask implements Runnable {

    final OnResourceDeployListener listener;
    final ResourceManager deployer;

    CopyAssetsCompleteTask(ResourceManager deployer, OnResourceDeployListener listener) {
        this.deployer = deployer;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCopyAssetsResourceComplete();
        }
    }
}
