package com.tools.box.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * 二维码生成: shows the QR code of the text typed.
 */
public class QrCodeActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = edit("内容");
        ImageView image = image();
        button("生成", view -> {
            String text = input.getText().toString();
            if (text.isEmpty()) {
                toast("请输入内容");
                return;
            }
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
                for (int x = 0; x < 400; x++) {
                    for (int y = 0; y < 400; y++) {
                        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                image.setImageBitmap(bitmap);
            } catch (WriterException e) {
                toast(e.getMessage());
            }
        });
    }
}
