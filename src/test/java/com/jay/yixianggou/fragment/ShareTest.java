package com.jay.yixianggou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J17 Share tab: the poster from the server, saving it to the gallery, the WeChat share popup.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Selects the share tab; its poster view once the poster has loaded. */
    public static ImageView sharedPoster(MainActivity main) {
        TestSupport.click(main, R.id.rb_message);
        ImageView poster = main.findViewById(R.id.iv_share_poster);
        TestSupport.waitFor(() -> poster.getDrawable() != null);
        return poster;
    }

    @Test
    public void posterShowsSavesToTheGalleryAndGoesToWeChat() {
        Accounts.newLoggedIn();
        MainActivity main = ProfileTest.profileTab().get();
        ImageView poster = sharedPoster(main);

        // long press: saved in the background and handed to the media scanner
        poster.performLongClick();
        assertEquals("保存图片成功", TestSupport.latestToast());
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        Uri saved = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData();
        assertTrue(new File(saved.getPath()).length() > 0);

        // share popup: chat goes to the WeChat SDK, which finds no WeChat; moments is refused first
        TestSupport.click(main, R.id.iv_button_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TestSupport.click(popup.getContentView().findViewById(R.id.ll_weixing));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
        TestSupport.click(popup.getContentView().findViewById(R.id.ll_pengyouquan));
        assertEquals("手机上微信版本不支持分享到朋友圈", TestSupport.latestToast());
        TestSupport.click(popup.getContentView().findViewById(R.id.ll));
        assertTrue(popup.isShowing());
        TestSupport.click(popup.getContentView().findViewById(R.id.rl_background));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aLongPressWithoutAPosterSavesNothing() {
        Accounts.newLoggedIn();
        MainActivity main = TestSupport.openMain().get();
        TestSupport.offline(() -> {
            ShadowToast.reset();
            TestSupport.click(main, R.id.rb_message);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
        ImageView poster = main.findViewById(R.id.iv_share_poster);
        poster.performLongClick();
        assertEquals("网络异常，请稍后重试", TestSupport.latestToast());
    }

    @Test
    public void aPosterArrivingAfterTheScreenClosedIsDropped() {
        Accounts.newLoggedIn();
        ActivityController<MainActivity> closed = HomeTabTest.home();
        // the tab asks for the poster as the screen closes, before the reply can land
        closed.get().findViewById(R.id.rb_message).performClick();
        closed.pause().stop().destroy();
        ShadowToast.reset();
        // the closed tab's reply lands while another share tab loads its poster, and shows nothing
        sharedPoster(TestSupport.openMain().get());
        assertEquals(null, TestSupport.latestToast());
    }
}
