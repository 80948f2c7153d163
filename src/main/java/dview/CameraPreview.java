/*
 * Draws the camera picture on a SurfaceView and streams the frames to the given preview callback.
 * The holder callbacks drive the camera: creating the surface attaches it, and every change stops
 * the preview and restarts it rotated 90 degrees, with the callback and one autofocus request. A
 * null camera makes every callback return at once.
 */
package dview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's picture and feeds its frames to the preview callback. The preview starts
 * (again) whenever the surface is ready or changes, in portrait, with one autofocus; the autofocus
 * callback keeps focusing.
 */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    Camera camera;
    Camera.PreviewCallback previewCallback;
    Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return; // the camera could not be opened
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        // Stopped first, so the orientation, display and callback are set again on a stopped
        // camera before startPreview.
        camera.stopPreview();
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // autoFocus is only valid while the preview runs, so it comes last. Whether focusing
            // repeats is up to the callback.
            camera.autoFocus(autoFocusCallback);
        } catch (IOException e) {
            // A failure is only logged, which leaves the preview stopped.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // QRActivity releases the camera itself.
    }
}
