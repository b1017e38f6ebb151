/*
 * Sends one selectServer call and checks three destinations: the GA_301 event in
 * FirebaseAnalytics, an Adjust log line for the ent001 token, and statistic event 301 carrying the
 * player id inside its token JSON.
 */
package com.data.sdk.plugin;

import static com.mellaren.of.kings.SdkMenaDataTest.adjustLogged;
import static com.mellaren.of.kings.SdkMenaDataTest.event;
import static com.mellaren.of.kings.SdkMenaDataTest.ga;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppHarness;

/** After the start, one SdkData call fans out to every plug-in DataPlugins.properties lists. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataTest {

    @Test
    public void callReachesEveryConfiguredPlugin() throws Exception {
        AppHarness.launch();
        String tag = "t" + System.nanoTime();

        SdkData.getInstance().selectServer("pid_" + tag, "srv_" + tag);

        assertNotNull(ga("GA_301", "serverId", "srv_" + tag));
        // The Adjust and statistic reports are polled with waitFor, while the Firebase event above
        // is asserted at once.
        AppHarness.waitFor("Adjust tracking perGameEnter", () -> adjustLogged("Added package", "'ent001'"));
        AppHarness.waitFor("the statistic event 301", () -> event("301", "serverId", "srv_" + tag) != null);
        assertTrue(event("301", "serverId", "srv_" + tag).getString("token").contains("\"ID\":\"pid_" + tag + "\""));
    }
}
