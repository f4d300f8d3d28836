package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2300dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void theAppStartsOnTheHomePageWithTheSavedData() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Game Data", Context.MODE_PRIVATE)
                .edit().putString("Coin Collected", "42").commit();
        Play play = new Play();
        MyCanvas myCanvas = play.start().myCanvas;
        play.frames(10);

        assertEquals(4, myCanvas.pages.size());
        assertTrue(myCanvas.pages.get(1) instanceof StatsPage);
        assertEquals(42, myCanvas.dataCenter.coin_collected);
        assertTrue(myCanvas.activePage instanceof HomePage);
        assertSame(myCanvas.pages.get(0), myCanvas.activePage);
    }
}
