package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1: a new game's first step (map block 0). The worm is steered with the arrows onto the
 * apple (run mode), a leaf (it grows), through a stump (broken while running), into the telegate
 * and on into the wall, which costs a segment and leaves a stump at the tail.
 */
public class LevelPlayTest extends GameDriver
{
    @Test
    public void steerEatBreakTeleportAndHit() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap();
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        Object game = GameDriver.currentScreen();
        final Object timer = GameDriver.get(game, "stageTimer");
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                int secondsAtStart = ((Integer) GameDriver.call(timer, "getSecondsLeft")).intValue();
                assertEquals("worm starts with 3 segments", 3, LevelPlay.segments());

                LevelPlay.turnAt(7, 18, GameDriver.UP);
                LevelPlay.reach(7, 13);
                assertTrue("the apple gives run mode", ((Boolean) GameDriver.get(LevelPlay.snake(), "running")).booleanValue());

                LevelPlay.turnAt(7, 10, '6');
                LevelPlay.reach(10, 10);
                assertTrue("the leaf adds a segment", LevelPlay.segmentsReach(4));

                assertEquals(23, LevelPlay.tile(11, 8));
                LevelPlay.turnAt(11, 10, '2');
                LevelPlay.reach(11, 7);
                assertEquals("the running worm breaks the stump", 0, LevelPlay.tile(11, 8));
                assertEquals("without losing a segment", 4, LevelPlay.segments());

                LevelPlay.turnAt(11, 6, GameDriver.LEFT);
                assertTrue("the telegate carries the head to its exit", GameDriver.waitFor(new GameDriver.Condition() {
                    public boolean holds() throws Exception
                    {
                        return LevelPlay.head()[1] == 15 * LevelPlay.TILE;
                    }
                }, 5000));

                // on along row 15 into the wall: the head is lost and a stump is left where the tail was
                assertTrue(LevelPlay.segmentsReach(3));
                int stumps = 0;
                for (int c = 2; c < 16; c++) {
                    stumps += LevelPlay.tile(c, 15) == 23 ? 1 : 0;
                }
                assertTrue("a stump where the tail was", stumps > 0);
                int secondsNow = ((Integer) GameDriver.call(timer, "getSecondsLeft")).intValue();
                assertTrue("the clock counts down", secondsNow < secondsAtStart);
            }
        });
    }
}
