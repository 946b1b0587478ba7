package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The banana bonus game from the bananas in level 1-3 (block 2, row 8 column 7): the ready
 * countdown, bananas eaten for points, "Thêm thời gian" asking the billing service (unpaid: no
 * time added), the end when the worm runs into the wall, and back to the level.
 */
public class BananaBonusTest extends GameDriver
{
    static int seconds(Object bonus) throws Exception
    {
        return ((Integer) GameDriver.call(GameDriver.get(bonus, "timer"), "getSecondsLeft")).intValue();
    }

    @Test
    public void countdownBananasExtraTimeEndAndBack() throws Exception
    {
        MiniGames.continueToStep(0, 2, 2);
        assertTrue("bananas dialog", MiniGames.upColumnToDialog(7));
        GameDriver.key(GameDriver.FIRE); // "Bắt đầu"
        assertTrue(GameDriver.waitForScreen("GameScreen", 5000));
        final Object bonus = GameDriver.currentScreen();
        assertEquals("countdown first", new Byte((byte) 0), GameDriver.get(bonus, "state"));

        MiniGames.setUnpaid(true);
        int asked = MiniGames.billingRequests();
        int before = seconds(bonus);
        GameDriver.key(GameDriver.FIRE); // "Thêm thời gian"
        assertEquals("billing asked", asked + 1, MiniGames.billingRequests());
        assertTrue("no time added while unpaid", seconds(bonus) <= before);
        MiniGames.setUnpaid(false);

        final Object engine = GameDriver.get(bonus, "engine");
        // the worm runs up its column through the bananas and into the top wall
        assertTrue("the end", MiniGames.waitDialog(true));
        assertEquals("played", new Byte((byte) 1), GameDriver.get(bonus, "state"));
        int points = ((Integer) GameDriver.call(GameDriver.get(engine, "scoreEffect"), "getCoins")).intValue();
        assertTrue("bananas eaten for points", points > 0);

        GameDriver.key(GameDriver.FIRE); // "Đóng"
        assertTrue("back to the level", GameDriver.waitForScreen("GameScreen2", 5000));
        MiniGames.buyPlay();
        assertEquals("same step", new Byte((byte) 2), GameDriver.get(GameDriver.type("unnamed.GameProgress"), "totalIndex"));
        // the bonus points are banked with the stage counters (record 105, slot 3)
        assertEquals(points, MiniGames.counter(MiniGames.record(105), 3));
    }
}
