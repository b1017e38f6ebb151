// Stand-in for Google Play Games' com.google.android.gms.games.GamesSignInClient (not served here).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(PlayGames.isSignedIn()));
    }

    public Task<AuthenticationResult> signIn() {
        return Task.forResult(new AuthenticationResult(PlayGames.signIn()));
    }
}
