/*
 * Plays the home screen through the launcher: saved progress shown on start, the background lights
 * that drift and burst into particles when tapped, the settings gear with its music and sound
 * toggles, and the player shape switch. Each test starts the app with chosen saved strings,
 * touches sprites at their positions and steps 30 ms frames, then checks page fields, the
 * preferences written back, media players and pixels of the last drawn frame.
 */
package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import com.lorralor.theneonlight.GameArea.Sprite;

import org.junit.Test;

public class HomeTest extends GameTestBase {

    @Test
    public void theHomeScreenShowsTheSavedProgressAndDriftingLights() {
        start("Level", "3", "Level Score", "60", "High Score", "7", "Coin Collected", "50", "Power Hide", "2", "Power Life", "1");
        HomePage home = home();
        assertEquals(3, home.level);
        assertEquals(7, home.high_score);
        assertEquals(50, home.coinCollected);
        assertTrue(home.power.getSprite(0).isVisible());     //hide, with its count
        assertTrue(home.power.getSprite(1).isVisible());     //life
        //the level bar, 60 of 150, is filled white to 40% of its 575 px
        assertEquals(Color.WHITE, play.frame.getPixel(115 + 200, 250));
        // 60 of 150 is 40%, so the fill ends 230 px in, at x 345: x 315 is white and x 375 is not.
        assertNotEquals(Color.WHITE, play.frame.getPixel(115 + 260, 250));

        BackgroundPage background = myCanvas.backgroundPage;
        // Lights appear as clones of background.moves within 20 frames, and the first one is seen
        // to change position on its own within three more.
        assertTrue(framesUntil(() -> background.moves.getNumberOfClones() > 0, 20));
        Sprite light = background.moves.getSprite(0);
        float x = light.x, y = light.y;
        play.frames(3);
        assertTrue(light.x != x || light.y != y);
    }

    @Test
    public void aTappedLightBurstsIntoParticlesThatFadeAway() {
        start();
        BackgroundPage background = myCanvas.backgroundPage;
        assertTrue(framesUntil(() -> background.moves.getNumberOfClones() > 0, 20));
        Sprite light = background.moves.getSprite(0);
        light.setPosition(1700, 800);
        tap(light);

        // The tapped light leaves the clones and is replaced by ten particles split between the
        // white and yellow particle sprites; all of them fade and are deleted within 120 frames.
        assertFalse(java.util.Arrays.asList(background.moves.getSprites()).contains(light));
        int particles = background.whiteParticle.getNumberOfClones() + background.yellowParticle.getNumberOfClones();
        assertEquals(10, particles);
        assertTrue(framesUntil(() -> background.whiteParticle.getNumberOfClones() + background.yellowParticle.getNumberOfClones() == 0, 120));
    }

    @Test
    public void theGearSlidesOutTheMusicAndSoundTogglesWhichAreSaved() {
        start();
        HomePage home = home();
        // Players created from here on are the gear's and the clicks' sounds, checked for release
        // below.
        int from = players.size();
        play.touch(MotionEvent.ACTION_DOWN, home.setting_button.x, home.setting_button.y);
        // The gear opens while held: frames pass with the finger down until isSettingOn turns
        // true.
        assertTrue(framesUntil(() -> home.isSettingOn, 30));
        play.touch(MotionEvent.ACTION_UP, home.setting_button.x, home.setting_button.y);     //lifted after it turned: it stays out
        play.frames(15);
        assertTrue(home.isSettingOn);

        tap(home.music);
        // Turning music off is saved as the string "false" under Music and pauses the track; the
        // next tap starts it again.
        assertFalse(myCanvas.dataCenter.music);
        assertEquals("false", saved().getString("Music", null));
        assertFalse(myCanvas.mediaPlayer.isPlaying());
        tap(home.music);
        assertTrue(myCanvas.mediaPlayer.isPlaying());
        assertSoundsReleased(from);     //the gear's turn and the clicks

        tap(home.sound);
        assertFalse(myCanvas.dataCenter.sound_effect);
        // The sound setting is saved the same way, under Sound Effect.
        assertEquals("false", saved().getString("Sound Effect", null));

        tap(home.setting_button);
        // Tapping the gear again hides both toggles within 30 frames and clears isSettingOn.
        assertTrue(framesUntil(() -> !home.music.isVisible() && !home.sound.isVisible(), 30));
        assertFalse(home.isSettingOn);
    }

    @Test
    public void withSquareBoughtTappingThePlayerSwitchesItsShape() {
        start();
        tap(home().player);
        assertEquals(DataCenter.PLAYER_CIRCLE, myCanvas.dataCenter.playerShape);     //not bought: it stays a circle

        myCanvas.dataCenter.setPowerSquareOn();     //bought in the shop, whose back button hands it home
        // setAllData re-reads DataCenter so the home page learns of the purchase before the next
        // tap.
        home().setAllData();
        tap(home().player);
        // Each tap flips the player between image 0 and 1 and saves the choice as "1" or "0" under
        // Player Shape.
        assertEquals(1, home().player.imageGroup.getSelectedIndex());
        assertEquals("1", saved().getString("Player Shape", null));
        tap(home().player);
        assertEquals(0, home().player.imageGroup.getSelectedIndex());
        assertEquals("0", saved().getString("Player Shape", null));
    }
}
