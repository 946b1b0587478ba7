package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 2: step 1-2 (map block 1, target length 13, a row of ten leaves ahead of the start). At
 * 13 segments the gate opens on row 2; entering it shows the score panel, "Đóng" records the best
 * score (record 113) and the world map comes back with the next step.
 */
public class LevelWinTest extends GameDriver
{
    @Test
    public void reachTargetEnterGateScoreAndNextStep() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap();
        // a saved game at the second step of the first level
        GameDriver.set(GameDriver.type("unnamed.GameProgress"), "stepIndex", Byte.valueOf((byte) 1));
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        assertEquals(1, ((Byte) GameDriver.get(GameDriver.type("unnamed.GameProgress"), "totalIndex")).intValue());

        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                LevelPlay.turnAt(15, 18, GameDriver.UP);
                LevelPlay.reach(15, 17);
                assertTrue("ten leaves eaten", LevelPlay.segmentsReach(13));
                final int[] gate = new int[1];
                assertTrue("the gate opens on row 2", GameDriver.waitFor(new GameDriver.Condition() {
                    public boolean holds() throws Exception
                    {
                        for (int c = 2; c < 16; c++) {
                            if (LevelPlay.tile(c, 2) == 7) {
                                gate[0] = c;
                                return true;
                            }
                        }
                        return false;
                    }
                }, 3000));
                LevelPlay.turnAt(15, 5, GameDriver.LEFT);
                LevelPlay.turnAt(gate[0], 5, GameDriver.UP);
            }
        });

        final Object game = GameDriver.currentScreen();
        assertTrue("the score panel after the gate", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return ((Byte) GameDriver.call(GameDriver.get(game, "gameMode"), "getMode")).intValue() == 6;
            }
        }, 15000));
        GameDriver.key(GameDriver.SOFT_LEFT); // "Bỏ qua" skips the tally
        GameDriver.key(GameDriver.FIRE); // "Đóng"
        assertTrue("back on the world map", GameDriver.waitForScreen("MapScreen", 5000));

        Class records = GameDriver.type("unnamed.RecordStore2");
        byte[] best = (byte[]) records.getMethod("readRecord", new Class[] {String.class, int.class})
                .invoke(null, new Object[] {"wormsave", Integer.valueOf(113)});
        int score = ((best[0] & 255) << 24) | ((best[1] & 255) << 16) | ((best[2] & 255) << 8) | (best[3] & 255);
        assertTrue("best score recorded", score > 0);
        assertEquals("next step", 2, ((Byte) GameDriver.get(GameDriver.type("unnamed.GameProgress"), "stepIndex")).intValue());
    }
}
