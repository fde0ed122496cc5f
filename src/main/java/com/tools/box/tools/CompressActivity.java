package com.tools.box.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 图片压缩: saves the picked picture as a JPEG at the chosen quality (1 to 100) and shows the
 * sizes before and after.
 */
public class CompressActivity extends ToolActivity {

    private Uri picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择图片", view -> pick("image/*"));
        SeekBar quality = add(new SeekBar(this));
        quality.setMax(100);
        quality.setProgress(80);
        TextView sizes = text();
        button("压缩", view -> {
            if (picture == null) {
                toast("请先选择图片");
                return;
            }
            try {
                int q = Math.max(1, quality.getProgress());
                long before = read(picture).length;
                File file = save(decode(picture), Bitmap.CompressFormat.JPEG, q,
                        "compressed_" + q + "_" + System.currentTimeMillis() + ".jpg");
                sizes.setText(String.format(Locale.ROOT, "质量 %d: %.1f KB → %.1f KB\n%s",
                        q, before / 1024f, file.length() / 1024f, file.getPath()));
            } catch (IOException e) {
                toast(e.getMessage());
            }
        });
    }

    @Override
    protected void onPicked(Uri uri) {
        picture = uri;
    }
}
