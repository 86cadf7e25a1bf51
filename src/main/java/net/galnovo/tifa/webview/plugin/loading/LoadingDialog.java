/*
 * A plain dialog whose only content is an indeterminate ProgressBar, with a platform theme picked
 * by OS version.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

class LoadingDialog extends Dialog{
    public LoadingDialog(Context context) {
        super(context);

        // platform theme resource ids
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getContext().setTheme(16974405);
        } else {
            getContext().setTheme(16973948);
        }

        // A value of zero turns off the window's show and hide animations.
        getWindow().setWindowAnimations(0);
        setContentView(new ProgressBar(context));

    }
}
