/*
 * Drives the account screens under Robolectric against the server held by JobTestBase. It covers
 * launch with a stored token, log-in success and failure, the agreement pages, switching project,
 * the Mine tab, the update download, forced log-out, the push alias and the main tabs. Each test
 * uses the inherited launch, login, next, click, type and waitFor helpers, then checks toasts,
 * stored preferences, dialogs and the server's data. The rule tests at the end cover the order of
 * field checks and log-in against a stopped server.
 */
package com.pridatec.sanhebaoshi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.pridatec.mclibrary.activity.VersionUpdateActivity;
import com.pridatec.mclibrary.activity.WebActivity;
import com.pridatec.mclibrary.utils.currency.SPUtils;
import com.pridatec.sanhebaoshi.activity.ChangePasswordActivity;
import com.pridatec.sanhebaoshi.activity.LoginActivity;
import com.pridatec.sanhebaoshi.activity.MainActivity;
import com.pridatec.sanhebaoshi.activity.ProjectListActivity;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.http.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log-in, agreement pages, project switch, Mine, forced log-out, push alias, main tabs. */
public class AccountJobsTest extends JobTestBase {

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so assertEquals can compare
        // strings without a separate null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String stored(String key) {
        // An absent key reads as "", which the tests use to check that a value was cleared.
        return SPUtils.getString(app, key, "");
    }

    private String pushAlias() {
        // The alias is read straight from the push preferences file, where null means no alias is
        // set.
        return app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    /** Presses a button of the prompt dialog shown last. */
    private void dialogClick(int id) {
        // This acts on whichever dialog was shown last, so it must be called right after the click
        // that opens the prompt.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Opens the Mine tab and waits for the user info. */
    private void openMine(MainActivity main) {
        click(main, R.id.tv_mine);
        // The user info loads asynchronously, and a non-empty name shows that it has arrived.
        waitFor(() -> !text(main, R.id.tv_name).isEmpty());
    }

    @Test
    public void startGoesStraightToMainWithStoredToken() {
        assertTrue(app instanceof com.pridatec.sanhebaoshi.app.App);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // On the first launch there is no token yet, so the log-in screen must stay open.
        LoginActivity first = launch(LoginActivity.class, launcher);
        assertFalse(first.isFinishing());
        login();

        // Once log-in has stored a token, the same launcher intent finishes LoginActivity at once
        // and opens MainActivity.
        LoginActivity again = launch(LoginActivity.class, launcher);
        assertTrue(again.isFinishing());
        MainActivity main = next(again, MainActivity.class);
        waitFor(() -> !text(main, R.id.tv_bao_num).isEmpty());
        assertEquals("三合大厦", text(main, R.id.tv_title));
    }

    @Test
    public void logIn() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_business, CUSTOMER);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong1");
        // With all fields filled, the log-in button still stays disabled until the permission box
        // is ticked.
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        click(login, R.id.permission_check);
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());

        click(login, R.id.bt_login);
        // A wrong password must show the error toast, keep the screen open and store no token.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", stored("token"));

        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        // A successful log-in must store the token, push alias, project id and name, API host and
        // account in one go.
        assertFalse(stored("token").isEmpty());
        assertEquals("SH001_1", pushAlias());
        assertEquals(1, SPUtils.getInt(app, "project_id", -1));
        assertEquals("三合大厦", stored("project_name"));
        assertEquals(server.baseUrl(), stored("api_host"));
        assertEquals(PHONE, stored("account"));
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> !text(main, R.id.tv_bao_num).isEmpty());
    }

    @Test
    public void readsAgreementAndPrivacyPolicy() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_user_agreement);
        WebActivity web = next(login, WebActivity.class);
        assertEquals("用户协议", text(web, R.id.mc_tv_title));
        // The page must load exactly the agreement URL constant.
        assertEquals(Constant.USER_URL, shadowOf((WebView) web.findViewById(R.id.mc_web_view)).getLastLoadedUrl());
        click(login, R.id.tv_private);
        assertEquals("隐私政策", text(next(login, WebActivity.class), R.id.mc_tv_title));

        // After log-in, both pages must also be reachable from the Mine tab.
        MainActivity main = login();
        openMine(main);
        click(main, R.id.tv_user_agreement);
        assertEquals("用户协议", text(next(main, WebActivity.class), R.id.mc_tv_title));
        click(main, R.id.tv_user_privacy);
        web = next(main, WebActivity.class);
        assertEquals("隐私政策", text(web, R.id.mc_tv_title));
        assertEquals(Constant.PRIVATE_URL, shadowOf((WebView) web.findViewById(R.id.mc_web_view)).getLastLoadedUrl());
    }

    @Test
    public void switchesProject() {
        MainActivity main = login();
        // This waits for the first project's count before switching, so the later change in counts
        // can only come from the switch.
        waitFor(() -> "2".equals(text(main, R.id.tv_bao_num)));
        click(main, R.id.tv_title);
        // The title opens the project list for a result. The test launches that intent itself and
        // feeds the result back later.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ProjectListActivity list = launch(ProjectListActivity.class, started.intent);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Measure and layout create the view holders; without them,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("三合花园", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
        click(row);
        click(list, R.id.btn_save);
        waitFor(list::isFinishing);
        // Saving the second project must update the first server user's project_id to 2.
        assertEquals(2, server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("project_id").getAsInt());

        // Delivering RESULT_OK to MainActivity must refresh both the title and the counts for the
        // new project.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("三合花园", text(main, R.id.tv_title));
        // project 2 has one open report, filed today
        waitFor(() -> "1".equals(text(main, R.id.tv_bao_num)) && "0".equals(text(main, R.id.tv_bao_solve)));
        assertEquals("1", text(main, R.id.tv_bao_unsolve));
    }

    @Test
    public void mineShowsUserClearsCacheOpensAboutAndAsksBeforeLoggingOut() throws Exception {
        MainActivity main = login();
        openMine(main);
        assertEquals("张工", text(main, R.id.tv_name));
        assertEquals(PHONE, text(main, R.id.tv_phone));
        assertEquals("V1.0.0", text(main, R.id.tv_version));

        // This cache file exists only for the test, and clearing the cache must delete it.
        File cached = new File(app.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        click(main, R.id.tv_clear_cache);
        dialogClick(R.id.tv_sure);
        assertEquals("清理成功", toast());
        assertFalse(cached.exists());

        // About builds its URL from the base data, so the test waits until that data has loaded.
        waitFor(() -> app.getBaseDataBean() != null);
        click(main, R.id.tv_about);
        WebViewX5Activity about = next(main, WebViewX5Activity.class);
        assertEquals("关于我们", text(about, R.id.title_name));
        assertEquals(server.baseUrl() + "about.html", about.getIntent().getDataString());

        click(main, R.id.tv_out_login);
        // Cancelling the log-out prompt must leave the screen, the stored token and the navigation
        // untouched.
        dialogClick(R.id.tv_cancel);
        assertFalse(main.isFinishing());
        assertFalse(stored("token").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void checksForUpdateAndDownloadsTheApk() {
        MainActivity main = login();
        openMine(main);
        JsonObject appInfo = server.data().getAsJsonObject("app");
        // A server version equal to the app's own version must give the up-to-date toast.
        appInfo.addProperty("version", "1.0.0");
        click(main, R.id.ll_update);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A higher server version must open the update prompt, and its sure button must lead to
        // the download screen.
        appInfo.addProperty("version", "1.0.1");
        click(main, R.id.ll_update);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_info), ((android.widget.TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        dialogClick(R.id.tv_sure);

        VersionUpdateActivity update = next(main, VersionUpdateActivity.class);
        // The download URL must be the server base URL followed by the apk path.
        assertEquals(server.baseUrl() + "download/sanhebaoshi.apk", update.getIntent().getStringExtra("url"));
        waitFor(() -> "下载完成".equals(text(update, R.id.mc_tv_update_status)));
        // When the download finishes, an install view intent for the package archive type is
        // expected.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void forcedLogoutWhenTheServerNoLongerKnowsTheToken() {
        MainActivity main = login();
        waitFor(() -> !text(main, R.id.tv_bao_num).isEmpty());
        // With a token the server does not know, the request made on opening Mine must end in a
        // cleared token and a fresh log-in screen.
        app.setToken("expired0token");
        click(main, R.id.tv_mine);
        waitFor(main::isFinishing);
        assertEquals("", stored("token"));
        LoginActivity login = next(main, LoginActivity.class);
        assertFalse(login.isFinishing());
    }

    @Test
    public void pushAliasSetOnLoginDeletedOnLogout() {
        MainActivity main = login();
        assertEquals("SH001_" + 1, pushAlias());
        openMine(main);
        click(main, R.id.tv_out_login);
        // Confirming log-out must clear the token, the API host and the push alias.
        dialogClick(R.id.tv_sure);
        assertTrue(main.isFinishing());
        assertNull(pushAlias());
        assertEquals("", stored("token"));
        assertEquals("", stored("api_host"));
        LoginActivity login = next(main, LoginActivity.class);
        assertFalse(login.isFinishing());

        // logging in again reaches the stand-in through the kept log-in server setting
        MainActivity again = login(login);
        waitFor(() -> "2".equals(text(again, R.id.tv_bao_num)));
        assertEquals("三合大厦", text(again, R.id.tv_title));
        assertEquals("SH001_" + 1, pushAlias());
    }

    @Test
    public void mainTabsAndBackTwiceExits() {
        MainActivity main = login();
        click(main, R.id.tv_message);
        assertTabShown(main, R.id.tv_message, "message");
        click(main, R.id.tv_mine);
        assertTabShown(main, R.id.tv_mine, "mine");
        click(main, R.id.tv_home);
        assertTabShown(main, R.id.tv_home, "home");

        // recreated (as on rotation) while 我的 shows: the restored tabs are taken up again
        click(main, R.id.tv_mine);
        main = (MainActivity) controller(main).recreate().get();
        // This counts visible fragments in the home container; a count above one would mean that
        // restored and newly added tabs overlap.
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_home_container && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
        assertTabShown(main, R.id.tv_home, "home");

        // The first back press only warns with a toast; the second one finishes the activity.
        pressBack(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private void assertTabShown(MainActivity main, int button, String tag) {
        // The shown tab's button must be disabled and the other two enabled.
        for (int id : new int[]{R.id.tv_home, R.id.tv_message, R.id.tv_mine}) {
            assertEquals(id != button, main.findViewById(id).isEnabled());
        }
        for (String t : new String[]{"home", "message", "mine"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(t);
            // Tabs never opened have no fragment and are skipped; every other fragment must be
            // hidden unless its tag matches.
            if (f != null) {
                assertEquals(t, !t.equals(tag), f.isHidden());
            }
        }
    }

    private void pressBack(Activity activity) {
        // This sends a full press, down then up, and then idles so that posted work runs before
        // the assertions.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    // ---- rules ----

    @Test
    public void loginFieldChecksInOrder() {
        LoginActivity login = launch(LoginActivity.class);
        // The phone field is cleared so that every check starts from empty input.
        type(login, R.id.et_phone, "");
        click(login, R.id.permission_check);
        click(login, R.id.bt_login);
        // Each click reports only the first missing field, in the order business number, phone,
        // password.
        assertEquals("请输入商户号", toast());
        type(login, R.id.et_business, CUSTOMER);
        click(login, R.id.bt_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.bt_login);
        assertEquals("请输入密码", toast());
        assertFalse(login.isFinishing());
        // No loading dialog appears, which shows that validation stopped before any request was
        // made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passwordChangeChecksAndSavedChange() {
        MainActivity main = login();
        openMine(main);
        click(main, R.id.tv_change_password);
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        assertEquals(PHONE, text(change, R.id.tv_account));

        // Each row gives the old, new and confirm values followed by the expected toast. A
        // 5-character new password fails the 6-character minimum before the confirm field is
        // compared.
        String[][] steps = {
                {"", "", "", "请输入旧密码"},
                {PASSWORD, "", "", "请输入新密码"},
                {PASSWORD, "abc12", "abc12", "密码最少6位"},
                {PASSWORD, "abc123", "", "请再次输入密码"},
                {PASSWORD, "abc123", "abc124", "两次密码不一致"},
        };
        for (String[] s : steps) {
            type(change, R.id.et_old_password, s[0]);
            type(change, R.id.et_new_password, s[1]);
            type(change, R.id.et_confirm_password, s[2]);
            click(change, R.id.tv_save);
            assertEquals(s[3], toast());
        }
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // None of the failed checks may reach the server, so the stored password is unchanged.
        assertEquals(PASSWORD, user.get("password").getAsString());

        // The new password field still holds abc123 from the last row, so only the old password is
        // wrong here, and the server rejects it.
        type(change, R.id.et_old_password, "000000");
        type(change, R.id.et_confirm_password, "abc123");
        click(change, R.id.tv_save);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.et_old_password, PASSWORD);
        click(change, R.id.tv_save);
        // With the right old password, the change saves, the screen closes and the server then
        // holds abc123.
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("abc123", user.get("password").getAsString());
    }

    @Test
    public void loginWithServerStoppedStaysOnLoginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // The server stops after launch, so the log-in request itself fails.
        server.stop();
        type(login, R.id.et_business, CUSTOMER);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.permission_check);
        click(login, R.id.bt_login);
        // the loading dialog shows while the request runs; the failure closes it
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", stored("token"));
        // No token, no push alias and no next activity together show that the failed attempt
        // changed nothing.
        assertNull(pushAlias());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
