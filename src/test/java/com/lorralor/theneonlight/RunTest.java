/*
 * Drives whole runs of the game page through simulated touches and frames, then checks the player,
 * the lights, the powers and what gets saved. Each test starts a run with startRun and optional
 * saved key and value pairs, places red lights with light(0, ...) or yellow ones with light(1,
 * ...), and steps frames with framesUntil until a condition holds or a frame limit runs out.
 * Results are read both from the live GamePage and its dataCenter and from the saved preferences,
 * so each test sees the state in memory as well as what was written.
 */
package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.lorralor.theneonlight.GameArea.Sprite;

import org.junit.Test;

public class RunTest extends GameTestBase {

    //a red light on the player, and the frames until it has hit
    boolean hitByRed(GamePage game) {
        Sprite red = light(0, game.player.x, game.player.y);
        return framesUntil(() -> !java.util.Arrays.asList(game.moves.getSprites()).contains(red) || !game.isGameRunning, 10);
    }

    @Test
    public void aRunFollowsTheFingerCollectsYellowLightsAndPauses() {
        GamePage game = startRun();
        assertSame(game, myCanvas.activePage);
        // The finger goes down far right of the player, which must then pass x 1700 within 20
        // frames.
        play.touch(MotionEvent.ACTION_DOWN, 1800, 540);
        assertTrue(framesUntil(() -> game.player.x > 1700, 20));
        assertTrue(framesUntil(() -> game.moves.getNumberOfClones() > 0, 5));     //lights fly in

        // A yellow light dropped right on the player is collected, counting one coin for this run.
        light(1, game.player.x, game.player.y);
        assertTrue(framesUntil(() -> game.coinCollectedInOneRun == 1, 5));
        assertTrue(framesUntil(() -> game.score > 0 && !game.digits.isEmpty(), 10));

        tap(game.pause_button);
        assertTrue(game.isPause);
        assertFalse(myCanvas.mediaPlayer.isPlaying());
        // After 5 frames to settle, the player must not move at all over the next 10 paused
        // frames.
        play.frames(5);
        float x = game.player.x;
        play.frames(10);
        assertEquals(x, game.player.x, 0);
        play.tap(1150, 540);     //the unpause button
        assertFalse(game.isPause);
        assertTrue(myCanvas.mediaPlayer.isPlaying());
        play.frames(3);
        // Three frames after unpausing, the player moves again.
        assertTrue(game.player.x != x);
    }

    @Test
    public void aRedLightEndsTheRunThenPlayOrBack() {
        GamePage game = startRun("Coin Collected", "5");
        light(1, game.player.x, game.player.y);
        assertTrue(framesUntil(() -> game.coinCollectedInOneRun == 1, 5));
        assertTrue(hitByRed(game));
        assertFalse(game.isGameRunning);
        assertTrue(game.play_button.isVisible() && game.back_button.isVisible());
        assertEquals("1", saved().getString("Deaths", null));
        // The 5 coins saved at the start plus the one collected give the 6 written when the run
        // ends.
        assertEquals("6", saved().getString("Coin Collected", null));
        assertEquals(String.valueOf(game.score), saved().getString("Total Points", null));
        // The high score is checked only after 3 more frames have run.
        play.frames(3);
        assertEquals(game.score, myCanvas.dataCenter.high_score);

        tap(game.play_button);
        assertTrue(game.isGameRunning);
        // Lights still on screen are removed before the red one is placed for the second run.
        game.moves.deleteAllClone();
        assertTrue(hitByRed(game));
        tap(game.back_button);
        assertSame(home(), myCanvas.activePage);
        // Deaths add up across runs: 1 after the first hit, 2 after the second.
        assertEquals("2", saved().getString("Deaths", null));
    }

    @Test
    public void gameOverLevelsUpAndRewardsCoins() {
        GamePage game = startRun("Level", "1", "Level Score", "90", "Coin Collected", "0");
        game.score = 140;     //90 + 140 = 230: 100 for level 2, then 125 for level 3, 5 left
        assertTrue(hitByRed(game));
        assertEquals("3", saved().getString("Level", null));
        assertEquals("5", saved().getString("Level Score", null));
        assertEquals("32", saved().getString("Coin Collected", null));     //12 and 20
    }

    @Test
    public void hideKeepsTheLightAliveAndIsCounted() {
        GamePage game = startRun("Power Hide", "2");
        // Power sprite 1 is hide; using it takes one of the 2 saved and counts one use.
        tap(game.power.getSprite(1));
        assertTrue(game.isPlayerHide);
        assertEquals("1", saved().getString("Power Hide", null));
        assertEquals("1", saved().getString("Hide Use", null));
        // The red light lands on the hidden player, yet the run is still going 3 frames later.
        hitByRed(game);
        play.frames(3);
        assertTrue(game.isGameRunning);
    }

