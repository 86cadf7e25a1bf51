/*
 * Exposes download, exist and deleteFile to page JavaScript, with files kept under a "files"
 * directory in the TIFA workspace. download starts a DownloaderTask into that directory and stores
 * the callbackId that PluginDownloadListener answers. exist and deleteFile accept only paths whose
 * canonical parent is that directory itself.
 */
package net.galnovo.tifa.webview.plugin.file;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginFile extends WebViewJavaScriptPlugin {
	
	/**
	 * TIFA文件插件
	 */
	
	final static String TAG = TIFAPluginFile.class.getSimpleName();
	
	TIFAWebView webView;
	/**
	 * PluginDownloadListener reads this only when a download finishes, so it holds the id from the
	 * most recent download call.
	 */
	String callbackId;
	private String url;
	
	private File filesDir;
	
	public TIFAPluginFile() {
		super();
		filesDir = new File(TIFA.getTIFAWorkspacePath(), "files");
		if(!filesDir.exists()) {
			filesDir.mkdirs();
		}
	}
	
	@Override
	public void onAttach(TIFAWebView webView) {
		this.webView = webView;
	}
	
	@JavascriptInterface
	public void download(String url, String callbackId) {
		Logger.debug(TAG, "download:" + url + ", " + callbackId);
		if(TextUtils.isEmpty(url)) {
			return ;
		}
		
		this.url = url;
		this.callbackId = callbackId;
		DownloaderTask task = new DownloaderTask(filesDir.getAbsolutePath(), url, new PluginDownloadListener(this));
		task.start();
	}
	
	@JavascriptInterface
	public boolean exist(String path) {
		Logger.debug(TAG, "exsit:" + path);
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		
		File file = new File(path);
		File parentFile = file.getParentFile();
		// A bare name such as "a.txt" has no parent and is refused.
		if(parentFile == null) {
			return false;
		}
		
		if(!isInFilesDir(file)) {
			//只允许访问通过此接口下载的文件
			return false;
		}
		
		return file.exists();
	}
	
	@JavascriptInterface
	public boolean deleteFile(String path) {
		Logger.debug(TAG, "delete:" + path);
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		
		File file = new File(path);
		File parentFile = file.getParentFile();
		if(parentFile == null) {
			return false;
		}
		
		if(!isInFilesDir(file)) {
			//只允许访问通过此接口下载的文件
			return false;
		}
		
		if(!file.exists()) {
			return false;
		}
		
		return file.delete();
	}
	
	/**
	 * Canonicalizing resolves ".." and symbolic links before the comparison, and the parent must
	 * equal filesDir exactly. So subdirectories are refused too, and filesDir/../x resolves to the
	 * workspace and fails. An IOException also returns false.
	 */
	private boolean isInFilesDir(File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(filesDir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}
	


}
