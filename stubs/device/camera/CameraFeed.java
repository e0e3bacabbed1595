// Stand-in for the phone's camera pointed at a lock's QR code, for tests and the start under
// Robolectric's ShadowCamera: it hands the preview callback of the screen in front one NV21 preview
// frame that shows a QR code (drawn with zxing's QRCodeWriter) holding the given text.
package camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CameraFeed {

    /**
     * Shows {@code text} as a QR code to the camera that the resumed screen holds open: the frame
     * goes to the preview callback it set. Robolectric never creates a SurfaceView's surface, so the
     * screen's SurfaceViews first get surfaceCreated/surfaceChanged, as the window system would
     * send them. Returns false when no screen holds a previewing camera. Call it on the test's
     * main thread.
     */
    public static boolean show(String text) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            Camera camera = openCamera(activity);
            if (camera == null) {
                continue;
            }
            ShadowCamera shadowCamera = Shadow.extract(camera);
            if (!shadowCamera.isPreviewing()) {
                createSurfaces(activity.getWindow().getDecorView());
            }
            if (shadowCamera.isPreviewing()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                shadowCamera.invokePreviewCallback(frame(text, size.width, size.height));
                return true;
            }
        }
        return false;
    }

    /** An NV21 frame: white, with the QR code in the middle, grey chroma. */
    static byte[] frame(String text, int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }

    /** The Camera the screen keeps in one of its fields, if it has one open. */
    private static Camera openCamera(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == Camera.class) {
                    try {
                        field.setAccessible(true);
                        Camera camera = (Camera) field.get(activity);
                        if (camera != null) {
                            return camera;
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }
}
