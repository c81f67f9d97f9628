// Stand-in for the JPush SDK's JPushMessageReceiver (no push service here): only what this app uses.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push receiver extends this; no push messages arrive, so it ignores what it gets.
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
