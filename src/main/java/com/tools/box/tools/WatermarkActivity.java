/*
 * Puts the typed text onto the picked picture. The base onPicked decodes it, then the text is
 * drawn near the bottom left of a mutable copy, and the result is shown, saved as PNG, and its
 * path displayed.
 */
package com.tools.box.tools;

import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

/** 图片水印: draws the text onto a copy of the picked picture, shown and saved as a new PNG. */
public class WatermarkActivity extends ToolActivity {

    private EditText input;
    private TextView path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = edit("水印文字");
        button("选择图片", view -> pick("image/*"));
        path = text();
        image();
    }

    @Override
    protected void onPicked(Uri uri) throws IOException {
        super.onPicked(uri);
        // Drawing needs a mutable bitmap, and working on a copy leaves picture itself unmarked.
        Bitmap marked = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent white, alpha 160 of 255.
        paint.setColor(Color.argb(160, 255, 255, 255));
        // Text size scales with width: a picture 100 px wide gets 12.5 px text.
        paint.setTextSize(marked.getWidth() / 8f);
        // The baseline sits 10 px above the bottom and 10 px in from the left.
        new Canvas(marked).drawText(input.getText().toString(), 10, marked.getHeight() - 10, paint);
        image.setImageBitmap(marked);
        path.setText(save(marked, Bitmap.CompressFormat.PNG, 100).getPath());
    }
}
