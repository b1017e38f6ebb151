/*
 * Checks how SdkMenaData's share calls report their outcome back to the game, read through
 * Native.getLastShareMsg. A share opens the Facebook ShareDialog as an activity for result. Only
 * when that result comes back does the game get success, cancel or fail. A missing image file
 * fails at once, without opening a dialog.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.ext.Native;
import org.dalvaria.IF.IF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SdkMenaDataShareTest {

    private IF app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.launch();
        // Clears the last share message so that each test starts with none.
        Native.onMenaShareMsg(null);
    }

    /** The user finishes the Facebook dialog the share opened, with this result. */
    private void finishDialog(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(app);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHOW, opened.intent.getAction());
        // receiveResult hands the result to the activity's onActivityResult, where the share
        // callback runs. The message then arrives later, so it is polled.
        shadow.receiveResult(opened.intent, resultCode, data);
        AppHarness.waitFor("the share result", () -> Native.getLastShareMsg() != null);
    }

    @Test
    public void imageShareReachesTheGameAsSuccess() throws Exception {
        File png = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 64x64 PNG is written so the image share finds a file it can decode.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SdkMenaData.shareImageAction(png.getAbsolutePath());
        assertEquals(1, ((SharePhotoContent) ShareDialog.getLastShown()).getPhotos().size());
        assertNull("nothing before the dialog is done", Native.getLastShareMsg());
        finishDialog(Activity.RESULT_OK, null);
        assertEquals("success", Native.getLastShareMsg());
    }

    @Test
    public void missingImageFileIsFailAtOnce() {
        SdkMenaData.shareMsgImageAction("title", new File(app.getCacheDir(), "none.png").getAbsolutePath());
        assertEquals("fail", Native.getLastShareMsg());
        assertNull("no dialog opened", shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void dialogCancelAndErrorReachTheGame() {
        SdkMenaData.shareMsgAction("hello");
        finishDialog(Activity.RESULT_CANCELED, null);
        assertEquals("cancel", Native.getLastShareMsg());

        // The message is reset between the two shares so the next assertion sees only the link
        // share's result.
        Native.onMenaShareMsg(null);
        SdkMenaData.shareLinkAction("#mena", "come and play", "http://127.0.0.1/link", "");
        // RESULT_CANCELED with an error extra counts as fail, not cancel.
        finishDialog(Activity.RESULT_CANCELED, new Intent().putExtra(ShareDialog.ERROR, "no network"));
        assertEquals("fail", Native.getLastShareMsg());
    }
}
