package com.tools.box.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/**
 * 图片水印: draws the text typed onto a copy of the picked picture and saves it as a new PNG.
 */
public class WatermarkActivity extends ToolActivity {

    private Bitmap picture;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择图片", view -> pick("image/*"));
        EditText input = edit("水印文字");
        TextView path = text();
        button("添加水印", view -> {
            if (picture == null) {
                toast("请先选择图片");
                return;
            }
            Bitmap marked = picture.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(160, 255, 255, 255));
            paint.setTextSize(marked.getWidth() / 8f);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            new Canvas(marked).drawText(input.getText().toString(), marked.getWidth() / 20f,
                    marked.getHeight() - marked.getWidth() / 20f, paint);
            image.setImageBitmap(marked);
            try {
                path.setText(save(marked, Bitmap.CompressFormat.PNG, 100,
                        "watermark_" + System.currentTimeMillis() + ".png").getPath());
            } catch (IOException e) {
                toast(e.getMessage());
            }
        });
        image = image();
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
