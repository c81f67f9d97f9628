/*
 * Subclasses the JPush common service with no overrides, adding no behavior.
 */
package com.pridatec.sanhebaoshi.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
