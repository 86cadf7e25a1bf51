/*
 * Loads resources as bytes, strings, bitmaps or drawables from a URL-like path. Every loader goes
 * through openStream, which maps the path into the app's assets in debug mode and otherwise onto a
 * file under the TIFA resource root. Each file-system open also submits a background integrity
 * check for that file. loadBytes reads the stream fully and closes it, and each higher loader
 * decodes those bytes, returning null when nothing could be read.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.TIFA;

public abstract class ResourceLoader {
	static final String tag = ResourceLoader.class.getSimpleName();

	public static Drawable loadDrawable(Context context, String url) {
		Bitmap bitmap = loadBitmap(context, url);
		if (bitmap != null) {
			Logger.debug(tag, "[ImageResource] bitmapSize:" + bitmap.getWidth()
					+ ", " + bitmap.getHeight());
			// Marks the bitmap as 320 dpi, so BitmapDrawable scales its intrinsic size to the
			// screen density: a 640-pixel-wide image on a 160 dpi screen reports a width of 320.
			bitmap.setDensity(320);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(
					context.getResources(), bitmap);
			DisplayMetrics metrics = context.getResources()
					.getDisplayMetrics();
			Logger.debug(tag, "[ImageResource] targetDpi:" + metrics.densityDpi + ", " + metrics.density);
			Logger.debug(tag, "[ImageResource] imageSize:" + bitmapDrawable.getIntrinsicWidth() + ", " + bitmapDrawable.getIntrinsicHeight());
			
			// Bounds are set to the intrinsic size, so the drawable can be drawn without a layout
			// setting them first.
			bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(),
					bitmapDrawable.getIntrinsicHeight());
			return bitmapDrawable;
		}
		return null;
	}

	public static Bitmap loadBitmap(Context context, String url) {
		byte[] bytes = loadBytes(context, url);
		if (bytes != null) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	public static String loadString(Context context, String url) {
		byte[] bytes = loadBytes(context, url);
		if (bytes != null) {
			// Decodes with the platform default charset, which is UTF-8 on Android.
			return new String(bytes);
		}
		return null;
	}

	public static byte[] loadBytes(Context context, String url) {
		Logger.debug(tag, "loadResourceContent:" + url);
		InputStream is = openStream(context, url);
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int read;
			try {
				while ((read = is.read(buf)) != -1) {
					baos.write(buf, 0, read);
				}
				// The stream is closed in finally after success or a read error, and a read error
				// gives null rather than partial data.
				return baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(is);
			}
		}
		return null;
	}

	public static InputStream openStream(Context context, String url) {
		Logger.debug(tag, "loadResource:" + url);
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (Debug.isDebug) {
			String realUrl = url;
			if (realUrl.startsWith("/")) {
				realUrl = realUrl.substring(1);
			} else if (realUrl.startsWith("file:///android_asset/")) {
				realUrl = realUrl.substring(22);
			}
			Logger.debug(tag, "loadResource realUrl:" + realUrl);
			try {
				return context.getAssets().open(realUrl);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// ensure resourceUrl starts with storePath
			if (url.startsWith("/")) {
				if (!url.startsWith(TIFA.getResourceRootPath())) {
					url = TIFA.getResourceRootPath() + url;
				}
			} else if (url.startsWith("file://")) {
				url = url.substring(7);
			}
			// The integrity check is submitted before the file is opened, even if opening then
			// fails.
			scheduleRefresh(context, url);
			try {
				return new FileInputStream(url);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static void scheduleRefresh(Context context, String url) {
	    TaskExecutor.submit(new ResourceTask(context, url));
	}

	
}
