package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.List;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.app.TIFAWebViewFragment;
import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.widget.PullRefreshLayout;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.browser.TIFAPluginBrowser;
import net.galnovo.tifa.webview.plugin.call.TIFAPluginPhone;
import net.galnovo.tifa.webview.plugin.connection.TIFAPluginConnection;
import net.galnovo.tifa.webview.plugin.core.TIFAPluginCore;
import net.galnovo.tifa.webview.plugin.datapicker.TIFAPluginDatePicker;
import net.galnovo.tifa.webview.plugin.device.TIFAPluginDevice;
import net.galnovo.tifa.webview.plugin.dialog.TIFAPluginDialog;
import net.galnovo.tifa.webview.plugin.dropdown.TIFAPluginDropdown;
import net.galnovo.tifa.webview.plugin.header.TIFAPluginHeader;
import net.galnovo.tifa.webview.plugin.loading.TIFAPluginLoading;
import net.galnovo.tifa.webview.plugin.page.TIFAPluginPage;
import net.galnovo.tifa.webview.plugin.picture.TIFAPluginCamera;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each plugin taken as a page takes it, from a page the program opened.
 */
@RunWith(TIFATestRunner.class)
public class PluginsTest {

    /**
     * Supplies the picked image file for the gallery test and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startDebug();
    }

    static TIFAWebViewActivity open(Intent intent) {
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
        TIFAWebView webView = page.getWebView();
        // Robolectric does not load pages, so the finish callback is called directly to let the
        // page complete its load-time setup.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getCurrentUrl());
        // Throws away the scripts sent during loading, so a later sentScripts call holds only what
        // the test caused.
        TestSupport.sentScripts();
        return page;
    }

    static TIFAWebViewActivity open(String url) {
        return open(new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class).putExtra("url", url));
    }

    @SuppressWarnings("unchecked")
    static <T> T plugin(TIFAWebViewActivity page, String name) {
        // The cast is unchecked. The caller's declared type decides the result, and a wrong type
        // only fails where the value is used.
        return (T) shadowOf(page.getWebView()).getJavascriptInterface(name);
    }

    @Test
    public void triggerReachesEveryPage() {
        TIFAWebViewActivity first = open("/index.html");
        // A second page is opened so one trigger call is seen reaching both pages, giving one
        // script each.
        open("/index.html");
        TIFAPluginCore core = plugin(first, "_TIFA");
        core.trigger("saved", "42");
        assertEquals(List.of("TIFA._trigger('saved','42')", "TIFA._trigger('saved','42')"), TestSupport.sentScripts());
        // The argument is escaped for a single-quoted script string: ' becomes \' and each
        // backslash is doubled.
        core.trigger("note", "it's C:\\tmp");
        assertEquals("TIFA._trigger('note','it\\'s C:\\\\tmp')", TestSupport.sentScripts().get(0));
    }

    @Test
    public void pageOpensWithDataAndGoesBackWithAResult() {
        TIFAWebViewActivity first = open("/index.html");
        TIFAPluginPage page = plugin(first, "_TIFAPage");
        // open posts the activity start, so the looper is idled before reading the started Intent;
        // the data string travels with it.
        page.open("sub/detail.html", "{\"id\":7}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(first).getNextStartedActivityForResult().intent;

        TIFAWebViewActivity detail = open(next);
        // The relative path is resolved against the asset root.
        assertEquals("file:///android_asset/sub/detail.html", detail.getWebView().getCurrentUrl());
        TIFAPluginPage detailPage = plugin(detail, "_TIFAPage");
        assertEquals("{\"id\":7}", detailPage.getData());
        // The first page was opened without data, so its data is the empty string.
        assertEquals("", page.getData());

        // back finishes the page with result code 51. The result Intent carries the data and the
        // target URL: "../index.html" from sub/ resolves to the asset root's index.html.
        detailPage.back("../index.html", "done");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(51, shadowOf(detail).getResultCode());
        assertEquals("done", shadowOf(detail).getResultIntent().getStringExtra("data"));
        assertEquals("file:///android_asset/index.html",
                shadowOf(detail).getResultIntent().getStringExtra(TIFAWebViewActivity.RESULT_DATA_KEY_URL));

        // A folder URL with a trailing slash is kept as given, not turned into a file name.
        page.open("sub/list/", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/sub/list/",
                open(shadowOf(first).getNextStartedActivityForResult().intent).getWebView().getCurrentUrl());
    }

    @Test
    public void browserAndPhoneHandOnToTheSystem() {
        TIFAWebViewActivity page = open("/index.html");
        ((TIFAPluginBrowser) plugin(page, "_TIFABrowser")).open("http://127.0.0.1/docs");
        Intent browse = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/docs"), browse.getData());

        ((TIFAPluginPhone) plugin(page, "_TIFAPhone")).call("10086");
        // The phone plugin uses ACTION_DIAL with a tel: URI, which opens the dialer with the
        // number instead of placing a call.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    /**
     * The device's media provider, which scans the file a camera intent names (apps targeting
     * SDK 23 hand file URIs on).
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any call with the given path as a file URI under EXTRA_STREAM; the other
         * provider methods return empty results.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void cameraPictureComesBackAsFileAndAsBase64() throws Exception {
        // Registers the provider under the MediaStore authority, so the camera plugin's call there
        // gets an answer.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        TIFAWebViewActivity page = open("/index.html");
        TIFAPluginCamera camera = plugin(page, "_TIFACamera");
        // Text that is not JSON is refused before any activity is started.
        assertFalse(camera.getPicture("not json"));

        // sourceType 1 starts a capture and destinationType 1 returns a file path; the second
        // request uses destinationType 2 for base64.
        assertTrue(camera.getPicture("{\"sourceType\": 1, \"destinationType\": 1, \"edit\": 0, \"width\": 400,"
                + " \"callback\": \"cb1\"}"));
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        // Writing a photo where the capture Intent asked for one plays the camera app's part
        // before the result comes back.
        writePhoto(capture);
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        List<String> scripts = TestSupport.awaitScripts();
        String path = scripts.get(0).replaceAll("TIFA._callback\\(\"cb1\", \"(.*)\"\\)", "$1");
        assertTrue(path, new File(path).isFile() && path.endsWith(".jpg"));
        // The returned path is a separate .jpg, and the capture output file is deleted once it has
        // been processed.
        assertFalse(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());

        assertTrue(camera.getPicture("{\"sourceType\": 1, \"destinationType\": 2, \"edit\": 0, \"callback\": \"cb2\"}"));
        capture = shadowOf(page).getNextStartedActivityForResult().intent;
        writePhoto(capture);
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        // With destinationType 2, the callback carries only base64 text instead of a path.
        assertTrue(TestSupport.awaitScripts().get(0).matches("TIFA._callback\\(\"cb2\", \"/9j/[A-Za-z0-9+/=]+\"\\)"));
    }

    @Test
    public void galleryPictureIsCroppedBeforeItComesBack() throws Exception {
        TIFAWebViewActivity page = open("/index.html");
        TIFAPluginCamera camera = plugin(page, "_TIFACamera");
        // sourceType 2 opens a picker, and edit 1 adds a crop step; the width of 200 becomes the
        // crop's outputY.
        assertTrue(camera.getPicture("{\"sourceType\": 2, \"edit\": 1, \"width\": 200, \"callback\": \"cb\"}"));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = temp.newFile("picked.jpg");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the pick result, the plugin starts a crop of the picked URI with its own output
        // file.
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        assertEquals(200, crop.getIntExtra("outputY", 0));
        writePhoto(crop);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
        String path = TestSupport.awaitScripts().get(0).replaceAll("TIFA._callback\\(\"cb\", \"(.*)\"\\)", "$1");
        assertTrue(path, new File(path).isFile());
        // As with the camera, the crop output file is removed once the callback has a separate
        // result file.
        assertFalse(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());
    }

    private static void writePhoto(Intent capture) throws Exception {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 800×600 photo is larger than either requested width.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The output URI has to be a file URI, because its path is opened directly.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void storageKeepsItemsUntilRemovedOrCleared() {
        TIFAPluginStorage storage = plugin(open("/index.html"), "_TIFAStorage");
        assertTrue(storage.setItem("user", "ann"));
        assertTrue(storage.setItem("theme", "dark"));
        assertEquals("ann", storage.getItem("user"));
        storage.removeItem("user");
        // Removing one key leaves the others, and clear removes everything that is left.
        assertNull(storage.getItem("user"));
        assertEquals("dark", storage.getItem("theme"));
        storage.clear();
        assertNull(storage.getItem("theme"));
    }

    @Test
    public void loadingShowsAndHides() {
        TIFAPluginLoading loading = plugin(open("/index.html"), "_TIFALoading");
        loading.show(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // show(false) makes the loading dialog non-cancelable; show(true) below lets the back key
        // dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        loading.hide();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        loading.show(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void headerTitleAndButtonsCallBack() throws Exception {
        // The config lists one icon, "share"; setRightIconButton only accepts names from this
        // list.
        AppConfig.getInstance().loadString("{\"header\": {\"button\": {\"iconList\": [{\"name\": \"share\","
                + " \"url\": \"/share.png\"}]}}}");
        TIFAWebViewActivity page = open("/index.html");
        TIFAPluginHeader header = plugin(page, "_TIFAHeader");
        header.setTitle("Orders");
        header.setLeftTextButton("Close", "left");
        header.setRightTextButton("Edit", "right");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Orders", page.getActivityActionBar().getTitleView().getText().toString());
        assertEquals("Close", page.getLeftButton().getText().toString());
        page.getLeftButton().performClick();
        page.getRightButton().performClick();
        // A left button with a callback sends the callback instead of finishing the page.
        assertFalse(page.isFinishing());
        assertEquals(List.of("TIFA._callback(\"left\")", "TIFA._callback(\"right\")"), TestSupport.sentScripts());

        // An unknown icon name is ignored, and the earlier text button stays.
        header.setRightIconButton("unknown", "none");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Edit", page.getRightButton().getText().toString());
        header.setRightIconButton("share", "shared");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An icon button shows no text, and clicking it sends the callback given with the icon.
        assertEquals("", page.getRightButton().getText().toString());
        page.getRightButton().performClick();
        assertEquals(List.of("TIFA._callback(\"shared\")"), TestSupport.sentScripts());

        header.removeLeftButton();
        header.removeRightButton();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Removed buttons are INVISIBLE, not GONE, so they keep their space in the layout.
        assertEquals(View.INVISIBLE, page.getLeftButton().getVisibility());
        assertEquals(View.INVISIBLE, page.getRightButton().getVisibility());
    }

    @Test
    public void headerAndDropdownLeaveAHostWithoutAnActionBarAlone() {
        // A plain FragmentActivity has no TIFA action bar; header and dropdown calls on it must
        // neither throw nor send scripts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TIFAWebViewFragment fragment = new TIFAWebViewFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "page").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TIFAPluginHeader header = (TIFAPluginHeader) shadowOf(fragment.getWebView()).getJavascriptInterface("_TIFAHeader");
        TIFAPluginDropdown dropdown = (TIFAPluginDropdown) shadowOf(fragment.getWebView()).getJavascriptInterface("_TIFADropdown");

        header.setLeftTextButton("Close", "left");
        header.setRightIconButton("share", "shared");
        header.removeLeftButton();
        dropdown.enable(null);
        dropdown.show();
        // Idling for 300 ms lets any delayed work run before checking that nothing was sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(List.of(), TestSupport.sentScripts());
    }

    @Test
    public void dialogsAnswerThroughTheirCallbacks() {
        TIFAPluginDialog dialog = plugin(open("/index.html"), "_TIFADialog");
        // tip shows a toast and sends no callback.
        dialog.tip("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        dialog.alert("Title", "Message", "OK", "ok");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(alert).getMessage().toString());
        // The positive button sends the callback named with it.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog.confirm("Title", "Sure?", "No", "no", "Yes", "yes");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The negative button sends its own callback, "no", not the positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("TIFA._callback(\"ok\")", "TIFA._callback(\"no\")"), TestSupport.sentScripts());
    }

    @Test
    public void datePickerAnswersOnceWithTheChosenDay() {
        TIFAPluginDatePicker picker = plugin(open("/index.html"), "_TIFADatePicker");
        Calendar start = Calendar.getInstance();
        // Day 5 is the starting date; the dialog has to open on it.
        start.set(2024, Calendar.MARCH, 5);
        picker.selectDate(start.getTimeInMillis(), "picked");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, shadowOf(dialog).getDayOfMonth());

        // The date is changed and confirmed, and then onDateSet is fired again by hand. Only one
        // script may result, carrying April 9 and not the later May date.
        dialog.updateDate(2024, Calendar.APRIL, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), 2024, Calendar.MAY, 1);

        List<String> scripts = TestSupport.sentScripts();
        assertEquals(1, scripts.size());
        Calendar chosen = Calendar.getInstance();
        // Removing every non-digit leaves the millisecond timestamp, since it is the only number
        // in the script.
        chosen.setTimeInMillis(Long.parseLong(scripts.get(0).replaceAll("\\D", "")));
        assertEquals(9, chosen.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.APRIL, chosen.get(Calendar.MONTH));
    }

    @Test
    public void dropdownRefreshCallsThePageOnlyWhileEnabled() {
        TIFAWebViewActivity page = open("/index.html");
        // The PullRefreshLayout is the second child of the action bar's parent.
        PullRefreshLayout pull = (PullRefreshLayout) ((ViewGroup) page.getActivityActionBar().getParent()).getChildAt(1);
        TIFAPluginDropdown dropdown = plugin(page, "_TIFADropdown");
        // Without enable, show leaves pull-to-refresh disabled and sends nothing.
        dropdown.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(pull.isEnabled());
        assertEquals(List.of(), TestSupport.sentScripts());

        // After enable with a callback name, show starts refreshing and sends that callback.
        dropdown.enable("refresh");
        dropdown.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pull.isEnabled());
        assertTrue(pull.isRefreshing());
        assertEquals(List.of("TIFA._callback(\"refresh\")"), TestSupport.sentScripts());

        // hide stops the refresh and disable turns pulling off again.
        dropdown.hide();
        dropdown.disable();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
        assertFalse(pull.isEnabled());
    }

    @Test
    public void deviceInfoAndConnectionType() throws Exception {
        // Reading device info needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because newInstance leaves it unset, and the
        // connection plugin reports it.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        TIFAWebViewActivity page = open("/index.html");

        JSONObject info = new JSONObject(((TIFAPluginDevice) plugin(page, "_TIFADevice")).getInfo());
        assertEquals("Android", info.getString("systemName"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("systemVersionCode"));
        assertEquals(Build.MODEL, info.getString("deviceName"));
        // Nothing has been deployed in debug mode, so the resource version is "0".
        assertEquals("0", info.getString("resVersionCode"));
        assertEquals("WIFI", ((TIFAPluginConnection) plugin(page, "_TIFAConnection")).getType());
    }

    @Test
    public void promptReachesPluginsBelowSdk17() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 16 for this test and restored in finally, so other tests see the
        // real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            TIFAWebViewActivity page = open("/index.html");
            TIFAWebView webView = page.getWebView();
            // Below SDK 17 no JavaScript interfaces are added, and calls arrive through onJsPrompt
            // instead.
            assertNull(shadowOf(webView).getJavascriptInterface("_TIFAStorage"));
            Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
            // A receiver that ignores every call is enough to build a JsPromptResult outside a
            // real WebView.
            Object ignore = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver},
                    (proxy, method, args) -> null);
            JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                    ReflectionHelpers.ClassParameter.from(receiver, ignore));
            assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getCurrentUrl(),
                    "TIFA://_TIFAStorage.setItem([\"lang\",\"zh\"])", "", result));
            // The method's return value, true from setItem, is passed back as the prompt's string
            // result.
            assertEquals("true", ReflectionHelpers.callInstanceMethod(result, "getStringResult"));
            // A new instance reads the value, so storage is shared rather than held by one plugin
            // object.
            assertEquals("zh", ((TIFAPluginStorage) new TIFAPluginStorage()).getItem("lang"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
