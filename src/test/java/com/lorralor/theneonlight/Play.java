package com.lorralor.theneonlight;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The device, a stand-in: Robolectric hosts the app and this launcher starts MainActivity on a
 * 2300x1080 landscape screen, then plays typed commands from standard input (see USAGE).
 * The game's classes are instrumented so that their clock is the device's (the main looper's).
 * Not named *Test, so surefire leaves it alone; the README's play command starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2300dp-h1080dp-land-mdpi", instrumentedPackages = "com.lorralor.theneonlight")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    static final String USAGE = "commands: frames N | down X Y | move X Y | up X Y | tap X Y | shot FILE | pause | resume | restart | quit";
    static final int SOUND_MILLIS = 3000;   //how long every sound plays on this speaker

    ActivityController<MainActivity> controller;
    MainActivity activity;
    Bitmap frame;

    public MainActivity start() {
        // Set before the activity is built, so every player, the music's included, reports 3000 ms
        // and completes after that much looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
        // setup takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    //each frame is 30 ms; the screen is drawn only when the view asked for it, as a device does
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Running the main looper for 30 ms advances the game's clock and its scheduled work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            // The first call always draws, so frame is set from then on.
            if (frame == null || activity.myCanvas.isDirty()) {
                View screen = activity.getWindow().getDecorView();
                // Sized once from the window, which these qualifiers make 2300x1080.
                if (frame == null) frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                // Cleared, so a shot holds only this draw.
                frame.eraseColor(0);
                screen.draw(new Canvas(frame));
            }
        }
    }

    public void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // The down time and event time are the same, with no meta state.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        // The down and up reach the view with no frame between them.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void restart() {
        // Saved preferences outlive the teardown. Only the controller and activity are replaced.
        controller.pause().stop().destroy();
        start();
    }

    @Test
    public void play() throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // An empty line gives one empty word, which prints the usage.
            String[] word = line.trim().split("\\s+");
            try {
                switch (word[0]) {
                    case "quit": return;
                    case "frames": frames(Integer.parseInt(word[1])); break;
                    case "down": touch(MotionEvent.ACTION_DOWN, Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                    case "move": touch(MotionEvent.ACTION_MOVE, Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                    case "up": touch(MotionEvent.ACTION_UP, Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                    case "tap": tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                    case "shot":
                        if (frame == null) {
                            System.out.println("no frame drawn yet");
                            break;
                        }
                        // A file that cannot be opened is not caught here and ends the session.
                        try (FileOutputStream out = new FileOutputStream(word[1])) {
                            // PNG is lossless, so the quality of 100 is ignored.
                            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        break;
                    case "pause": controller.pause(); break;
                    case "resume": controller.resume(); break;
                    case "restart": restart(); break;
                    default: System.out.println(USAGE);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {     //a missing or bad number
                System.out.println(USAGE);
            }
        }
    }
}
