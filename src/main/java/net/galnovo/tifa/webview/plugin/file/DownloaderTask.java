/*
 * Downloads one URL into a directory and reports start, progress, success and error to an optional
 * DownloadListener. start() calls listener.start, then issues a GET whose callback is a
 * DownloadResponseHandler. On success, onStreamReady copies the body on a new thread through
 * StreamCopyRunnable. Each later listener call is posted through mainHandler, so it runs on the
 * main looper.
 */
package net.galnovo.tifa.webview.plugin.file;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.http.handler.StreamCallback;
import net.galnovo.tifa.http.HttpClientProvider;
import net.galnovo.tifa.util.Logger;

import org.apache.http.Header;

public class DownloaderTask {
	
    static final String TAG = DownloaderTask.class.getSimpleName();

    String url;
    File saveDir;
    DownloadListener listener;
    /**
     * The response handler and the copy runnables post their listener calls to this Handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private StreamCallback resourceCallback = new DownloadResponseHandler(this);

    public DownloaderTask(String saveDir, String url, DownloadListener listener) {
    	// An empty saveDir or url makes the constructor return early, leaving saveDir, url and
    	// listener null.
    	if(TextUtils.isEmpty(saveDir) ) {
    		return ;
    	}
    	if(TextUtils.isEmpty(url)) {
    		return ;
    	}
    	this.saveDir = new File(saveDir);
    	if(!this.saveDir.exists()) {
    		this.saveDir.mkdirs();
    	}
    	this.url = url;
    	this.listener = listener;
    }
    
    
    public void start() {
    	if(listener != null) listener.start(url);
    	HttpClientProvider.getInstance(TIFA.getApplicationContext()).getClient().get(TIFA.getApplicationContext(), url, resourceCallback);
    }
    
    final void onStreamReady(InputStream stream, long total, Header[] headers) {
    	Logger.debug(TAG, "total:" + total);
        new Thread(new StreamCopyRunnable(this, stream, total, headers)).start();
    }

    
    
    /**
     * progress receives a whole percent computed by StreamCopyRunnable; error receives either the
     * HTTP failure or an exception from the copy.
     */
    public static interface DownloadListener {
    	public void start(String url);
    	public void progress(String url, int percent);
    	public void success(String url, String localPath);
    	public void error(Throwable error);
    }
    
    /**
     * No-op base, so a subclass overrides only the callbacks it needs.
     */
    public static class SimpleDownloadListener implements DownloaderTask.DownloadListener {
		public void start(String url) {}
		public void progress(String url, int percent) {}
		public void success(String url, String localPath) {}
		public void error(Throwable error) {}
    	
    }
}
