/*
 * Robolectric tests, built on JobTestBase's login, click, waitFor and server helpers, of the
 * message tab and of OnLineService's polling. The first test seeds the server's "messages" array,
 * then walks the group list, a paged message list, link rows and the unread badge. The second
 * drives OnLineService with a TestScheduler clock to check when message checks and heartbeats
 * reach the server. Both tests change RxJava scheduler handlers, so resetRx() undoes them after
 * each test. message() and msg() build and find entries in the server's live JSON data, which the
 * assertions also read.
 */
package com.pridatec.sanhebaoshi;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridatec.sanhebaoshi.activity.MainActivity;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.activity.message.MessageListActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;
import com.pridatec.sanhebaoshi.service.OnLineService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static com.pridatec.sanhebaoshi.HomeAndListJobsTest.column;
import static com.pridatec.sanhebaoshi.HomeAndListJobsTest.route;
import static com.pridatec.sanhebaoshi.HomeAndListJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and the unread badge, background polling. */
public class MessageJobsTest extends JobTestBase {

    /**
     * Restores RxJava's default schedulers after each test, since both tests install handlers that
     * would otherwise carry into later tests in the same JVM.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void messageGroupsPagesReadMarksLinksAndBadge() throws Exception {
        // 21 older messages more in 工单消息: 23 there, the one unread (the oldest) on page 2
        for (int i = 0; i < 21; i++) {
            // Each added message has an id from 100 to 120 and is a read copy of message 3, dated
            // five days back.
            server.data().getAsJsonArray("messages").add(message(100 + i));
        }
        // Messages 2 and 3 are made read and message 100 unread, so the group's count must come
        // out as exactly 1, and that 1 comes from a row that only page 2 holds.
        msg(2).addProperty("unread", "0");
        msg(3).addProperty("unread", "0");
        msg(100).addProperty("unread", "1");
        MainActivity main = login();
        View badge = main.findViewById(R.id.tv_message_num);
        // The badge starts hidden, so the VISIBLE check after the group load shows that the load
        // switched it on.
        assertEquals(View.GONE, badge.getVisibility());
        click(main, R.id.tv_message);
        RecyclerView groups = main.findViewById(R.id.recycler_view);
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("系统通知", "工单消息"), column(groups, R.id.tv_title2));
        assertEquals(View.GONE, row(groups, 0).findViewById(R.id.tv_message_number2).getVisibility());
        TextView unread = row(groups, 1).findViewById(R.id.tv_message_number2);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // a group's messages, 20 a page, marked read as each page loads
        click(row(groups, 1));
        MessageListActivity list = next(main, MessageListActivity.class);
        assertEquals("工单消息", text(list, R.id.title_name));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals("新任务", ((TextView) row(rows, 0).findViewById(R.id.tv_title)).getText().toString());
        // page 2 fails on the network first: it is asked for again when the last row shows again
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server.stop();
        // Showing the 20th row asks for page 2 while the server is down, so that request fails.
        row(rows, 19);
        idle();
        server.restart();
        // Scrolling to the top and back down shows the last row again, which asks for page 2 once
        // more. This time it is answered: 20 + 3 = 23 rows.
        row(rows, 0);
        row(rows, 19);
        waitFor(() -> rows.getAdapter().getItemCount() == 23);
        // Message 100 is only on page 2, so its flag turning "0" on the server shows that a page
        // is marked read when it loads.
        waitFor(() -> "0".equals(msg(100).get("unread").getAsString()));
        // a native link opens its screen
        click(row(rows, 0).findViewById(R.id.tv_details));
        assertEquals(1, route(list, ReportListActivity.class).getIntExtra("type", 0));

        // back on the tab, nothing unread: no count, no badge
        click(main, R.id.tv_refresh);
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(groups, 1).findViewById(R.id.tv_message_number2).getVisibility());

        // a link message opens the in-app web page
        click(row(groups, 0));
        MessageListActivity notices = next(main, MessageListActivity.class);
        RecyclerView noticeRows = notices.findViewById(R.id.recycler_view);
        waitFor(() -> noticeRows.getAdapter().getItemCount() == 1);
        click(row(noticeRows, 0).findViewById(R.id.tv_details));
        Intent web = route(notices, WebViewX5Activity.class);
        assertEquals(server.baseUrl() + "web/notice1.html", web.getDataString());
        assertEquals("消息详情", web.getStringExtra("title"));
    }

    @Test
    public void onlineServicePollsHeartbeatAndNewMessages() {
        // Routes the computation scheduler to this clock, so the service's timers fire only when
        // the clock is advanced. The handler must be set before the service is created below.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MainActivity main = login();
        // Robolectric only records the service start made by login(). The test builds
        // OnLineService itself from that intent, so its timers run on the test clock.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals("OnLineService", started.getAction());
        ServiceController<OnLineService> service = Robolectric.buildService(OnLineService.class, started).create();
        View badge = main.findViewById(R.id.tv_message_num);
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();

        // the message check comes first (3 s), the heartbeat at 5 s
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // At 3 s no heartbeat has reached the server, which keeps the two timers apart.
        assertFalse(user.has("last_seen"));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        waitFor(() -> user.has("last_seen"));

        // all read: the next check (11 s later) hides the badge; the heartbeat repeats every 30 s
        for (JsonElement m : server.data().getAsJsonArray("messages")) {
            m.getAsJsonObject().addProperty("unread", "0");
        }
        // Cleared so that the next last_seen can only come from a later heartbeat.
        user.remove("last_seen");
        // The clock reaches 16 s (3 + 2 + 11). The next step takes it to 46 s, which passes the
        // heartbeat due at 35 s (5 + 30).
        clock.advanceTimeBy(11, TimeUnit.SECONDS);
        waitFor(() -> badge.getVisibility() == View.GONE);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        waitFor(() -> user.has("last_seen"));

        // a stopped service is started again while the main screen lives
        service.destroy();
        idle();
        Intent again = shadowOf(main).getNextStartedService();
        assertTrue(again != null && "OnLineService".equals(again.getAction()));
    }

    /**
     * Builds a read message from a deep copy of message 3, so it keeps that message's group and
     * other fields. The date is the JVM's local date minus five days, in the form "yyyy-MM-dd
     * 08:00".
     */
    private JsonObject message(int id) {
        JsonObject m = msg(3).deepCopy();
        m.addProperty("id", id);
        m.addProperty("unread", "0");
        m.addProperty("msg_time", java.time.LocalDate.now().minusDays(5) + " 08:00");
        return m;
    }

    /**
     * Finds a message by numeric id in the server's live data, so changes made to the returned
     * object show up on the server. Throws AssertionError when no message matches.
     */
    private JsonObject msg(int id) {
        for (JsonElement m : server.data().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("id").getAsInt() == id) return m.getAsJsonObject();
        }
        throw new AssertionError("no message " + id);
    }
}
