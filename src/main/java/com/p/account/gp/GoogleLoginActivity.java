package com.p.account.gp;

import android.os.Bundle;

import com.android.sdk.view.user.thirdLogin.ThirdLoginParentActivity;

/**
 * Hosts GooglePlugin for a Google Play Games login; named as the Google loginClass under
 * ChannelLogin in PSdk.properties.
 */
public class GoogleLoginActivity extends ThirdLoginParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A shared instance, initialized again by each login activity with that activity's action
        // type.
        GooglePlugin.getInstance().init(clientId, clientSecret, this, actionType);
    }
}
