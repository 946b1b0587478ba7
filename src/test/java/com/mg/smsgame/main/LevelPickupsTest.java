package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1, the other pickups, each on the step whose hint names it: the thunder clears the stones
 * (3-3, map block 11), the bag drops four leaves (2-2, block 5), the coin adds 200 (1-2, block 1);
 * then the pickup list's lookup of an empty row and the search for a free cell.
 */
public class LevelPickupsTest extends GameDriver
{
    static int coins() throws Exception
    {
        return ((Integer) GameDriver.call(GameDriver.get(LevelPlay.battle(), "scoreEffect"), "getCoins")).intValue();
    }

    @Test
    public void thunderBagAndCoin() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap(2, 2);
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                assertEquals(8, LevelPlay.count(24) + LevelPlay.count(25) + LevelPlay.count(26));
                LevelPlay.turnAt(9, 18, '2');
                LevelPlay.turnAt(9, 11, '4');
                LevelPlay.reach(7, 11);
                assertEquals("the thunder clears every stone", 0, LevelPlay.count(24) + LevelPlay.count(25) + LevelPlay.count(26));
                assertEquals(0, LevelPlay.count(18));
            }
        });
        LevelPlay.leaveToMenu();

        LevelPlay.newGameToMap(1, 1);
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                int leaves = LevelPlay.count(11);
                LevelPlay.turnAt(7, 18, GameDriver.UP);
                LevelPlay.reach(7, 8);
                assertEquals("the bag is taken", 0, LevelPlay.count(15));
                assertTrue("four leaves drop from the bag", LevelPlay.count(11) >= leaves + 4);
            }
        });
        LevelPlay.leaveToMenu();

        LevelPlay.newGameToMap(0, 1);
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                LevelPlay.turnAt(14, 18, GameDriver.UP);
                LevelPlay.reach(14, 15);
                int before = coins();
                LevelPlay.reach(14, 13);
                assertEquals("the coin adds 200", before + 200, coins());
            }
        });

        // the pickups' own rules, with the field held still by the "Thoát" dialog: no pickup lies
        // in a row below all of them, and a new one finds the one free cell left wherever its
        // search starts
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(LevelPlay.waitDialog());
        final Object objects = GameDriver.get(LevelPlay.field(), "hazards");
        Class[] cell = {int.class, int.class};
        assertNull(BossRun.invoke(objects, "removeByCell", cell, new Object[] {Integer.valueOf(1), Integer.valueOf(1000)}));
        byte[][] tiles = (byte[][]) GameDriver.get(GameDriver.get(objects, "level"), "tiles");
        int minCol = BossRun.num(objects, "minCol"), maxCol = BossRun.num(objects, "maxCol");
        int minRow = BossRun.num(objects, "minRow"), maxRow = BossRun.num(objects, "maxRow");
        int col = (minCol + maxCol) / 2, row = (minRow + maxRow) / 2;
        for (int r = minRow; r <= maxRow; r++) {
            for (int c = minCol; c <= maxCol; c++) {
                tiles[r][c] = (byte) (r == row && c == col ? 0 : 5);
            }
        }
        final Class[] types = {byte.class, GameDriver.type("unnamed.Snake"), GameDriver.type("unnamed.ActorController")};
        for (int i = 0; i < 3; i++) {
            final Object[] found = new Object[1];
            Thread search = new Thread() {
                public void run()
                {
                    try {
                        found[0] = BossRun.invoke(objects, "findFreeCell", types, new Object[] {Byte.valueOf((byte) 13), null, null});
                    } catch (Exception e) {
                        found[0] = e;
                    }
                }
            };
            search.setDaemon(true);
            search.start();
            search.join(5000);
            assertTrue("the free cell found: " + found[0], found[0] instanceof int[] && ((int[]) found[0])[0] == col && ((int[]) found[0])[1] == row);
        }
    }
}
