// Stand-in for the JPush SDK's JPushInterface (no push service here): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push service is reachable, so nothing is registered anywhere: the alias is only kept in the
 * SharedPreferences file "jpush" under the key "alias".
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_ALIAS = "alias";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Keeps the alias and answers the callback with success.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
    }
}
