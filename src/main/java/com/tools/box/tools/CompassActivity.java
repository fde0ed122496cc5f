/*
 * Compass screen: setting sensorType lets ToolActivity register for orientation events while the
 * screen is resumed, and each event's azimuth is shown as whole degrees.
 */
package com.tools.box.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.widget.TextView;

/** 指南针: the heading in degrees (0–359) from the orientation sensor. */
public class CompassActivity extends ToolActivity {

    private TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heading = text();
        sensorType = Sensor.TYPE_ORIENTATION;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rounding can give 360, e.g. 359.6 rounds to 360, which % 360 turns back into 0.
        heading.setText(Math.round(event.values[0]) % 360 + "°");
    }
}
