// Stand-in for the JPush SDK's TagAliasCallback: only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to an alias call: result code (0 = success), the alias and the tags.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
