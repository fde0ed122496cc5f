/*
 * Shows the colour of the tapped pixel of a picture picked through ToolActivity, whose default
 * onPicked fills picture and image. The touch listener maps the touch from view coordinates back
 * to bitmap pixels by inverting the ImageView's matrix. It then writes the hex colour into a text
 * view and paints a swatch with it.
 */
package com.tools.box.tools;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 图片取色: tapping the picked picture shows the colour of the pixel under the finger. */
public class ColorPickerActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择图片", view -> pick("image/*"));
        TextView colour = text();
        View swatch = new View(this);
        layout.addView(swatch, new LinearLayout.LayoutParams(-1, 60));
        image().setOnTouchListener((view, event) -> {
            // Before a picture is picked, and for moves and ups, the event is left unconsumed.
            if (picture == null || event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            float[] point = {event.getX(), event.getY()};
            // If the image is shown at twice its size, a touch at (40, 100) in the view maps back
            // to pixel (20, 50).
            Matrix toPicture = new Matrix();
            image.getImageMatrix().invert(toPicture);
            toPicture.mapPoints(point);
            int x = (int) point[0], y = (int) point[1];
            // Touches outside the picture, such as on empty space around it, change nothing but
            // are still consumed.
            if (x >= 0 && y >= 0 && x < picture.getWidth() && y < picture.getHeight()) {
                // Masking drops the alpha, so opaque red 0xFFFF0000 prints as "#FF0000".
                colour.setText(String.format("#%06X", picture.getPixel(x, y) & 0xFFFFFF));
                swatch.setBackgroundColor(picture.getPixel(x, y));
            }
            return true;
        });
    }
}
