package net.galnovo.tifa.resource;

class DownloadCompleteTask implements Runnable {

    final CheckUpdateCallback owner;
    final boolean success;

    DownloadCompleteTask(CheckUpdateCallback ownerCallback, boolean isSuc) {
        owner = ownerCallback;
        success = isSuc;
    }

    @Override
    public void run() {
        owner.listener.onDownloadResourceComplete(success ? 0 : 1);
    }
}
