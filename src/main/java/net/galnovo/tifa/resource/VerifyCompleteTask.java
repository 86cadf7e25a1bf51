/*
 * Passes the manifest verification result to the listener of the ResourceDeployTask that posted
 * it, read when this task runs, and only if that listener is not null.
 */
package net.galnovo.tifa.resource;

class VerifyCompleteTask implements Runnable {

    final boolean valid;
    final ResourceDeployTask deployTask;

    VerifyCompleteTask(ResourceDeployTask deployTask, boolean valid) {
        this.deployTask = deployTask;
        this.valid = valid;
    }

    @Override
    public void run() {
        if (deployTask.listener != null) {
            deployTask.listener.onVerifyResourceComplete(valid);
        }
    }
}
