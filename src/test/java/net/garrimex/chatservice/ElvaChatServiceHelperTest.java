/*
 * Checks that ElvaChatServiceHelper passes its calls on to GarriMexSupport. init logs that support
 * chat is ready and leaves the language at ar. The setters fill the UserConfig profile, and each
 * show method sets the page that GarriMexSupport reports as shown.
 */
package net.garrimex.chatservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.garrimex.config.UserConfig;
import net.garrimex.init.GarriMexSupport;

import org.dalvaria.IF.IF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ElvaChatServiceHelperTest {

    @Test
    public void settersReachTheProfileAndShowCallsOpenTheirPages() throws Exception {
        IF activity = AppHarness.launch();
        ElvaChatServiceHelper.init(activity, "app-1", "help.example", "SA");
        assertTrue(ShadowLog.getLogsForTag("SdkUserBaseActivity").stream()
                .anyMatch(log -> log.msg.equals("support chat: initialized")));
        assertEquals("ar", GarriMexSupport.getLanguage());

        // The server id goes in as an int and is read back from the profile as the string 12.
        ElvaChatServiceHelper.setServerId(12);
        ElvaChatServiceHelper.setUserId("u-7");
        ElvaChatServiceHelper.setUserName("Layla");
        ElvaChatServiceHelper.registerDeviceToken("push-token", false);
        UserConfig profile = GarriMexSupport.getUserConfig();
        assertEquals("u-7", profile.userId);
        assertEquals("Layla", profile.userName);
        assertEquals("12", profile.serverId);
        assertEquals("push-token", profile.pushToken);

        ElvaChatServiceHelper.setSDKLanguage("en");
        assertEquals("en", GarriMexSupport.getLanguage());
        // Both 2dx entry points take the same leading arguments. The OP variant still opens the
        // operation page with its extra argument null.
        ElvaChatServiceHelper.showElvaChatServiceFrom2dx("u-7", "p-1", "app-1", "3001", 2, "12");
        assertEquals("conversation", GarriMexSupport.getShownPage());
        ElvaChatServiceHelper.showElvaChatServiceOPFrom2dx("u-7", "p-1", "app-1", "3001", 2, "12", null);
        assertEquals("operation", GarriMexSupport.getShownPage());
        // showNewFAQList also writes its arguments into the profile's customData JSON, checked
        // here through the vipLevel entry holding the argument 3.
        ElvaChatServiceHelper.showNewFAQList("1", "0", "u-7", "p-1", "app-1", "3001", "12", "3", "20", "5");
        assertEquals("faq sections", GarriMexSupport.getShownPage());
        assertTrue(GarriMexSupport.getUserConfig().customData.contains("\"vipLevel\":\"3\""));
        // With no arguments, it shows the same sections page.
        ElvaChatServiceHelper.showFAQList();
        assertEquals("faq sections", GarriMexSupport.getShownPage());
        ElvaChatServiceHelper.showFAQSection("s-3");
        assertEquals("faq section s-3", GarriMexSupport.getShownPage());
        ElvaChatServiceHelper.showFAQ("f-9");
        assertEquals("faq f-9", GarriMexSupport.getShownPage());
        ElvaChatServiceHelper.showURL("http://127.0.0.1:18080/help");
        assertEquals("url http://127.0.0.1:18080/help", GarriMexSupport.getShownPage());
    }
}
