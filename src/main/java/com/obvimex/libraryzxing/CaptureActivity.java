/*
 * Keeps at most one camera in the camera field, null whenever none is held, and that field drives
 * the lifecycle. The camera opens when the surface is created, and again in onResume if the
 * surface outlived a pause. It is released on pause, on surface destruction, on a failed open and
 * once a result is returned. Each preview frame goes from onPreviewFrame to decode, and a non-null
 * text goes on to returnResult.
 */
package com.obvimex.libraryzxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The scanner of the app's own library: shows the camera preview and decodes its frames with
 * zxing. The first code read is returned as the String extra "ScanResult".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * One reader is reused for every frame; decode resets it after each attempt so state from one
     * frame never carries into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera to read from: nothing is scanned.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera on every frame so the width and height match the layout
        // of the byte buffer passed to decode.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            returnResult(text);
        }
    }

    /**
     * Decodes one NV21 preview frame; null when it holds no code.
     */
    String decode(byte[] data, int width, int height) {
        try {
            // The crop rectangle starts at 0,0 and spans the full width and height, so the whole
            // frame is searched, and false means the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            // A frame with no readable code makes zxing throw; the catch below turns that, and any
            // other failure, into null.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Releasing first clears the preview callback, so later frames can no longer call back into
     * returnResult after the first result.
     */
    void returnResult(String text) {
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("ScanResult", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is handed to this
            // activity for a camera that is being torn down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets releaseCamera be called repeatedly from pause, surface
            // destruction and success, and tells onResume that the camera must be reopened.
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // After a pause the surface can stay valid, so surfaceCreated would not fire again; this
        // reopens the camera by hand, but only when none is held and the surface exists.
        if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }
}
