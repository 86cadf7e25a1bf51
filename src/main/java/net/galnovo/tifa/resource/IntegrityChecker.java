/*
 * Checks a resource file against the manifest through ResourceVerifier and, on mismatch, posts a
 * tamper alert to the main thread. alertShowing keeps a second alert from being queued until the
 * dialog's button resets it.
 */
package net.galnovo.tifa.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IntegrityChecker {


    static boolean alertShowing = false;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void checkFile(Context ctx, String path) {
        boolean tamper = !ResourceVerifier.getInstance().verifyFile(path);
        if(tamper) {
            showTamperAlert(ctx, path);
        }
    }

    private static void showTamperAlert(Context ctx, String path) {
        if(alertShowing) {
            return;
        }
        mainHandler.post(new TamperAlertTask(ctx, path));
        alertShowing = true;
    }

}
