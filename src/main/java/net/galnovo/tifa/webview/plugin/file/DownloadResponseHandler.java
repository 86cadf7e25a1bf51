/*
 * Connects the HTTP client's stream callbacks to a DownloaderTask. On success it hands the
 * response body stream to the task. On failure it posts an ErrorRunnable to the task's main-looper
 * Handler for the listener.
 */
package net.galnovo.tifa.webview.plugin.file;

import java.io.InputStream;

import net.galnovo.tifa.http.handler.StreamCallback;
import net.galnovo.tifa.util.Logger;

import org.apache.http.Header;

class DownloadResponseHandler extends StreamCallback {
	final DownloaderTask task;
	
	DownloadResponseHandler(DownloaderTask task) {
	  this.task = task;
	}
	  
    @Override
    public void onSuccess(int statusCode, Header[] headers, InputStream stream, long contentLength) {
      super.onSuccess(statusCode, headers, stream, contentLength);
      Logger.debug(DownloaderTask.TAG, "[ResourceManager] downloadResource SUC:" + contentLength);
      // The task copies this stream on a thread of its own.
      task.onStreamReady(stream, contentLength, headers);
    }

    @Override
    public void onFailure(Throwable error, String body) {
      super.onFailure(error, body);
      Logger.error(DownloaderTask.TAG, "[ResourceManager]downloadResource onFailure:" + error.getMessage() + ", content:" + body);
      
      // Posting through the task's mainHandler makes listener.error run on the main thread.
      task.mainHandler.post(new ErrorRunnable(this, error));
      
    	
    }

}
