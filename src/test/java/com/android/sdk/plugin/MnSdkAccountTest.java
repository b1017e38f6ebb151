/*
 * Exercises MnSdk's account calls against a launched app and the local account endpoints. The
 * calls covered are init, guest and new-account login, binding and unbinding Facebook and Google
 * Play Games accounts, switching accounts, logout and permissions. Calls that need a third-party
 * login open an activity, which runLoginActivity starts by hand with Robolectric so its outcome
 * can reach the listener. Each call gets a fresh Rec whose await polls until a callback sets
 * result. State is shared through CacheZone statics and the server's maps, so random third ids
 * keep tests from seeing each other's bindings.
 */
package com.android.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.sdk.listener.BindThirdLoginListener;
import com.android.sdk.listener.InitListener;
import com.android.sdk.listener.UnbindThirdLoginListener;
import com.android.sdk.listener.UserListener;
import com.android.sdk.util.CacheZone;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.UrlConstants;
import com.facebook.login.LoginManager;
import com.google.android.gms.games.PlayGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.UUID;

import stubserver.AccountEndpoints;
import stubserver.SdkServer;
import support.AppHarness;

/** The account calls a game makes through MnSdk.getInstance() after the start. */
@RunWith(RobolectricTestRunner.class)
public class MnSdkAccountTest {

    /** Records what one call's listener was told, as "kind:values". */
    static class Rec implements UserListener, BindThirdLoginListener, UnbindThirdLoginListener, InitListener {
        /**
         * volatile because a callback may set it on another thread while await polls it; null
         * means no callback yet, and a later callback overwrites an earlier one.
         */
        volatile String result;

        @Override public void loginSuccess(Bundle data) { result = "login:" + data.getString("userId"); }
        /**
         * Only the code is kept, so tests compare error codes and never messages.
         */
        @Override public void loginError(int errorCode, String msg) { result = "error:" + errorCode; }
        @Override public void bindSuccess(String thirdUid, String nickName) { result = "bound:" + thirdUid + "/" + nickName; }
        @Override public void bindExist(String gameUserId, String thirdUid, String nickName) {
            result = "exist:" + gameUserId + "/" + thirdUid + "/" + nickName;
        }
        @Override public void bindFail(String message) { result = "bindFail:" + message; }
        @Override public void unBindSuccess() { result = "unbound"; }
        @Override public void unBindFail(String message) { result = "unbindFail:" + message; }
        @Override public void onInitSuccess() { result = "init"; }
        @Override public void onInitFailed() { result = "initFailed"; }

        String await(String what) {
            // Returns at the first callback, so one Rec serves exactly one call.
            AppHarness.waitFor(what, () -> result != null);
            return result;
        }
    }

    private static MnSdk sdk() {
        return MnSdk.getInstance();
    }

