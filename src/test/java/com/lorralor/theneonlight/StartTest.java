/*
 * Checks that starting the app loads saved values into dataCenter and builds four pages, with the
 * stats page second and home active.
 */
package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void theAppStartsOnTheHomePageWithTheSavedData() {
        start("Coin Collected", "42");

        assertEquals(4, myCanvas.pages.size());
        assertEquals(StatsPage.class, myCanvas.pages.get(1).getClass());
        assertEquals(42, myCanvas.dataCenter.coin_collected);
        assertSame(home(), myCanvas.activePage);
    }
}
