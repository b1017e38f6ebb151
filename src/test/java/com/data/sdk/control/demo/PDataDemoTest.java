/*
 * Checks that PDataDemo.initDataSDK shows its init toast only after onCreate has been given the
 * activity. A call before that shows nothing, even though an activity is passed in.
 */
package com.data.sdk.control.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PDataDemoTest {

    @Test
    public void showsToastOnlyOnceOnCreateGaveItTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDataDemo demo = new PDataDemo();
        demo.initDataSDK(activity, "game");
        assertNull(ShadowToast.getTextOfLatestToast());

        demo.onCreate(activity);
        demo.initDataSDK(activity, "game");

        // The latest toast is compared, so this also fails if the second init showed nothing.
        assertEquals("sdk 初始化成功", ShadowToast.getTextOfLatestToast());
    }
}
