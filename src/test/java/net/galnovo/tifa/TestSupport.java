/*
 * Test helpers that return the app's global state to a cold start and drive Robolectric's main
 * looper until asynchronous work lands. reset clears singletons and other statics by reflection
 * and deletes the app's folder on the sdcard. startDebug then initializes the app and deploys in
 * debug mode. sentScripts reads and clears the scripts that web views ran, as logged under the
 * JsExecutor tag. awaitScripts and loopUntil poll for work done on other threads. Tests call
 * reset, optionally followed by startDebug, before building any activity.
 */
package net.galnovo.tifa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.galnovo.tifa.app.AbsOnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFALaunchActivity;
import net.galnovo.tifa.util.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Resets the process-wide singletons between tests, as a fresh app start would find them, and
 * waits for work that the code hands to other threads.
 */
public final class TestSupport {

    /**
     * Pairs of class name and static field, looked up by name so that private fields can be
     * cleared. Each field is set to null, so lazy singletons such as
     * WebViewJavaScriptPluginManager's are built fresh on next use.
     */
    private static final String[][] SINGLETONS = {
            {"net.galnovo.tifa.resource.ResourceManager", "instance"},
            {"net.galnovo.tifa.resource.ResourceVerifier", "instance"},
            {"net.galnovo.tifa.config.AppConfig", "instance"},
            {"net.galnovo.tifa.settings.ConfigLoader", "instance"},
            {"net.galnovo.tifa.network.NetworkMonitor", "instance"},
            {"net.galnovo.tifa.app.TIFAApplicationWrapper", "instance"},
            {"net.galnovo.tifa.app.TIFAAppStatusMoniter", "instance"},
            {"net.galnovo.tifa.app.bootstrap.AppBootstrap", "instance"},
            {"net.galnovo.tifa.webview.TIFAWebViewManager", "instance"},
            {"net.galnovo.tifa.webview.plugin.WebViewJavaScriptPluginManager", "instance"},
            {"net.galnovo.tifa.http.HttpClientProvider", "instance"},
    };

    private TestSupport() {
    }

    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            setStatic(singleton[0], singleton[1], null);
        }
        ((Map<?, ?>) getStatic("net.galnovo.tifa.util.PrefsStore", "instances")).clear();
        setStatic("net.galnovo.tifa.resource.IntegrityChecker", "alertShowing", false);
        setStatic("net.galnovo.tifa.app.TIFATitleActivity", "backIconApplied", false);
        setStatic("net.galnovo.tifa.app.TIFATitleActivity", "leftIcon", null);
        TIFA.setDebug(false);
        // Deletes the hidden, package-named folder that an earlier test may have filled.
        FileUtils.deleteRecursively(new File("/sdcard/." + RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * TIFA.init and a debug deploy, so pages come straight from the assets.
     */
    public static void startDebug() {
        TIFA.setDebug(true);
        TIFA.init(RuntimeEnvironment.getApplication(), TIFALaunchActivity.APP_KEY);
        // The listener does nothing; waiting is done by idling the looper below.
        TIFA.deployResource(new AbsOnResourceDeployListener() {
            @Override
            public void onResourceDeployComplete() {
            }
        });
        // Runs the main looper through two seconds of simulated time, so delayed deploy steps
        // posted to it finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The scripts the web views ran since the last call, in order, as "javascript:" URLs carry them.
     */
    public static List<String> sentScripts() {
        // Idling first runs any posted scripts before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JsExecutor")) {
            // Only log entries with this prefix are scripts. The prefix is stripped, so the list
            // holds just the script text.
            if (item.msg.startsWith("webView exec:")) {
                scripts.add(item.msg.substring("webView exec:".length()));
            }
        }
        // Clearing the log makes the next call return only newer scripts; entries under other tags
        // are dropped too.
        ShadowLog.clear();
        return scripts;
    }

    /**
     * Waits for work on other threads to run at least one script, and returns what ran.
     */
    public static List<String> awaitScripts() throws Exception {
        List<String> scripts = new ArrayList<>();
        // Each poll appends what it found, because sentScripts clears the log and earlier finds
        // would otherwise be lost.
        loopUntil(() -> {
            scripts.addAll(sentScripts());
            return !scripts.isEmpty();
        });
        return scripts;
    }

    public static Object getStatic(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, for up to 15 seconds.
     */
    public static void loopUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, because other threads run in real time, unlike the
        // paused looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads time to post work before the next check.
            Thread.sleep(10);
        }
        // One more idle runs anything posted while the condition was becoming true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
