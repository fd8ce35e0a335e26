/*
 * Keeps a legacy Camera's preview on this SurfaceView's surface. The surface callbacks start the
 * preview when the surface is created, restart it when its size or format changes and stop it when
 * the surface is destroyed; setCamera points the preview at another camera.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the given camera's preview. setCamera swaps in another camera and restarts the preview
 * on the same surface.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;
    public SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder = getHolder();
        // Without this registration none of the callbacks below would fire, and the preview would
        // never start.
        holder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        // The previous camera is neither stopped nor released here.
        startPreview();
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "Error starting the preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // The preview is stopped before the display is set again, then restarted on the changed
        // surface.
        camera.stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
