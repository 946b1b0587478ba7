package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1, enemies: on step 3-4 (map block 12) the worm eats the apple and, running, chases the
 * tornado cell by cell until its head meets it: the running head destroys the enemy.
 */
public class LevelEnemyTest extends GameDriver
{
    static Object enemies() throws Exception
    {
        return GameDriver.call(GameDriver.get(LevelPlay.field(), "enemies"), "getActorList");
    }

    static int size(Object list) throws Exception
    {
        return ((Integer) GameDriver.call(list, "size")).intValue();
    }

    static int sign(int v)
    {
        return v > 0 ? 1 : v < 0 ? -1 : 0;
    }

    @Test
    public void runningHeadDestroysEnemy() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap(2, 3);
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                assertEquals("one tornado", 1, size(enemies()));
                LevelPlay.turnAt(8, 18, GameDriver.UP);
                LevelPlay.reach(8, 13);
                assertTrue("the apple: running", ((Boolean) GameDriver.get(LevelPlay.snake(), "running")).booleanValue());
                chase();
                // a leaf on the way may have made it longer
                assertTrue("unhurt", LevelPlay.segments() >= 3);
            }
        });
    }

    /**
     * On the way into each cell, turns there towards the tornado until the running head meets it;
     * missed once the round is over or the apple's run has ended (counted in the game's ticks).
     */
    static void chase() throws Exception
    {
        int decided = -1;
        while (size(enemies()) > 0) {
            if (LevelPlay.mode() != 1 || !((Boolean) GameDriver.get(LevelPlay.snake(), "running")).booleanValue()) {
                throw new LevelPlay.Missed("the tornado got away");
            }
            int[] h = LevelPlay.head();
            if (h[0] % 14 == 0 && h[1] % 14 == 0) {
                Thread.sleep(5);
                continue;
            }
            int dx = h[2] == 3 ? 1 : h[2] == 2 ? -1 : 0;
            int dy = h[2] == 1 ? 1 : h[2] == 0 ? -1 : 0;
            int nc = dx > 0 ? h[0] / 14 + 1 : dx < 0 ? h[0] / 14 : h[0] / 14;
            int nr = dy > 0 ? h[1] / 14 + 1 : dy < 0 ? h[1] / 14 : h[1] / 14;
            if (nc * 100 + nr == decided) {
                Thread.sleep(5);
                continue;
            }
            decided = nc * 100 + nr;
            Object e = enemies().getClass().getMethod("get", new Class[] {int.class}).invoke(enemies(), new Object[] {Integer.valueOf(0)});
            int tc = (((Integer) GameDriver.get(e, "posX")).intValue() + 2) / 14;
            int tr = (((Integer) GameDriver.get(e, "posY")).intValue() + 2) / 14;
            int key = 0;
            if (dx != 0) {
                boolean wall = nc + dx < 2 || nc + dx > 15;
                if (sign(tc - nc) != dx || wall) {
                    key = tr < nr || (tr == nr && nr > 10) ? GameDriver.UP : GameDriver.DOWN;
                }
            } else {
                boolean wall = nr + dy < 2 || nr + dy > 20;
                if (sign(tr - nr) != dy || wall) {
                    key = tc < nc || (tc == nc && nc > 8) ? GameDriver.LEFT : GameDriver.RIGHT;
                }
            }
            if (key != 0) {
                GameDriver.press(key);
            }
        }
    }
}
