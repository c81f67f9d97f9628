/*
 * Tells whether an EditText holds nothing but whitespace.
 */
package com.pridatec.mclibrary.utils.currency;

import android.text.TextUtils;
import android.widget.EditText;

public class EmptyUtil {

    /**
     * 去掉首尾空格后是否为空
     */
    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }
}
