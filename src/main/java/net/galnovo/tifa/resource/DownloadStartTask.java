/*
 * Main-thread task that tells the deploy listener a resource download has started.
 */
package net.galnovo.tifa.resource;

class DownloadStartTask implements Runnable {
    final CheckUpdateCallback owner;

    DownloadStartTask(CheckUpdateCallback ownerTask) {
        owner = ownerTask;
    }

    @Override
    public void run() {
        owner.listener.onDownloadResourceStart();
    }
}
