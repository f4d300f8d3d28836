package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.lorralor.theneonlight.GameArea.Sprite;
import com.lorralor.theneonlight.GameArea.SpriteMovement;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app started by the launcher, as the tests of the jobs use it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2300dp-h1080dp-land-mdpi", instrumentedPackages = "com.lorralor.theneonlight")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {

    Play play = new Play();
    MyCanvas myCanvas;
    List<MediaPlayer> players = new ArrayList<>();     //every media player the app has created

    /**
     * The app's saved data, as these tests seed and read it.
     */
    static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Game Data", Context.MODE_PRIVATE);
    }

    //starts the app with these saved (key, value) pairs, and lets it draw its first frames
    void start(String... keysAndValues) {
        SharedPreferences.Editor editor = saved().edit();
        // Every value is a string. An odd count of arguments throws at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        // commit writes synchronously, so the values are there before the app reads them.
        editor.commit();
        // Set before starting, so the music's player is recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        myCanvas = play.start().myCanvas;
        play.frames(10);
    }

    //the sounds started since players.size() was from: once played, each player is released (the music's goes on)
    void assertSoundsReleased(int from) {
        // A copy, since subList is a view that sounds created later would change.
        List<MediaPlayer> sounds = new ArrayList<>(players.subList(from, players.size()));
        assertFalse(sounds.isEmpty());
        // That is 102 frames of 30 ms, past the 3000 ms a sound lasts.
        play.frames(Play.SOUND_MILLIS / 30 + 2);
        for (MediaPlayer sound : sounds)
            if (sound != myCanvas.mediaPlayer) assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    /**
     * The pages sit in myCanvas.pages in the order home, stats, game, shop.
     */
    HomePage home() { return (HomePage) myCanvas.pages.get(0); }

    StatsPage stats() { return (StatsPage) myCanvas.pages.get(1); }

    GamePage game() { return (GamePage) myCanvas.pages.get(2); }

    ShopPage shop() { return (ShopPage) myCanvas.pages.get(3); }

    void tap(Sprite sprite) { play.tap(sprite.x, sprite.y); }

    //frames until done, at most max; true when done
    boolean framesUntil(BooleanSupplier done, int max) {
        // The condition is checked before each frame. A max of 0 only checks.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) play.frames(1);
        return done.getAsBoolean();
    }

    //a run without the tutorial, its random lights cleared
    GamePage startRun(String... keysAndValues) {
        start(keysAndValues);
        myCanvas.dataCenter.setShowTutorial(false);     //read by the game page when Play is pressed
        tap(home().play_button);
        // One frame lets the page switch take effect.
        play.frames(1);
        // The random lights are cleared, so tests place their own.
        game().moves.deleteAllClone();
        return game();
    }

    //a light of the run (0 red, 1 yellow) standing at (x, y)
    SpriteMovement light(int image, float x, float y) {
        SpriteMovement light = game().moves.createClone();
        light.imageGroup.setImage(image);
        light.setPosition(x, y);
        light.show();
        return light;
    }
}
