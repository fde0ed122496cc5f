/*
 * Robolectric tests that drive the app from its home screen. Each tool test taps the tool's chip,
 * checks which activity was started, and builds that activity from the recorded intent. Helpers
 * find views by text or class, answer the content picker with a file, and push sensor events.
 * Native graphics mode makes bitmaps, drawing and compression produce real pixels. The sensors
 * shadow and an orientation sensor are shared fields, made anew for each test.
 */
package com.tools.box;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.*;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.clean.scanlibrary.camera.NewCameraMagnifygActivity;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.tools.box.tools.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics lets the pixel checks, PNG and JPEG output and QR decoding work on real bitmap
 * data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's SensorManager, used to add sensors and to broadcast events to registered
     * listeners.
     */
    private final ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
    /**
     * This sensor goes with every event sent, even in the level test, where only the values are
     * read.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    private static Activity home() {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View view(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by case-insensitive containment, so "振动" finds the button "开始 / 停止振动"; with
        // no match, get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private static void tap(Activity activity, String text) {
        view(activity, text).performClick();
    }

    private static String started(Activity activity) {
        // peek leaves the intent queued, so open can still take it afterwards.
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each call builds a fresh home screen, so the chips start from their initial state.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> tool, String chip) {
        Activity home = home();
        tap(home, chip);
        assertEquals(tool.getName(), started(home));
        // getNextStartedActivity takes the intent that started the tool and hands it to the new
        // activity.
        return Robolectric.buildActivity(tool, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        // Looks only at direct children of the ToolActivity column, which is the first child of
        // the content frame.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; ; i++) {
            // The class must match exactly, so an EditText or Button is not taken for a TextView
            // and text() reads the first plain TextView.
            if (layout.getChildAt(i).getClass() == type) {
                return type.cast(layout.getChildAt(i));
            }
        }
    }

    private static String text(Activity activity) {
        return find(activity, TextView.class).getText().toString();
    }

    private static File pick(Activity activity, String button, Object picked) throws IOException {
        // A File is used as it is, and a Bitmap is written as PNG into a temp file; any other
        // value leaves that temp file empty.
        File file = picked instanceof File ? (File) picked : File.createTempFile("picture", ".png");
        if (picked instanceof Bitmap) {
            ((Bitmap) picked).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        }
        tap(activity, button);
        // Answers the picker request the tap started with RESULT_OK and the file's URI, which
        // ToolActivity passes to onPicked.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    private static Bitmap picture(int color) {
        // Solid 100 by 100 picture of one colour.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    private void send(float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void startShowsHomeTab() throws IOException {
        Activity home = home();
        // The chip for "视频提取音频" sits in the container with id flow5.
        assertEquals(R.id.flow5, ((View) view(home, "视频提取音频").getParent()).getId());
        View screen = home.getWindow().getDecorView();
        // Draws the whole window, 400 by 900 dp per the qualifiers, into target/screen.png for
        // inspection.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    @Test
    public void headerFlipsItsSectionAndTheStateIsRestored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Section 10 starts expanded, with its arrow turned 90 degrees.
        assertEquals(90, controller.get().findViewById(R.id.img10).getRotation(), 0);
        // The first click on card2 collapses section 2 and the second expands it. idleFor lets the
        // arrow animation finish, and recreate checks that the visibility survives recreation.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            controller.get().findViewById(R.id.card2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(visibility == View.GONE ? 0 : 90, controller.get().findViewById(R.id.img2).getRotation(), 0);
            controller.recreate();
            assertEquals(visibility, controller.get().findViewById(R.id.flow2).getVisibility());
        }
    }

    @Test
    public void categoryCardListsItsToolsAndEachOpens() {
        Activity home = home();
        // tools4 opens the category list; its title and the tapped chip then go through
        // ToolsActivity.open to ToolLauncher.openImageTool.
        home.findViewById(R.id.tools4).performClick();
        Activity tools = Robolectric.buildActivity(ToolsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("图片工具", tools.getTitle());
        tap(tools, "图片压缩");
        assertEquals(CompressActivity.class.getName(), started(tools));
    }

    @Test
    public void compassShowsTheHeading() {
        // The sensor must exist before the activity resumes, since onResume asks for the default
        // sensor of that type.
        sensors.addSensor(sensor);
        Activity compass = open(CompassActivity.class, "指南针").get();
        // Only values[0], the azimuth, is read: 90 shows "90°".
        send(90, 0, 0);
        assertEquals("90°", text(compass));
        send(270, 0, 0);
        assertEquals("270°", text(compass));
    }

    @Test
    public void levelShowsTheTiltWhileShown() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity level = open(LevelActivity.class, "水平仪").get();
        // Gravity straight along z means no tilt; (0, 4.9, 8.5) is about 30 degrees of tilt, which
        // shows on the Y line.
        send(0, 0, 9.81f);
        assertEquals("X: 0.0°\nY: 0.0°", text(level));
        send(0, 4.9f, 8.5f);
        assertEquals("X: 0.0°\nY: 30.0°", text(level));
    }

    @Test
    public void drawingBoardDrawsAndClears() {
        Activity board = open(DrawingBoardActivity.class, "简易画板").get();
        // The board is the button's sibling at index 1 in the column.
        View view = ((ViewGroup) view(board, "清空").getParent()).getChildAt(1);
        Bitmap pixels = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A down at (10, 50) and a move to (90, 50) draw a horizontal line through pixel (50, 50).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 90, 50, 0));
        Canvas canvas = new Canvas(pixels);
        view.draw(canvas);
        assertNotEquals(Color.WHITE, pixels.getPixel(50, 50));
        tap(board, "清空");
        // Redrawing onto the same bitmap paints the white background again, so the cleared line
        // leaves no trace.
        view.draw(canvas);
        assertEquals(Color.WHITE, pixels.getPixel(50, 50));
    }

    @Test
    public void vibratorStartsAndStops() {
        ActivityController<VibratorActivity> vibrator = open(VibratorActivity.class, "振动器");
        ShadowVibrator shadow = shadowOf(app.getSystemService(Vibrator.class));
        // Three taps toggle on, off, on; pausing then stops the vibration through
        // VibratorActivity.onPause.
        for (boolean on : new boolean[]{true, false, true}) {
            tap(vibrator.get(), "振动");
            assertEquals(on, shadow.isVibrating());
        }
        vibrator.pause();
        assertFalse(shadow.isVibrating());
    }

    @Test
    public void tunerStartsTheSystemScreenOrSaysItIsMissing() {
        Activity home = home();
        // By default Robolectric records the start even for an unknown component; after
        // checkActivities(true) the same start throws ActivityNotFoundException, and ToolLauncher
        // shows its toast.
        tap(home, "系统界面调节工具");
        assertEquals("com.android.systemui.tuner.TunerActivity", started(home));
        shadowOf(app).checkActivities(true);
        tap(home, "系统界面调节工具");
        assertEquals("本机没有系统界面调节工具", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeDecodesBackToTheText() throws Exception {
        Activity qr = open(QrCodeActivity.class, "二维码生成").get();
        // The first tap, with empty input, only produces the prompt toast.
        tap(qr, "生成");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        find(qr, EditText.class).setText("工具箱 Tools Box");
        tap(qr, "生成");
        // The pixels of the shown bitmap are decoded with ZXing and must give back the exact text,
        // Chinese included.
        int[] pixels = new int[400 * 400];
        ((BitmapDrawable) find(qr, ImageView.class).getDrawable()).getBitmap().getPixels(pixels, 0, 400, 0, 0, 400, 400);
        assertEquals("工具箱 Tools Box", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(400, 400, pixels)))).getText());
    }

    @Test
    public void watermarkIsDrawnOntoASavedCopy() throws Exception {
        Activity watermark = open(WatermarkActivity.class, "图片水印").get();
        find(watermark, EditText.class).setText("Tools Box");
        pick(watermark, "选择图片", picture(Color.DKGRAY));
        // text() returns the saved file's path; the decoded file must differ from the plain dark
        // grey picture, which shows the watermark went into the saved copy.
        byte[] saved = Files.readAllBytes(new File(text(watermark)).toPath());
        assertFalse(BitmapFactory.decodeByteArray(saved, 0, saved.length).sameAs(picture(Color.DKGRAY)));
    }

    @Test
    public void colorPickerShowsTheTappedPixel() throws Exception {
        Bitmap picture = picture(Color.RED);
        // A 2 by 2 blue block at pixels 80–81, 50–51 on a red picture.
        picture.setPixels(new int[]{Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE}, 0, 2, 80, 50, 2, 2);
        Activity picker = open(ColorPickerActivity.class, "图片取色").get();
        pick(picker, "选择图片", picture);
        // Idling lets layout run, so the ImageView has its final matrix.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = find(picker, ImageView.class);
        for (float x : new float[]{20, 80}) {
            // The pixel centre is mapped into view coordinates with the image matrix, so
            // ColorPickerActivity's inverse mapping should land back on pixel (20, 50) or (80,
            // 50).
            float[] point = {x + .5f, 50.5f};
            image.getImageMatrix().mapPoints(point);
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
            assertEquals(x == 20 ? "#FF0000" : "#0000FF", text(picker));
        }
    }

    @Test
    public void compressionQualitySetsTheFileSize() throws Exception {
        Activity compress = open(CompressActivity.class, "图片压缩").get();
        // Seeded random noise keeps the JPEG sizes far apart and the test repeatable.
        Bitmap noise = Bitmap.createBitmap(new java.util.Random(1).ints(90000).toArray(), 300, 300, Bitmap.Config.ARGB_8888);
        long[] sizes = new long[2];
        for (int i = 0; i < 2; i++) {
            // Quality 10, then 90; the file from the lower quality must be the smaller one.
            find(compress, SeekBar.class).setProgress(10 + 80 * i);
            pick(compress, "选择图片", noise);
            // The path is on the second line of the size text.
            sizes[i] = new File(text(compress).split("\n")[1]).length();
        }
        assertTrue(sizes[0] < sizes[1]);
    }

    @Test
    public void directLinkUploadsToTheHostAndCopiesTheLink() throws Exception {
        // The stub image host listens on the port named in the image_host resource, so
        // DirectLinkActivity's upload reaches it.
        com.sun.net.httpserver.HttpServer host = stubs.ImageHost.start(Uri.parse(app.getString(R.string.image_host)).getPort());
        Activity link = open(DirectLinkActivity.class, "图片取直链").get();
        String before = "";
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            File file = pick(link, "选择图片", picture(color));
            // Polls up to 500 times at 10 ms, about 5 seconds, running main-thread tasks so the
            // worker's runOnUiThread update lands.
            for (int i = 0; i < 500 && text(link).equals(before); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The old value is read before the assignment, so the link must change, and before
            // then holds the new link.
            assertNotEquals(before, before = text(link));
            assertEquals(before, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
            // Fetching the link must return exactly the uploaded bytes.
            assertArrayEquals(Files.readAllBytes(file.toPath()), new URL(before).openStream().readAllBytes());
        }
        host.stop(0);
    }

    @Test
    public void audioTrackIsCopiedIntoAnM4aFileOrAToastSaysThereIsNone() throws Exception {
        File video = File.createTempFile("video", ".mp4"), silent = File.createTempFile("silent", ".mp4");
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 16, 16);
        // silent has only a video track; video has a video track followed by an audio track whose
        // one sample is the bytes of "samples".
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, Uri.fromFile(silent), null), picture, new byte[4]);
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video), null);
        ShadowMediaExtractor.addTrack(source, picture, new byte[4]);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), "samples".getBytes());
        Activity audio = open(AudioExtractActivity.class, "视频提取音频").get();
        pick(audio, "选择视频", video);
        // The output file must hold exactly that sample's bytes.
        assertEquals("samples", new String(Files.readAllBytes(new File(text(audio)).toPath())));
        pick(audio, "选择视频", silent);
        assertEquals("视频没有音轨", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void magnifierPreviewsZoomedInOnlyWithThePermission() throws Exception {
        Camera setup = Camera.open();
        Camera.Parameters parameters = setup.getParameters();
        // Makes the camera report zoom support with a maximum of 30, so the cap in surfaceCreated
        // leaves the requested zoom unchanged.
        parameters.unflatten(parameters.flatten() + ";zoom-supported=true;max-zoom=30");
        setup.setParameters(parameters);
        setup.release();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<NewCameraMagnifygActivity> magnifier = open(NewCameraMagnifygActivity.class, "放大镜");
        SurfaceView surface = (SurfaceView) ((ViewGroup) magnifier.get().findViewById(android.R.id.content)).getChildAt(0);
        // The activity registered itself as the holder callback, and surfaceCreated is called on
        // it directly.
        SurfaceHolder.Callback host = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
        host.surfaceCreated(surface.getHolder());
        // The camera field is private, so it is read through reflection.
        java.lang.reflect.Field field = NewCameraMagnifygActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(magnifier.get());
        assertTrue(shadowOf(camera).isPreviewing());
        // With a maximum of 30, the zoom of 5 is the value the home chip's start call passes.
        assertEquals(5, camera.getParameters().getZoom());
        host.surfaceDestroyed(surface.getHolder());
        assertTrue(shadowOf(camera).isReleased());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Rebuilt with the same intent after the permission is revoked, so onCreate requests the
        // permission instead of showing the preview.
        NewCameraMagnifygActivity denied = Robolectric.buildActivity(NewCameraMagnifygActivity.class, magnifier.getIntent()).setup().get();
        // -1 is PERMISSION_DENIED, so the activity toasts and finishes.
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("没有相机权限", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }
}