    private static String unique(String prefix) {
        // The first eight UUID characters are hex digits, so a result looks like "fb" followed by
        // eight hex digits, and each test gets third ids no other test has bound.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Runs the login activity that the last call opened, as the system would start it. */
    @SuppressWarnings("unchecked")
    private static void runLoginActivity() throws Exception {
        // Read from the application's shadow, so the intent is found whichever context started it;
        // null means the call opened no activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a login activity was opened", intent);
        // Builds the activity class the intent names and passes it that same intent; setup then
        // drives it through its start-up lifecycle.
        Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    private static String bind(Activity game, String type) throws Exception {
        Rec rec = new Rec();
        // Clears earlier intents so runLoginActivity picks up the one this bind opens, not a
        // leftover.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The game user id passed is the current CacheZone.userId with the country prefix added.
        sdk().bindThirdAccount(game, type, PUtils.addPrefix(CacheZone.userId), rec);
        runLoginActivity();
        return rec.await("bind " + type);
    }

    private static String login(Activity game, boolean newAccount) {
        Rec rec = new Rec();
        if (newAccount) {
            sdk().createNewAccount(game, rec);
        } else {
            sdk().guestLogin(game, rec);
        }
        return rec.await("login");
    }

    @Test
    public void initSetsTheServerUrlsAndThirdLogins_nullActivityFails() throws Exception {
        AppHarness.launch();
        // Launching has already run init, which set the server URLs to the local server.
        assertEquals("http://127.0.0.1:18080/oauth/loginWithDeviceId.json", UrlConstants.URL_QUICK_LOGIN);
        assertEquals("http://127.0.0.1:18080/oauth/third/bind.json", UrlConstants.URL_OTHER_BIND);

        Rec rec = new Rec();
        // result is read without await, so a null activity must make initSdk call onInitFailed
        // before it returns.
        sdk().initSdk(null, rec);
        assertEquals("initFailed", rec.result);
    }

    @Test
    public void guestLoginKeepsTheDeviceUser_newAccountMakesAnother() throws Exception {
        Activity game = AppHarness.launch();
        String first = CacheZone.userId;
        // Guest login returns the user made at launch, whose cached name is "guest" followed by
        // that id.
        assertEquals("login:" + first, login(game, false));
        assertTrue(sdk().isMeNaAccount());
        assertEquals("guest" + first, CacheZone.userName);

        // createNewAccount gives a user id different from the launch user's.
        String created = login(game, true);
        assertNotEquals("login:" + first, created);
        // The new account's device id is kept, so the next guest login is that account.
        assertEquals(created, login(game, false));
    }

    @Test
    public void bindFacebookAndGooglePlayGames_thenBindExistAndSwitchById() throws Exception {
        Activity game = AppHarness.launch();
        String owner = CacheZone.userId;
        String fbId = unique("fb");
        // Sets the id and nickname the next Facebook login returns.
        LoginManager.setAccount(fbId, "Fay");
        assertEquals("bound:" + fbId + "/Fay", bind(game, MnSdk.FACEBOOK));
        String gpId = unique("gp");
        PlayGames.setAccount(gpId, "Gail");
        assertEquals("bound:" + gpId + "/Gail", bind(game, MnSdk.GOOGLEGAME));
        // The server keeps bindings under service name plus third id, e.g. "Google:" and the gp
        // id, and stores the owner's raw user id, not the prefixed one.
        assertEquals(owner, AccountEndpoints.THIRDS.get("Google:" + gpId).userId);
        assertTrue(sdk().isAccountBind(MnSdk.GOOGLEGAME));

        // A second user binding the same Facebook account hears whose it is.
        String second = login(game, true);
        assertNotEquals("login:" + owner, second);
        LoginManager.setAccount(fbId, "Fay");
        String ownerGameId = PUtils.addPrefix(owner);
        // bindExist names the owner by prefixed game id, followed by the Facebook id and nickname.
        assertEquals("exist:" + ownerGameId + "/" + fbId + "/Fay", bind(game, MnSdk.FACEBOOK));

        Rec rec = new Rec();
        // Switching by a prefixed game id opens no login activity; the listener gets the owner's
        // raw id and CacheZone.userId follows.
        sdk().switchAccount(game, ownerGameId, rec);
        assertEquals("login:" + owner, rec.await("switch by id"));
        assertEquals(owner, CacheZone.userId);
    }

    @Test
    public void bindFailsWhenTheLoginIsCancelled() throws Exception {
        Activity game = AppHarness.launch();
        // A null id and name end the Facebook login as cancelled; the same on Google Play Games
        // gives "google server unAvailable".
        LoginManager.setAccount(null, null);
        assertEquals("bindFail:user cancel", bind(game, MnSdk.FACEBOOK));
        PlayGames.setAccount(null, null);
        assertEquals("bindFail:google server unAvailable", bind(game, MnSdk.GOOGLEGAME));
        // The failed binds leave nothing bound.
        assertFalse(sdk().isAccountBind(MnSdk.FACEBOOK));
    }

    @Test
    public void unbindRemovesTheBinding() throws Exception {
        Activity game = AppHarness.launch();
        String fbId = unique("fb");
        LoginManager.setAccount(fbId, "Una");
        bind(game, MnSdk.FACEBOOK);

        Rec rec = new Rec();
        // Unbind takes the same prefixed game id as bind; afterwards both the cache and the
        // server's map have dropped the binding.
        sdk().unBindThirdAccount(game, MnSdk.FACEBOOK, PUtils.addPrefix(CacheZone.userId), rec);
        assertEquals("unbound", rec.await("unbind"));
        assertFalse(sdk().isAccountBind(MnSdk.FACEBOOK));
        assertNull(AccountEndpoints.THIRDS.get("Facebook:" + fbId));

        Rec again = new Rec();
        // A second unbind of the account, no longer bound, fails with "unBind fail".
        sdk().unBindThirdAccount(game, MnSdk.FACEBOOK, PUtils.addPrefix(CacheZone.userId), again);
        assertEquals("unbindFail:unBind fail", again.await("second unbind"));
    }

    @Test
    public void switchByTypeLogsInAsTheBoundUser_107WhenNoneIsBound() throws Exception {
        Activity game = AppHarness.launch();
        String owner = CacheZone.userId;
        String fbId = unique("fb");
        LoginManager.setAccount(fbId, "Sam");
        bind(game, MnSdk.FACEBOOK);
        // A new account becomes current, so the switch below has to move back to the owner.
        login(game, true);

        Rec rec = new Rec();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Switching by type runs a Facebook login, and the returned Facebook id decides which
        // bound user is logged in.
        sdk().switchAccount(MnSdk.FACEBOOK, game, rec);
        runLoginActivity();
        assertEquals("login:" + owner, rec.await("switch by type"));

        // A fresh Facebook id that no user has bound: the switch reports error 107 and the owner
        // stays current.
        LoginManager.setAccount(unique("fb"), "Nobody");
        Rec none = new Rec();
        sdk().switchAccount(MnSdk.FACEBOOK, game, none);
        runLoginActivity();
        assertEquals("error:107", none.await("switch to an unbound account"));
        assertEquals(owner, CacheZone.userId);
    }

    @Test
    public void loginRestoresTheBoundAccounts_loginOutClearsTheSession() throws Exception {
        Activity game = AppHarness.launch();
        String fbId = unique("fb");
        LoginManager.setAccount(fbId, "Lea");
        bind(game, MnSdk.FACEBOOK);
        // loginOut clears the login flag, the user id and the cached bindings.
        sdk().loginOut(game);
        assertFalse(CacheZone.isLogin);
        assertNull(CacheZone.userId);
        assertFalse(sdk().isAccountBind(MnSdk.FACEBOOK));

        // A guest login brings the same device user back, together with its Facebook binding,
        // nickname and third id.
        login(game, false);
        assertTrue(CacheZone.isLogin);
        assertTrue(sdk().isAccountBind(MnSdk.FACEBOOK));
        assertEquals("Lea", sdk().getThirdUserName(MnSdk.FACEBOOK).nickName);
        assertEquals(fbId, sdk().getThirdUserName(MnSdk.FACEBOOK).thirdUserId);
        assertFalse(sdk().isAccountBind(MnSdk.GOOGLEGAME));
    }

    @Test
    public void checkAndRequestPermission() throws Exception {
        Activity game = AppHarness.launch();
        // The permissions the SDK asks for are declared, so a device can grant them.
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : asked) {
            // Each of the three asked-for permissions checks true; CAMERA below checks false.
            assertTrue(permission, sdk().checkPermission(game, permission));
        }
        assertFalse(sdk().checkPermission(game, Manifest.permission.CAMERA));
        // requestPermission passes the array on in the same order, with request code 100.
        sdk().requestPermission(game, asked);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
        assertEquals(100, request.requestCode);
    }

    @Test
    public void emptyTypeThrows_serverDownGives103() throws Exception {
        Activity game = AppHarness.launch();
        try {
            // An empty type throws a RuntimeException with this message instead of reaching the
            // listener.
            sdk().bindThirdAccount(game, "", "1", new Rec());
            fail();
        } catch (RuntimeException e) {
            assertEquals("parameter is error", e.getMessage());
        }
        // With the server stopped, guest login ends in loginError 103; the finally restarts the
        // server so later tests have it.
        SdkServer.stop();
        try {
            assertEquals("error:103", login(game, false));
        } finally {
            SdkServer.start();
        }
    }
}
