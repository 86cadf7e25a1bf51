/*
 * Reports the finished file's absolute path, with the task's URL, to the listener on the main
 * looper; it does nothing when no listener is set.
 */
package net.galnovo.tifa.webview.plugin.file;

import java.io.File;

class SuccessRunnable implements Runnable {
    final File file;
    final StreamCopyRunnable owner;
    
    SuccessRunnable(StreamCopyRunnable copyTask, File file) {
      owner = copyTask;
      this.file = file;
    }
    
    public void run() {
      if(owner.owner.listener != null) 
    	  owner.owner.listener.success(owner.owner.url, file.getAbsolutePath());
    }
}
