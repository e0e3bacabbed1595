/*
 * Opens the camera only while the activity is in the foreground and passes every preview frame to
 * a zxing QR reader until one frame decodes. The camera is opened in onResume and the preview
 * surface arrives through the SurfaceHolder callbacks, in either order, so openCamera and
 * surfaceCreated each start the preview only when the other is already there. The first decoded
 * text ends the scan: the activity either returns that text to its caller or starts the unlock
 * page, and then finishes.
 */
package com.obnetor.lcok.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.blueTooth.ScanUnlockResultActivity1;

import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 扫描门锁上的二维码：打开相机，逐帧用 zxing 解码预览画面。
 * 申请权限页面（extra come_from_apply_ = 100）打开时，把扫到的文字作为结果 extra come_from_apply_
 * 返回，或者选择"从房屋列表选择"返回 "200"；否则用扫到的门锁号（DEVICE_NUMBER）打开开锁页面。
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 申请权限页面带来的 extra，也是返回结果的 key */
    private static final String COME_FROM_APPLY = "come_from_apply_";
    /**
     * Value of the incoming int extra that selects result mode. A missing extra reads as 0, so any
     * other launch opens the unlock page.
     */
    private static final int FROM_APPLY = 100;
    /** 选择从房屋列表选择时返回的值 */
    private static final String CHOOSE_FROM_HOUSE_LIST = "200";

    private SurfaceHolder mHolder;
    /**
     * True from surfaceCreated until surfaceDestroyed; openCamera checks it to decide whether the
     * preview can start now or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * Set on the first successful decode and never cleared, so frames that arrive before finish
     * takes effect are ignored and no second result or activity is produced.
     */
    private boolean isDecoded;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);

        Button chooseHouse = (Button) findViewById(R.id.bt_capture_choose_house);
        // The button is wired only in apply mode; it returns "200" instead of a scanned text.
        if (isFromApply()) {
            chooseHouse.setVisibility(View.VISIBLE);
            chooseHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnToApply(CHOOSE_FROM_HOUSE_LIST);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private boolean isFromApply() {
        return getIntent().getIntExtra(COME_FROM_APPLY, 0) == FROM_APPLY;
    }

    private void openCamera() {
        try {
            // Camera.open() returns null when there is no back-facing camera and throws
            // RuntimeException when the camera can't be opened; both cases end in the toast with
            // no preview.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            KLog.e("Camera.open " + e.getMessage());
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, R.string.ble_capture_camera_error, Toast.LENGTH_SHORT).show();
            return;
        }
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        // Without a surface yet, surfaceCreated starts the preview once the surface exists.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            KLog.e("setPreviewDisplay " + e.getMessage());
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before the camera is stopped and released, so no frame
            // reaches onPreviewFrame after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 预览帧是 NV21，前 width*height 个字节就是亮度
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isDecoded || data == null || mPreviewSize == null) {
            return;
        }
        String text = decode(data, mPreviewSize.width, mPreviewSize.height);
        // A null result means this frame held no readable code, so the next frame is tried.
        if (text == null) {
            return;
        }
        isDecoded = true;
        KLog.i("CaptureActivity decoded " + text);
        if (isFromApply()) {
            returnToApply(text);
        } else {
            Intent intent = new Intent(this, ScanUnlockResultActivity1.class);
            intent.putExtra("DEVICE_NUMBER", text);
            startActivity(intent);
            finish();
        }
    }

    private String decode(byte[] data, int width, int height) {
        // The crop is the whole frame (left 0, top 0, full width and height) with no mirroring.
        // For a 1280x720 frame the source reads the first 921600 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        } finally {
            // Runs on success and on failure, so no reader state carries over from one frame to
            // the next.
            mReader.reset();
        }
    }

    private void returnToApply(String result) {
        Intent data = new Intent();
        // The result goes under the same key as the incoming int extra, now as a String: either
        // the scanned text or "200".
        data.putExtra(COME_FROM_APPLY, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
