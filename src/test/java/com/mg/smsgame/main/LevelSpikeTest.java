package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1, spikes: on step 2-3 (map block 6) the worm circles below the spike at column 9, row 14
 * until the spike stands up, then runs into it: the spike strikes (and drops), the worm loses its
 * tail and, left with two segments, the step is lost.
 */
public class LevelSpikeTest extends GameDriver
{
    static Object spike;

    /** Whether the spike is up and stays up for a second more. */
    static boolean up() throws Exception
    {
        byte[] frames = (byte[]) GameDriver.get(spike, "frameSequence");
        int frame = frames[((Integer) GameDriver.get(spike, "frameIndex")).intValue()];
        int state = ((Byte) GameDriver.get(spike, "state")).intValue();
        int left = ((Integer) GameDriver.get(spike, "waitDelay")).intValue() - ((Integer) GameDriver.get(spike, "tickCounter")).intValue();
        return state == 3 && frame == 2 && left > 25;
    }

    @Test
    public void spikeStrikes() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap(1, 2);
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                spike = null;
                Object thorns = GameDriver.get(GameDriver.get(LevelPlay.field(), "spikes"), "thorns");
                for (int i = 0; spike == null; i++) {
                    Object t = thorns.getClass().getMethod("get", new Class[] {int.class}).invoke(thorns, new Object[] {Integer.valueOf(i)});
                    if (((Integer) GameDriver.get(t, "posX")).intValue() == 9 * 14 && ((Integer) GameDriver.get(t, "posY")).intValue() == 14 * 14) {
                        spike = t;
                    }
                }
                // round the square (6..9, 15..18) until the spike above it is up
                boolean hit = false;
                for (int lap = 0; lap < 8 && !hit; lap++) {
                    LevelPlay.turnAt(9, 18, GameDriver.UP);
                    LevelPlay.reach(9, 17);
                    if (up()) {
                        hit = true;
                        break;
                    }
                    LevelPlay.turnAt(9, 15, GameDriver.LEFT);
                    LevelPlay.turnAt(6, 15, GameDriver.DOWN);
                    LevelPlay.turnAt(6, 18, GameDriver.RIGHT);
                }
                assertTrue("the spike stood up", hit);
            }
        });
        assertTrue("struck: lost at two segments", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return LevelPlay.mode() == 3;
            }
        }, 3000));
        assertFalse("the spike drops after its strike", ((Boolean) GameDriver.get(spike, "active")).booleanValue());
        assertEquals(28, LevelPlay.tile(9, 14));
    }
}
