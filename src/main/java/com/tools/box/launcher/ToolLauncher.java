/*
 * Maps a chip label to the screen it opens, with one static method per category. Each method
 * compares the label against a few fixed names and falls back to one class for any other label, so
 * an unknown label opens the fallback tool instead of failing. The fallback in openSystemTool
 * starts the system UI tuner screen of another package rather than an activity of this app.
 */
package com.tools.box.launcher;

import android.content.*;
import android.widget.Toast;

import com.tools.box.tools.*;

/** Opens the tool named by a chip's label, one method per chip row. */
public final class ToolLauncher {

    public static void openDailyTool(Context context, String label) {
        // Any label other than the compass and level names, such as "简易画板", opens the drawing
        // board.
        open(context, "指南针".equals(label) ? CompassActivity.class
                : "水平仪".equals(label) ? LevelActivity.class : DrawingBoardActivity.class);
    }

    public static void openSystemTool(Context context, String label) {
        if ("振动器".equals(label)) {
            open(context, VibratorActivity.class);
            return;
        }
        // Where the component does not exist, starting it throws ActivityNotFoundException, which
        // is turned into a toast.
        try {
            context.startActivity(new Intent().setClassName("com.android.systemui",
                    "com.android.systemui.tuner.TunerActivity"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "本机没有系统界面调节工具", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openImageTool(Context context, String label) {
        open(context, "二维码生成".equals(label) ? QrCodeActivity.class
                : "图片水印".equals(label) ? WatermarkActivity.class
                : "图片取色".equals(label) ? ColorPickerActivity.class : CompressActivity.class);
    }

    public static void openExtractTool(Context context, String label) {
        open(context, "图片取直链".equals(label) ? DirectLinkActivity.class : AudioExtractActivity.class);
    }

    /**
     * Explicit intent for an activity of this app.
     */
    private static void open(Context context, Class<?> tool) {
        context.startActivity(new Intent(context, tool));
    }
}
