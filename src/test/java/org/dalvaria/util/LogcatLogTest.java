/*
 * Checks LogcatLog's filters: messages below the set level are dropped, other tags are dropped
 * once a tag is set while a null tag still passes, and nothing is written after stopLog. The
 * finally block restores level and tag for later tests.
 */
package org.dalvaria.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class LogcatLogTest {

    @Test
    public void levelAndTagFilter() throws Exception {
        AppHarness.launch();
        // Cleared after launch, so only the lines written below are compared.
        ShadowLog.clear();
        try {
            LogcatLog.setLogLevel(Log.WARN);
            LogcatLog.d("net", "debug below the level");
            LogcatLog.w("net", "warn at the level");
            LogcatLog.setLogTag("net");
            LogcatLog.e("chat", "other tag");
            LogcatLog.e("net", "same tag");
            LogcatLog.e(null, "no tag");
            LogcatLog.stopLog();
            LogcatLog.e("net", "after stopLog");
        } finally {
            LogcatLog.setLogLevel(Log.VERBOSE);
            LogcatLog.setLogTag(null);
        }
        // Only tags with the LogcatLog prefix count, so other logging during the run cannot change
        // the match.
        assertEquals(Arrays.asList(
                        "cocos2d-x_java_[net]: warn at the level",
                        "cocos2d-x_java_[net]: same tag",
                        "cocos2d-x_java_[null]: no tag"),
                ShadowLog.getLogs().stream().filter(log -> log.tag != null && log.tag.startsWith("cocos2d-x_java"))
                        .map(log -> log.tag + ": " + log.msg).collect(Collectors.toList()));
    }
}
