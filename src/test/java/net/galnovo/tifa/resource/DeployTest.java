/*
 * Runs resource deployment the way the launcher does, with TIFA.init followed by
 * TIFA.deployResource, and checks the outcome. Recorder turns each listener callback into a short
 * token, so a test can assert the exact order of copy, verify, update-check, download and
 * completion steps. Each test resets shared static state first, then deploys once or several times
 * and inspects the resource root, the "resConfig" preferences, the loaded configs and the resource
 * version. Tests that need an update service start an HttpServer on SERVICE_PORT, and tearDown
 * stops it so the port is free for the next test.
 */
package net.galnovo.tifa.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFALaunchActivity;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.settings.ConfigLoader;
import net.galnovo.tifa.stubs.UpdateServer;
import net.galnovo.tifa.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * TIFA.init and TIFA.deployResource as the launcher calls them, against the update stand-in on the
 * port the bundled TIFA.conf names.
 */
@RunWith(TIFATestRunner.class)
public class DeployTest {

    private static final int SERVICE_PORT = 8090;

    /**
     * Holds the bundle copies that the update server serves; JUnit deletes the folder after each
     * test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    /**
     * Only the tests that need an update service set this; it stays null otherwise, which is why
     * tearDown checks for null.
     */
    private HttpServer server;
    /**
     * A test reuses one Recorder across several deploys; deploy() empties it first, so assertions
     * only ever see the latest run.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        // TIFA, AppConfig, ResourceManager and PrefsStore keep static state between tests in the
        // same JVM, so it is reset before each test.
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void deploy() throws Exception {
        // Both fields are reset before deploying; otherwise a second deploy in the same test would
        // see the earlier "complete" and return before the new run had done anything.
        recorder.steps.clear();
        recorder.complete = false;
        TIFA.deployResource(recorder);
        // Deploy callbacks arrive asynchronously, so this keeps looping until
        // onResourceDeployComplete sets the flag.
        TestSupport.loopUntil(() -> recorder.complete);
    }

    private void initAndDeploy() throws Exception {
        TIFA.init(context, TIFALaunchActivity.APP_KEY);
        deploy();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A copy of the bundled assets with index.html replaced. */
    private File bundleWithPage(String page) throws Exception {
        // newFolder fails if "bundle" already exists in the temporary folder, so a test can call
        // this at most once.
        File dir = temp.newFolder("bundle");
        // The path is relative to the working directory, so the test must run from the module root
        // to find the bundled assets.
        for (File file : new File("src/main/assets").listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        // Overwrites the copied index.html so the served bundle differs from the installed one;
        // assertions on the page title and body then show which copy is live.
        Files.write(new File(dir, "index.html").toPath(), page.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void firstDeployUnpacksTheBundleAndCompletesWithoutTheService() throws Exception {
        initAndDeploy();

        // A fresh install copies the assets, verifies them and then checks for updates. No server
        // is listening, so the check reports result 1 with no update, and the deploy still
        // completes.
        assertEquals(List.of("copyStart", "copyComplete", "verifyStart", "verify:true", "checkStart",
                "check:1:false", "complete"), recorder.steps);
        assertTrue(read(new File(TIFA.getResourceRootPath(), "index.html")).contains("<title>TIFA</title>"));
        // TIFA.conf is not left in the resource root. Its style ends up in the "resConfig"
        // preferences and in the AppConfig header colour instead.
        assertFalse(new File(TIFA.getResourceRootPath(), "TIFA.conf").exists());
        assertTrue(PrefsStore.getInstance(context, "resConfig").getString("TIFA.style").contains("#1E88E5"));
        assertEquals(Color.parseColor("#1E88E5"), AppConfig.getInstance().getConfig().getHeaderStyle().getBackgroundColor());
        assertEquals("http://127.0.0.1:8090/resource/check", ConfigLoader.getInstance().getConfig().getUpdateService());
        assertEquals("file://" + TIFA.getResourceRootPath(), TIFA.getHttpRootPath());
        assertEquals(1, ResourceManager.getInstance().getResourceVersion());
    }

    @Test
    public void debugDeployReadsAssetsDirectly() throws Exception {
        // In debug mode there is no copy, verify or check step; the listener only ever hears
        // "complete".
        TIFA.setDebug(true);
        TIFA.init(context, TIFALaunchActivity.APP_KEY);
        TIFA.deployResource(recorder);
        // Completion is posted with a delay. It has not fired after 1999 ms and has fired after
        // one more millisecond, which pins the delay at exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(recorder.complete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(List.of("complete"), recorder.steps);
        // In debug mode the page root is the APK asset folder, not the unpacked copy.
        assertEquals("file:///android_asset", TIFA.getHttpRootPath());
        assertEquals(Color.parseColor("#1E88E5"), AppConfig.getInstance().getConfig().getHeaderStyle().getBackgroundColor());
        TIFAWebViewActivity page = openMainPage();
        assertEquals("file:///android_asset/index.html", page.getWebView().getCurrentUrl());
        assertEquals("TIFA", page.getActivityActionBar().getTitleView().getText().toString());
    }

    @Test
    public void appKeyWithoutALeadingZeroVerifiesTheBundle() throws Exception {
        // The key passed here lacks its first two characters; the assertions below require
        // verification to pass anyway.
        TIFA.init(context, TIFALaunchActivity.APP_KEY.substring(2));
        deploy();
        // The whole step list is passed as the failure message, so a failure shows the full
        // sequence.
        assertTrue(recorder.steps.toString(), recorder.steps.contains("verify:true"));
        assertFalse(recorder.steps.contains("verify:false"));
    }

    @Test
    public void tamperedManifestIsCleanedAndRedeployed() throws Exception {
        initAndDeploy();
        PrefsStore prefs = PrefsStore.getInstance(context, "resConfig");
        // Raising the version inside the stored manifest makes verification fail. The expected
        // steps show the bundle is then copied again and re-verified, and the version goes back to
        // 1.
        prefs.putString("manifest", prefs.getString("manifest").replace("\"version\": 1", "\"version\": 9"));

        deploy();

        assertEquals(List.of("verifyStart", "verify:false", "copyStart", "copyComplete", "verifyStart",
                "verify:true", "checkStart", "check:1:false", "complete"), recorder.steps);
        assertEquals(1, ResourceManager.getInstance().getResourceVersion());
    }

    @Test
    public void newerVersionIsDownloadedVerifiedAndServed() throws Exception {
        // The server offers the bundle with a replaced index.html as version 2.
        server = UpdateServer.start(SERVICE_PORT, bundleWithPage(
                "<html><head><title>Updated</title></head><body>new page</body></html>"), 2);

        initAndDeploy();

        // Check result 0 with an update available leads straight to downloadStart. The number of
        // progress steps varies, so only the first seven and last four steps are compared exactly.
        assertEquals(List.of("copyStart", "copyComplete", "verifyStart", "verify:true", "checkStart",
                "check:0:true", "downloadStart"), recorder.steps.subList(0, 7));
        assertTrue(recorder.steps.contains("progress:100"));
        // After a download result of 0, the update is copied into place and the deploy completes
        // on version 2.
        assertEquals(List.of("download:0", "copyUpdateStart", "copyUpdateComplete", "complete"),
                recorder.steps.subList(recorder.steps.size() - 4, recorder.steps.size()));
        assertEquals(2, ResourceManager.getInstance().getResourceVersion());
        TIFAWebViewActivity page = openMainPage();
        assertEquals("Updated", page.getActivityActionBar().getTitleView().getText().toString());
        // The body handed to loadDataWithBaseURL contains the new page, which shows the main page
        // is read from the updated resources.
        assertTrue(shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data.contains("new page"));
    }

    @Test
    public void refusedOrCutOffDownloadCompletesOnTheOldResources() throws Exception {
        // Counts download requests so the first and second deploy runs meet different failures.
        AtomicInteger downloads = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVICE_PORT), 0);
        server.createContext("/resource/check", exchange -> {
            // The check reply always offers version 2, so every run attempts a download.
            byte[] body = ("{\"data\": {\"updated\": true, \"sourceVersion\": 1, \"targetVersion\": 2,"
                    + " \"pkgSize\": 10, \"requestCode\": \"abc\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/resource/download", exchange -> {
            if (downloads.getAndIncrement() == 0) {
                // First run: a 403 reply with no body, where -1 means no response body.
                exchange.sendResponseHeaders(403, -1);
            } else {
                // the connection closes before the promised length has come
                exchange.sendResponseHeaders(200, 1000);
                // Second run: the headers promise 1000 bytes but only 10 are written before close,
                // so the client receives a truncated body.
                exchange.getResponseBody().write(new byte[10]);
            }
            exchange.close();
        });
        server.start();
        TIFA.init(context, TIFALaunchActivity.APP_KEY);

        // Each run, whichever failure it meets, must end on version 1 with the original index.html
        // still in place.
        for (int run = 0; run < 2; run++) {
            deploy();

            assertTrue(recorder.steps.contains("downloadStart"));
            // After a failed download, the last two steps report check result 1 with no update,
            // then completion.
            assertEquals(List.of("check:1:false", "complete"),
                    recorder.steps.subList(recorder.steps.size() - 2, recorder.steps.size()));
            assertEquals(1, ResourceManager.getInstance().getResourceVersion());
            assertTrue(read(new File(TIFA.getResourceRootPath(), "index.html")).contains("<title>TIFA</title>"));
        }
    }

    @Test
    public void changedPageRaisesTheAlertWhoseButtonCleansAndExits() throws Exception {
        initAndDeploy();
        File index = new File(TIFA.getResourceRootPath(), "index.html");
        // The page is changed after deployment has verified it, so opening it has to detect a file
        // that no longer matches.
        Files.write(index.toPath(), "<html><title>Changed</title></html>".getBytes(StandardCharsets.UTF_8));

        TIFAWebViewActivity page = openMainPage();
        // The alert appears asynchronously once the page opens, so the test loops until one
        // exists.
        TestSupport.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared verbatim as the code shows it.
        assertEquals("警告", shadowOf(alert).getTitle().toString());
        // Clicking the positive button deletes the unpacked page, finishes the activity and
        // empties the stored manifest. The idle call lets that posted work run before the checks.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(index.exists());
        assertTrue(page.isFinishing());
        assertEquals("", PrefsStore.getInstance(context, "resConfig").getString("manifest"));
    }

    @Test
    public void unlistedPageRaisesTheAlert() throws Exception {
        initAndDeploy();
        // A file that is not in the manifest has to raise the same alert as a changed one.
        File extra = new File(TIFA.getResourceRootPath(), "extra.html");
        Files.write(extra.toPath(), "<html><title>Extra</title></html>".getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(TIFAWebViewActivity.class,
                new Intent(context, TIFAWebViewActivity.class).putExtra("url", "/extra.html")).setup();
        // No further assertion is made; the test passes once any alert exists.
        TestSupport.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    private TIFAWebViewActivity openMainPage() {
        // goMainPage only records the start request. The test takes the started Intent and builds
        // the activity from it by hand.
        TIFA.goMainPage(context);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
    }

    /** Records each deploy step in the order the listener hears it. */
    static class Recorder implements OnResourceDeployListener {
        /**
         * Tokens put a code together with a flag, for example "check:1:false" for a result of 1
         * with no update.
         */
        final List<String> steps = new ArrayList<>();
        /**
         * volatile, so the loopUntil condition sees the latest write even if the listener runs on
         * another thread.
         */
        volatile boolean complete;

        public void onCopyAssetsResourceStart() { steps.add("copyStart"); }
        public void onCopyAssetsResourceComplete() { steps.add("copyComplete"); }
        public void onCheckUpdateStart() { steps.add("checkStart"); }
        /**
         * Only the result and the update flag are recorded; version and size are ignored.
         */
        public void onCheckUpdateComplete(int result, boolean hasNewUpdate, long version, long size) {
            steps.add("check:" + result + ":" + hasNewUpdate);
        }
        public void onDownloadResourceStart() { steps.add("downloadStart"); }
        public void onDownloadResourceProgressChange(int percentage) { steps.add("progress:" + percentage); }
        public void onDownloadResourceComplete(int result) { steps.add("download:" + result); }
        public void onCopyUpdateResourceStart() { steps.add("copyUpdateStart"); }
        public void onCopyUpdateResourceComplete() { steps.add("copyUpdateComplete"); }
        public void onVerifyResourceStart() { steps.add("verifyStart"); }
        public void onVerifyResourceComplete(boolean valid) { steps.add("verify:" + valid); }
        /**
         * This is the only callback that sets complete, and deploy() waits for it.
         */
        public void onResourceDeployComplete() {
            steps.add("complete");
            complete = true;
        }
    }
}
