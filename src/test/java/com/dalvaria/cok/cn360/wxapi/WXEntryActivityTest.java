/*
 * Checks that WXEntryActivity calls finish during its own create, with the game activity launched
 * first.
 */
package com.dalvaria.cok.cn360.wxapi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void finishesAtOnce() throws Exception {
        AppHarness.launch();
        // isFinishing is read right after create, before start or resume have run.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }
}
