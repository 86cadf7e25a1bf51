/*
 * Checks the tabbed home screen built from a menu config. It expects one tab per menu item, each
 * hosting a root page, and expects tab-switch events to reach the tab's page, whether sent from
 * home or from the menu plugin. It also checks that two back presses close in time exit. setUp
 * loads a two-item menu, goes to the main page, and builds the home activity from the intent that
 * was started.
 */
package net.galnovo.tifa.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.webview.plugin.menu.TIFAPluginMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(TIFATestRunner.class)
public class HomeActivityTest {

    private TIFAHomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startDebug();
        // Two items with borderTopWidth 0 should give tabs tagged 0 and 1 and a hidden tab line.
        AppConfig.getInstance().loadString("{\"menu\": {\"color\": \"#666666\", \"selectedColor\": \"#08ABF7\","
                + " \"borderTopWidth\": 0, \"item\": [{\"text\": \"Home\", \"pageUrl\": \"/index.html\"},"
                + " {\"text\": \"Mine\", \"pageUrl\": \"/mine.html\"}]}}");
        // goMainPage only starts an intent; the activity is built from that intent by hand below.
        TIFA.goMainPage(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TIFAHomeActivity.class.getName(), intent.getComponent().getClassName());
        home = Robolectric.buildActivity(TIFAHomeActivity.class, intent).setup().get();
    }

    @Test
    public void oneTabPerMenuItemEachHostingARootPage() {
        TabHost tabHost = home.findViewById(android.R.id.tabhost);
        // Two items give tags 0 and 1, so tag 2 does not exist.
        assertEquals(null, shadowOf(tabHost).getSpecByTag("2"));
        TabHost.TabSpec mine = shadowOf(tabHost).getSpecByTag("1");
        // The label text sits in the indicator's first child.
        TextView text = (TextView) ((ViewGroup) shadowOf(mine).getIndicatorAsView()).getChildAt(0);
        assertEquals("Mine", text.getText().toString());
        // The label takes the menu's color value.
        assertEquals(Color.parseColor("#666666"), text.getCurrentTextColor());
        Intent page = shadowOf(mine).getContentAsIntent();
        assertEquals("/mine.html", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("is_root", false));
        // A border width of 0 means the line is gone, not just invisible.
        assertEquals(android.view.View.GONE, home.getTabLine().getVisibility());
    }

    @Test
    public void switchTabAndMenuPluginSendSwitchMenuToTheTabsPage() throws Exception {
        TabHost tabHost = home.findViewById(android.R.id.tabhost);
        Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag("1")).getContentAsIntent();
        // The tab's own intent is built into a page, then registered with hostInTab so that home
        // can find it by tab id.
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
        hostInTab(page, "1", intent);
        // Events wait for the page to load, so loading is finished before the switch.
        WebViewActivityTest.finishLoading(page.getWebView());
        TestSupport.sentScripts();

        // Switching to tab 1 sends SWITCH_MENU, carrying the given value, to the page in that tab.
        home.switchTab(1, "news");
        assertEquals(List.of("TIFA._trigger('SWITCH_MENU','news')"), TestSupport.sentScripts());

        TIFAPluginMenu menu = (TIFAPluginMenu) shadowOf(page.getWebView()).getJavascriptInterface("_TIFAMenu");
        // The same event, this time started from the page through the _TIFAMenu plugin.
        menu.switchMenu(1, "from page");
        assertEquals(List.of("TIFA._trigger('SWITCH_MENU','from page')"), TestSupport.sentScripts());
    }

    /** What the tab host's LocalActivityManager records for a started tab. */
    private void hostInTab(TIFAWebViewActivity page, String id, Intent intent) throws Exception {
        // Builds the tab host's private record class by reflection, from the tab id and intent.
        Constructor<?> record = Class.forName("android.app.LocalActivityManager$LocalActivityRecord")
                .getDeclaredConstructor(String.class, Intent.class);
        record.setAccessible(true);
        Object tab = record.newInstance(id, intent);
        Field activity = tab.getClass().getDeclaredField("activity");
        activity.setAccessible(true);
        activity.set(tab, page);
        Field activities = LocalActivityManager.class.getDeclaredField("mActivities");
        activities.setAccessible(true);
        ((Map<String, Object>) activities.get(home.getLocalActivityManager())).put(id, tab);
    }

    @Test
    public void secondBackWithinOneAndAHalfSecondsExits() {
        // Presses happen at 0, 1500 and 2900 ms. The second press, 1500 ms after the first, does
        // not exit; the third, 1400 ms after the second, does. So the window counts from the
        // latest press and is under 1500 ms.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
