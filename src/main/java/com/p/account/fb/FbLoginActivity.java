/*
 * Creates one FbPlugin for each activity instance in onCreate and sets it up with the actionType,
 * clientId and clientSecret the parent activity provides. Activity results go to the parent first
 * and then to the plugin.
 */
package com.p.account.fb;

import android.content.Intent;
import android.os.Bundle;

import com.android.sdk.view.user.thirdLogin.ThirdLoginParentActivity;

/**
 * Hosts FbPlugin for a Facebook login; named as the Facebook loginClass under ChannelLogin in
 * PSdk.properties.
 */
public class FbLoginActivity extends ThirdLoginParentActivity {

    private FbPlugin fbPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fbPlugin = new FbPlugin();
        fbPlugin.init(this, actionType, clientId, clientSecret);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fbPlugin is set only in onCreate; the check keeps a result from throwing when it is not
        // set.
        if (fbPlugin != null) {
            fbPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
