/*
 * Checks that app-wide status changes reach every open page as TIFA._trigger scripts. Resume is
 * sent when a page opens, network change and exit are sent once per page, and stop is sent when
 * the last page stops. Also checks that activity callbacks hear results and state saves in order,
 * and that the fragment loads urls and hands data to its page plugin. Each test starts from reset
 * and a debug deploy.
 */
package net.galnovo.tifa.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.webview.plugin.page.TIFAPluginPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(TIFATestRunner.class)
public class AppStatusTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startDebug();
    }

    @Test
    public void foregroundBackgroundExitAndNetworkReachEveryPage() {
        // setup runs create through resume, which produces exactly one APP_RESUME script.
        ActivityController<TIFAWebViewActivity> first = Robolectric.buildActivity(TIFAWebViewActivity.class,
                new Intent().putExtra("url", "/index.html")).setup();
        assertEquals(List.of("TIFA._trigger('APP_RESUME','')"), TestSupport.sentScripts());
        // Opens a second page so that broadcast events can be counted per page; this page's own
        // startup scripts are discarded.
        Robolectric.buildActivity(TIFAWebViewActivity.class, new Intent().putExtra("url", "/index.html")).setup();
        TestSupport.sentScripts();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name that the event carries, so WIFI appears as the event value.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two identical events are expected, one for each open page.
        assertEquals(List.of("TIFA._trigger('CONNECTION_CHANGE','WIFI')", "TIFA._trigger('CONNECTION_CHANGE','WIFI')"),
                TestSupport.sentScripts());

        TIFAApplicationWrapper.getInstance().exitApp();
        assertEquals(List.of("TIFA._trigger('APP_EXIT','')", "TIFA._trigger('APP_EXIT','')"),
                TestSupport.sentScripts());
        // exitApp also finishes the pages, which is checked on the first one.
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void lastPageStoppingSendsAppStop() {
        ActivityController<TIFAWebViewActivity> page = Robolectric.buildActivity(TIFAWebViewActivity.class,
                new Intent().putExtra("url", "/index.html")).setup();
        TestSupport.sentScripts();
        // Pausing and then stopping the only page counts as the app going to the background.
        page.pause().stop();
        assertEquals(List.of("TIFA._trigger('APP_STOP','')"), TestSupport.sentScripts());
    }

    @Test
    public void registeredCallbackHearsActivityResultsAndStateSaves() {
        ActivityController<TIFAWebViewActivity> controller = Robolectric.buildActivity(TIFAWebViewActivity.class,
                new Intent().putExtra("url", "/index.html")).setup();
        TIFAWebViewActivity page = controller.get();
        List<String> heard = new ArrayList<>();
        page.addActivityCallback(new SimpleActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Records request code, result code and extra; for example 7, RESULT_OK (-1) and v
                // give 7:-1:v.
                heard.add(requestCode + ":" + resultCode + ":" + data.getStringExtra("k"));
            }

            @Override
            public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
                heard.add("saved");
            }
        });
        Intent request = new Intent(Intent.ACTION_PICK);
        page.startActivityForResult(request, 7);
        // Delivers the result for request code 7 through the activity, which passes it on to the
        // registered callbacks.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        // The save happens after the result, and the expected list checks that order.
        controller.saveInstanceState(new Bundle());
        assertEquals(List.of("7:-1:v", "saved"), heard);
    }

    @Test
    public void fragmentLoadsUrlsAndHandsDataToThePage() {
        // A page activity with no url serves only as the FragmentActivity host for the fragment.
        FragmentActivity host = Robolectric.buildActivity(TIFAWebViewActivity.class).setup().get();
        TIFAWebViewFragment fragment = new TIFAWebViewFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "page").commit();
        // Runs the add now, so the fragment is attached and its web view exists before loadUrl.
        host.getSupportFragmentManager().executePendingTransactions();

        fragment.loadUrl("http://127.0.0.1/fragment");
        // An empty url is expected to be ignored, because the last loaded url must stay the
        // earlier one.
        fragment.loadUrl("");
        fragment.setData("{\"id\":1}");

        assertEquals("http://127.0.0.1/fragment", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        // The page plugin registered under _TIFAPage holds the data that was handed to the
        // fragment.
        TIFAPluginPage plugin = (TIFAPluginPage) shadowOf(fragment.getWebView()).getJavascriptInterface("_TIFAPage");
        assertEquals("{\"id\":1}", plugin.getData());
    }
}
