/*
 * Drives a series of SdkMenaData bridge calls with tagged names and checks each one in all three
 * sinks. The class also holds static lookup helpers that other tests import. ga scans the events
 * FirebaseAnalytics recorded, adjustLogged scans the Adjust log tag, and event scans what
 * StatisticEndpoints received for an id. ga and event search newest first and return the latest
 * match, and every test uses unique tags, so earlier runs in the shared lists do not interfere.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.ext.Native;
import org.dalvaria.IF.IF;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubserver.StatisticEndpoints;
import support.AppHarness;

/** The game bridge's calls reach Adjust, Firebase Analytics and the statistic server. */
@RunWith(RobolectricTestRunner.class)
public class SdkMenaDataTest {

    @Test
    public void bridgeCallsReachEveryListedPlugin() throws Exception {
        IF activity = AppHarness.launch();
        String tag = "t" + System.nanoTime();
        // This sets the role id that the 303 event's token is later checked to contain.
        Native.setUID("role_" + tag);

        // The blank key with the value dropped lets the test check that blank keys are left out of
        // both the Firebase params and the statistic token.
        SdkMenaData.customEvent2("quest_" + tag, "quest", "q1", " ", "dropped");
        SdkMenaData.login("srv_" + tag);
        // preBuy sets the product and the 4.99 amount that the argument-less buy and buyFail then
        // report, so this order matters.
        SdkMenaData.preBuy("gem_" + tag, 4.99);
        SdkMenaData.buy();
        SdkMenaData.buyFail();
        SdkMenaData.startPlayGame("srv_" + tag, "p_" + tag);
        SdkMenaData.levelUp("hero_" + tag, "", 3, 4, 0);
        SdkMenaData.onExit();

        // Firebase stand-in: every custom event carries the GA_ prefix; blank keys were dropped.
        assertEquals("{quest=q1}", toMap(ga("GA_quest_" + tag, null, null).params));
        assertEquals(activity.getMenaId(), FirebaseAnalytics.getInstance(activity).getUserId());
        assertNotNull(ga("GA_2", "serverId", "srv_" + tag));
        assertNotNull(ga(FirebaseAnalytics.Event.LOGIN, "serverId", "srv_" + tag));
        for (String id : new String[]{"GA_304", "GA_3", "GA_306"}) {
            // A delta of 0 means the double amount must be exactly 4.99.
            assertEquals(4.99, ga(id, "productName", "gem_" + tag).params.getDouble("amount"), 0);
        }
        assertNotNull(ga("GA_303", "userId", "p_" + tag));
        assertNotNull(ga("GA_16", "level", "4"));
        assertNotNull(ga("GA_14", null, null));

        // Adjust: each call was tracked under its token from adjust.properties.
        for (String token : new String[]{"'log001'", "'pre001'", "USD, 'pur001'", "'fai001'", "'pla001'", "'rol001'"}) {
            AppHarness.waitFor("Adjust tracking " + token, () -> adjustLogged("Added package", token));
        }

        // Statistic server: the events in order on one worker, so the exit's 14 comes last.
        AppHarness.waitFor("the exit event", () -> event("14", "serverId", "srv_" + tag) != null);
        JSONObject custom = event("quest_" + tag, "eventId", "quest_" + tag);
        // The custom event's token is itself a JSON string, so it is parsed a second time.
        assertEquals("q1", new JSONObject(custom.getString("token")).getString("quest"));
        assertFalse(custom.getString("token").contains("dropped"));
        assertEquals(activity.getMenaId(), event("2", "serverId", "srv_" + tag).getString("userId"));
        for (String id : new String[]{"304", "3", "306"}) {
            assertEquals("4.99", event(id, "goodsName", "gem_" + tag).getString("num"));
        }
        assertTrue(event("303", "serverId", "srv_" + tag).getString("token").contains("roleId=role_" + tag));
        assertEquals("4", event("16", "userId", "hero_" + tag).getString("num"));
    }

    /** The Firebase stand-in's last event of that name whose parameter key (if given) is value, or null. */
    public static FirebaseAnalytics.Logged ga(String name, String key, String value) {
        List<FirebaseAnalytics.Logged> all = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // Walks backwards so the newest matching event wins.
        for (int i = all.size() - 1; i >= 0; i--) {
            FirebaseAnalytics.Logged logged = all.get(i);
            // With a null key, any event of that name matches. Otherwise value must not be null,
            // since equals is called on it.
            if (logged.name.equals(name) && (key == null || value.equals(logged.params.getString(key)))) {
                return logged;
            }
        }
        return null;
    }

    public static String toMap(Bundle bundle) {
        // Builds {k1=v1, k2=v2} in the bundle's key order. A length above 1 means an entry is
        // already written, so a separator goes first. An empty bundle gives {}.
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static boolean adjustLogged(String prefix, String text) {
        // A match needs the prefix at the start of a captured Adjust log message and the text
        // anywhere in it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            if (item.msg.startsWith(prefix) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The statistic server's last event with that id whose field is value, or null. */
    public static JSONObject event(String eventId, String field, String value) {
        List<JSONObject> found = StatisticEndpoints.events(eventId);
        for (int i = found.size() - 1; i >= 0; i--) {
            // optString reads a missing field as an empty string, so a missing field never matches
            // a non-empty value.
            if (value.equals(found.get(i).optString(field))) {
                return found.get(i);
            }
        }
        return null;
    }
}
