// Stand-in for Google Play Games Services (com.google.android.gms.games.PlayGames, not served
// here): the device holds at most one Play Games account, set by a run or a test through
// setAccount. Sign-in signs that account in; with none set it fails, and so does asking for the
// current player while no one is signed in.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

    private static Player account;
    private static boolean signedIn;

    /** Puts a Play Games account on the device (null id: none), signed out. */
    public static synchronized void setAccount(String playerId, String displayName) {
        account = playerId == null ? null : new Player(playerId, displayName);
        signedIn = false;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    static synchronized boolean isSignedIn() {
        return signedIn && PlayGamesSdk.isInitialized();
    }

    static synchronized boolean signIn() {
        signedIn = account != null && PlayGamesSdk.isInitialized();
        return signedIn;
    }

    static synchronized Player signedInPlayer() {
        return isSignedIn() ? account : null;
    }
}
