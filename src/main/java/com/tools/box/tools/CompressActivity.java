/*
 * Saves the picked picture as JPEG at the seek bar's quality and shows the original and new sizes
 * together with the file's path.
 */
package com.tools.box.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** 图片压缩: saves the picked picture as a JPEG at the chosen quality and shows both sizes. */
public class CompressActivity extends ToolActivity {

    private SeekBar quality;
    private TextView sizes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quality = add(new SeekBar(this));
        quality.setMax(100);
        quality.setProgress(80);
        button("选择图片", view -> pick("image/*"));
        sizes = text();
        image();
    }

    @Override
    protected void onPicked(Uri uri) throws IOException {
        // The base call decodes the picture and records its byte count in pictureSize before it is
        // compressed.
        super.onPicked(uri);
        // Quality is read at pick time, so moving the bar afterwards needs a new pick; progress 0
        // is raised to 1.
        int q = Math.max(1, quality.getProgress());
        File file = save(picture, Bitmap.CompressFormat.JPEG, q);
        // Sizes are whole kilobytes from integer division, e.g. 1500 bytes shows as 1 KB; the path
        // goes on the second line.
        sizes.setText(String.format(Locale.ROOT, "质量 %d: %d KB → %d KB\n%s",
                q, pictureSize / 1024, file.length() / 1024, file.getPath()));
    }
}
