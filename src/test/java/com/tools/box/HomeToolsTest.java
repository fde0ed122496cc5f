package com.tools.box;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tools.box.custom.AutoFlowLayout;
import com.tools.box.tools.AudioExtractActivity;
import com.tools.box.tools.CompassActivity;
import com.tools.box.tools.CompressActivity;
import com.tools.box.tools.DrawingBoardActivity;
import com.tools.box.tools.VibratorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeToolsTest {

    /** Taps the view showing the text, as a user would. */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Opens the tool of a home chip, checking that the chip started that very tool. */
    public static <T extends Activity> ActivityController<T> open(Class<T> tool, String chip) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, chip);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tool, intent).setup();
    }

    /** The first view of exactly that class on the tool's screen. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass() == type) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }

    private static String chips(Activity activity, int flow) {
        StringBuilder labels = new StringBuilder();
        AutoFlowLayout row = activity.findViewById(flow);
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.append(((android.widget.TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return labels.toString().trim();
    }

    /** The README's start command: the home tab, saved as target/screen.png. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void startShowsHomeTab() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("指南针 水平仪 简易画板", chips(activity, R.id.flow1));
        assertEquals("振动器 系统界面调节工具", chips(activity, R.id.flow2));
        assertEquals("二维码生成 图片水印 图片取色 图片压缩", chips(activity, R.id.flow3));
        assertEquals("图片取直链 视频提取音频", chips(activity, R.id.flow5));
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void headerFlipsItsSectionAndTheStateIsRestored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.card2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, controller.get().findViewById(R.id.flow2).getVisibility());
        assertEquals(0f, controller.get().findViewById(R.id.img2).getRotation(), 0);
        controller.recreate();
        assertEquals(View.GONE, controller.get().findViewById(R.id.flow2).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.flow1).getVisibility());
        controller.get().findViewById(R.id.card2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.flow2).getVisibility());
        assertEquals(90f, controller.get().findViewById(R.id.img2).getRotation(), 0);
    }

    @Test
    public void chipOpensTheToolOfItsLabel() {
        open(CompassActivity.class, "指南针");
    }

    @Test
    public void categoryCardListsItsToolsAndEachOpens() {
        Object[][] cards = {{R.id.tools1, "日常工具", 3, "简易画板", DrawingBoardActivity.class},
                {R.id.tools8, "系统工具", 2, "振动器", VibratorActivity.class},
                {R.id.tools4, "图片工具", 4, "图片压缩", CompressActivity.class},
                {R.id.tools6, "提取工具", 2, "视频提取音频", AudioExtractActivity.class}};
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] card : cards) {
            home.findViewById((int) card[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            Activity tools = Robolectric.buildActivity(ToolsActivity.class, intent).setup().get();
            assertEquals(card[1], tools.getTitle());
            ViewGroup flow = (ViewGroup) ((ViewGroup) tools.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(card[2], flow.getChildCount());
            tap(tools, (String) card[3]);
            assertEquals(((Class<?>) card[4]).getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
