/*
 * Tells the deploy task's listener, read when the task runs, that manifest verification is
 * starting; it does nothing without a listener.
 */
package net.galnovo.tifa.resource;

class VerifyStartTask implements Runnable {

    final ResourceDeployTask deployTask;

    VerifyStartTask(ResourceDeployTask deployTask) {
        this.deployTask = deployTask;
    }


    @Override
    public void run() {
        if (deployTask.listener != null) {
            deployTask.listener.onVerifyResourceStart();
        }
    }
}
