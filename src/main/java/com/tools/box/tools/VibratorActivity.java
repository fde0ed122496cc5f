package com.tools.box.tools;

import android.os.Bundle;
import android.os.Vibrator;

/** 振动器: the first tap starts a repeating vibration, the next stops it; leaving stops it too. */
public class VibratorActivity extends ToolActivity {

    private Vibrator vibrator;
    private boolean vibrating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = getSystemService(Vibrator.class);
        button("开始 / 停止振动", view -> set(!vibrating));
    }

    private void set(boolean on) {
        if (on) {
            vibrator.vibrate(new long[]{0, 500, 300}, 0);
        } else {
            vibrator.cancel();
        }
        vibrating = on;
    }

    @Override
    protected void onPause() {
        super.onPause();
        set(false);
    }
}
