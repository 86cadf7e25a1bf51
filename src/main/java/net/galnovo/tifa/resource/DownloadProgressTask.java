/*
 * Main-thread task that passes one download progress value, unchanged, from CheckUpdateCallback to
 * the deploy listener.
 */
package net.galnovo.tifa.resource;

class DownloadProgressTask implements Runnable {
    final CheckUpdateCallback owner;
    final int progress;

    DownloadProgressTask(CheckUpdateCallback ownerTask, int process) {
        owner = ownerTask;
        progress = process;
    }

    @Override
    public void run() {
        owner.listener.onDownloadResourceProgressChange(progress);
    }
}
