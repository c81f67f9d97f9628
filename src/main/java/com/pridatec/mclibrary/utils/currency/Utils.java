/*
 * Stateless helpers for trimmed view text, MD5 hex, a device id built from build data, the version
 * name, dp conversion, screen width, list emptiness and a colored text span.
 */
package com.pridatec.mclibrary.utils.currency;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 控件文字，去掉首尾空格，不为null
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 32位小写md5
     */
    public static String getMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two hex digits, so the 16-byte MD5 digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 设备标识：由硬件信息生成，同一设备不变，无需权限
     */
    public static String getDeviceID() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes gives a name-based UUID that depends only on these bytes. Devices that
        // report identical build fields get the same id, and a changed fingerprint changes the id.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package is not found.
            return "";
        }
    }

    public static int dp2Px(Context context, int dp) {
        return dp2Px(context, (float) dp);
    }

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // plus 0.5 gives 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度 px
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 文字[start, end)改变颜色
     */
    public static SpannableString startColor(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge uncolored. start and
        // end must lie within text.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
