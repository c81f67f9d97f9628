/*
 * Robolectric tests, built on JobTestBase's login and server, of the report screens: filing from
 * the home camera and from a QR scan, the place picker, handling tasks, report details and
 * assigning. Each test drives screens with clicks and typing, then checks what reached the
 * server's JSON data through reports() and the checkins array. The devices are played here.
 * takePicture() writes bytes to the capture intent's output URI and answers RESULT_OK,
 * pickFromAlbum() registers a content stream, and frame() draws a QR code into a YUV preview
 * buffer. forgetFileRoots() and resetRx() clear static state between tests. row(), rowWithText()
 * and withText() find rows and views by scrolling and exact text.
 */
package com.pridatec.sanhebaoshi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridatec.sanhebaoshi.activity.BigImgActivity;
import com.pridatec.sanhebaoshi.activity.MainActivity;
import com.pridatec.sanhebaoshi.activity.feedback.FeedBackActivity;
import com.pridatec.sanhebaoshi.activity.feedback.FeedbackProblemsActivity;
import com.pridatec.sanhebaoshi.activity.feedback.FunctionalAreaLocationActivity;
import com.pridatec.sanhebaoshi.activity.feedback.MyFeedBackActivity;
import com.pridatec.sanhebaoshi.activity.feedback.ScanActivity;
import com.pridatec.sanhebaoshi.activity.report.HandleTasksActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportDetailsActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;
import com.pridatec.sanhebaoshi.activity.report.SelectActivity;
import com.pridatec.sanhebaoshi.activity.report.SelectStaffActivity;
import com.pridatec.sanhebaoshi.bean.ScanBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filing, scanning, handling, details and assigning of reports. */
public class ReportJobsTest extends JobTestBase {

