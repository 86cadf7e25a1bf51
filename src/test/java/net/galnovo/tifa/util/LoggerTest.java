/*
 * Checks Logger's level filtering and its log-file dump through three static switches:
 * TIFA.setLogLevel, Logger.alwaysLog and Logger.dumpEnabled. Output is read back through ShadowLog
 * and from log.txt in the TIFA workspace. The switches are static, so setUp initializes TIFA and
 * clears the captured log, and tearDown restores VERBOSE and turns dumping off so no other test
 * inherits them.
 */
package net.galnovo.tifa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFALaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(TIFATestRunner.class)
public class LoggerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TIFA.init(RuntimeEnvironment.getApplication(), TIFALaunchActivity.APP_KEY);
        // init may log on its own; clearing after it keeps the counts limited to this test's
        // messages.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        TIFA.setLogLevel(Log.VERBOSE);
        Logger.dumpEnabled = false;
    }

    @Test
    public void levelFiltersLowerMessagesUnlessAlwaysLog() {
        TIFA.setLogLevel(Log.WARN);
        Logger.debug("T", "debug");
        // Passing a throwable does not get a message past the level: this info message is still
        // dropped under WARN.
        Logger.info("T", "info", new RuntimeException());
        Logger.warn("T", "warn");
        Logger.error("T", "error");
        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            printed.add(item.msg);
        }
        assertEquals(List.of("warn", "error"), printed);

        // alwaysLog lets a message below the level through, raising the count from 2 to 3. The
        // finally block resets it so a failure cannot leak into other tests.
        Logger.alwaysLog = true;
        try {
            Logger.verbose("T", "verbose");
        } finally {
            Logger.alwaysLog = false;
        }
        assertEquals(3, ShadowLog.getLogsForTag("T").size());
    }

    @Test
    public void dumpWritesEveryMessageWithItsStackTrace() throws Exception {
        // At ERROR both messages below are filtered from logcat, yet both are expected in the
        // file, so the dump ignores the level.
        TIFA.setLogLevel(Log.ERROR);
        Logger.dumpEnabled = true;
        Logger.debug("Dumped", "first message");
        Logger.info("Dumped", "second message", new IllegalStateException("boom"));

        String log = new String(Files.readAllBytes(new File(TIFA.getTIFAWorkspacePath(), "log.txt").toPath()),
                StandardCharsets.UTF_8);
        // Each dumped line holds a millisecond timestamp, the level letter, the tag and the
        // message. A throwable adds its stack trace with tab-indented frames.
        assertTrue(log, log.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} D/Dumped: first message\n"
                + "\\S+ \\S+ I/Dumped: second message\njava.lang.IllegalStateException: boom\n\tat .*"));
    }
}
