/*
 * Static entry points that post toast, show and dismiss work to one Handler, so the single shared
 * dialog is created, shown and dismissed by tasks that run in post order on that handler's thread.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.Context;
import android.os.Handler;

import net.galnovo.tifa.util.Logger;

public class LoadingUtils {
    static final String TAG=LoadingUtils.class.getSimpleName();
    static Handler handler;
    /**
     * The one loading dialog shared by the show and dismiss tasks and by both listeners; it is
     * null when none exists.
     */
    static volatile LoadingDialog dialog;

    static {
        // A Handler built with no arguments binds to the looper of the thread that first loads
        // this class, and every later post runs there.
        handler=new Handler();
    }

    public static void toast(final Context context, final String string) {
        handler.post(new ToastTask(context, string));
    }

    public static void showLoadingDialog(Context context){
        showLoadingDialog(context, true);
    }

    synchronized public static void showLoadingDialog(Context context, final boolean cancelable){
        handler.post(new ShowDialogTask(context, cancelable));
    }

    synchronized public static void dismissLoadingDialog(){
        Logger.info(TAG, "dismissDialog:"+dialog);
        handler.post(new DismissDialogTask());
    }
}
