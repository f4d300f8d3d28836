/*
 * Drives the whole app through the Play launcher to check its lifecycle and stored data: pausing
 * and resuming the activity, the two music tracks and their volumes, and progress written to the
 * "Game Data" preferences and read back after a restart. Each test starts the app through
 * GameTestBase with chosen saved strings, steps 30 ms frames and reads MyCanvas's fields.
 */
package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AppTest extends GameTestBase {

    @Test
    public void leavingTheAppPausesMusicAndRedrawsUntilItComesBack() {
        start();
        play.controller.pause();
        assertFalse(myCanvas.mediaPlayer.isPlaying());
        play.frames(5);
        long drawn = myCanvas.timeDifference;     //the time of the last redraw
        play.frames(5);
        // Five more frames with no change show that nothing is redrawn while the activity is
        // paused.
        assertEquals(drawn, myCanvas.timeDifference);
        play.controller.resume();
        assertTrue(myCanvas.mediaPlayer.isPlaying());
        assertTrue(framesUntil(() -> myCanvas.timeDifference != drawn, 3));
    }

    @Test
    public void comingBackDoesNotResumeAPausedRun() {
        GamePage game = startRun();
        tap(game.pause_button);
        play.controller.pause();
        play.controller.resume();
        // The pause the player chose outlives the activity's pause and resume, so the music stays
        // off and the screen still does not redraw.
        assertTrue(game.isPause);
        assertFalse(myCanvas.mediaPlayer.isPlaying());
        play.frames(5);
        long drawn = myCanvas.timeDifference;
        play.frames(5);
        assertEquals(drawn, myCanvas.timeDifference);
    }

    @Test
    public void theTracksFollowEachOtherQuieterAtHomeThanInARun() {
        start();
        MediaPlayer first = myCanvas.mediaPlayer;
        assertEquals(0.5f, shadowOf(first).getLeftVolume(), 1e-3);
        tap(home().play_button);
        // Once a run starts the volume rises to log 60 / log 100, about 0.889.
        assertEquals(Math.log(60) / Math.log(100), shadowOf(first).getLeftVolume(), 1e-3);

        // SOUND_MILLIS / 30 + 5 is 105 frames, enough for the first track's 3000 ms to end and the
        // second to start.
        assertTrue(framesUntil(() -> myCanvas.musicNumber == 2, Play.SOUND_MILLIS / 30 + 5));
        assertNotSame(first, myCanvas.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());     //the track that ended is released
        assertTrue(myCanvas.mediaPlayer.isPlaying());
        assertTrue(framesUntil(() -> myCanvas.musicNumber == 1, Play.SOUND_MILLIS / 30 + 5));
    }

    @Test
    public void progressIsSavedAndReadBackAtTheNextStart() {
        GamePage game = startRun("Coin Collected", "5");
        // A red light on the player ends the run, counting one death.
        light(0, game.player.x, game.player.y);
        assertTrue(framesUntil(() -> !game.isGameRunning, 10));
        myCanvas.dataCenter.setLevel(4);
        assertEquals("4", saved().getString("Level", null));

        // The restart destroys the activity, so the values asserted next come from storage: the
        // death, the level set above and the tutorial flag that startRun turned off.
        play.restart();
        myCanvas = play.activity.myCanvas;
        play.frames(10);
        assertEquals(1, myCanvas.dataCenter.deaths);
        assertEquals(4, myCanvas.dataCenter.level);
        assertFalse(myCanvas.dataCenter.showTutorial);
    }

    @Test
    public void aBadSavedValueIsReadAsItsDefault() {
        // Each value that does not parse falls back to its default, while the valid High Score in
        // the same start is still read.
        start("Level", "x", "Coin Collected", "", "Music", "maybe", "High Score", "12");
        assertEquals(1, myCanvas.dataCenter.level);
        assertEquals(0, myCanvas.dataCenter.coin_collected);
        assertFalse(myCanvas.dataCenter.music);
        assertEquals(12, myCanvas.dataCenter.high_score);
    }
}
