/*
 * Checks the real start path. The launcher deploys resources, starts the main page and finishes,
 * and that page then shows the title TIFA. No debug start is used, so the full deploy runs.
 */
package net.galnovo.tifa.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(TIFATestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherEndsOnTheMainPageWithItsTitle() throws Exception {
        TIFALaunchActivity launcher = Robolectric.buildActivity(TIFALaunchActivity.class).setup().get();
        // Waits for the launcher to finish, which loopUntil allows for up to 15 seconds.
        TestSupport.loopUntil(() -> launcher.isFinishing());

        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TIFAWebViewActivity.class.getName(), main.getComponent().getClassName());
        // The page is built from the intent the launcher started, since nothing in the test starts
        // it automatically.
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, main).setup().get();
        assertEquals("TIFA", page.getActivityActionBar().getTitleView().getText().toString());
    }
}
