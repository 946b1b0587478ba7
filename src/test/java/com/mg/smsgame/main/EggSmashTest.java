package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * Egg smash from an egg picked up in level 1-2 (block 1, egg at row 11 column 6): a smash costs
 * 500 gold and an egg, its prize lands in record 105, too little gold asks to top up (answered
 * unpaid here), a chest egg opens the item screen, and leaving returns to the level.
 */
public class EggSmashTest extends GameDriver
{
    /** Seeds the game's random source so that the next egg roll (nextInt(99)) falls in lo..hi. */
    private static void nextRoll(int lo, int hi) throws Exception
    {
        long seed = 0;
        while (true) {
            int v = (new Random(seed).nextInt() >>> 1) % 99;
            if (v >= lo && v <= hi) {
                break;
            }
            seed++;
        }
        ((Random) GameDriver.get(GameDriver.type("unnamed.RandomUtil"), "random")).setSeed(seed);
    }

    private static Object inventory() throws Exception
    {
        return GameDriver.get(GameDriver.currentScreen(), "inventory");
    }

    @Test
    public void smashPrizeTopUpChestAndBack() throws Exception
    {
        GameDriver.start(true);
        // saved counters: 1000 gold, nothing else
        MiniGames.record(105, new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, (byte) 0xe8, 0, 0, 0, 0, 0, 0, 0, 0});
        MiniGames.continueToStep(0, 1, 1);
        assertTrue("egg dialog", MiniGames.upColumnToDialog(6));
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": play the egg game
        assertTrue(GameDriver.waitForScreen("EggSmashScreen", 5000));
        assertEquals(new Integer(1000), GameDriver.call(inventory(), "getTimer"));
        assertEquals(new Integer(10), GameDriver.call(inventory(), "getLives")); // the egg gives 10

        GameDriver.key(GameDriver.RIGHT); // choose the second egg
        assertEquals(new Integer(1), GameDriver.get(GameDriver.currentScreen(), "selected"));
        nextRoll(84, 86); // a helmet
        GameDriver.key(GameDriver.FIRE); // "Đập"
        assertTrue("prize message", MiniGames.waitDialog(true));
        byte[] counters = MiniGames.record(105);
        assertEquals("helmet saved", 1, MiniGames.counter(counters, 0));
        assertEquals("500 gold spent", 500, MiniGames.counter(counters, 4));
        assertEquals("one egg spent", 9, MiniGames.counter(counters, 5));
        GameDriver.key(GameDriver.FIRE); // "Đóng"
        MiniGames.waitDialog(false);

        nextRoll(74, 83); // a chest
        GameDriver.key(GameDriver.FIRE);
        assertTrue("chest offer", MiniGames.waitDialog(true));
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không": keep it on its egg

        GameDriver.key(GameDriver.FIRE); // smash with 0 gold
        assertEquals("top-up asked", "ConfirmDialog", GameDriver.dialog());
        MiniGames.setUnpaid(true);
        int asked = MiniGames.billingRequests();
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": the billing service answers unpaid
        assertEquals(asked + 1, MiniGames.billingRequests());
        assertEquals("nothing granted", new Integer(0), GameDriver.call(inventory(), "getTimer"));
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không"
        assertEquals(null, GameDriver.dialog());
        MiniGames.setUnpaid(false);

        GameDriver.key(GameDriver.LEFT); // back to the chest egg
        assertEquals("Mở", MiniGames.centerLabel());
        Object prize = GameDriver.get(GameDriver.currentScreen(), "pendingItem");
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": open it
        assertTrue(GameDriver.waitForScreen("ItemScreen", 5000));
        Object items = GameDriver.currentScreen();
        GameDriver.key(GameDriver.FIRE); // "Mở" on the item screen
        assertEquals("the chest's own item", prize, GameDriver.get(items, "opened"));
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Trở về"
        assertTrue("back to the egg game", GameDriver.waitForScreen("EggSmashScreen", 5000));

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Trở về"
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": leave the egg game
        assertTrue("back to the level", GameDriver.waitForScreen("GameScreen2", 5000));
        MiniGames.buyPlay();
        assertEquals("same step", new Byte((byte) 1), GameDriver.get(GameDriver.type("unnamed.GameProgress"), "totalIndex"));
    }
}
