/*
 * JavaScript bridge plugin that takes a photo or picks one from the gallery, optionally crops it,
 * then scales and compresses it and hands the result back to script. getPicture parses the options
 * and starts the camera or gallery activity. CameraActivityCallback receives the results, may call
 * startCrop, and passes the decoded bitmap to processBitmap, which shows the loading dialog and
 * runs ProcessImageTask off the main thread. options, photoPath and cropPath are per-request state
 * shared by these steps, so a new getPicture call replaces them for any request still in progress.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.galnovo.tifa.app.ActivityCallbackController;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.BitmapScaler;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.StreamUtils;
import net.galnovo.tifa.util.TaskExecutor;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginCamera extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginCamera.class.getSimpleName();

    /**
     * Request codes that CameraActivityCallback.onActivityResult matches to choose its branch.
     */
    public static final int REQ_GET_PICTURE = 0x101;
    public static final int REQ_TAKE_PICTURE = 0x102;
    public static final int REQ_CLOP_PICTURE = 0x103;

    /**
     * Set in onAttach from the web view. It is used to start activities and as the context for
     * decoding uris.
     */
    Activity activity;
    /**
     * The workspace img folder that holds captured photos, crop outputs and the final image files.
     */
    String imageDirectory;
    /**
     * The camera output file for the latest takePhoto request.
     */
    String photoPath;
    /**
     * The crop output file, set only when allowEdit is on.
     */
    String cropPath;
    /**
     * Options from the latest getPicture call, read by the result callback, startCrop and
     * compression.
     */
    PictureOptions options;
    TIFAWebView webView;
    /**
     * Main-thread handler that ProcessImageTask uses to post script callbacks back from its
     * background thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    CameraLoadingDialog loadingDialog;

    public TIFAPluginCamera() {
        // Creates the image directory up front, so later file writes have a parent folder.
        initImageDirectory();
    }

    private void initImageDirectory() {
        imageDirectory = TIFA.getTIFAWorkspacePath() + "/img";
        File file = new File(imageDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onAttach(TIFAWebView webView) {
        this.webView = webView;
        activity = webView.getActivity();
        // Activity results reach this plugin only through the callback registered here, so a host
        // that is not an ActivityCallbackController gets no CameraActivityCallback.
        if (activity instanceof ActivityCallbackController) {
            ActivityCallbackController callbackController = (ActivityCallbackController) activity;
            callbackController.addActivityCallback(new CameraActivityCallback(this));
        }

        // Built on the host activity so that processBitmap can show it over that activity.
        loadingDialog = new CameraLoadingDialog(activity);
    }

    @JavascriptInterface
    public boolean getPicture(String options) {
        Logger.debug(TAG, "getPicture:" + options);
        // A malformed options string makes parse return null, and the call then returns false.
        this.options = PictureOptions.parse(options);
        if (this.options == null) {
            return false;
        }
        // sourceType 1 opens the camera and 2 opens the gallery; any other value starts nothing
        // and returns false.
        switch (this.options.sourceType) {
            case 1:
                takePhoto();
                break;
            case 2:
                pickFromGallery();
                break;
            default:
                return false;
        }
        return true;
    }

    private void pickFromGallery() {
        if (options.allowEdit) {
            // Only the crop output needs a file here; without editing, the picked uri is decoded
            // directly.
            cropPath = imageDirectory + "/" + System.currentTimeMillis() + "_clop.jpg";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_GET_PICTURE);
    }

    private void takePhoto() {
        // Timestamped name such as imageDirectory/<millis>.jpg; the camera writes the photo there
        // because of EXTRA_OUTPUT.
        photoPath = this.imageDirectory + "/" + System.currentTimeMillis() + ".jpg";
        Log.d(TAG, "takePicture:" + photoPath);
        if (options.allowEdit) {
            // Crop output path such as <millis>_clop.jpg, used later by startCrop and by the
            // REQ_CLOP_PICTURE result.
            cropPath = this.imageDirectory + "/" + System.currentTimeMillis() + "_clop.jpg";
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(photoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    /**
     * Picks the crop output size. If both width and height are 0, it uses 300x300; if only one is
     * 0, it copies the other. For example, width 640 and height 0 gives 640x640.
     */
    void startCrop(Uri sourcePath) {
        int width = options.width;
        int height = options.height;
        if (width == 0 && height == 0) {
            width = 300;
            height = 300;
        } else {
            if (width == 0) {
                width = height;
            }
            if (height == 0) {
                height = width;
            }
        }
        startCropActivity(sourcePath, Uri.fromFile(new File(cropPath)), width, height, REQ_CLOP_PICTURE);
    }

    /**
     * Builds the crop intent with a 1:1 aspect, the given output size and scaling on. The JPEG is
     * written to desPath instead of being returned in the intent, and face detection is off.
     */
    private void startCropActivity(Uri sourcePath, Uri desPath, int width, int height, int request) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourcePath, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desPath);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Returns null when the file is missing or cannot be opened or decoded; the stream is closed
     * on every path.
     */
    static Bitmap decodeFile(String path) {
        FileInputStream stream = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                stream = new FileInputStream(file);
                return BitmapFactory.decodeStream(stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(stream);
            }
        }

        return null;

    }

    /**
     * Opens the uri through the content resolver, so both content and file uris work. Returns null
     * if the uri cannot be opened or decoded.
     */
    static Bitmap decodeUri(Context context, Uri uri) {
        Logger.debug(TAG, "getBitmapFromUri:" + uri);
        Bitmap bitmap = null;
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getBitmapFromUri" + e.getMessage(), e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

    /**
     * A null bitmap from failed decoding is dropped with no dialog and no callback. Otherwise the
     * dialog is shown here on the main thread and ProcessImageTask dismisses it when it finishes.
     */
    void processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        loadingDialog.show();
        TaskExecutor.submit(new ProcessImageTask(this, bitmap));
    }

    /**
     * Scales only when width or height is set, filling a missing side from the other; for example,
     * width 0 and height 480 fits the bitmap into a 480x480 box via BitmapScaler.scaleToFit.
     * encodingType 2 writes PNG and any other value writes JPEG; quality 0 is raised to 100.
     */
    final void compressBitmap(Bitmap bitmap, PictureOptions options, OutputStream outputStream) {
        int width = options.width;
        int height = options.height;
        if (width != 0 || height != 0) {
            if (width == 0) {
                width = height;
            }
            if (height == 0) {
                height = width;
            }
            bitmap = BitmapScaler.scaleToFit(width, height, bitmap);
        }
        Bitmap.CompressFormat format = options.encodingType == 2 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = options.quality;
        if (quality == 0) {
            quality = 100;
        }
        // compress writes to the stream without closing it, and the caller closes the stream
        // afterwards.
        bitmap.compress(format, quality, outputStream);
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    String encodeBase64(Bitmap bitmap) {
        String base64 = null;
        ByteArrayOutputStream out = null;
        try {
            if (bitmap != null) {
                out = new ByteArrayOutputStream();
                compressBitmap(bitmap, options, out);
                base64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            }
        } finally {
            StreamUtils.closeQuietly(out);
        }
        return base64;
    }
}
