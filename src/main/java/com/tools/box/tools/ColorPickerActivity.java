package com.tools.box.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * 图片取色: tapping the picked picture shows the colour of the pixel under the finger.
 */
public class ColorPickerActivity extends ToolActivity {

    private Bitmap picture;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择图片", view -> pick("image/*"));
        TextView colour = text();
        View swatch = new View(this);
        layout.addView(swatch, new LinearLayout.LayoutParams(-1, colour.getLineHeight() * 2));
        image = image();
        image.setOnTouchListener((view, event) -> {
            if (picture == null || event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // From the view's coordinates to the picture's pixels.
            float[] point = {event.getX(), event.getY()};
            Matrix inverse = new Matrix();
            image.getImageMatrix().invert(inverse);
            inverse.mapPoints(point);
            int x = (int) point[0], y = (int) point[1];
            if (x >= 0 && y >= 0 && x < picture.getWidth() && y < picture.getHeight()) {
                int pixel = picture.getPixel(x, y);
                colour.setText(String.format("#%06X", pixel & 0xFFFFFF));
                swatch.setBackgroundColor(pixel);
            }
            return true;
        });
    }

    @Override
    protected void onPicked(Uri uri) {
        try {
            picture = decode(uri);
            image.setImageBitmap(picture);
        } catch (IOException e) {
            toast(e.getMessage());
        }
    }
}
