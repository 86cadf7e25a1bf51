/*
 * Posted to the main thread when copying of the bundled assets begins, to tell the listener the
 * copy has started.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class DeployStartTask implements Runnable {
    final ResourceManager manager;
    final OnResourceDeployListener listener;

    DeployStartTask(ResourceManager resourceManager, OnResourceDeployListener deployListener) {
        manager = resourceManager;
        listener = deployListener;
    }

    @Override
    public void run() {
        // A null listener is simply skipped.
        if (listener != null) {
            listener.onCopyAssetsResourceStart();
        }
    }
}
