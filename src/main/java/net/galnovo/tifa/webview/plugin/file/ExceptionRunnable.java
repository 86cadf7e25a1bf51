/*
 * Passes a copy exception, or an EOFException for a short body, from StreamCopyRunnable to the
 * task's listener.
 */
package net.galnovo.tifa.webview.plugin.file;

class ExceptionRunnable implements Runnable {
  final Exception exception;
  final StreamCopyRunnable owner;
  
  ExceptionRunnable(StreamCopyRunnable copyTask, Exception exception) {
    owner = copyTask;
    this.exception = exception;
  }
  
  public void run() {
    owner.owner.listener.error(exception);
  }
}
