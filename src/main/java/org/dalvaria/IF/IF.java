package org.dalvaria.IF;

import android.os.Bundle;

import com.mellaren.of.kings.SdkUserBaseActivity;

/**
 * The launcher activity; keeps the running instance for the game's static calls.
 */
public class IF extends SdkUserBaseActivity {

    private static IF instance;

    public static IF getContext() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so SDK calls made during it already find this instance
        // through getContext.
        instance = this;
        super.onCreate(savedInstanceState);
    }
}
