// Stand-in for PictureSelector (com.wildma.pictureselector): only the members this app calls.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * ================================================
 * 功能：向系统要一张图片（ACTION_GET_CONTENT），存成文件（需要时按比例裁剪），
 * 以 extra "image_Path" 交回调用方 onActivityResult(requestCode, RESULT_OK, data)
 * ================================================
 */
public class PictureSelector {

    public static final String PICTURE_PATH = "image_Path";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;
    private final int mRequestCode;

    private PictureSelector(FragmentActivity activity, Fragment fragment, int requestCode) {
        mActivity = activity;
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector((FragmentActivity) activity, null, requestCode);
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment.getActivity(), fragment, requestCode);
    }

    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        PickFragment pick = new PickFragment();
        pick.target = mFragment;
        pick.requestCode = mRequestCode;
        pick.crop = cropEnabled ? new int[]{cropWidth, cropHeight, ratioWidth, ratioHeight} : null;
        mActivity.getSupportFragmentManager().beginTransaction().add(pick, "PictureSelector").commitNow();
        // Opens the system content picker directly, unlike the library, which first offers camera
        // or album on its own screen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick.startActivityForResult(intent, mRequestCode);
    }

    /**
     * 无界面的 Fragment：收系统返回的图片，转成文件路径后交给调用方
     */
    public static class PickFragment extends Fragment {
        Fragment target;
        int requestCode;
        int[] crop;

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            Intent result = new Intent();
            try {
                File file = new File(activity.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                if (crop == null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } else {
                    // 居中裁成 ratioWidth:ratioHeight，再缩放到 cropWidth x cropHeight
                    Bitmap src = BitmapFactory.decodeStream(in);
                    // The crop is taken from the centre automatically, unlike the library, which
                    // lets the user set it on a crop screen.
                    int w = Math.min(src.getWidth(), src.getHeight() * crop[2] / crop[3]);
                    int h = w * crop[3] / crop[2];
                    Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
                    Bitmap.createScaledBitmap(part, crop[0], crop[1], true).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                in.close();
                out.close();
                result.putExtra(PICTURE_PATH, file.getAbsolutePath());
            } catch (Exception e) {
                return;
            }
            if (target != null) {
                target.onActivityResult(requestCode, Activity.RESULT_OK, result);
            } else {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, Activity.RESULT_OK, result);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