    @Test
    public void lifeArmedSpendsItselfOnTheNextHitInsteadOfTheRun() {
        GamePage game = startRun("Power Life", "1");
        tap(game.power.getSprite(2));     //arm the heart
        assertTrue(game.useHeart);
        hitByRed(game);
        assertTrue(game.isGameRunning);
        // The hit spends the armed life, so Power Life drops from 1 to 0 while the run goes on.
        assertEquals("0", saved().getString("Power Life", null));
        // The second hit is made only after powerLifeLoop has counted down to 0, and that hit ends
        // the run.
        assertTrue(framesUntil(() -> game.powerLifeLoop == 0, 40));
        game.moves.deleteAllClone();
        assertTrue(hitByRed(game));
        assertFalse(game.isGameRunning);
    }

    @Test
    public void aLifeNotArmedDoesNotSaveTheRun() {
        GamePage game = startRun("Power Life", "1");
        assertTrue(hitByRed(game));
        assertFalse(game.isGameRunning);
        // The life that was never armed stays at 1 in dataCenter.
        assertEquals(1, myCanvas.dataCenter.power_life);
    }

    @Test
    public void autoMoveSteersToTheLightsAndDestroysRedOnes() {
        // Auto move is saved as a flag, not as a count.
        GamePage game = startRun("Power Auto Move", "true");
        tap(game.power.getSprite(0));
        assertTrue(game.isPlayerOnAutoMove);
        assertEquals("1", saved().getString("Auto Move Used", null));
        light(0, 1700, 300);
        // The count of players is read before the red light is destroyed and handed to
        // assertSoundsReleased.
        int from = players.size();
        assertTrue(framesUntil(() -> myCanvas.dataCenter.red_destroyed == 1, 30));
        assertTrue(game.isGameRunning);
        assertSoundsReleased(from);     //the red light's
    }

    @Test
    public void missilesAreLaunchedAtTheNearestRedLight() {
        GamePage game = startRun("Power Missile", "3", "Power Hide", "1");
        tap(game.power.getSprite(1));     //hidden, so that random lights cannot end the run
        light(0, 1700, 300);              //a red light is there when the missile is launched
        int from = players.size();        //a missile may hit in the frame it is launched
        // Up to 150 frames for a launch, then up to 60 more for the missile to destroy a red
        // light.
        assertTrue(framesUntil(() -> myCanvas.dataCenter.missile_launched > 0, 150));
        assertTrue(framesUntil(() -> myCanvas.dataCenter.red_destroyed > 0, 60));
        assertSoundsReleased(from);
    }

    @Test
    public void theMissilesTargetIsTheNearestRedLightOrNone() {
        GamePage game = startRun();
        Sprite from = game.player;
        light(1, from.x + 10, from.y);
        // A yellow light 10 px away is never a target.
        assertNull(game.getSpriteEnemy(from));
        light(0, from.x + 500, from.y);
        Sprite near = light(0, from.x, from.y - 300);
        // Of two red lights, one 500 px right and one 300 px up, the nearer one at 300 px is
        // chosen.
        assertSame(near, game.getSpriteEnemy(from));
    }

    @Test
    public void speedAndSmallPlayerChangeTheLight() {
        GamePage game = startRun("Power Fast", "2", "Power Small Size", "2");
        // Power Small Size 2 gives the player a scale of 120.
        assertEquals(120, game.player.getScale(), 0);
        play.touch(MotionEvent.ACTION_DOWN, 1950, 540);
        assertTrue(framesUntil(() -> game.player.x != 1150, 5));
        // The touch is 800 px right of the player at 1150, so the first step is 3 * 800 / 8 = 300
        // px, ending near 1450.
        assertEquals(1150 + 3 * 800 / 8f, game.player.x, 1);
    }

    @Test
    public void theTutorialTeachesMovingThenYellowThenRedLights() {
        // With no saved values the tutorial runs.
        start();
        tap(home().play_button);
        GamePage game = game();
        play.frames(10);
        // No lights appear in the first 10 frames of the tutorial.
        assertEquals(0, game.moves.getNumberOfClones());
        // Three taps move the tutorial on to mode 1.
        for (int i = 0; i < 3; i++) play.tap(1150, 800);
        assertEquals(1, game.tutorialMode);
        for (int i = 0; i < 8; i++) {
            // Every light on screen in mode 1 shows image 1.
            for (Sprite light : game.moves.getSprites()) assertEquals(1, light.imageGroup.getSelectedIndex());
            int before = game.coinCollectedInOneRun;
            light(1, game.player.x, game.player.y);
            assertTrue(framesUntil(() -> game.coinCollectedInOneRun > before, 5));
        }
        // Eight yellow lights collected move it to mode 2, where a red hit ends the run and the
        // tutorial is saved as done.
        assertEquals(2, game.tutorialMode);
        game.moves.deleteAllClone();
        assertTrue(hitByRed(game));
        assertEquals("false", saved().getString("Show Tutorial", null));
    }
}
