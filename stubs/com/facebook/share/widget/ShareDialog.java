// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (not served here). It keeps
// the content last shown. Shown through an instance, it opens the dialog for a result, as the
// Facebook dialog does: when the host hands that result to the CallbackManager, the callback
// registered on the instance hears of it (RESULT_OK: success; an ERROR extra: error; else cancel).
// Shown through the static show, the content is kept and no result comes back.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 0xface + 2;
    public static final String ACTION_SHOW = "com.facebook.share.widget.ShareDialog.SHOW";
    /** The result extra with the error message of a failed share. */
    public static final String ERROR = "error_message";

    private static volatile ShareContent lastShown;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** The content of the last dialog shown, either way. */
    public static ShareContent getLastShown() {
        return lastShown;
    }

    /**
     * Any non-null type counts as showable here; the Facebook SDK answers false when neither its
     * app nor its web dialog can show that type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (data != null && data.hasExtra(ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(ERROR)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareContent content) {
        lastShown = content;
        activity.startActivityForResult(new Intent(ACTION_SHOW), REQUEST_CODE);
    }

    public static void show(Activity activity, ShareContent content) {
        lastShown = content;
    }
}
