/*
 * Shows the back camera's live preview zoomed to the level in the intent extra "zoom", which
 * Companion.start puts there. onCreate shows the preview at once when the camera permission is
 * held, and otherwise asks for it with request code 1. onRequestPermissionsResult then either
 * shows the preview or toasts and finishes. showPreview installs a SurfaceView whose holder calls
 * back into this activity, so the camera is opened and set up in surfaceCreated and stopped and
 * released in surfaceDestroyed, with the camera field carrying it between the two.
 */
package com.clean.scanlibrary.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;

/** Camera magnifier: the back camera's preview, zoomed in by the number given to start. */
public class NewCameraMagnifygActivity extends Activity implements SurfaceHolder.Callback {

    public static final Companion Companion = new Companion();

    /**
     * Set in surfaceCreated and released in surfaceDestroyed; it stays null until the surface
     * first exists.
     */
    private Camera camera;

    public static final class Companion {

        /**
         * Entry point reached through the static Companion field; the zoom goes into the extra
         * that surfaceCreated reads.
         */
        public void start(Context context, int zoom) {
            context.startActivity(new Intent(context, NewCameraMagnifygActivity.class).putExtra("zoom", zoom));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showPreview();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPreview();
        } else {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showPreview() {
        SurfaceView surface = new SurfaceView(this);
        // The callback is registered before the view is attached, so surfaceCreated fires once the
        // surface exists.
        surface.getHolder().addCallback(this);
        setContentView(surface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // The requested zoom is capped at the camera's maximum: with a maximum of 30, a zoom
            // of 5 stays 5 and 50 becomes 30. With no extra the zoom is 0, meaning no zoom, and
            // cameras without zoom support keep their default.
            parameters.setZoom(Math.min(getIntent().getIntExtra("zoom", 0), parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        camera.release();
    }
}
