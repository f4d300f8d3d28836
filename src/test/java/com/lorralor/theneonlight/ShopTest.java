/*
 * Checks the shop page: buying powers with saved coins, refusing purchases, and the arrows that
 * scroll the row of items. openShop starts the app with saved key and value pairs and opens the
 * shop from home, and each test then reads both the shop's fields and the saved preferences.
 */
package com.lorralor.theneonlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopTest extends GameTestBase {

    ShopPage openShop(String... keysAndValues) {
        start(keysAndValues);
        tap(home().shop_button);
        play.frames(2);
        return shop();
    }

    @Test
    public void buyingAPowerTakesItsPriceAndRaisesItsLevel() {
        ShopPage shop = openShop("Coin Collected", "100");
        assertSame(shop, myCanvas.activePage);
        int from = players.size();
        tap(shop.fast);
        tap(shop.buy_button);
        // The first fast level costs 20 of the 100 coins, and the next level is priced 50.
        assertEquals("80", saved().getString("Coin Collected", null));
        assertEquals("1", saved().getString("Power Fast", null));
        assertEquals(50, shop.powerCost[0]);

        tap(shop.backButton);
        assertSame(home(), myCanvas.activePage);
        // Home shows the reduced coins after going back.
        assertEquals(80, home().coinCollected);
        assertSoundsReleased(from);
    }

    @Test
    public void nothingIsBoughtWhenMaxedTooDearOrNotChosen() {
        // Only 23 coins, and fast already at level 3.
        ShopPage shop = openShop("Coin Collected", "23", "Power Fast", "3", "Level", "1");
        // Buying with nothing chosen does nothing.
        tap(shop.buy_button);     //nothing chosen
        assertEquals(-1, shop.powerCost[0]);     //maxed: no price
        tap(shop.fast);
        tap(shop.buy_button);
        tap(shop.life);     //24 at level 1
        tap(shop.buy_button);
        // Fast is maxed and life costs 24, one more than the 23 coins, so neither buy changes the
        // coins or the powers.
        assertEquals("23", saved().getString("Coin Collected", null));
        assertEquals(0, myCanvas.dataCenter.power_life);
        assertEquals(3, myCanvas.dataCenter.power_fast);
    }

    @Test
    public void theArrowsScrollTheRowAndSquareMakesThePlayerSquare() {
        ShopPage shop = openShop("Coin Collected", "500");
        tap(shop.buttonRight);
        assertTrue(framesUntil(() -> shop.movementLoop == 0, 40));
        // Once the right arrow's scroll ends, auto move sits at 1840 and square at 460.
        assertEquals(1840, shop.autoMove.x, 1);
        assertEquals(460, shop.square.x, 1);

        tap(shop.square);
        tap(shop.buy_button);
        assertEquals("true", saved().getString("Power Square", null));
        tap(shop.backButton);
        // Buying square switches the home player to image 1.
        assertEquals(1, home().player.imageGroup.getSelectedIndex());

        tap(home().shop_button);
        tap(shop.buttonLeft);
        assertTrue(framesUntil(() -> shop.movementLoop == 0, 40));
        // The left arrow scrolls back, putting fast at 460.
        assertEquals(460, shop.fast.x, 1);
    }
}
