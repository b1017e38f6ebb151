/*
 * Connects the share plugin layer to the Facebook share dialog. initShareSDK has to run first: it
 * creates the CallbackManager and the ShareDialog and registers one callback that sends success,
 * cancel and error to whichever ShareListener was stored most recently. Each share action stores
 * its listener in that shared field, builds photo or link content, and shows it. The host activity
 * must pass its results into onActivityResult so the CallbackManager can deliver the outcome. A
 * second share started before the first result arrives replaces the listener, so only the later
 * caller is notified.
 */
package com.android.plugin.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.mena.share.plugin.core.ShareListener;
import com.android.mena.share.plugin.core.dev.ShareMiddleLayer;
import com.android.mena.share.plugin.core.util.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class FbSharePlugin extends ShareMiddleLayer {

    /**
     * Created in initShareSDK and null until then, so onActivityResult ignores any result that
     * arrives before initialisation.
     */
    private CallbackManager callbackManager;
    /**
     * Overwritten by every share call. The callbacks check it for null because it stays unset
     * until the first share action runs.
     */
    private ShareListener shareListener;
    private ShareDialog shareDialog;

    @Override
    public void initShareSDK(Activity activity, Object platformOptions) {
        // 初始化 CallbackManager, 当 Facebook 分享结果返回时会调用到 callbackManager
        callbackManager = CallbackManager.Factory.create();
        // 初始化 ShareDialog
        shareDialog = new ShareDialog(activity);
        // Registering against callbackManager means an outcome reaches the listener only after
        // onActivityResult has forwarded the matching activity result.
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (shareListener != null) {
                            shareListener.onShareSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Only cancel and error are logged; success goes straight to the listener.
                        Logger.d("onCancel: ");
                        if (shareListener != null) {
                            shareListener.onShareCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger.d("onError: " + error.getMessage());
                        if (shareListener != null) {
                            shareListener.onShareFail();
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // Every activity result is forwarded, and the CallbackManager picks out the one that
            // belongs to the share request.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareImageAction(Activity activity, Bitmap img, Bitmap thumb, ShareListener listener, Object extra) {

        Logger.d("bitmap: " + img);
        shareListener = listener;

        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(img)
                .build();

        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();

        // The registered instance dialog is preferred. The static fallback shows the content
        // through a dialog built for the passed activity, not the one wired to callbackManager in
        // initShareSDK.
        if (shareDialog != null && shareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(sharePhotoContent);
        } else {
            ShareDialog.show(activity, sharePhotoContent);
        }
    }

    @Override
    public void shareMsgAction(Activity activity, String text, ShareListener listener) {
        shareListener = listener;

        // There is no content URL, and the same text is used as both the hashtag and the quote.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(null)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(text)
                        .build())
                .setQuote(text)
                .build();

        if (shareDialog.canShow(ShareLinkContent.class) && shareDialog != null) {
            shareDialog.show(shareLinkContent);
        } else {
            ShareDialog.show(activity, shareLinkContent);
        }
    }

    @Override
    public void shareMsgImageAction(Activity activity, String text, Bitmap img, Bitmap thumb, ShareListener listener) {
        shareListener = listener;
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(img)
                .build();

        // Here the text only becomes the photo's hashtag; a photo post has no quote.
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(text)
                        .build())
                .build();

        if (shareDialog != null && shareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(sharePhotoContent);
        } else {
            ShareDialog.show(activity, sharePhotoContent);
        }
    }

    @Override
    public void shareLinkAction(Activity activity, String title, String text, Bitmap bitmapLink, String linkUrl, ShareListener listener) {

        shareListener = listener;
        // linkUrl is parsed as the shared URL, title becomes the hashtag and text becomes the
        // quote.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(linkUrl))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(title)
                        .build())
                .setQuote(text)
                .build();

        if (shareDialog.canShow(ShareLinkContent.class) && shareDialog != null) {
            shareDialog.show(shareLinkContent);
        } else {
            ShareDialog.show(activity, shareLinkContent);
        }

    }

}
