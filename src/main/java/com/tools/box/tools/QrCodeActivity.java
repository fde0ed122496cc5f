/*
 * Encodes the typed text with ZXing into a 400 by 400 bit matrix and paints it into a bitmap shown
 * in the ImageView. Views are added in order: text field, button, image. The button's lambda uses
 * the image field, which image() sets before any click can arrive.
 */
package com.tools.box.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/** 二维码生成: shows the QR code of the text typed. */
public class QrCodeActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = edit("内容");
        button("生成", view -> {
            String text = input.getText().toString();
            // Empty input gets a toast instead of an encoding attempt.
            if (text.isEmpty()) {
                toast("请输入内容");
                return;
            }
            try {
                // The UTF-8 hint lets non-Latin text such as Chinese be encoded.
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                // RGB_565 has no alpha, which is enough for black and white modules.
                Bitmap code = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
                // One index walks the grid row by row: i = 401 is column 1, row 1.
                for (int i = 0; i < 400 * 400; i++) {
                    code.setPixel(i % 400, i / 400, matrix.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE);
                }
                image.setImageBitmap(code);
            } catch (WriterException e) {
                toast(e.getMessage());
            }
        });
        image();
    }
}
