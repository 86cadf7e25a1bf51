/*
 * Carries one progress percentage from a CopyDataTask and, when run, hands it to that task's
 * download callback if one is set.
 */
package net.galnovo.tifa.resource;

class CopyProgressTask implements Runnable {

    final int progress;
    final CopyDataTask task;

    CopyProgressTask(CopyDataTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onDownloadProgress(progress);
        }
    }
}
