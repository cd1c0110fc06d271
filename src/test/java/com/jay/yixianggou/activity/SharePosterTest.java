/*
 * Follows the poster journey from the profile tab through the share poster screen to the upload
 * screen and back. The share tab's poster drawable is compared before and after, and its shape
 * tells which poster is shown. Both tap targets on the way must have a real, visible size. The
 * other tests cover the permission request that holds back the picker, submitting with nothing
 * picked, and a network failure during upload.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.ProfileTest;
import com.jay.yixianggou.fragment.ShareTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J18 Share poster screen and upload poster; the share tab then shows the uploaded poster.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePosterTest {

    @Test
    public void uploadedPosterShowsOnTheShareTab() {
        Accounts.newLoggedIn();
        // the server's own poster is 9:16; the picked picture is square
        MainActivity main = ProfileTest.profileTab().get();
        Drawable before = ShareTest.sharedPoster(main).getDrawable();
        // Width and height differ here; after the upload they must match.
        assertNotEquals(before.getIntrinsicWidth(), before.getIntrinsicHeight());

        assertTappable(main.findViewById(R.id.iv_upload));
        TestSupport.click(main, R.id.iv_upload);
        Intent open = TestSupport.waitForStarted(main);
        assertEquals(SharePosterActivity.class.getName(), open.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(SharePosterActivity.class, open).setup().get();
        assertTappable(share.findViewById(R.id.iv_button_share));
        assertTappable(share.findViewById(R.id.iv_upload));
        TestSupport.click(share, R.id.iv_upload);
        Intent next = TestSupport.waitForStarted(share);
        assertEquals(UploadPosterActivity.class.getName(), next.getComponent().getClassName());
        UploadPosterActivity upload = Robolectric.buildActivity(UploadPosterActivity.class, next).setup().get();
        // Granted before the tap, so the tap opens the picker, unlike the next test, where the
        // permission request comes first.
        UploadHeadPicTest.grantPictures();
        TestSupport.click(upload, R.id.iv_share_poster);
        assertEquals(Intent.ACTION_GET_CONTENT, TestSupport.waitForStarted(upload).getAction());
        // The picker's answer is delivered by hand, with request code 21 and the picture's path.
        upload.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("image_Path", Accounts.picture().getPath()));
        TestSupport.click(upload, R.id.btn_true);
        TestSupport.waitForToast("上传海报成功上传成功");

        // A freshly built main screen loads the poster again.
        Drawable after = ShareTest.sharedPoster(ProfileTest.profileTab().get()).getDrawable();
        assertEquals(after.getIntrinsicWidth(), after.getIntrinsicHeight());
    }

    /** Shown with a size a finger can find. */
    private static void assertTappable(View view) {
        // Idling runs pending layout, so the view has its measured size.
        shadowOf(Looper.getMainLooper()).idle();
        // A hidden or zero-sized view fails here even though it exists in the layout.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void pickerWaitsForPermissionsAndNothingPickedIsRefused() {
        Accounts.newLoggedIn();
        UploadPosterActivity upload = Robolectric.buildActivity(UploadPosterActivity.class).setup().get();
        TestSupport.click(upload, R.id.iv_share_poster);
        // Without the permission, the tap asks for it with request code 1000.
        assertEquals(1000, shadowOf(upload).getLastRequestedPermission().requestCode);
        // the system's permission screen opens, not the picker
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(upload).getNextStartedActivity().getAction());
        // Nothing else was started, so the picker did not open.
        assertNull(shadowOf(upload).getNextStartedActivity());
        TestSupport.click(upload, R.id.btn_true);
        // Submitting with no picture is refused.
        TestSupport.waitForToast("上传海报失败原因：请选择图片");
    }

    @Test
    public void posterUploadReportsANetworkFailure() {
        Accounts.newLoggedIn();
        UploadPosterActivity upload = Robolectric.buildActivity(UploadPosterActivity.class).setup().get();
        // A picture is set before going offline, so only the upload itself fails.
        upload.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("image_Path", Accounts.picture().getPath()));
        TestSupport.offline(() -> {
            ShadowToast.reset();
            TestSupport.click(upload, R.id.btn_true);
            TestSupport.waitForToast("上传海报失败原因：网络异常，请稍后重试");
        });
        // After the failure no dialog remains showing, and the screen stays open for another
        // attempt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(upload.isFinishing());
    }
}
