/*
 * Base class for the tool screens: it builds a vertical LinearLayout as the content, and the
 * helpers add views to it in call order. pick opens the system content picker, and its result goes
 * through onActivityResult to onPicked. The default onPicked decodes the bytes into picture and
 * shows them in image, so subclasses that rely on it must call image() first. Subclasses that set
 * sensorType in onCreate receive sensor events between onResume and onPause through
 * onSensorChanged.
 */
package com.tools.box.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import java.io.*;
import java.util.Locale;

/** A tool's screen: a column of views, the system picker, a sensor listened to while shown. */
public abstract class ToolActivity extends Activity implements SensorEventListener {

    /**
     * Column that every helper appends to; set in onCreate.
     */
    protected LinearLayout layout;
    /**
     * Last decoded picture; null before a pick or when the bytes are not a picture.
     */
    protected Bitmap picture;
    /**
     * Byte count of the last picked file, before decoding.
     */
    protected int pictureSize;
    /**
     * Set only by image(); null on screens that never call it.
     */
    protected ImageView image;
    /**
     * -1 means no sensor. Subclasses set a Sensor type in onCreate, which runs before onResume
     * reads it.
     */
    protected int sensorType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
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
        image = new ImageView(this);
        // Height 0 with weight 1 makes the image fill the space left below the earlier views.
        layout.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        return image;
    }

    protected void button(String label, View.OnClickListener listener) {
        Button button = add(new Button(this));
        button.setText(label);
        button.setOnClickListener(listener);
    }

    /**
     * Returns the view with the type passed in, so callers keep a SeekBar or EditText without a
     * cast.
     */
    protected <T extends View> T add(T view) {
        layout.addView(view);
        return view;
    }

    protected void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void pick(String type) {
        // onActivityResult does not check the request code, so each screen has a single pick
        // purpose.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without a URI, is ignored; only an IOException from onPicked
        // reaches a toast.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                onPicked(data.getData());
            } catch (IOException e) {
                toast(e.getMessage());
            }
        }
    }

    protected void onPicked(Uri uri) throws IOException {
        byte[] bytes = read(uri);
        pictureSize = bytes.length;
        // decodeByteArray returns null for bytes that are not a picture, which leaves picture
        // null.
        picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        image.setImageBitmap(picture);
    }

    protected byte[] read(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The stream ends when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    protected File save(Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        // Names are the millisecond time plus the format in lower case, e.g. ".jpeg" for JPEG and
        // ".png" for PNG, placed in the app's pictures folder.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + "." + format.name().toLowerCase(Locale.ROOT));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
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
        // Unregistering runs even on screens without a sensor, and stops events while the screen
        // is not shown.
        getSystemService(SensorManager.class).unregisterListener(this);
    }

    /**
     * Empty defaults, so screens without a sensor still satisfy SensorEventListener.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
