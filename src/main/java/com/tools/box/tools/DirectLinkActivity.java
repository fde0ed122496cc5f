package com.tools.box.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.tools.box.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片取直链: uploads the picked picture to the image host (the setting R.string.image_host) and
 * shows the direct link it answers, copied to the clipboard.
 */
public class DirectLinkActivity extends ToolActivity {

    private TextView link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择图片", view -> pick("image/*"));
        link = text();
        link.setTextIsSelectable(true);
    }

    @Override
    protected void onPicked(Uri uri) {
        String host = getString(R.string.image_host);
        new Thread(() -> {
            try {
                byte[] picture = read(uri);
                HttpURLConnection connection = (HttpURLConnection) new URL(host + "upload").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(picture);
                }
                String url;
                try (InputStream in = connection.getInputStream()) {
                    url = new BufferedReader(new InputStreamReader(in)).readLine();
                }
                runOnUiThread(() -> {
                    link.setText(url);
                    getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("直链", url));
                    toast("直链已复制");
                });
            } catch (Exception e) {
                runOnUiThread(() -> toast("上传失败: " + e.getMessage()));
            }
        }).start();
    }
}
