/*
 * Checks the single-page activity: header style and titles, the event queue, closing by back key,
 * back button and swipe, and results passed between stacked pages. open builds a page from a url
 * and a root flag and discards its startup scripts. finishLoading reports the page as loaded so
 * that queued events are sent. Several tests depend on events being held until the page has
 * loaded.
 */
package net.galnovo.tifa.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.webview.TIFAWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(TIFATestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startDebug();
    }

    /**
     * Clearing the startup scripts, such as APP_RESUME, means each test sees only the scripts it
     * causes.
     */
    static TIFAWebViewActivity open(String url, boolean root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class)
                .putExtra("url", url).putExtra("is_root", root);
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
        TestSupport.sentScripts();
        return page;
    }

    /**
     * Calls the client's onPageFinished directly, so the test decides when the page counts as
     * loaded.
     */
    static void finishLoading(TIFAWebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getCurrentUrl());
    }

    @Test
    public void localPageShowsItsTitleInTheStyledHeader() throws Exception {
        TIFAWebViewActivity page = open("/index.html", true);

        ActionBar bar = page.getActivityActionBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("TIFA", bar.getTitleView().getText().toString());
        assertEquals(Color.WHITE, bar.getTitleView().getCurrentTextColor());
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) bar.getBackground()).getColor());
        // A root page has no back button; it is invisible rather than gone, so it keeps its space
        // in the header.
        assertEquals(View.INVISIBLE, bar.getLeftButton().getVisibility());
        // Local pages are not given universal access from file urls.
        assertFalse(page.getWebView().getSettings().getAllowUniversalAccessFromFileURLs());
        Field progressBar = page.progressLayout.getClass().getDeclaredField("progressBar");
        progressBar.setAccessible(true);
        // The four gradient stops end in transparent, so the bar fades out on the right.
        assertTrue(Arrays.equals(new int[] {Color.parseColor("#99CC33"), Color.parseColor("#FF6666"),
                Color.parseColor("#336699"), Color.TRANSPARENT},
                ((GradientDrawable) progressBar.get(page.progressLayout)).getColors()));
    }

    @Test
    public void pageWithoutTitleHidesTheHeaderAndWebPagesTakeTheWebTitle() {
        // A local page with no title hides the header entirely.
        assertEquals(View.GONE, open("/none.html", false).getActivityActionBar().getVisibility());

        TIFAWebViewActivity web = open("http://127.0.0.1/page", false);
        assertEquals("http://127.0.0.1/page", shadowOf(web.getWebView()).getLastLoadedUrl());
        // Web pages take their title from the chrome client's onReceivedTitle.
        shadowOf(web.getWebView()).getWebChromeClient().onReceivedTitle(web.getWebView(), "Web Title");
        assertEquals("Web Title", web.getActivityActionBar().getTitleView().getText().toString());
    }

    @Test
    public void eventsWaitForThePageThenGoInOrder() {
        TIFAWebViewActivity page = open("/index.html", false);
        page.triggerEvent("FIRST", "1");
        page.triggerEvent("SECOND", "2");
        // Nothing is sent before the page loads; the events are held in order.
        assertEquals(List.of(), TestSupport.sentScripts());

        finishLoading(page.getWebView());
        page.triggerEvent("THIRD", "3");
        page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

        // After loading, the held events go out first in order, then later ones; the menu key adds
        // MENU_PRESSED.
        assertEquals(List.of("TIFA._trigger('FIRST','1')", "TIFA._trigger('SECOND','2')",
                "TIFA._trigger('THIRD','3')", "TIFA._trigger('MENU_PRESSED','')"), TestSupport.sentScripts());
    }

    @Test
    public void backKeyTellsThePageAndClosesIt() {
        TIFAWebViewActivity page = open("/index.html", false);
        finishLoading(page.getWebView());

        // Both the down and the up are dispatched, yet exactly one BACK_PRESSED is expected, and
        // the page closes.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(List.of("TIFA._trigger('BACK_PRESSED','')"), TestSupport.sentScripts());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backButtonAndSlideBackCloseOnlyNonRootPages() {
        TIFAWebViewActivity page = open("/index.html", false);
        // The back button closes a non-root page.
        page.getActivityActionBar().getLeftButton().performClick();
        assertTrue(page.isFinishing());

        TIFAWebViewActivity child = open("/index.html", false);
        swipeRight(child);
        assertTrue(child.isFinishing());

        TIFAWebViewActivity root = open("/index.html", true);
        swipeRight(root);
        // A root page ignores the slide-back gesture.
        assertFalse(root.isFinishing());
    }

    private static void swipeRight(Activity activity) {
        long now = SystemClock.uptimeMillis();
        // A drag from x 10 to 600 at y 100 over 20 ms, starting near the left edge, as a
        // slide-back gesture.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 600, 100, 0));
    }

    @Test
    public void childResultReachesThePageAsBack() {
        TIFAWebViewActivity page = open("/index.html", true);
        finishLoading(page.getWebView());
        // Starts a child page for a result, carrying sent as its data extra.
        TIFAWebViewActivity.start(page, "/index.html", "sent");
        Intent child = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("sent", child.getStringExtra("data"));

        // The child's data extra, returned, becomes the value of the BACK event.
        shadowOf(page).receiveResult(child, Activity.RESULT_OK, new Intent().putExtra("data", "returned"));

        assertEquals(List.of("TIFA._trigger('BACK','returned')"), TestSupport.sentScripts());
    }

    @Test
    public void finishResultClosesPagesUpToTheNamedOne() {
        TIFAWebViewActivity middle = open("file:///android_asset/a.html?x=1", false);
        TIFAWebViewActivity.start(middle, "b.html");
        Intent child = shadowOf(middle).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(TIFAWebViewActivity.RESULT_DATA_KEY_URL, "file:///android_asset/a.html");

        // Naming this page, a.html with its query ignored, stops the chain here: the page stays
        // open and gets BACK with empty data.
        shadowOf(middle).receiveResult(child, TIFAWebViewActivity.RESULT_CODE_FINISH, result);
        assertFalse(middle.isFinishing());
        assertEquals(List.of("TIFA._trigger('BACK','')"), TestSupport.sentScripts());

        result.putExtra(TIFAWebViewActivity.RESULT_DATA_KEY_URL, "file:///android_asset/index.html");
        // Naming another page, index.html, makes this page close and pass RESULT_CODE_FINISH on to
        // its own parent, so the chain continues upward.
        shadowOf(middle).receiveResult(child, TIFAWebViewActivity.RESULT_CODE_FINISH, result);
        assertTrue(middle.isFinishing());
        assertEquals(TIFAWebViewActivity.RESULT_CODE_FINISH, shadowOf(middle).getResultCode());
    }
}
