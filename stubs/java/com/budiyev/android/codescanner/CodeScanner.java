// Stand-in for budiyev code-scanner com.budiyev.android.codescanner.CodeScanner (no Maven registry serves it).
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the camera preview on the view's surface and decodes each preview frame with ZXing; a
 * device without the chosen camera shows nothing and decodes nothing.
 */
public class CodeScanner {
    public static final int CAMERA_BACK = -1;

    private final CodeScannerView mView;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private int mCameraId = CAMERA_BACK;
    private AutoFocusMode mAutoFocusMode = AutoFocusMode.CONTINUOUS;
    private ScanMode mScanMode = ScanMode.SINGLE;
    private DecodeCallback mDecodeCallback;
    private boolean mFlashEnabled;
    private Camera mCamera;

    public CodeScanner(Context context, CodeScannerView view) {
        mView = view;
    }

    public void setCamera(int cameraId) {
        mCameraId = cameraId;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        mReader.setHints(hints);
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        mAutoFocusMode = autoFocusMode;
    }

    public void setScanMode(ScanMode scanMode) {
        mScanMode = scanMode;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        mDecodeCallback = decodeCallback;
    }

    /**
     * Opens and sets up the camera synchronously on the calling thread, unlike the library, which
     * initializes the camera on a background thread.
     */
    public void startPreview() {
        if (mCamera == null) {
            int id = mCameraId;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; id == CAMERA_BACK && i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                }
            }
            if (id < 0 || id >= Camera.getNumberOfCameras()) {
                return;
            }
            mCamera = Camera.open(id);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (mAutoFocusMode == AutoFocusMode.CONTINUOUS && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            try {
                mCamera.setPreviewDisplay(mView.getPreviewHolder());
            } catch (IOException e) {
                releaseResources();
                return;
            }
            applyFlash();
        }
        mCamera.setPreviewCallback(this::decode);
        mCamera.startPreview();
    }

    public void releaseResources() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void setFlashEnabled(boolean flashEnabled) {
        mFlashEnabled = flashEnabled;
        applyFlash();
    }

    public boolean isFlashEnabled() {
        return mFlashEnabled;
    }

    private void applyFlash() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = mFlashEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Preview frames are NV21; their first width*height bytes are the luminance plane.
     */
    private void decode(byte[] data, Camera camera) {
        // Decodes the whole frame inside the preview callback, unlike the library, which decodes
        // only the view's frame area on its own decoder thread; so here the decode callback runs
        // inside the camera's preview callback.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (NotFoundException e) {
            return;
        } finally {
            mReader.reset();
        }
        if (mScanMode == ScanMode.SINGLE) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        if (mDecodeCallback != null) {
            mDecodeCallback.onDecoded(result);
        }
    }
}
