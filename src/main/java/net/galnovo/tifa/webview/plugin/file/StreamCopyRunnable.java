/*
 * Copies a downloaded body stream into a file on a worker thread. The file is named by the MD5 hex
 * of the URL plus any extension derived from the Content-Type. Progress, success and failure are
 * posted to the owning task's mainHandler as ProgressRunnable, SuccessRunnable and
 * ExceptionRunnable. Both streams are closed at end of stream and on an exception.
 */
package net.galnovo.tifa.webview.plugin.file;

import android.text.TextUtils;
import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.galnovo.tifa.util.HttpHeaders;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.Md5Utils;
import net.galnovo.tifa.util.StreamUtils;

import org.apache.http.Header;

class StreamCopyRunnable implements Runnable {
    private InputStream input;
    private long totalSize;
    private Header[] headers;
    final DownloaderTask owner;
    
    StreamCopyRunnable(DownloaderTask task, InputStream input, long totalSize, Header[] headers) {
      owner = task;
      this.input = input;
      this.totalSize = totalSize;
      this.headers = headers;
    }

    public void run() {
      Logger.debug(DownloaderTask.TAG, "[ResourceManager] begin copy data:" + totalSize);

      String contentType = HttpHeaders.getContentType(headers);
      String extension = HttpHeaders.getImageExtension(contentType);
      Logger.debug(DownloaderTask.TAG, "onSuccess:" + contentType + ", " + extension);
      
      String fileName = owner.url;
      // One URL with one content type always maps to the same name, so a repeat download reopens
      // that file and FileOutputStream truncates it.
      fileName = Md5Utils.md5Hex(fileName) + (!TextUtils.isEmpty(extension) ? "." + extension : "");
      
      File targetFile = new File(owner.saveDir, fileName);
      File parentDir = targetFile.getParentFile();
      if(!parentDir.exists()) 
    	  parentDir.mkdirs();
      FileOutputStream output = null;
      try {
          if(!targetFile.exists()) 
        	  targetFile.createNewFile();
          
          output = new FileOutputStream(targetFile);
          Logger.info(DownloaderTask.TAG, "total size:" + totalSize);
          long current = 0L;
          // unit is one percent of totalSize in bytes; a negative totalSize also gives 0, because
          // long division truncates toward zero (-1 / 100 == 0).
          long unit = totalSize / 100L;
          byte[] buffer = new byte[1024];
          while (true) {
            int readNum = input.read(buffer);
            Logger.debug(DownloaderTask.TAG, "readNum:" + readNum);
            // At end of stream, success is posted only if at least totalSize bytes arrived. A
            // short body is reported to the listener as an error.
            if (readNum <= 0) {
              // With a negative totalSize any byte count passes this test, so the download is
              // reported as a success.
              if (current >= totalSize) {
                Log.i(DownloaderTask.TAG, "update complete, current:" + current + " total:" + totalSize);
                owner.mainHandler.post(new SuccessRunnable(this, targetFile));
              } else {
                owner.mainHandler.post(new ExceptionRunnable(this, new EOFException("download incomplete, current:" + current + " total:" + totalSize)));
              }
              
              StreamUtils.closeQuietly(input);
              StreamUtils.closeQuietly(output);
              return;
            }
            current += readNum;
            output.write(buffer, 0, readNum);
            // report progress roughly once per percent; files under 100 bytes have no unit
            if (unit > 0 && current % unit < 1024L) {
              // Multiplying first keeps the value: 2048 * 100 / 204800 = 1, while 2048 / 204800 *
              // 100 would give 0.
              int progress = (int)(current * 100L / totalSize);
              Logger.info(DownloaderTask.TAG, "update progress:" + progress);
              
              owner.mainHandler.post(new ProgressRunnable(this, progress));
            }
          }
        
      } catch (Exception e) {
        // Any exception, including one from createNewFile or write, closes both streams and is
        // reported in place of a result.
        Logger.error(DownloaderTask.TAG, "download error:" + e.getMessage());
        StreamUtils.closeQuietly(input);
        StreamUtils.closeQuietly(output);
        owner.mainHandler.post(new ExceptionRunnable(this, e));
      }
      
    }
}
