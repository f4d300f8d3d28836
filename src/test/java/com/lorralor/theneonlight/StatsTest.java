/*
 * Checks that the stats page shows saved progress and that its reset button clears it, including
 * after a restart of the activity.
 */
package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatsTest extends GameTestBase {

    /**
     * Key and value pairs whose first nine values match the stats fields read in the first test,
     * in order; Show Tutorial is left out of that check.
     */
    static final String[] PROGRESS = {"Deaths", "1", "Total Points", "47", "Red Destroyed", "2", "Missile Launched", "3",
            "Auto Move Used", "4", "Hide Use", "5", "High Score", "47", "Level", "2", "Coin Collected", "9", "Show Tutorial", "false"};

    @Test
    public void statsOpensFromHomeWithTheSavedValuesAndGoesBack() {
        start(PROGRESS);
        tap(home().stats);
        StatsPage stats = stats();
        assertSame(stats, myCanvas.activePage);
        int[] shown = {stats.deaths, stats.total_points, stats.red_destroyed, stats.missile_launched, stats.auto_move_used,
                stats.hide_use, stats.high_score, stats.level, stats.coin_collected};
        // The value of pair i sits at index 2 * i + 1.
        for (int i = 0; i < shown.length; i++) assertEquals(Integer.parseInt(PROGRESS[2 * i + 1]), shown[i]);
        play.frames(2);

        int from = players.size();
        tap(stats.backButton);
        assertSame(home(), myCanvas.activePage);
        assertSoundsReleased(from);
    }

    @Test
    public void resetZeroesTheSavedProgress() {
        start(PROGRESS);
        tap(home().stats);
        play.tap(2100, 1000);     //RESET
        assertEquals(0, stats().deaths);
        // Reset sets the level back to 1, not 0.
        assertEquals(1, stats().level);
        assertEquals("0", saved().getString("Coin Collected", null));
        assertEquals(0, myCanvas.dataCenter.high_score);

        play.restart();
        // After a restart, myCanvas must be read again from the new activity, or it would still
        // hold the previous canvas.
        myCanvas = play.activity.myCanvas;
        play.frames(10);
        assertEquals(1, home().level);
        assertEquals(0, home().coinCollected);
        // With progress reset, the tutorial is shown again.
        assertTrue(myCanvas.dataCenter.showTutorial);
    }
}
