package com.sdk.data.statistic.lib;

import static com.mellaren.of.kings.SdkMenaDataTest.event;
import static org.junit.Assert.assertNull;

import com.mellaren.of.kings.SdkMenaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AppLibTest {

    @Test
    public void purchaseEventsBeforeLoginAreNotReported() throws Exception {
        AppHarness.launch();
        String tag = "t" + System.nanoTime();
        // Logging out first puts the app in the state where purchase reports are gated.
        SdkMenaData.onLoginOut();

        SdkMenaData.preBuy("gated_" + tag, 1.5);
        SdkMenaData.buy();
        SdkMenaData.buyFail();
        // Custom events are not gated; reports go out in order, so once this one arrived the
        // purchase events would have too.
        SdkMenaData.customEvent0("marker_" + tag);

        // Once the marker is in, the absence of 304, 3 and 306 means they were not sent, not that
        // they are late.
        AppHarness.waitFor("the marker event", () -> event("marker_" + tag, "eventId", "marker_" + tag) != null);
        for (String id : new String[]{"304", "3", "306"}) {
            assertNull(id, event(id, "goodsName", "gated_" + tag));
        }
    }
}
