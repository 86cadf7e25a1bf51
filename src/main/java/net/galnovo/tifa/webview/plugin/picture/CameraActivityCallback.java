/*
 * Handles activity results for the three picture requests started by TIFAPluginCamera. A camera
 * shot is either sent to cropping or decoded straight from photoPath. A gallery pick is either
 * cropped or decoded from its content uri. A crop result is decoded from cropPath. Each decoded
 * bitmap is handed to processBitmap. Any result other than RESULT_OK returns early, with no bitmap
 * and no callback to script.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import java.io.File;

import net.galnovo.tifa.app.SimpleActivityCallback;
import net.galnovo.tifa.util.Logger;

class CameraActivityCallback extends SimpleActivityCallback{
    final TIFAPluginCamera camera;

    CameraActivityCallback(TIFAPluginCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TIFAPluginCamera.TAG, "onActivityResult:" + requestCode + ", " + resultCode + ", " + data);
        Bitmap bitmap;
        switch (requestCode) {
            case TIFAPluginCamera.REQ_TAKE_PICTURE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // With allowEdit on, the shot goes through the crop activity, and its output comes
                // back here as REQ_CLOP_PICTURE.
                if (camera.options.allowEdit) {
                    camera.startCrop(Uri.fromFile(new File(camera.photoPath)));
                } else {
                    bitmap = TIFAPluginCamera.decodeFile(camera.photoPath);
                    camera.processBitmap(bitmap);
                    try {
                        // The capture file is removed after decoding; processBitmap has already
                        // handed the in-memory bitmap to a background task.
                        new File(camera.photoPath).delete();
                    } catch (Exception e) {
                    }
                }
                break;
            case TIFAPluginCamera.REQ_GET_PICTURE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // With RESULT_OK, the gallery returns the picked image as the intent's data uri; a
                // null uri ends the flow.
                Uri uri = data.getData();
                Log.d(TIFAPluginCamera.TAG, "uri:" + uri);
                if (uri != null) {
                    if (camera.options.allowEdit) {
                        // From KitKat on, ImagePathResolver turns the uri into a file path and the
                        // crop starts from that file. Older versions pass the content uri to the
                        // crop activity directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String fileName = ImagePathResolver.getPath(camera.activity, uri);
                            camera.startCrop(Uri.fromFile(new File(fileName)));
                        } else {
                            camera.startCrop(uri);
                        }
                    } else {
                        bitmap = TIFAPluginCamera.decodeUri(camera.activity, uri);
                        camera.processBitmap(bitmap);
                    }
                }
                break;
            case TIFAPluginCamera.REQ_CLOP_PICTURE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The crop activity wrote its output to cropPath, which takePhoto or
                // pickFromGallery set. It is decoded through a file uri and then deleted.
                File file = new File(camera.cropPath);
                bitmap = TIFAPluginCamera.decodeUri(camera.activity, Uri.fromFile(file));
                camera.processBitmap(bitmap);
                file.delete();
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
