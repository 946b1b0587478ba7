package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * Job 6: the play-count trial. An empty licence store is 0 plays, so starting a step shows the
 * limit dialog; "Có" asks the billing service (answering not paid: nothing granted) and "Không"
 * returns to the menu. A bought play starts the step; the mushroom's extra play is counted and
 * lets the next start go ahead without the dialog.
 */
public class TrialTest extends GameDriver
{
    static int plays() throws Exception
    {
        return ((Integer) GameDriver.call(GameDriver.type("unnamed.RecordIds"), "getStoreId")).intValue();
    }

    @Test
    public void noPlaysLimitDialogThenMushroomPlay() throws Exception
    {
        GameDriver.start(true);
        Class network = GameDriver.type("unnamed.Network");
        GameDriver.set(network, "unpaid", Boolean.TRUE);
        LevelPlay.newGameToMap();
        assertEquals("empty licence store: no plays", 0, plays());
        LevelPlay.chooseStep();
        assertTrue(LevelPlay.waitDialog());
        assertFalse(((Boolean) GameDriver.get(GameDriver.type("unnamed.Game"), "playAllowed")).booleanValue());
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": not paid
        assertEquals(1, ((Integer) GameDriver.get(network, "requests")).intValue());
        assertEquals("nothing granted", 0, plays());
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không"
        assertTrue("back to the menu", GameDriver.waitForScreen("MenuScreen", 5000));

        // now a play is bought, at the mushroom step 1-2
        GameDriver.set(network, "unpaid", Boolean.FALSE);
        GameDriver.key(GameDriver.FIRE); // "Tiếp tục": the map
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        GameDriver.set(GameDriver.type("unnamed.GameProgress"), "stepIndex", Byte.valueOf((byte) 1));
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        assertEquals("the bought play is used", 0, plays());

        // up column 10 onto the mushroom at row 7; its roll is set to the extra-play outcome
        final Random random = (Random) GameDriver.get(GameDriver.type("unnamed.RandomUtil"), "random");
        long seed = 0;
        while (((new Random(seed).nextInt() >>> 1) % 100) != 65) {
            seed++;
        }
        final long lifeSeed = seed;
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                LevelPlay.turnAt(10, 18, GameDriver.UP);
                GameDriver.waitFor(new GameDriver.Condition() {
                    public boolean holds() throws Exception
                    {
                        random.setSeed(lifeSeed);
                        return LevelPlay.head()[1] <= 7 * LevelPlay.TILE;
                    }
                }, 5000);
                LevelPlay.reach(10, 7);
            }
        });
        assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return plays() == 1;
            }
        }, 2000));

        // the extra play counts: leaving and going on needs no purchase
        GameDriver.press(GameDriver.SOFT_RIGHT); // "Thoát"
        assertTrue(LevelPlay.waitDialog());
        GameDriver.key(GameDriver.SOFT_LEFT);
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
        GameDriver.key(GameDriver.FIRE); // "Tiếp tục"
        assertTrue(GameDriver.waitForScreen("GameScreen2", 5000));
        assertTrue("play begins", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return Boolean.TRUE.equals(GameDriver.get(GameDriver.currentScreen(), "inputEnabled"));
            }
        }, 8000));
        assertNull("no limit dialog", GameDriver.dialog());
        assertEquals("the extra play is used", 0, plays());
    }
}
