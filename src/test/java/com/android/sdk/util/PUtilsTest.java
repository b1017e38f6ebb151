/*
 * Tests the PUtils helpers the account calls rely on. They cover the device id kept across calls
 * and the country-based prefix on user ids. They also cover the password and username patterns,
 * and toasts shown from the main thread or from a worker. The test that changes PlatformInfo's
 * countryName sets it back to "SA" in a finally, because the value outlives the test.
 */
package com.android.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import support.AppHarness;

/** The device and input helpers that the account calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class PUtilsTest {

    @Test
    public void deviceIdIsKeptUntilUpdated() throws Exception {
        Activity game = AppHarness.launch();
        // With false the kept id comes back; the launch registered it, so the server's device map
        // links it to the current user.
        String deviceId = PUtils.getCusDeviceID(game, false);
        assertEquals(CacheZone.userId, AccountEndpoints.DEVICES.get(deviceId));
        // true makes a new id of 32 lowercase hex digits, which later calls with false keep
        // returning.
        String updated = PUtils.getCusDeviceID(game, true);
        assertNotEquals(deviceId, updated);
        assertTrue(updated.matches("[0-9a-f]{32}"));
        assertEquals(updated, PUtils.getCusDeviceID(game, false));
    }

    @Test
    public void prefixAndCountryFollowTheCountryName() throws Exception {
        Activity game = AppHarness.launch();
        // For country SA the prefix is "20001": "1042" becomes "200011042", and rePrefix strips it
        // again.
        assertEquals("200011042", PUtils.addPrefix("1042"));
        assertEquals("1042", PUtils.rePrefix("200011042"));
        // Only the leading prefix is removed, once: "2000120001" gives back "20001", and
        // "1200013", which contains "20001" inside it, comes back whole.
        assertEquals("20001", PUtils.rePrefix(PUtils.addPrefix("20001")));
        assertEquals("1200013", PUtils.rePrefix(PUtils.addPrefix("1200013")));
        // The country code SA maps to "Saudi Arabia".
        assertEquals("Saudi Arabia", PUtils.autoMatchCountry(game));
        try {
            PlatformInfo.getInstance().addPlatformInfo("countryName", "CN");
            // CN switches the prefix to "10001".
            assertEquals("100011042", PUtils.addPrefix("1042"));
            assertEquals("1042", PUtils.rePrefix("100011042"));
            assertEquals("China", PUtils.autoMatchCountry(game));
            PlatformInfo.getInstance().addPlatformInfo("countryName", "XX");
            // An unknown code comes back unchanged.
            assertEquals("XX", PUtils.autoMatchCountry(game));
        } finally {
            PlatformInfo.getInstance().addPlatformInfo("countryName", "SA");
        }
    }

    @Test
    public void passwordAndUserNameRules() {
        // Passwords need 8 to 12 characters, letters and digits only, with at least one of each; 7
        // or 13 characters fail, as do all digits, all letters, a "!" and null.
        assertTrue(PUtils.checkPasswordPattern("abc12345"));
        assertTrue(PUtils.checkPasswordPattern("Abcdef123456"));
        assertFalse(PUtils.checkPasswordPattern("12345678"));
        assertFalse(PUtils.checkPasswordPattern("abcdefgh"));
        assertFalse(PUtils.checkPasswordPattern("abc1234"));
        assertFalse(PUtils.checkPasswordPattern("abcdef1234567"));
        assertFalse(PUtils.checkPasswordPattern("abc1234!"));
        assertFalse(PUtils.checkPasswordPattern(null));

        // Usernames take letters and digits with at least one letter; six characters pass, five
        // and seventeen fail, and so do an underscore, all digits and the empty string.
        assertTrue(PUtils.checkUsernamePattern("user01"));
        assertTrue(PUtils.checkUsernamePattern("abcdef"));
        assertFalse(PUtils.checkUsernamePattern("123456"));
        assertFalse(PUtils.checkUsernamePattern("user1"));
        assertFalse(PUtils.checkUsernamePattern("user0123456789abc"));
        assertFalse(PUtils.checkUsernamePattern("user_01"));
        assertFalse(PUtils.checkUsernamePattern(""));
    }

    @Test
    public void toastsShowFromTheMainThreadAndFromAWorkerThatGoesOn() throws Exception {
        Activity game = AppHarness.launch();
        // The toast is posted to the main looper; idling it shows the toast.
        PUtils.showToast(game, "from main");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from main", ShadowToast.getTextOfLatestToast());

        // The worker has no looper of its own; it must end within 5 s, and its toast shows once
        // the main looper runs.
        Thread worker = new Thread(() -> PUtils.showNoteInLoop(game, "from worker"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }
}
