package com.android.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.sdk.mode.BindAccountInfo;

import org.junit.Test;

/** The session cache keeps bound third accounts by the title callers pass. */
public class CacheZoneTest {

    @Test
    public void thirdAccountsAreKeptByTitle() {
        // CacheZone is static and outlives tests, so it starts from a reset.
        CacheZone.resetInit();
        // Arguments in order: third-party id, nickname, game user id, service name the server
        // knows, and the title used as the key.
        CacheZone.addThirdAccountInfo("fb1", "Fay", "1001", "Facebook", "FaceBook");
        CacheZone.addThirdAccountInfo("gp1", "Gail", "1001", "Google", "GOOGLE_GAME_CENTER");
        BindAccountInfo fb = CacheZone.getBindAccountInfo("FaceBook");
        assertEquals("Fay", fb.nickName);
        assertEquals("fb1", fb.thirdUserId);
        assertEquals("1001", fb.gameUserId);
        // The service name the server knows rides in extra, for the unbind request.
        assertEquals("Facebook", fb.extra);
        // Lookups go by title, and "Facebook" is not "FaceBook", so the service name finds
        // nothing.
        assertFalse(CacheZone.isAccountBind("Facebook"));

        CacheZone.removeThirdAccountInfo("FaceBook");
        assertFalse(CacheZone.isAccountBind("FaceBook"));
        assertTrue(CacheZone.isAccountBind("GOOGLE_GAME_CENTER"));
        // A null title removes every binding.
        CacheZone.removeThirdAccountInfo(null);
        assertNull(CacheZone.getThirdAccountInfo("GOOGLE_GAME_CENTER"));
    }
}
