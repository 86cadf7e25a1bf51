/*
 * Starts the app from the launcher, as on a device, and prints what results instead of asserting:
 * deploy logs, title, url, page body, and which registered plugins the main page received. It uses
 * reset only, without startDebug, so the normal deploy path runs.
 */
package net.galnovo.tifa.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the host does and prints what it shows: mvn -q test -Dtest=LaunchRun
 */
@RunWith(TIFATestRunner.class)
public class LaunchRun {

    @Test
    public void run() throws Exception {
        TestSupport.reset();
        TIFALaunchActivity launcher = Robolectric.buildActivity(TIFALaunchActivity.class).setup().get();
        // The launcher finishes once deploy is done and the main page has been started, so this
        // polls for up to 15 seconds.
        TestSupport.loopUntil(() -> launcher.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LaunchDeployListener.TAG)) {
            System.out.println("deploy: " + item.msg);
        }

        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, main).setup().get();
        System.out.println("page: " + page.getClass().getName());
        System.out.println("title: " + page.getActivityActionBar().getTitleView().getText());
        System.out.println("url: " + page.getWebView().getCurrentUrl());
        // The regex drops everything through <body> and everything from </body> on, leaving the
        // body's inner markup; (?s) lets the dot match line breaks.
        System.out.println("body: " + shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data
                .replaceAll("(?s).*<body>|</body>.*", "").trim());
        // Reads the manager's private table by reflection to get the registered names in
        // registration order.
        Map<?, ?> registered = (Map<?, ?>) field(WebViewJavaScriptPluginManager.getInstance(), "plugins");
        List<Object> plugins = new ArrayList<>();
        for (Object name : registered.keySet()) {
            // A name counts only if the web view actually exposes an interface under it.
            if (shadowOf(page.getWebView()).getJavascriptInterface((String) name) != null) {
                plugins.add(name);
            }
        }
        System.out.println("plugins: " + plugins);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
