/*
 * Bottom-tab home screen where a RadioGroup picks one of four fragments shown in R.id.ly_content.
 * Each fragment is created on first selection and kept in a field. A switch hides every existing
 * fragment and adds or shows the chosen one in a single transaction, so tabs keep their state.
 * EventBus messages "refresh", "refresh2" and "refresh3" jump to the home, personal-centre and
 * open-shop tabs. The back key pops the fragment back stack when it has entries; otherwise a
 * second press within 2 seconds exits. At start-up the activity also hashes its signing
 * certificate with MD5.
 */
package com.jay.yixianggou.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.bean.MessageEvent;
import com.jay.yixianggou.fragment.HomeFragment2;
import com.jay.yixianggou.fragment.MemberFragment;
import com.jay.yixianggou.fragment.MyFragment3;
import com.jay.yixianggou.fragment.OpenShopFragment;
import com.jay.yixianggou.fragment.ShareFragment;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.ToastUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, CustomAdapt {
    private RadioGroup rg_tab_bar;
    private RadioButton rb_channel;
    private RadioButton mRbOpenShop;
    private HomeFragment2 homeFragment2;
    private MemberFragment memberFragment;
    private ShareFragment shareFragment;
    private MyFragment3 myFragment3;
    private OpenShopFragment mOpenShopFragment;
    /**
     * Same support FragmentManager as fManager. Only onKeyDown uses this one, to read the
     * back-stack count.
     */
    private FragmentManager manager = this.getSupportFragmentManager();//v4 包
    private FragmentManager fManager;//fragment

    private static final String TAG_EXIT = "exit";

    /**
     * Time of the last back press that showed the exit hint. It is 0 until then, so the first
     * press always shows the hint.
     */
    private long firstTime;
    private RadioButton mRbMy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTranslucentForImageView(this, null);
        fManager = getSupportFragmentManager();
        rg_tab_bar = findViewById(R.id.rg_tab_bar);
        // The listener is attached before the default check below, so checking rb_channel runs
        // onCheckedChanged and shows the home fragment.
        rg_tab_bar.setOnCheckedChangeListener(this);
        rb_channel = findViewById(R.id.rb_channel);
        mRbOpenShop = findViewById(R.id.rb_open_shop);
        mRbMy = findViewById(R.id.rb_better);
        //设置默认的Fragment
        rb_channel.setChecked(true);
        initView();
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        getSignMd5Str();
    }

    /**
     * Delivered on the main thread, so the handler can change radio buttons and commit fragment
     * transactions directly. Any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        LogHelper.trace("刷新:" + messageEvent.getMessage());
        //根据消息切换到对应的页面
        if (messageEvent.getMessage().equals("refresh")) {
            switchFragment();
        } else if (messageEvent.getMessage().equals("refresh2")) {
            switchFragment4();
        }else if (messageEvent.getMessage().equals("refresh3")) {
            switchFragment2();
        }

    }
    /**
     * 选中 OpenShop
     *
     */
    private void switchFragment2() {

        // If this button was not already checked, setChecked fires onCheckedChanged, which creates
        // or shows the fragment first. The transaction below then finds the field set and shows it
        // again, so the result is the same either way.
        mRbOpenShop.setChecked(true);
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);
        if (mOpenShopFragment == null) {
            mOpenShopFragment = new OpenShopFragment();
            fTransaction.add(R.id.ly_content, mOpenShopFragment);
        } else {
            fTransaction.show(mOpenShopFragment);
        }
        fTransaction.commit();
    }
    /**
     * 选中 个人中心
     *
     */
    private void switchFragment4() {
        // Works like switchFragment2, for the personal-centre tab.
        mRbMy.setChecked(true);
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);
        if (myFragment3 == null) {
            myFragment3 = new MyFragment3();
            fTransaction.add(R.id.ly_content, myFragment3);
        } else {
            fTransaction.show(myFragment3);
        }
        fTransaction.commit();
    }

    /**
     * 选中首页
     *
     */
    private void switchFragment() {
        // Works like switchFragment2, for the home tab.
        rb_channel.setChecked(true);
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);
        if (homeFragment2 == null) {
            homeFragment2 = new HomeFragment2();
            fTransaction.add(R.id.ly_content, homeFragment2);
        } else {
            fTransaction.show(homeFragment2);
        }
        fTransaction.commit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides every fragment created so far before adding or showing the one for checkedId. An
        // unlisted id leaves them all hidden.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);
        switch (checkedId) {
            case R.id.rb_channel:
                if (homeFragment2 == null) {
                    homeFragment2 = new HomeFragment2();
                    fTransaction.add(R.id.ly_content, homeFragment2);
                } else {
                    fTransaction.show(homeFragment2);
                }
                break;
            case R.id.rb_open_shop://选中开店
                if (mOpenShopFragment == null) {
                    mOpenShopFragment = new OpenShopFragment();
                    fTransaction.add(R.id.ly_content, mOpenShopFragment);
                } else {
                    fTransaction.show(mOpenShopFragment);
                }

                break;

            // This tab shows ShareFragment, and no EventBus message selects it.
            case R.id.rb_message:
                if (shareFragment == null) {
                    shareFragment = new ShareFragment();
                    fTransaction.add(R.id.ly_content, shareFragment);
                } else {
                    fTransaction.show(shareFragment);
                }
                break;

            case R.id.rb_better:
                if (myFragment3 == null) {
                    myFragment3 = new MyFragment3();
                    fTransaction.add(R.id.ly_content, myFragment3);
                } else {
                    fTransaction.show(myFragment3);
                }
                break;
        }
        fTransaction.commit();

    }

    /**
     * The null checks skip tabs never opened. Hiding rather than removing keeps each fragment's
     * views and state.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment2 != null) {
            fragmentTransaction.hide(homeFragment2);
        }
        if (shareFragment != null) {
            fragmentTransaction.hide(shareFragment);
        }

        if (myFragment3 != null) {
            fragmentTransaction.hide(myFragment3);
        }
        if (mOpenShopFragment != null) {
            fragmentTransaction.hide(mOpenShopFragment);
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // 732,这个值改成你UI设计图的总dp
        return 732;
    }

    /**
     * Applies the 732 dp height-based scaling each time resources are fetched.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    /**
     * 获取应用签名的MD5值
     *
     * @return
     */
    public String getSignMd5Str() {
        String str = "";
        try {
            // GET_SIGNATURES returns the app's signing certificates, and only the first one is
            // hashed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            str = encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the method returns an empty string.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 将签名字节转换成32位MD5字符串
     *
     * @param bytes
     * @return
     */
    public static String encryptionMD5(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        try {
            // MD5 yields 16 bytes, which the loop writes as 32 lowercase hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] md5Byte = messageDigest.digest();
            
            String tempStr = "";
            for (int i = 0; i < md5Byte.length; i++) {
                // Masking with 0xff turns the signed byte into 0–255: byte -1 gives "ff", and byte
                // 10 gives "a", which is padded to "0a" so that every byte takes two characters.
                tempStr = Integer.toHexString(0xff & md5Byte[i]);
                if (tempStr.length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xff & md5Byte[i]));
                } else {
                    hexString.append(Integer.toHexString(0xff & md5Byte[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the result stays empty.
            e.printStackTrace();
        }
        return hexString.toString();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听手机回退按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {//手机回退键监听事件
            //取得fragment堆栈中的实例数量
            int index = manager.getBackStackEntryCount();
            // Back-stack entries are popped one per press before the exit logic is reached.
            if (index != 0) {
                manager.popBackStack();
            } else {
                exitApp(2000);
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出程序
     *
     * @param time 两次点按时间间隔
     */
    private void exitApp(long time) {
        // Example: with firstTime 0, a press at 10000 ms shows the hint and stores 10000. A press
        // at 11500 is 1500 ms later, under 2000, so the app finishes; a press at 12500 would show
        // the hint again instead.
        if ((System.currentTimeMillis() - firstTime) >= time) {
            ToastUtils.makeToastShort("再按一次退出程序");
            firstTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish, this ends the whole process.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when this activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
