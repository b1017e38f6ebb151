// Stand-in for Google Play Games' com.google.android.gms.games.GamesSignInClient (not served here).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(PlayGames.isSignedIn()));
    }

    /** The player signs in on Play Games' own screen, which ends after this call returns. */
    public Task<AuthenticationResult> signIn() {
        return Task.onMainLooper(() -> new AuthenticationResult(PlayGames.signIn()));
    }
}
