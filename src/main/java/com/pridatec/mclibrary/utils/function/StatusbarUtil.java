/*
 * Sets the status bar icon color on Android 6.0 and above, and can also make the bar transparent
 * with content drawn underneath. Older versions are left unchanged.
 */
package com.pridatec.mclibrary.utils.function;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏字体颜色
 */
public class StatusbarUtil {

    public static void setFontBlack(Activity activity, boolean black) {
        setFontBlack(activity, black, false);
    }

    /**
     * @param black       状态栏字体是否为黑色（6.0以上）
     * @param translucent 是否透明状态栏，布局延伸到状态栏下；否则黑色字体时状态栏为白色
     */
    public static void setFontBlack(Activity activity, boolean black, boolean translucent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // The status bar color set below takes effect only after translucent status is cleared and
        // system bar background drawing is enabled.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Translucent takes priority over the white background. With both flags true the bar is
        // transparent with dark icons; black alone gives a white bar with dark icons.
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (black) {
            window.setStatusBarColor(Color.WHITE);
        }
        if (black) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the flag undoes dark icons set earlier on the same window.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
