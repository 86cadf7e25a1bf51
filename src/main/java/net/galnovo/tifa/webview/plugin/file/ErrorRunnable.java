/*
 * Passes an HTTP failure to the task's listener, if one is set; DownloadResponseHandler.onFailure
 * posts it to the main looper.
 */
package net.galnovo.tifa.webview.plugin.file;

class ErrorRunnable implements Runnable {
	
    final DownloadResponseHandler owner;
    final Throwable error;
    
    ErrorRunnable(DownloadResponseHandler handler, Throwable error) {
      owner = handler;
      this.error = error;
    }
    
    public void run() {
      if(owner.task.listener != null ) 
    	  owner.task.listener.error(error);
    }
}
