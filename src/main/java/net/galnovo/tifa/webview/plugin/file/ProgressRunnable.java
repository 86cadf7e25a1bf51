/*
 * Passes one percent value from StreamCopyRunnable, with the task's URL, to the listener on the
 * main looper; it is skipped when no listener is set.
 */
package net.galnovo.tifa.webview.plugin.file;

class ProgressRunnable implements Runnable {
    final int progress;
    final StreamCopyRunnable owner;
    
    ProgressRunnable(StreamCopyRunnable copyTask, int progress) {
      owner = copyTask;
      this.progress = progress;
    }
    
    public void run() {
      if(owner.owner.listener != null)
    	  owner.owner.listener.progress(owner.owner.url, progress);
    }
}
