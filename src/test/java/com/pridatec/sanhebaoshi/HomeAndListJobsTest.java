/*
 * Robolectric tests that log in through the real screens and then drive the home screen, the
 * all-modules screen and the report list screens against the test API server that JobTestBase
 * starts. Tests often change the server's JSON data first (extra reports, menus, common ids), act
 * on the screens, and then check both what the lists show and what the server now holds. Reading a
 * list goes through row(), which scrolls and lays a RecyclerView out by hand so that a view holder
 * exists; column(), header(), pick() and ids() build on it. waitFor() runs the main looper until
 * replies arrive, and resetRx() undoes the scheduler override that one paging test installs.
 */
package com.pridatec.sanhebaoshi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatec.sanhebaoshi.activity.MainActivity;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.activity.feedback.MyFeedBackActivity;
import com.pridatec.sanhebaoshi.activity.function.FunctionManageActivity;
import com.pridatec.sanhebaoshi.activity.report.HandleTasksActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportDetailsActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportHistoryActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Home, opening functions, common functions, the report lists. */
public class HomeAndListJobsTest extends JobTestBase {

    @After
    public void resetRx() {
        // Clears the IO scheduler handler that loadMorePagesUntilAShortPage installs, so that
        // later tests run their requests off the calling thread again.
        RxJavaPlugins.reset();
    }

