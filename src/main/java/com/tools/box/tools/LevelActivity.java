/*
 * Level screen: ToolActivity registers the accelerometer while the screen is resumed, and each
 * reading becomes two tilt angles.
 */
package com.tools.box.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Locale;

/** 水平仪: the tilt on both axes in degrees, from the accelerometer. */
public class LevelActivity extends ToolActivity {

    private TextView tilt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tilt = text();
        sensorType = Sensor.TYPE_ACCELEROMETER;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[0], y = event.values[1], z = event.values[2];
        // Each angle compares one axis's reading with the combined length of the other two. For
        // (0, 4.9, 8.5), Y = atan2(4.9, 8.5) ≈ 30.0° and X = 0.0°, and lying flat at (0, 0, 9.81)
        // gives 0.0° on both.
        tilt.setText(String.format(Locale.ROOT, "X: %.1f°\nY: %.1f°",
                Math.toDegrees(Math.atan2(x, Math.hypot(y, z))), Math.toDegrees(Math.atan2(y, Math.hypot(x, z)))));
    }
}
