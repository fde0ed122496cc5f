/*
 * Drawing board: every stroke builds up in one Path shared by the board's touch handler, its
 * onDraw and the clear button, so clearing resets that path and redraws the board.
 */
package com.tools.box.tools;

import android.graphics.*;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** 简易画板: the finger draws lines where it moves; 清空 clears the board. */
public class DrawingBoardActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Path path = new Path();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        View board = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Each down starts a new stroke with moveTo; every other action, moves and the
                // final up, extends it with a line.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    path.moveTo(event.getX(), event.getY());
                } else {
                    path.lineTo(event.getX(), event.getY());
                }
                // Invalidating schedules onDraw, which repaints the whole path.
                invalidate();
                return true;
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawPath(path, paint);
            }
        };
        board.setBackgroundColor(Color.WHITE);
        button("清空", view -> {
            path.reset();
            board.invalidate();
        });
        // Height 0 with weight 1 lets the board take all the space below the button.
        layout.addView(board, new LinearLayout.LayoutParams(-1, 0, 1));
    }
}
