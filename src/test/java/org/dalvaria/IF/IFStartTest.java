/*
 * Launches IF and checks the lines it logs under the SdkUserBaseActivity tag: init succeeded, and
 * a guest login used a user id that AccountEndpoints.USERS holds and that getMenaId returns.
 */
package org.dalvaria.IF;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.AccountEndpoints;
import support.AppHarness;

/** The start (README's start command): IF sets the SDKs going and logs in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class IFStartTest {

    @Test
    public void launchInitsTheSdkAndLogsInAsGuest() throws Exception {
        IF activity = AppHarness.launch();

        List<String> reports = ShadowLog.getLogsForTag("SdkUserBaseActivity").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // Prints the reports so that a failing run shows what was logged.
        reports.forEach(System.out::println);

        assertTrue(reports.contains("init: success"));
        String userId = activity.getMenaId();
        assertTrue("the user id comes from the server stand-in", AccountEndpoints.USERS.containsKey(userId));
        assertTrue(reports.contains("guest login: userId " + userId));
        // IF.getContext must return the launched activity itself.
        assertSame(activity, IF.getContext());
    }
}