    @Test
    public void homeShowsCountsTasksNoticesFunctionsAndRefreshes() {
        MainActivity main = login();
        // The cleaning tasks, the base data and the function grid come from separate requests, so
        // all three are waited for before any assertion; waitFor fails the test after 10 s.
        waitFor(() -> list(main, R.id.recy_clean).getAdapter().getItemCount() > 0 && app.getBaseDataBean() != null
                && list(main, R.id.recy_function).getAdapter().getItemCount() > 0);
        assertEquals("三合大厦", text(main, R.id.tv_title));
        // The three counters come from the seeded reports; the refresh below must move the first
        // two of them.
        assertEquals("2", text(main, R.id.tv_bao_num));
        assertEquals("4", text(main, R.id.tv_bao_unsolve));
        assertEquals("3", text(main, R.id.tv_bao_solve));
        assertEquals(Arrays.asList("A座保洁", "B座保洁"), column(list(main, R.id.recy_clean), R.id.tv_title));
        assertEquals(Arrays.asList("3", "5"), column(list(main, R.id.recy_clean), R.id.tv_renwu_num));
        // The totals are shown with their leading slash, so they are compared with it.
        assertEquals(Arrays.asList("/10", "/8"), column(list(main, R.id.recy_clean), R.id.tv_renwu_total));
        assertEquals(Arrays.asList("停水通知"), column(list(main, R.id.recy_notice), R.id.tv_title));
        assertEquals(Arrays.asList("任务列表", "报事列表", "历史报事", "我的反馈", "巡检标准"),
                column(list(main, R.id.recy_function), R.id.tv_title));
        // base data kept app-wide for the filter lists and the about page
        assertEquals(3, app.getBaseDataBean().urgency.size());
        assertEquals(server.baseUrl() + "about.html", app.getBaseDataBean().getAbout_url());
        // banner: two pages, the first opens its link in the in-app web page
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is taken to be its ViewPager; two pages mean two banner entries
        // in the server data.
        assertEquals(2, pager.getAdapter().getCount());
        // A tap on the first page should start the in-app web screen with that banner's link and
        // title, checked by assertWeb.
        click(pager.getChildAt(0));
        assertWeb(shadowOf(main).getNextStartedActivity(), "web/notice1.html", "详情");

        // a new report today and one cleaning task less show after pulling down
        JsonObject report = server.reports().get(0).getAsJsonObject().deepCopy();
        // deepCopy keeps report 0 unchanged; only the id differs, so the copy counts as one more
        // report made today.
        report.addProperty("id", 9);
        server.reports().add(report);
        // Removes the second cleaning task, B座保洁, so that only A座保洁 is left after the refresh.
        server.data().getAsJsonArray("cleaning_tasks").remove(1);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // what the swipe calls once pulled down (its spinner animation does not run here)
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("home")).onRefresh();
        // Both the new count and a stopped spinner are needed, so that the other fields are read
        // after the whole refresh has finished.
        waitFor(() -> "3".equals(text(main, R.id.tv_bao_num)) && !swipe.isRefreshing());
        assertEquals("5", text(main, R.id.tv_bao_unsolve));
        assertEquals(Arrays.asList("A座保洁"), column(list(main, R.id.recy_clean), R.id.tv_title));
    }

    @Test
    public void openFunctionRoutesByTitleAndOpensWebPages() {
        MainActivity main = login();
        RecyclerView grid = list(main, R.id.recy_function);
        // Exact counts are waited for so that grid positions 0 to 4 and cleaning rows 0 and 1
        // exist before they are tapped.
        waitFor(() -> grid.getAdapter().getItemCount() == 5 && list(main, R.id.recy_clean).getAdapter().getItemCount() == 2);
        // Grid position 0 opens the report list with type 1 and position 1 opens it with type 2,
        // so one screen serves both lists.
        click(row(grid, 0).findViewById(R.id.ll_view));
        // route() takes the next started intent, so every tap is checked right after it happens;
        // checking them out of order would read the wrong intent.
        assertEquals(1, route(main, ReportListActivity.class).getIntExtra("type", 0));
        click(row(grid, 1).findViewById(R.id.ll_view));
        assertEquals(2, route(main, ReportListActivity.class).getIntExtra("type", 0));
        click(row(grid, 2).findViewById(R.id.ll_view));
        route(main, ReportHistoryActivity.class);
        click(row(grid, 3).findViewById(R.id.ll_view));
        route(main, MyFeedBackActivity.class);
        click(row(grid, 4).findViewById(R.id.ll_view));
        assertWeb(shadowOf(main).getNextStartedActivity(), "web/standard.html", "巡检标准");
        // a cleaning task with a link opens it; one without does nothing
        click(row(list(main, R.id.recy_clean), 0));
        assertWeb(shadowOf(main).getNextStartedActivity(), "web/clean1.html", "A座保洁");
        click(row(list(main, R.id.recy_clean), 1));
        // Null means the tap on the second cleaning task, which has no link, started no activity
        // after the intent read just before.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the all-modules list routes the same way
        click(main, R.id.tv_function_more);
        FunctionManageActivity manage = next(main, FunctionManageActivity.class);
        RecyclerView groups = manage.findViewById(R.id.recy_function_all);
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        // Group row 0, then its inner grid, then tile 0: the same module as home position 0, and
        // it must give the same type extra.
        click(row(row(groups, 0).findViewById(R.id.recy_function), 0).findViewById(R.id.ll_view));
        assertEquals(1, route(manage, ReportListActivity.class).getIntExtra("type", 0));
        click(row(row(groups, 1).findViewById(R.id.recy_function), 1).findViewById(R.id.ll_view));
        Intent web = shadowOf(manage).getNextStartedActivity();
        assertWeb(web, "web/ranking.html", "排行榜");
        // Launching the web screen with the intent the app built checks that the title extra
        // reaches the page header.
        WebViewX5Activity page = launch(WebViewX5Activity.class, web);
        assertEquals("排行榜", text(page, R.id.title_name));
    }

    @Test
    public void manageCommonFunctionsAddsRemovesAndHomeReloads() {
        MainActivity main = login();
        RecyclerView grid = list(main, R.id.recy_function);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        click(main, R.id.tv_function_more);
        FunctionManageActivity manage = next(main, FunctionManageActivity.class);
        RecyclerView groups = manage.findViewById(R.id.recy_function_all);
        RecyclerView chosen = manage.findViewById(R.id.recy_select);
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("全部模块", text(manage, R.id.title_name));
        assertEquals(Arrays.asList("报事管理", "其他"), column(groups, R.id.tv_title));
        // The chosen-functions area stays hidden until tv_right switches the screen into edit
        // mode.
        assertEquals(View.GONE, manage.findViewById(R.id.ll_select).getVisibility());

        click(manage, R.id.tv_right);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_select).getVisibility());
        assertEquals(Arrays.asList("任务列表", "报事列表", "历史报事", "我的反馈", "巡检标准"), column(chosen, R.id.tv_title));
        View others = row(groups, 1).findViewById(R.id.recy_function);
        // Tile 1 of the group 其他 is the ranking module; its add icon is visible because it is not
        // yet a common function.
        View ranking = row((RecyclerView) others, 1).findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, ranking.getVisibility());
        click(ranking);
        waitFor(() -> chosen.getAdapter().getItemCount() == 6);
        // common() reads the user's list on the server, so this proves the add was saved there,
        // with the new id 6 at the end.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), common());
        // Chosen row 4 is 巡检标准 (id 5); its iv_add acts as cancel in the chosen grid.
        click(row(chosen, 4).findViewById(R.id.iv_add));
        waitFor(() -> chosen.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("1", "2", "3", "4", "6"), common());
        assertEquals(Arrays.asList("任务列表", "报事列表", "历史报事", "我的反馈", "排行榜"), column(chosen, R.id.tv_title));

        // home reloads its grid with the result
        Intent back = shadowOf(manage).getResultIntent();
        // The manage screen sets RESULT_OK with its result intent as soon as the list changes,
        // without having to be closed first.
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        // Hands the result to the main screen the way the system would after the manage screen
        // finishes; the request intent is built here only to name the source.
        shadowOf(main).receiveResult(new Intent(main, FunctionManageActivity.class), Activity.RESULT_OK, back);
        waitFor(() -> column(grid, R.id.tv_title).contains("排行榜"));
        assertFalse(column(grid, R.id.tv_title).contains("巡检标准"));
    }

    @Test
    public void taskAndReportListsFilterRefreshAndOpen() {
        MainActivity main = login();
        RecyclerView grid = list(main, R.id.recy_function);
        // Base data must be present, because the filter popups take their options from it.
        waitFor(() -> grid.getAdapter().getItemCount() == 5 && app.getBaseDataBean() != null);
        click(row(grid, 0).findViewById(R.id.ll_view));
        ReportListActivity tasks = next(main, ReportListActivity.class);
        loaded(tasks);
        assertEquals("任务列表", text(tasks, R.id.title_name));
        // tasks of the user, newest first
        assertEquals(Arrays.asList(3, 6, 4, 5), ids(tasks));
        // Row 0 is the filter header, so row 1 is the first task, id 3.
        click(row(list(tasks, R.id.recycler_view), 1));
        Intent handle = route(tasks, HandleTasksActivity.class);
        assertEquals(3, handle.getIntExtra("id", 0));

        click(main, R.id.ll_task_unsolve);
        ReportListActivity reports = next(main, ReportListActivity.class);
        loaded(reports);
        assertEquals("报事列表", text(reports, R.id.title_name));
        // The open-report list shows reports 1, 2, 3 and 6; report 4 and report 5, which are
        // finished, show only in the history.
        assertEquals(Arrays.asList(1, 2, 3, 6), ids(reports));
        // pick() starts a new request; loaded() waits for the refresh to end before the header and
        // rows are read.
        pick(header(reports, R.id.tv_urgency), "紧急");
        loaded(reports);
        assertEquals("紧急", ((TextView) header(reports, R.id.tv_urgency)).getText().toString());
        assertEquals(Arrays.asList(1, 3, 6), ids(reports));
        // tv_right clears every filter, and the urgency header goes back to its placeholder text
        // 紧急程度.
        click(reports, R.id.tv_right);
        loaded(reports);
        assertEquals("紧急程度", ((TextView) header(reports, R.id.tv_urgency)).getText().toString());
        assertEquals(Arrays.asList(1, 2, 3, 6), ids(reports));
        // Row 2 is the second report, id 2, because of the header row.
        click(row(list(reports, R.id.recycler_view), 2));
        Intent details = route(reports, ReportDetailsActivity.class);
        assertEquals(2, details.getIntExtra("id", 0));
        // The details screen is told it was opened from the report list through the reportlist
        // extra.
        assertTrue(details.getBooleanExtra("reportlist", false));
    }

    @Test
    public void reportHistoryShowsFinishedWithTotalsFiltersAndOpens() {
        MainActivity main = login();
        waitFor(() -> app.getBaseDataBean() != null);
        // The solved counter on the home screen opens the history screen.
        click(main, R.id.ll_task_solve);
        ReportHistoryActivity history = next(main, ReportHistoryActivity.class);
        loaded(history);
        assertEquals("历史报事", text(history, R.id.title_name));
        assertEquals(Arrays.asList(4, 8, 5), ids(history));
        assertEquals("3", text(history, R.id.tv_num_total));
        // The average scores are shown as float text, so 4 appears as "4.0".
        assertEquals("4.0", text(history, R.id.tv_score_speed));
        assertEquals("5.0", text(history, R.id.tv_score_satis));
        pick(header(history, R.id.tv_feedback_type), "保洁卫生");
        loaded(history);
        assertEquals(Arrays.asList(8, 5), ids(history));
        assertEquals("2", text(history, R.id.tv_num_total));
        // After the filter, row 1 is report 8, the first data row below the header.
        click(row(list(history, R.id.recycler_view), 1));
        assertEquals(8, route(history, ReportDetailsActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void myFeedbackFiltersOpensAndRatesAFinishedReport() {
        MainActivity main = login();
        RecyclerView grid = list(main, R.id.recy_function);
        waitFor(() -> grid.getAdapter().getItemCount() == 5 && app.getBaseDataBean() != null);
        click(row(grid, 3).findViewById(R.id.ll_view));
        MyFeedBackActivity mine = next(main, MyFeedBackActivity.class);
        loaded(mine);
        RecyclerView rows = list(mine, R.id.recycler_view);
        // A report with no remark shows an empty string, which column() still collects because the
        // view exists.
        assertEquals(Arrays.asList("", "巡检发现窗户把手松动", "卫生间有异味"), column(rows, R.id.tv_remark));
        pick(header(mine, R.id.tv_handle_status), "已处理");
        loaded(mine);
        assertEquals(Arrays.asList("卫生间有异味"), column(rows, R.id.tv_remark));
        // A finished report that has not been rated prompts for a rating in tv_details.
        assertEquals(Arrays.asList("请评价"), column(rows, R.id.tv_details));

        // Row 1 is the only report left after the filter; its server copy sits at index 7 of the
        // report list, read below.
        click(row(rows, 1));
        ReportDetailsActivity details = next(mine, ReportDetailsActivity.class);
        // tv_functional is filled only once the details reply arrives, so an empty value means the
        // screen has not loaded yet.
        waitFor(() -> !text(details, R.id.tv_functional).isEmpty());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_evaluation).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_appraise).getVisibility());
        click(details, R.id.ll_evaluation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tapStar hits the middle of the third of five stars on the speed bar; the satisfaction
        // bar gets five.
        tapStar(dialog.findViewById(R.id.ratingbar_speed), 3);
        tapStar(dialog.findViewById(R.id.ratingbar_satis), 5);
        ((TextView) dialog.findViewById(R.id.et_content)).setText("很满意");
        click(dialog.findViewById(R.id.bt_submit));
        waitFor(() -> details.findViewById(R.id.ll_appraise).getVisibility() == View.VISIBLE);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.ll_evaluation).getVisibility());
        assertEquals("很满意", text(details, R.id.tv_appraise_content));
        // The submitted rating is saved into the server's copy of the report, with both scores
        // stored as strings.
        JsonObject appraise = server.reports().get(7).getAsJsonObject().getAsJsonObject("appraise");
        assertEquals("3", appraise.get("speed").getAsString());
        assertEquals("5", appraise.get("satis").getAsString());
        assertEquals("很满意", appraise.get("content").getAsString());
    }

    // ---- rules ----

    /** Each list screen keeps its own copy of the check; all three refuse a start after the end. */
    @Test
    public void dateRangeRefusesStartAfterEnd() {
        MainActivity main = login();
        waitFor(() -> app.getBaseDataBean() != null);
        // The test works in days relative to today: T-1 as the end, T as a start that must be
        // refused, then T-2.
        LocalDate today = LocalDate.now();
        click(main, R.id.ll_task_unsolve);
        ReportListActivity reports = next(main, ReportListActivity.class);
        click(main, R.id.ll_task_solve);
        ReportHistoryActivity history = next(main, ReportHistoryActivity.class);
        MyFeedBackActivity mine = launch(MyFeedBackActivity.class);
        // The same steps run on all three screens; the first two are opened from the main screen's
        // counters, the feedback screen directly.
        for (Activity screen : Arrays.asList(reports, history, mine)) {
            loaded(screen);
            TextView start = (TextView) header(screen, R.id.tv_time_start);
            TextView end = (TextView) header(screen, R.id.tv_time_end);
            // End is set first to T-1, so a start of T lies after it and is refused, leaving the
            // start field empty.
            pickDate(end, today.minusDays(1));
            pickDate(start, today);
            assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
            assertEquals("", start.getText().toString());
            // A start of T-2 is accepted and shown in the same yyyy-MM-dd form as
            // LocalDate.toString().
            pickDate(start, today.minusDays(2));
            assertEquals(today.minusDays(2).toString(), start.getText().toString());
            // Clears the earlier toast, so the next assertion can only pass if the refused end
            // date shows a fresh one.
            ShadowToast.reset();
            // An end of T-3 falls before the start T-2; the refused end keeps its old value, T-1.
            pickDate(end, today.minusDays(3));
            assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
            assertEquals(today.minusDays(1).toString(), end.getText().toString());
        }
        // the range reaches the server: the days T-2 .. T-1
        loaded(reports);
        // With T-2..T-1 sent to the server, only reports 3 and 6 of the open list fall in range.
        assertEquals(Arrays.asList(3, 6), ids(reports));
        loaded(history);
        assertEquals(Arrays.asList(4, 8), ids(history));
    }

    @Test
    public void filterTagsNarrowTheListTheServerSends() {
        MainActivity main = login();
        waitFor(() -> app.getBaseDataBean() != null);
        click(main, R.id.ll_task_unsolve);
        ReportListActivity reports = next(main, ReportListActivity.class);
        loaded(reports);
        // the open-report list offers no "已处理" status
        click(header(reports, R.id.tv_handle_status));
        // Only two handling states are offered in the open-report list's popup.
        assertEquals(2, ((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recy_select)).getAdapter().getItemCount());
        // The popup is dismissed so that the next pick() opens and reads a fresh one.
        shadowOf(app).getLatestPopupWindow().dismiss();
        pick(header(reports, R.id.tv_urgency), "紧急");
        loaded(reports);
        pick(header(reports, R.id.tv_handle_status), "处理中");
        loaded(reports);
        // Filters add up: urgent and 处理中 together leave only report 3.
        assertEquals(Arrays.asList(3), ids(reports));
        // Resetting before every single filter keeps the earlier filters from narrowing the next
        // result.
        click(reports, R.id.tv_right);
        loaded(reports);
        pick(header(reports, R.id.tv_allocation_status), "待分配");
        loaded(reports);
        assertEquals(Arrays.asList(1), ids(reports));
        click(reports, R.id.tv_right);
        loaded(reports);
        pick(header(reports, R.id.tv_feedback_type), "保洁卫生");
        loaded(reports);
        assertEquals(Arrays.asList(2), ids(reports));
        click(reports, R.id.tv_right);
        loaded(reports);
        pick(header(reports, R.id.tv_self), "自检");
        loaded(reports);
        assertEquals(Arrays.asList(6), ids(reports));
        click(reports, R.id.tv_right);
        loaded(reports);
        ((TextView) header(reports, R.id.et_search)).setText("漏水");
        // The search text is applied only when iv_search is tapped, not while it is typed.
        click(header(reports, R.id.iv_search));
        loaded(reports);
        assertEquals(Arrays.asList(1), ids(reports));
    }

    @Test
    public void loadMorePagesUntilAShortPage() throws Exception {
        // requests run on the calling thread, so every request the app makes is answered by idle()
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        for (int i = 0; i < 21; i++) {
            // 21 reports dated five days back join the 4 seeded open ones, 25 in all.
            addOpenReport(100 + i);
        }
        MainActivity main = login();
        click(main, R.id.ll_task_unsolve);
        ReportListActivity reports = next(main, ReportListActivity.class);
        loaded(reports);
        RecyclerView rows = list(reports, R.id.recycler_view);
        // 21 rows are the header plus a first page of 20, which leaves 5 reports for page 2.
        assertEquals(21, rows.getAdapter().getItemCount());
        // page 2 fails on the network: it is asked for again when the last row shows again
        server.stop();
        // Laying out the last row is what triggers the load-more request.
        row(rows, 20);
        idle();
        server.restart();
        // Scrolling to the top and back lets the list see its last row again, which asks for page
        // 2 once more.
        row(rows, 0);
        row(rows, 20);
        idle();
        // 21 + 5 = 26: page 2 was appended after the retry.
        assertEquals(26, rows.getAdapter().getItemCount());
        // page 2 had 5 rows: paging ends, a further page is not asked for
        for (int i = 0; i < 20; i++) {
            // Twenty more reports now exist on the server, but a short page has ended paging, so
            // they are not fetched.
            addOpenReport(200 + i);
        }
        row(rows, 25);
        idle();
        assertEquals(26, rows.getAdapter().getItemCount());
        // a refresh starts over with the first page
        click(reports, R.id.tv_right);
        loaded(reports);
        // A refresh discards the loaded pages and shows only the first page of 20 plus the header
        // again.
        assertEquals(21, rows.getAdapter().getItemCount());
    }

    @Test
    public void commonFunctionsAreAtMostEightAndEachTapFlipsAddAndCancel() {
        // modules 7-9 join the group 其他; 1-8 are common
        JsonArray menus = server.data().getAsJsonArray("menus");
        // The second group's menu_list holds the ids of its modules; the new ids are added to it
        // as strings.
        JsonArray others = server.data().getAsJsonArray("menu_groups").get(1).getAsJsonObject().getAsJsonArray("menu_list");
        for (int i = 7; i <= 9; i++) {
            // Menu 5 is copied as a template, so the new modules differ only in id and title.
            JsonObject menu = menus.get(5).getAsJsonObject().deepCopy();
            menu.addProperty("menu_id", "" + i);
            menu.addProperty("title", "模块" + i);
            menus.add(menu);
            others.add("" + i);
        }
        JsonArray common = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("common");
        // Seed common ids 1-5 plus 6, 7 and 8 make eight, the upper limit.
        for (String id : new String[]{"6", "7", "8"}) common.add(id);
        MainActivity main = login();
        click(main, R.id.tv_function_more);
        FunctionManageActivity manage = next(main, FunctionManageActivity.class);
        RecyclerView groups = manage.findViewById(R.id.recy_function_all);
        RecyclerView chosen = manage.findViewById(R.id.recy_select);
        waitFor(() -> chosen.getAdapter().getItemCount() == 8);
        click(manage, R.id.tv_right);

        // In the group 其他, tile 0 is followed by 排行榜 at 1 and 模块7, 模块8 and 模块9 at 2, 3 and 4, so
        // position 4 is 模块9.
        click(other(groups, 4).findViewById(R.id.iv_add));
        waitFor(() -> "最多添加8个常用功能".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, chosen.getAdapter().getItemCount());
        // bg_12 is the icon of a module that is not chosen and bg_11 of one that is, so the
        // refused 模块9 stays bg_12.
        assertEquals(R.drawable.bg_12, icon(other(groups, 4)));
        assertEquals(R.drawable.bg_11, icon(other(groups, 2)));
        // cancel 模块7 from the chosen grid: its tile in the group flips to "add"
        click(row(chosen, 6).findViewById(R.id.iv_add));
        waitFor(() -> chosen.getAdapter().getItemCount() == 7);
        assertEquals(R.drawable.bg_12, icon(other(groups, 2)));
        assertFalse(common().contains("7"));
        // now 模块9 may be added
        click(other(groups, 4).findViewById(R.id.iv_add));
        waitFor(() -> chosen.getAdapter().getItemCount() == 8);
        assertEquals("模块9", ((TextView) row(chosen, 7).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.bg_11, icon(other(groups, 4)));
        // The server list drops 7 and appends 9 at the end.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "8", "9"), common());
    }

    // ---- helpers ----

    /** A tile of the group 其他 in the all-modules list. */
    private View other(RecyclerView groups, int position) {
        // Group row 1 is 其他; its inner grid holds the tiles.
        return row(row(groups, 1).findViewById(R.id.recy_function), position);
    }

    private int icon(View tile) {
        // The shadow records which drawable resource the icon was made from, so the tile's chosen
        // state is compared as a resource id.
        return shadowOf(((ImageView) tile.findViewById(R.id.iv_add)).getDrawable()).getCreatedFromResId();
    }

    private List<String> common() {
        List<String> ids = new ArrayList<>();
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // Reads the first user's common ids from the server's data, not from the screen.
        for (com.google.gson.JsonElement e : user.getAsJsonArray("common")) ids.add(e.getAsString());
        return ids;
    }

    private void addOpenReport(int id) {
        JsonObject r = server.reports().get(0).getAsJsonObject().deepCopy();
        r.addProperty("id", id);
        // Copies report 0 with a new id and a time five days before today, written as the date
        // followed by 08:00.
        r.addProperty("time", LocalDate.now().minusDays(5) + " 08:00");
        server.reports().add(r);
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The row at an adapter position, laid out first. */
    static View row(RecyclerView rv, int position) {
        // Robolectric does not lay views out by itself, so the list is scrolled, then measured and
        // laid out by hand, using 480x800 while it has no size yet.
        rv.scrollToPosition(position);
        int w = rv.getWidth() > 0 ? rv.getWidth() : 480;
        int h = rv.getHeight() > 0 ? rv.getHeight() : 800;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + h);
        // The holder is null if the position is not laid out or does not exist, which fails with
        // the position in the message.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The texts of one view of every row that has it (header rows have not). */
    static List<String> column(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        // Every adapter position is laid out in turn, so the rows can be read even when they lie
        // off screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View view = row(rv, i).findViewById(id);
            // Rows without the view, such as the header row, return null and are skipped.
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Report ids of a list, from the codes shown (BS + date + 4-digit id). */
    private List<Integer> ids(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        for (String code : column(list(activity, R.id.recycler_view), R.id.tv_code)) {
            // The id is the code's last four characters: a code ending in 0012 gives 12.
            ids.add(Integer.parseInt(code.substring(code.length() - 4)));
        }
        return ids;
    }

    private void loaded(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // Lists show a SwipeRefreshLayout spinner while loading; the test waits until it has
        // stopped.
        waitFor(() -> !swipe.isRefreshing());
    }

    /** A view of the filter header (row 0 of the list). */
    private View header(Activity activity, int id) {
        // Scrolls back to row 0 before reading, so the header is laid out even after the list was
        // scrolled.
        return row(list(activity, R.id.recycler_view), 0).findViewById(id);
    }

    private void pick(View filter, String value) {
        click(filter);
        // The filter's click opens a PopupWindow; the app's shadow returns the latest one shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recy_select);
        // Options are matched by their tv_name text; if none matches, the test fails with that
        // value.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View option = row(options, i);
            if (value.equals(((TextView) option.findViewById(R.id.tv_name)).getText().toString())) {
                click(option);
                return;
            }
        }
        fail("no option " + value);
    }

    private void pickDate(View field, LocalDate date) {
        click(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.mc_date_picker)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The date only takes effect when the dialog's confirm button is tapped.
        click(dialog.findViewById(R.id.mc_tv_date_sure));
    }

    private void tapStar(View bar, int star) {
        // The bar's width inside its padding is split into five slots, with x at a slot's centre:
        // width 500 and no padding gives x = 250 for star 3.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up event 10 ms apart at half height make a tap; idle() then runs the bar's
        // listeners.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /** The next activity started from {@code from}, checked to be of the given class. */
    static Intent route(Activity from, Class<? extends Activity> type) {
        // Takes the next started intent, so a second call reads the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertWeb(Intent intent, String path, String title) {
        assertNotNull(intent);
        assertEquals(WebViewX5Activity.class.getName(), intent.getComponent().getClassName());
        // The page address is the server's base URL plus the path, carried as the intent's data.
        assertEquals(server.baseUrl() + path, intent.getDataString());
        assertEquals(title, intent.getStringExtra("title"));
    }
}
