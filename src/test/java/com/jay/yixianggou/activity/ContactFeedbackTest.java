/*
 * Covers uploading a WeChat number with a QR picture on the contact screen, and a text with a
 * picture on the feedback screen. Each test checks that the tap starts a content picker, then
 * hands the picture to the screen through onActivityResult with request code 21 and the path from
 * picked(). The tests also check that missing input and offline uploads are refused with a toast,
 * that the loading dialog closes, and whether the feedback screen stays open.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.ProfileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J19 Contact (WeChat number and QR picture) and J20 Feedback (text and picture).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFeedbackTest {

    /**
     * The screens read the picture path from the image_Path extra of the result.
     */
    private static Intent picked() {
        return new Intent().putExtra("image_Path", Accounts.picture().getPath());
    }

    @Test
    public void contactUploadsWeChatNumberAndQrPicture() {
        Accounts.newLoggedIn();
        // The contact row is tapped on the main screen that profileTab builds.
        MainActivity main = ProfileTest.profileTab().get();
        TestSupport.click(main, R.id.ll_button9);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, TestSupport.waitForStarted(main))
                .setup().get();
        ((EditText) contact.findViewById(R.id.et_wechatNum)).setText("wx_yixiang");
        TestSupport.click(contact, R.id.iv_erweima);
        // Tapping the QR image must start a content picker, and the picker's reply is then handed
        // over directly.
        assertEquals(Intent.ACTION_GET_CONTENT, TestSupport.waitForStarted(contact).getAction());
        contact.onActivityResult(21, Activity.RESULT_OK, picked());
        TestSupport.click(contact, R.id.btn_true);
        TestSupport.waitForToast("上传微信图片成功！");
    }

    @Test
    public void contactWithoutPictureOrNumberFails() {
        Accounts.newLoggedIn();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.et_wechatNum)).setText("wx_yixiang");
        TestSupport.click(contact, R.id.btn_true);
        // A missing picture gives the same failure toast as a refused upload.
        TestSupport.waitForToast("上传微信图片失败！");
        // Resetting the toasts keeps the first failure from satisfying the next wait.
        ShadowToast.reset();
        ((EditText) contact.findViewById(R.id.et_wechatNum)).setText("");
        // Now there is a picture but an empty number, and the upload still fails.
        contact.onActivityResult(21, Activity.RESULT_OK, picked());
        TestSupport.click(contact, R.id.btn_true);
        TestSupport.waitForToast("上传微信图片失败！");
    }

    @Test
    public void feedbackFromTheHomeTabUploadsAndCloses() {
        Accounts.newLoggedIn();
        MainActivity main = ProfileTest.profileTab().get();
        TestSupport.click(main, R.id.rb_channel);
        // The feedback screen is reached from the home tab's fourth icon after switching tabs.
        TestSupport.click(main, R.id.iv_tab4);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, TestSupport.waitForStarted(main))
                .setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("还款计划很好用");
        TestSupport.click(feedback, R.id.iv_add_pic);
        assertEquals(Intent.ACTION_GET_CONTENT, TestSupport.waitForStarted(feedback).getAction());
        feedback.onActivityResult(21, Activity.RESULT_OK, picked());
        TestSupport.click(feedback, R.id.btn_true);
        TestSupport.waitFor(() -> "提交反馈成功！".equals(TestSupport.latestToast()));
        // A successful submission closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndPicture() {
        Accounts.newLoggedIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.onActivityResult(21, Activity.RESULT_OK, picked());
        TestSupport.click(feedback, R.id.btn_true);
        // Missing text or a missing picture is refused locally, so the toast is read right after
        // the tap.
        assertEquals("请完善信息后提交", TestSupport.latestToast());

        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("还款计划很好用");
        TestSupport.click(feedback, R.id.btn_true);
        assertEquals("请完善信息后提交", TestSupport.latestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void contactUploadReportsANetworkFailure() {
        Accounts.newLoggedIn();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.et_wechatNum)).setText("wx_yixiang");
        contact.onActivityResult(21, Activity.RESULT_OK, picked());
        // The toast reset comes first inside offline, so only this failure's toast can end the
        // wait.
        TestSupport.offline(() -> {
            ShadowToast.reset();
            TestSupport.click(contact, R.id.btn_true);
            TestSupport.waitForToast("上传微信图片失败！");
        });
        // The upload's loading dialog must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackUploadReportsANetworkFailure() {
        Accounts.newLoggedIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("还款计划很好用");
        feedback.onActivityResult(21, Activity.RESULT_OK, picked());
        TestSupport.offline(() -> {
            ShadowToast.reset();
            TestSupport.click(feedback, R.id.btn_true);
            TestSupport.waitFor(() -> "提交反馈失败！".equals(TestSupport.latestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed submission leaves the screen open.
        assertFalse(feedback.isFinishing());
    }
}
