// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent (not served here): the
// base of what a share dialog shows, with its hashtag.
package com.facebook.share.model;

public abstract class ShareContent {

    private final ShareHashtag shareHashtag;

    protected ShareContent(ShareHashtag shareHashtag) {
        this.shareHashtag = shareHashtag;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
