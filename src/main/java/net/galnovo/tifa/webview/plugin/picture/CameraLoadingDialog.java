/*
 * Progress dialog shown while a captured or picked image is processed: a bare ProgressBar with a
 * platform theme picked by OS version and no window animations.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

class CameraLoadingDialog extends Dialog {
    CameraLoadingDialog(Context context) {
        super(context);
        // platform theme resource ids
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getContext().setTheme(16974381);
        } else {
            getContext().setTheme(16973951);
        }

        getWindow().setWindowAnimations(0);
        setContentView(new ProgressBar(context));
    }
}
