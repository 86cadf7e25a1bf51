/*
 * Background task submitted by processBitmap. It turns the bitmap into either a Base64 string or
 * an image file in imageDirectory, posts the matching script callback to the main-thread handler,
 * and then dismisses the loading dialog.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.StreamUtils;

class ProcessImageTask implements Runnable{
    final Bitmap bitmap;
    final TIFAPluginCamera camera;

    ProcessImageTask(TIFAPluginCamera camera, Bitmap bitmap) {
        this.camera = camera;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // destinationType 2 returns the compressed bytes as Base64; every other value writes a
        // timestamped file and returns its path.
        if (camera.options.destinationType == 2) {
            String base64 = camera.encodeBase64(bitmap);
            camera.handler.post(new Base64CallbackTask(this, base64));
        } else {
            // encodingType 2 names the file .png; any other value names it .jpg, as compressBitmap
            // writes it.
            String path = camera.imageDirectory + "/" + System.currentTimeMillis() + (camera.options.encodingType == 2 ? ".png" : ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(new File(path));
                camera.compressBitmap(bitmap, camera.options, out);
                StreamUtils.closeQuietly(out);
                camera.handler.post(new JsCallbackTask(this, path));
            } catch (IOException e) {
                // When the write fails, no callback is posted, but the dialog is still dismissed
                // below.
                e.printStackTrace();
            }
        }
        Logger.debug(TIFAPluginCamera.TAG, "process complete dismiss loading:");
        camera.loadingDialog.dismiss();
    }
}
