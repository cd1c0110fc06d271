// Stand-in for AndroidAutoSize: only the members this app calls.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * ================================================
 * 功能：按设计图尺寸换算屏幕密度，使屏幕宽（或高）正好等于 sizeInDp 个 dp
 * ================================================
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /**
     * Unlike the library, this sets no xdpi and skips AutoSizeConfig screen sizes.
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = (isBaseOnWidth ? dm.widthPixels : dm.heightPixels) / sizeInDp;
        float fontScale = dm.scaledDensity / dm.density;
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = density * fontScale;
    }
}
