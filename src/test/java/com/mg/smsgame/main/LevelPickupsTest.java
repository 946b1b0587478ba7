package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1, the other pickups, each on the step whose hint names it: the thunder clears the stones
 * (3-3, map block 11), the bag drops four leaves (2-2, block 5), the coin adds 200 (1-2, block 1).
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
    }
}