    /** FileProvider keeps the first test's files dir in a static cache; each test has its own dirs. */
    @Before
    public void forgetFileRoots() {
        // Reads FileProvider's private static "sCache" map by reflection, so getStaticField throws
        // if that field name is absent from the FileProvider class on the test classpath.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void resetRx() {
        // Undoes the IO scheduler handler set by areaTreeGoesBackUpOneLevel, so later tests get
        // RxJava's normal schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void fileReportFromHomeCamera() throws Exception {
        MainActivity main = login();
        click(main, R.id.iv_camera);
        // The home camera icon starts a capture for result. takePicture() answers it, and after
        // that the report form is the next started activity.
        takePicture(main);
        FeedBackActivity form = next(main, FeedBackActivity.class);

        click(form, R.id.ll_choose_address);
        FunctionalAreaLocationActivity area = next(form, FunctionalAreaLocationActivity.class);
        // Each tap loads the next level, so each name is waited for before it is clicked. The
        // chosen path ends as A座/1层/大堂.
        for (String place : new String[]{"A座", "1层", "大堂"}) {
            waitFor(() -> rowWithText(list(area), place) != null);
            click(rowWithText(list(area), place));
        }
        // The picker has finished with a result. Delivering it to the form is what sets the form's
        // address text.
        returnResult(form, area);
        assertEquals("A座/1层/大堂", text(form, R.id.tv_address));

        click(form, R.id.ll_feedback);
        FeedbackProblemsActivity problems = next(form, FeedbackProblemsActivity.class);
        // 1111 is the id of the place chosen above, and the filed report is checked for the same
        // id below.
        assertEquals(1111, problems.getIntent().getIntExtra("functionalId", -1));
        waitFor(() -> rowWithText(list(problems), "漏水") != null);
        // withText narrows the click to the view inside that row that shows the keyword itself.
        click(withText(rowWithText(list(problems), "漏水"), "漏水"));
        click(problems, R.id.bt_submit);
        returnResult(form, problems);
        assertEquals("工程维修", text(form, R.id.tv_type));

        // add a photo from the album, then delete the camera's one
        RecyclerView photos = form.findViewById(R.id.recy_img);
        // Position 0 holds the camera's photo, so position 1 is the add-photo cell. The album
        // choice is then made in the dialog that cell opens.
        click(row(photos, 1).findViewById(R.id.ll_img));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        pickFromAlbum(form);
        // New photos go first, so the album photo is now at 0 and the camera's at 1. After the
        // delete is confirmed, position 1 is the add cell again.
        click(row(photos, 1).findViewById(R.id.iv_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(View.VISIBLE, row(photos, 1).findViewById(R.id.ll_img).getVisibility());

        type(form, R.id.et_content, "大堂地面漏水");
        click(form, R.id.bt_inspection);
        // The form finishes only after the upload and the report have gone through. Only then are
        // the toast and the server's last report read.
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject report = last(server.reports());
        assertEquals(1111, report.get("functional_id").getAsInt());
        assertEquals("[\"漏水\"]", report.get("keywords").toString());
        assertEquals(1, report.get("self").getAsInt());
        assertEquals("大堂地面漏水", report.get("remark").getAsString());
        assertEquals(1, report.getAsJsonArray("photo").size());
        // One photo remains, so there is one entry, and it is the server's upload path rather than
        // the local file.
        assertTrue(report.getAsJsonArray("photo").get(0).getAsString().startsWith("upload/"));
    }

    @Test
    public void scanPlaceCode() throws Exception {
        MainActivity main = login();
        click(main, R.id.iv_scan);
        ScanActivity scan = next(main, ScanActivity.class);
        // The scan screen is expected to arrive with a zxingConfig extra from its caller.
        assertNotNull(scan.getIntent().getSerializableExtra("zxingConfig"));
        // the surface comes up, the camera opens and hands over preview frames
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // A code the server does not accept gives a toast and leaves the screen open.
        scan.onPreviewFrame(frame("SH-9999"), null);
        waitFor(() -> "二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());

        // A code the server knows stores a check-in for user 1 at place 1211. The report form then
        // opens with that place's path.
        scan.onPreviewFrame(frame("SH-1211"), null);
        waitFor(scan::isFinishing);
        JsonObject checkin = last(server.data().getAsJsonArray("checkins"));
        assertEquals(1, checkin.get("user_id").getAsInt());
        assertEquals(1211, checkin.get("functional_id").getAsInt());
        FeedBackActivity form = next(scan, FeedBackActivity.class);
        assertEquals("B座/1层/停车场入口", text(form, R.id.tv_address));
    }

    @Test
    public void handleTasks() throws Exception {
        MainActivity main = login();
        RecyclerView functions = main.findViewById(R.id.recy_function);
        // The function grid fills after a request, so the tile is waited for before its ll_view is
        // clicked.
        waitFor(() -> rowWithText(functions, "任务列表") != null);
        click(rowWithText(functions, "任务列表").findViewById(R.id.ll_view));
        ReportListActivity tasks = next(main, ReportListActivity.class);

        // report 6: a self-inspection waiting to be handled
        waitFor(() -> rowWithText(list(tasks), "巡检发现窗户把手松动") != null);
        click(rowWithText(list(tasks), "巡检发现窗户把手松动"));
        HandleTasksActivity task = next(tasks, HandleTasksActivity.class);
        // ll_tab turns visible once the task has loaded; checks made earlier would see empty
        // fields.
        waitFor(() -> task.findViewById(R.id.ll_tab).getVisibility() == View.VISIBLE);
        assertEquals("A座/2层/会议室", text(task, R.id.tv_address));
        assertEquals("开始处理", text(task, R.id.tv_start_handle));
        click(task, R.id.tv_start_handle);
        waitFor(() -> task.findViewById(R.id.ll_solve).getVisibility() == View.VISIBLE);
        // The start button moves handle to 2 on the server. Both ways of finishing below end at 3,
        // with unable telling a failed task from a solved one.
        assertEquals(2, report(6).get("handle").getAsInt());

        click(task, R.id.tv_handle_details);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.mc_et_input)).setText("已联系维修");
        click(input.findViewById(R.id.mc_tv_send));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已联系维修", progress(6).get("content").getAsString());

        // With no photo attached yet, row 0 of recy_img is the add-photo cell.
        click(row(task.findViewById(R.id.recy_img), 0).findViewById(R.id.ll_img));
        takePicture(task);
        type(task, R.id.et_content, "配件缺货");
        // After failing, the newest progress entry must carry the typed text and the one photo
        // taken above.
        click(task, R.id.tv_solve_fail);
        waitFor(task::isFinishing);
        assertEquals(3, report(6).get("handle").getAsInt());
        assertTrue(report(6).get("unable").getAsBoolean());
        assertEquals("配件缺货", progress(6).get("content").getAsString());
        assertEquals(1, progress(6).getAsJsonArray("photo").size());

        // report 3, being handled: re-assign, then complete as solved
        click(rowWithText(list(tasks), "会议室灯不亮"));
        HandleTasksActivity task3 = next(tasks, HandleTasksActivity.class);
        waitFor(() -> task3.findViewById(R.id.ll_tab).getVisibility() == View.VISIBLE);
        click(task3, R.id.tv_assign);
        // The assign screen is only recorded, not built, so the test can go on inside task3.
        Intent assign = shadowOf(task3).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(3, assign.getIntExtra("id", -1));
        assertTrue(assign.getBooleanExtra("again", false));
        click(task3, R.id.tv_start_handle);
        click(row(task3.findViewById(R.id.recy_img), 0).findViewById(R.id.ll_img));
        takePicture(task3);
        click(task3, R.id.tv_solve_success);
        waitFor(task3::isFinishing);
        assertEquals(3, report(3).get("handle").getAsInt());
        assertFalse(report(3).get("unable").getAsBoolean());
    }

    /** Report 1 from the home "unfinished" tile: the report list (type 2), then its row. */
    private ReportListActivity reports;
    /**
     * Set by openReport1, so a test can go back to the home screen afterwards, as
     * detailsWithoutProgressOrTags does.
     */
    private MainActivity main;

    /**
     * Logs in again on every call and sets both reports and main, so it must run before either
     * field is used. The detail screen is returned without waiting for its data.
     */
    private ReportDetailsActivity openReport1() {
        main = login();
        click(main, R.id.ll_task_unsolve);
        reports = next(main, ReportListActivity.class);
        waitFor(() -> rowWithText(list(reports), "大堂天花板漏水") != null);
        click(rowWithText(list(reports), "大堂天花板漏水"));
        return next(reports, ReportDetailsActivity.class);
    }

    @Test
    public void reportDetails() {
        ReportDetailsActivity details = openReport1();
        // Details load after the screen opens; an empty place text means they have not arrived
        // yet.
        waitFor(() -> !text(details, R.id.tv_functional).isEmpty());
        assertEquals("A座/1层/大堂", text(details, R.id.tv_functional));
        // texts() joins only the visible tag views with single spaces, so any hidden tag drops out
        // of the expected string.
        assertEquals("紧急 待处理 待分配", texts(details.findViewById(R.id.ll_tags)));
        assertEquals("李洁 提交了报事", texts(row(details.findViewById(R.id.recy_progress), 0).findViewById(R.id.tv_content)));

        click(row(details.findViewById(R.id.recy_report_images), 0).findViewById(R.id.iv));
        BigImgActivity big = next(details, BigImgActivity.class);
        // The image list holds full URLs: the server's base URL plus the report's relative image
        // path.
        assertEquals(Arrays.asList(server.baseUrl() + "img/report1.png"), big.getIntent().getStringArrayListExtra("list"));

        click(details, R.id.ll_operation);
        // For report 1 the operation bar starts the assign flow, passing the report id and its
        // place path as title.
        Intent assign = shadowOf(details).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(1, assign.getIntExtra("id", -1));
        assertEquals("A座/1层/大堂", assign.getStringExtra("title"));
    }

    /** Details without progress, handle tag, self tag or appraisal still set the bars below. */
    @Test
    public void detailsWithoutProgressOrTags() {
        // Strips handle and progress from report 1 and self from report 8 on the server, so both
        // screens load with those fields missing. The waits below then prove that their bars are
        // still shown.
        report(1).remove("handle");
        report(1).add("progress", new JsonArray());
        report(8).remove("self");
        ReportDetailsActivity details = openReport1();
        waitFor(() -> details.findViewById(R.id.ll_operation).getVisibility() == View.VISIBLE);

        // report 8 from my feedback: handled, not rated yet
        click(rowWithText(main.findViewById(R.id.recy_function), "我的反馈").findViewById(R.id.ll_view));
        MyFeedBackActivity mine = next(main, MyFeedBackActivity.class);
        waitFor(() -> rowWithText(list(mine), "卫生间有异味") != null);
        click(rowWithText(list(mine), "卫生间有异味"));
        ReportDetailsActivity own = next(mine, ReportDetailsActivity.class);
        waitFor(() -> own.findViewById(R.id.ll_evaluation).getVisibility() == View.VISIBLE);
    }

    @Test
    public void assignReport() {
        ReportDetailsActivity details = openReport1();
        waitFor(() -> details.findViewById(R.id.ll_operation).getVisibility() == View.VISIBLE);
        click(details, R.id.ll_operation);
        SelectActivity departments = next(details, SelectActivity.class);
        waitFor(() -> rowWithText(list(departments), "保洁部") != null);
        click(rowWithText(list(departments), "保洁部"));
        SelectStaffActivity staff = next(departments, SelectStaffActivity.class);
        waitFor(() -> rowWithText(list(staff), "李洁") != null);
        click(rowWithText(list(staff), "李洁").findViewById(R.id.ll_content));
        click(staff, R.id.tv_submit);
        waitFor(staff::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        // Submitting the staff choice closes the whole chain: the staff list, the department list
        // and the details screen.
        assertTrue(departments.isFinishing() && details.isFinishing());
        assertEquals(2, report(1).get("handler_id").getAsInt());
        // the list refreshes
        waitFor(() -> {
            View row = rowWithText(list(reports), "大堂天花板漏水");
            return row != null && texts(row).contains("已分配");
        });
    }

    /** Photos upload one by one; the report goes only once every photo has its URL. */
    @Test
    public void photosUploadBeforeTheReport() throws Exception {
        login();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: a broken file decodes to nothing
        // the report form as the scan screen opens it, for a place it looked up
        ScanBean place = new Gson().fromJson("{\"id\":1111,\"functional_name\":\"A座/1层/大堂\",\"last_level\":\"1\",\"project_id\":1}", ScanBean.class);
        FeedBackActivity form = launch(FeedBackActivity.class, new Intent(app, FeedBackActivity.class).putExtra("data", place));
        shadowOf(form).getNextStartedActivity(); // the place picker it opens at once
        RecyclerView photos = form.findViewById(R.id.recy_img);
        // On an empty form cell 0 is the add cell. Once the empty photo lands at 0, the add cell
        // moves to 1.
        shoot(form, 0, new byte[0]); // the camera saved nothing
        shoot(form, 1, png()); // new photos go first, so this one uploads first
        // Counted before submitting, so the checks below do not depend on how many reports the
        // server started with.
        int before = server.reports().size();

        // the readable photo uploads, the unreadable one fails: no report, the form stays
        click(form, R.id.bt_submit);
        // The progress dialog closing marks the end of the upload attempt, whether it succeeded or
        // failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, server.reports().size());
        assertFalse(form.isFinishing());

        // replaced by a good one: one more upload, then one report with both URLs
        click(row(photos, 1).findViewById(R.id.iv_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Cell 1 is the add cell again. The new photo goes to 0 and pushes the earlier readable
        // one to 1.
        shoot(form, 1, png());
        click(form, R.id.bt_submit);
        waitFor(form::isFinishing);
        assertEquals(before + 1, server.reports().size());
        JsonObject report = last(server.reports());
        assertEquals(0, report.get("self").getAsInt());
        // Upload numbers follow upload order: the earlier photo got 1 in the failed attempt, and
        // the new one got 2. The report lists photos in form order, newest first, so 2 comes
        // before 1.
        assertEquals("[\"upload/2.png\",\"upload/1.png\"]", report.get("photo").toString());
    }

    /** The place picker: back goes up one level until the top, then closes; long levels page. */
    @Test
    public void areaTreeGoesBackUpOneLevel() throws Exception {
        // requests run on the calling thread, so every request the app makes is answered by idle()
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        login();
        // as the report form opens it
        FunctionalAreaLocationActivity area = launch(FunctionalAreaLocationActivity.class,
                new Intent(app, FunctionalAreaLocationActivity.class).putExtra("id", app.getProjectId()).putExtra("address", app.getProjectName()));
        waitFor(() -> rowWithText(list(area), "B座") != null);
        click(rowWithText(list(area), "B座"));
        waitFor(() -> rowWithText(list(area), "负1层") != null);
        click(rowWithText(list(area), "负1层"));
        waitFor(() -> rowWithText(list(area), "车位01") != null);
        assertEquals("B座/负1层", text(area, R.id.tv_address));
        // 22 places: the second page comes when the list is scrolled to its end; when it fails on the
        // network, it is asked for again the next time
        server.stop();
        row(list(area), 19);
        server.restart();
        row(list(area), 0);
        row(list(area), 19);
        // 20 rows from page 1 plus 2 from the retried page 2.
        assertEquals(22, list(area).getAdapter().getItemCount());

        // pressBack sends a full down/up pair and idles, so the level above is requested before
        // the wait starts.
        pressBack(area);
        waitFor(() -> list(area).getAdapter().getItemCount() == 2);
        assertEquals("B座", text(area, R.id.tv_address));
        click(area, R.id.iv_back);
        waitFor(() -> rowWithText(list(area), "A座") != null);
        assertEquals("三合大厦", text(area, R.id.tv_address));
        assertFalse(area.isFinishing());
        // At the top level, iv_back above moved to the project without closing. Only this back at
        // the top closes the screen.
        pressBack(area);
        assertTrue(area.isFinishing());

        // opened at the top without an id: back from a level returns to the top
        FunctionalAreaLocationActivity top = launch(FunctionalAreaLocationActivity.class);
        // No wait is needed here: with trampoline IO, each level loads inside the click.
        click(rowWithText(list(top), "A座"));
        assertNotNull(rowWithText(list(top), "1层"));
        pressBack(top);
        assertFalse(top.isFinishing());
        assertNotNull(rowWithText(list(top), "B座"));
    }

    // ---- the devices and small helpers ----

    /** Takes a photo through the report form's add-photo cell and its 相机 choice. */
    private void shoot(FeedBackActivity form, int addCell, byte[] picture) throws IOException {
        // addCell must be the add cell's current position. The dialog's camera choice starts the
        // capture that takePicture answers with picture, which may be empty or unreadable.
        click(row(form.findViewById(R.id.recy_img), addCell).findViewById(R.id.ll_img));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机"));
        takePicture(form, picture);
    }

    private void takePicture(Activity host) throws IOException {
        takePicture(host, png());
    }

    /** The camera app: writes the picture where the capture intent asks, and answers OK. */
    private void takePicture(Activity host, byte[] picture) throws IOException {
        // Takes the latest start-for-result and fails unless it is an image capture. The bytes go
        // to the output URI through the app's content resolver.
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            o.write(picture);
        }
        // The result comes back with the capture intent and no data intent, since the picture
        // already sits at EXTRA_OUTPUT.
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The gallery: answers the pick intent with a picture of its own. */
    private void pickFromAlbum(Activity host) throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content URI works here; the registered stream is what the content resolver hands out
        // for it.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    /**
     * A 16×16 black RGB image encoded as PNG by ImageIO, so the app receives bytes that decode.
     */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A preview frame (YUV, camera's preview size) showing the QR code. */
    private static byte[] frame(String code) throws Exception {
        // Opens Robolectric's camera only to read its preview size, so the frame has the size the
        // scan screen's camera delivers.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.release();
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        // Sized for YUV 4:2:0: width×height luminance bytes plus half as many chroma bytes. For
        // example, 640×480 gives 307200 + 153600 = 460800.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        // Every byte is 255, so the luminance plane starts out white.
        Arrays.fill(yuv, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Dark modules become 0 in the luminance plane, offset 20 pixels from the top and
                // the left. The preview therefore needs to be at least 220 pixels each way.
                if (qr.get(x, y)) yuv[(y + 20) * size.width + x + 20] = 0;
            }
        }
        return yuv;
    }

    /** Hands the finished child's result back to the screen that started it. */
    private void returnResult(Activity parent, Activity child) {
        // The child must have finished. Its recorded result code and data reach the parent as the
        // result for the child's own intent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private void pressBack(Activity activity) {
        // Activity acts on back at key-up after a matching key-down, so both events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The row at the adapter position, scrolled into view. */
    private View row(RecyclerView rv, int position) {
        // RecyclerView only has holders for rows on screen, so scrolling and idling lays the row
        // out first. Reaching the last rows this way is also what triggers paging in the tests
        // above.
        rv.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The first row showing the text (scrolled into view), or null. */
    private View rowWithText(RecyclerView rv, String text) {
        // Walks positions in order, scrolling each into view, so the result is the first match and
        // the list ends scrolled to it. An empty list gives null. The count is read again on every
        // pass, so a page loaded by a scroll extends the loop.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (withText(row, text) != null) return row;
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals text. Hidden
     * views are searched too, unlike in texts().
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under a view, joined by spaces. */
    private static String texts(View root) {
        // A hidden root yields "" and its parent skips it, so no double spaces appear. For
        // example, tags A, hidden B and C give "A C".
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView) return ((TextView) root).getText().toString();
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String t = texts(((ViewGroup) root).getChildAt(i));
                if (!t.isEmpty()) all.append(all.length() > 0 ? " " : "").append(t);
            }
        }
        return all.toString();
    }

    /**
     * Looks a report up by id in the server's live list, so edits made to the result change what
     * the server serves. Throws AssertionError when no report matches.
     */
    private JsonObject report(int id) {
        for (JsonElement r : server.reports()) {
            if (r.getAsJsonObject().get("id").getAsInt() == id) return r.getAsJsonObject();
        }
        throw new AssertionError("no report " + id);
    }

    /** The report's newest progress entry. */
    private JsonObject progress(int id) {
        // Takes index 0 as the newest entry, so it relies on the server keeping progress newest
        // first. An empty progress array throws.
        return report(id).getAsJsonArray("progress").get(0).getAsJsonObject();
    }

    private static JsonObject last(JsonArray array) {
        // Throws on an empty array.
        return array.get(array.size() - 1).getAsJsonObject();
    }
}

