/*
 * Subclasses the JPush message receiver without overriding anything, keeping every inherited
 * callback's default behavior.
 */
package com.pridatec.sanhebaoshi.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {
}
