/*
 * Tests the head-picture screen and the profile tab's head picture under Robolectric. A tap on the
 * picture either asks for permissions or opens a content picker. A picked file comes back through
 * onActivityResult with its path in the "image_Path" extra, and the upload button sends it.
 * grantPictures has to run before the tap for the picker to open; without it the permission
 * request is started instead. A failed upload, whether for lack of a picture or of the network,
 * leaves the screen open with a failure toast.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.MyFragment3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J16 Upload head picture screen: pick, preview, upload.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadHeadPicTest {

    /** The storage and camera permissions the picture screens ask for, granted. */
    static void grantPictures() {
        // Granted on the application's shadow, so permission checks made from any activity of the
        // test see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void pickedPictureIsPreviewedAndUploaded() {
        Accounts.newLoggedIn();
        grantPictures();
        UploadHeadPicActivity screen = Robolectric.buildActivity(UploadHeadPicActivity.class).setup().get();
        TestSupport.click(screen, R.id.civ);
        // With the permissions granted, the tap starts a GET_CONTENT picker and nothing else.
        assertEquals(Intent.ACTION_GET_CONTENT, TestSupport.waitForStarted(screen).getAction());
        // The picker's answer is delivered directly: RESULT_OK with the path of a real file from
        // Accounts.picture.
        screen.onActivityResult(UploadHeadPicActivity.CAMERA_CODE_Head, Activity.RESULT_OK,
                new Intent().putExtra("image_Path", Accounts.picture().getPath()));
        ImageView preview = screen.findViewById(R.id.civ);
        // The preview loads asynchronously, so the test waits until the image view holds a
        // drawable.
        TestSupport.waitFor(() -> preview.getDrawable() != null);
        TestSupport.click(screen, R.id.btn_upload_pic);
        TestSupport.waitForToast("上传成功！");
        // A successful upload finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickerWaitsForPermissionsAndNothingPickedFails() {
        Accounts.newLoggedIn();
        UploadHeadPicActivity screen = Robolectric.buildActivity(UploadHeadPicActivity.class).setup().get();
        TestSupport.click(screen, R.id.civ);
        // With no grant, the tap requests permissions with request code 1000.
        assertEquals(1000, shadowOf(screen).getLastRequestedPermission().requestCode);
        // the system's permission screen opens, not the picker
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        // The permission screen is the only activity started; no picker is queued after it.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // No picture was picked, so the upload fails with a toast and the screen stays open.
        TestSupport.click(screen, R.id.btn_upload_pic);
        TestSupport.waitForToast("上传失败！");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void headPictureUploadsReportANetworkFailure() {
        Accounts.newLoggedIn();
        Intent picked = new Intent().putExtra("image_Path", Accounts.picture().getPath());
        UploadHeadPicActivity screen = Robolectric.buildActivity(UploadHeadPicActivity.class).setup().get();
        // The picture is set by calling onActivityResult directly, so no permission grant is
        // needed here.
        screen.onActivityResult(UploadHeadPicActivity.CAMERA_CODE_Head, Activity.RESULT_OK, picked);
        MainActivity main = TestSupport.openMain().get();
        // rb_better switches to the profile tab, where MyFragment3 is shown.
        TestSupport.click(main, R.id.rb_better);
        TestSupport.offline(() -> {
            ShadowToast.reset();
            TestSupport.click(screen, R.id.btn_upload_pic);
            TestSupport.waitForToast("上传失败！");
            // The latest dialog, shown for the upload, is closed again after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screen.isFinishing());

            // the profile tab's head picture
            ShadowToast.reset();
            // The result goes straight to each MyFragment3 of the main screen; its CAMERA_CODE
            // result starts that fragment's own upload, which fails offline as well.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragment3) {
                    f.onActivityResult(MyFragment3.CAMERA_CODE, Activity.RESULT_OK, picked);
                }
            }
            TestSupport.waitForToast("上传失败！");
        });
    }
}
