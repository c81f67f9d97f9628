/*
 * Scans a code with the camera and turns the result into a check-in followed by a feedback screen.
 * Opening and closing the camera follows the preview surface's callbacks. Each preview frame is
 * requested one at a time and handed to DecodeThread, along with the preview size. A decoded code
 * goes to the scan lookup (request 1); on success the located place is kept and a check-in is sent
 * (request 2). On success the activity opens FeedBackActivity with that place and finishes. On any
 * failure the loading indicator is hidden and the next frame is requested, so scanning continues.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.ScanBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.pridatec.sanhebaoshi.service.scan.DecodeHandler;
import com.pridatec.sanhebaoshi.service.scan.DecodeThread;
import com.zxing.bean.ZxingConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码：相机预览帧交给DecodeThread解码；扫到的码先查位置(ScanCode/scan)，再签到(ScanCode/checkin)，
 * 然后带着位置打开报事反馈。
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        HttpRxListener {

    /**
     * DecodeThread读取是否解一维码
     */
    public ZxingConfig config;

    private ImageView ivBack;
    private TextView titleName;
    private SurfaceView surfaceView;
    private TextView ivFlash;

    /**
     * Null whenever the camera is closed; the methods that use it check for that first.
     */
    private Camera camera;
    /**
     * Size of the preview frames, sent with each frame so the decoder can read the raw bytes.
     */
    private int previewWidth;
    private int previewHeight;
    private boolean isFlashOn;
    private DecodeThread decodeThread;
    /**
     * Result of the scan lookup, kept for the check-in request and then passed to
     * FeedBackActivity.
     */
    private ScanBean scanBean;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_scan);
        // Falls back to a default config when no "zxingConfig" extra is given.
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        ivBack = findViewById(R.id.iv_back);
        titleName = findViewById(R.id.title_name);
        surfaceView = findViewById(R.id.surface_view);
        ivFlash = findViewById(R.id.iv_flash);
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFlash();
            }
        });
        // The camera is opened and closed through this surface's created and destroyed callbacks.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("扫一扫");
        ivFlash.setVisibility(config.isShowFlashLight() ? View.VISIBLE : View.GONE);

        // 没有取景动画，可能的结果点不用画
        decodeThread = new DecodeThread(this, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
            }
        });
        // The decode thread is started before any frame can arrive, since onPreviewFrame uses its
        // handler.
        decodeThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Opens the default back-facing camera; on failure the catch below releases whatever
            // was opened.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the parameters are
            // left as they are.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read after the parameters are applied, so the stored size matches the frames that
            // will be delivered.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Turns only the on-screen preview to portrait; the frame bytes stay in sensor
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Asks for the first frame; later frames come only from further requestPreviewFrame
            // calls.
            requestPreviewFrame();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            toastMsg("打开相机失败");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The pending frame callback is cleared before stopping the camera, so no frame
            // reaches a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // Releasing the camera turns the torch off, so the flag and the button label are reset
            // to match.
            isFlashOn = false;
            ivFlash.setText("开灯");
        }
    }

    /**
     * 要下一帧来解码（主线程调用）
     */
    public void requestPreviewFrame() {
        if (camera != null) {
            // A one-shot callback delivers a single frame per request, so only one frame is
            // decoded at a time.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Sends width as arg1, height as arg2 and the frame bytes as obj to the decode thread,
        // which does the decoding off the main thread.
        Message message = decodeThread.getHandler().obtainMessage(DecodeHandler.DECODE, previewWidth,
                previewHeight, data);
        message.sendToTarget();
    }

    private void switchFlash() {
        if (camera == null) {
            return;
        }
        isFlashOn = !isFlashOn;
        Camera.Parameters parameters = camera.getParameters();
        // The torch mode keeps the flash on continuously during preview; off turns it back off.
        parameters.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        ivFlash.setText(isFlashOn ? "关灯" : "开灯");
    }

    /**
     * 扫到码（主线程）：查位置，成功后签到，再打开报事反馈
     */
    public void handleDecode(String code) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        Observable<BaseModel<ScanBean>> observable = RtRxOkHttp.getApiService().scanCode(App.getInstance().getToken(),
                RtRxOkHttp.requestBaseModel(map));
        // Request 1, the lookup; its answer arrives in httpResponse with what set to 1.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    private void signIn() {
        Map<String, String> map = new HashMap<>();
        // Both IDs come from the lookup result, so this runs only after a successful request 1.
        map.put("functional_id", scanBean.getId() + "");
        map.put("project_id", scanBean.getProject_id() + "");
        Observable<BaseModel> observable = RtRxOkHttp.getApiService().scanSignIn(App.getInstance().getToken(),
                RtRxOkHttp.requestBaseModel(map));
        // Request 2, the check-in; its answer arrives with what set to 2.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);
    }

    @Override
    public void httpResponse(Object model, boolean isSuccess, int what) {
        if (isSuccess) {
            BaseModel baseModel = (BaseModel) model;
            switch (what) {
                case 1:
                    if (baseModel.errcode == 0) {
                        scanBean = (ScanBean) baseModel.data;
                        // Returns without hiding the loading indicator or asking for a frame,
                        // since the check-in is still pending.
                        signIn();
                        return;
                    }
                    toastMsg(baseModel.errmsg);
                    break;
                case 2:
                    if (baseModel.errcode == 0) {
                        dismissLoading();
                        // The place from the lookup goes on to the feedback screen, and this
                        // activity closes.
                        startActivity(new Intent(this, FeedBackActivity.class).putExtra("data", scanBean));
                        finish();
                        return;
                    }
                    toastMsg(baseModel.errmsg);
                    break;
            }
        }
        // 没查到或签到失败：继续扫
        dismissLoading();
        // Reached after a network failure or a non-zero errcode from either request; it asks for a
        // new frame so scanning resumes.
        requestPreviewFrame();
    }

    @Override
    protected void onDestroy() {
        // The camera is closed before the decode thread is told to quit, so no further frames are
        // sent to it.
        closeCamera();
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), DecodeHandler.QUIT).sendToTarget();
        }
        super.onDestroy();
    }
}
