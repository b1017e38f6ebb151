/*
 * Checks that SdkData.buy drops a purchase whose price is 0 or whose currency is empty, and
 * forwards a valid one. The GA_3 event recorded by FirebaseAnalytics is the evidence.
 */
package com.data.sdk.control;

import static com.mellaren.of.kings.SdkMenaDataTest.ga;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.data.sdk.plugin.SdkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest {

    @Test
    public void buyWithoutPriceOrCurrencyReachesNoPlugin() throws Exception {
        AppHarness.launch();
        // The nanoTime tag makes these product names unique, so events logged by earlier tests in
        // the same list cannot match.
        String tag = "t" + System.nanoTime();

        SdkData.getInstance().buy("zero_" + tag, 0, "USD");
        SdkData.getInstance().buy("nocur_" + tag, 1.0, "");
        SdkData.getInstance().buy("ok_" + tag, 1.0, "USD");

        assertNull(ga("GA_3", "productName", "zero_" + tag));
        assertNull(ga("GA_3", "productName", "nocur_" + tag));
        assertNotNull(ga("GA_3", "productName", "ok_" + tag));
    }
}
