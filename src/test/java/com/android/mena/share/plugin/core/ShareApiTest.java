/*
 * Drives ShareApi's four share actions (message, image, message with image, link) against a
 * launched app, once per platform, and checks what each listener was told. On the Facebook
 * platform each action opens a Facebook share dialog for result. finishDialog answers that dialog,
 * and the test then reads back the content the dialog last showed. On muper no dialog is opened.
 * Recorder keeps the callbacks in order, so four successful shares give a list of four "success"
 * entries.
 */
package com.android.mena.share.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.mena.share.plugin.params.SharePlatform;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.dalvaria.IF.IF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {

    /** Records what a share reported. */
    static class Recorder implements ShareListener {
        /**
         * Callbacks in arrival order; tests compare the whole list, so an extra or missing
         * callback fails them.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public void onShareSuccess() {
            told.add("success");
        }

        @Override
        public void onShareFail() {
            told.add("fail");
        }

        @Override
        public void onShareCancel() {
            told.add("cancel");
        }
    }

    private final Bitmap img = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    private final Bitmap thumb = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

    /** The user finishes the Facebook dialog the share opened; its result comes back to the activity. */
    static void finishDialog(Activity app, int resultCode) {
        ShadowActivity shadow = shadowOf(app);
        // If the share opened nothing this is null and the next line fails, so a share that
        // skipped the dialog cannot pass as a dialog share.
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHOW, opened.intent.getAction());
        // Delivers the result to the activity as the system would when the dialog closes.
        shadow.receiveResult(opened.intent, resultCode, new Intent());
        // The condition is true from the start, so the wait ends at its first check.
        AppHarness.waitFor("the share result", () -> true);
    }

    /**
     * Runs the four actions in the order message, image, message with image, link, all reporting
     * to one recorder. With viaDialog, each action must open the Facebook dialog, which is
     * finished with RESULT_OK before the next action starts, and the content it showed is checked.
     */
    private void shareAll(IF app, SharePlatform platform, Recorder recorder, boolean viaDialog) {
        ShareApi api = ShareApi.getInstance();
        api.shareMsgAction(app, platform, "hello", recorder);
        if (viaDialog) {
            finishDialog(app, Activity.RESULT_OK);
            // For a message share the shown content is link content, and the text comes back as
            // its quote.
            assertEquals("hello", ((ShareLinkContent) ShareDialog.getLastShown()).getQuote());
        }
        api.shareImageAction(app, platform, img, thumb, recorder, null);
        if (viaDialog) {
            finishDialog(app, Activity.RESULT_OK);
            assertSame(img, ((SharePhotoContent) ShareDialog.getLastShown()).getPhotos().get(0).getBitmap());
        }
        // Here the text comes back as the photo content's hashtag rather than a quote, alongside
        // the same bitmap.
        api.shareMsgImageAction(app, platform, "#mena", img, thumb, recorder);
        if (viaDialog) {
            finishDialog(app, Activity.RESULT_OK);
            SharePhotoContent shown = (SharePhotoContent) ShareDialog.getLastShown();
            assertEquals("#mena", shown.getShareHashtag().getHashtag());
            assertSame(img, shown.getPhotos().get(0).getBitmap());
        }
        // The first text becomes the hashtag and the URL string becomes the content URL; "text"
        // and img are passed but not checked here.
        api.shareLinkAction(app, platform, "#title", "text", img, "http://127.0.0.1/link", recorder);
        if (viaDialog) {
            finishDialog(app, Activity.RESULT_OK);
            ShareLinkContent shown = (ShareLinkContent) ShareDialog.getLastShown();
            assertEquals("#title", shown.getShareHashtag().getHashtag());
            assertEquals(Uri.parse("http://127.0.0.1/link"), shown.getContentUrl());
        }
    }

    @Test
    public void eachActionReachesTheChosenPlatformAndTellsTheListener() throws Exception {
        IF app = AppHarness.launch();

        Recorder fb = new Recorder();
        // Each of the four actions goes through the dialog and is finished with RESULT_OK, giving
        // four successes.
        shareAll(app, SharePlatform.FACEBOOK, fb, true);
        assertEquals(Collections.nCopies(4, "success"), fb.told);

        Recorder muper = new Recorder();
        shareAll(app, SharePlatform.MUPER, muper, false);
        assertEquals(Collections.nCopies(4, "success"), muper.told);
        // finishDialog took every dialog the Facebook run opened, so a null here means the muper
        // run started none.
        assertNull("muper opens no Facebook dialog", shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void nullPlatformGoesToMuper() throws Exception {
        IF app = AppHarness.launch();
        Recorder recorder = new Recorder();
        // Run without dialogs: four successes and no started activity show that a null platform is
        // handled as muper.
        shareAll(app, null, recorder, false);
        assertEquals(Collections.nCopies(4, "success"), recorder.told);
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void emptyTextOrMissingImageCallsNothing() throws Exception {
        IF app = AppHarness.launch();
        Recorder recorder = new Recorder();
        ShareApi api = ShareApi.getInstance();
        SharePlatform platform = SharePlatform.FACEBOOK;
        // Each call has one bad input on the Facebook platform: empty text, a null image, empty
        // text with an image, a null thumbnail, and an empty hashtag text for a link.
        api.shareMsgAction(app, platform, "", recorder);
        api.shareImageAction(app, platform, null, thumb, recorder, null);
        api.shareMsgImageAction(app, platform, "", img, thumb, recorder);
        api.shareMsgImageAction(app, platform, "text", img, null, recorder);
        api.shareLinkAction(app, platform, "", "text", img, "http://127.0.0.1/link", recorder);
        // Not even a fail callback and no dialog, so these inputs are dropped before anything
        // starts.
        assertTrue(recorder.told.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }
}
