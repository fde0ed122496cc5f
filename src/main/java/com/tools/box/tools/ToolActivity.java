package com.tools.box.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One small tool screen: a column of views built in code, the system picker for a picture or
 * video, and a sensor that is listened to only while the screen is shown.
 */
public abstract class ToolActivity extends Activity implements SensorEventListener {

    protected LinearLayout layout;
    private int sensorType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        setContentView(layout);
    }

    protected TextView text() {
        return add(new TextView(this));
    }

    protected EditText edit(String hint) {
        EditText edit = add(new EditText(this));
        edit.setHint(hint);
        return edit;
    }

    protected ImageView image() {
        ImageView image = new ImageView(this);
        layout.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        return image;
    }

    protected Button button(String label, View.OnClickListener listener) {
        Button button = add(new Button(this));
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    protected <T extends View> T add(T view) {
        layout.addView(view);
        return view;
    }

    protected void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Asks the system picker for a file of the type; onPicked gets it. */
    protected void pick(String type) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), 1);
    }

    protected void onPicked(Uri uri) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            onPicked(data.getData());
        }
    }

    protected byte[] read(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    protected Bitmap decode(Uri uri) throws IOException {
        byte[] bytes = read(uri);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Saves the picture as a new file in the app's pictures folder. */
    protected File save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String name) throws IOException {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
    }

    protected void listen(int type) {
        sensorType = type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorType >= 0) {
            SensorManager manager = getSystemService(SensorManager.class);
            manager.registerListener(this, manager.getDefaultSensor(sensorType), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSystemService(SensorManager.class).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
