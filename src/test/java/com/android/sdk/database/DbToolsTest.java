/*
 * Checks that storing a user whose id is already in the local store replaces that user's row
 * instead of adding a second one. A device-id user is stored first, then a third-party user with
 * the same id. The test polls DbTools.getUserInfo with a userId selection, because the rows appear
 * only after the calls return. At the end it expects one row carrying the second token, name and
 * service, and it checks that CacheZone follows the last stored user.
 */
package com.android.sdk.database;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.sdk.util.CacheZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import support.AppHarness;

/** The local user store keeps one row a user. */
@RunWith(RobolectricTestRunner.class)
public class DbToolsTest {

    @Test
    public void storingAUserAgainReplacesItsRow() throws Exception {
        Activity game = AppHarness.launch();
        String id = UUID.randomUUID().toString();
        String[] byId = {id};
        DbTools.insertData(game, new JSONObject().put("id", id).put("username", "first").put("userType", "0")
                .put("source", "deviceId").toString(), "token1");
        // Polled because the insert is not done when insertData returns; byId binds the id to the
        // userId=? selection.
        AppHarness.waitFor("the first row", () -> DbTools.getUserInfo(game, "userId=?", byId).size() == 1);
        // Storing the user also sets the cached user name from its username field.
        assertEquals("first", CacheZone.userName);

        DbTools.insertThirdUser(game, new JSONObject().put("id", id).put("thirdUsername", "Fay").put("userType", "2")
                .put("thirdServiceName", "Facebook").toString(), "token2");
        // The store deletes the old row before it inserts the new one, so a poll can see none.
        AppHarness.waitFor("the row replaced", () -> DbTools.getUserInfo(game, "userId=?", byId).stream()
                .anyMatch(row -> "token2".equals(row.get(DbHelper.COL_TOKEN))));
        ArrayList<HashMap<String, String>> rows = DbTools.getUserInfo(game, "userId=?", byId);
        assertEquals(1, rows.size());
        assertEquals("Fay", rows.get(0).get(DbHelper.COL_USERNAME));
        assertEquals("Facebook", rows.get(0).get(DbHelper.COL_THIRD_LOGIN));
        // The cached login type follows the userType of the last stored user, "2" here.
        assertEquals(2, CacheZone.getLoginType());
    }
}
