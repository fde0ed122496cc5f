/*
 * Uploads the raw bytes of a picked picture to the "upload" path of the image host named in a
 * string resource. It shows the first line of the reply as the link and puts that link on the
 * clipboard. onPicked replaces the base version, so the picture is never decoded. The network work
 * runs on a new thread and hands its results back through runOnUiThread.
 */
package com.tools.box.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.tools.box.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/** 图片取直链: uploads the picked picture to the image host and shows and copies its link. */
public class DirectLinkActivity extends ToolActivity {

    private TextView link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择图片", view -> pick("image/*"));
        link = text();
    }

    @Override
    protected void onPicked(Uri uri) {
        // Android does not allow network calls on the main thread, hence the worker thread.
        new Thread(() -> {
            try {
                URLConnection connection = new URL(getString(R.string.image_host) + "upload").openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(read(uri));
                // Only the first line of the reply is used as the link.
                String url = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
                runOnUiThread(() -> {
                    link.setText(url);
                    getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("直链", url));
                });
            } catch (Exception e) {
                runOnUiThread(() -> toast("上传失败: " + e.getMessage()));
            }
        }).start();
    }
}
