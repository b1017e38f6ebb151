// Stand-in for Google Play Games' com.google.android.gms.games.PlayersClient (not served here).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {

    PlayersClient() {
    }

    /** Fails while no one is signed in. */
    public Task<Player> getCurrentPlayer() {
        Player player = PlayGames.signedInPlayer();
        if (player == null) {
            return Task.forException(new IllegalStateException("not signed in"));
        }
        return Task.forResult(player);
    }
}
