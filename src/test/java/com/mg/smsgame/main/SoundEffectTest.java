package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Effects: the level registers useitem/spell/hit/bossdefeat with their priorities; the worm running
 * into the wall plays "hit"; a playing effect is replaced by one of higher priority, not by a lower
 * one, and the level's tick ends it.
 */
public class SoundEffectTest extends GameDriver
{
    static Object effects() throws Exception
    {
        return GameDriver.call(GameDriver.type("unnamed.SoundManager2"), "getInstance");
    }

    static void play(int id) throws Exception
    {
        effects().getClass().getMethod("play", new Class[] {int.class}).invoke(effects(), new Object[] {Integer.valueOf(id)});
    }

    /** Name of the current effect, or null. */
    static Object current() throws Exception
    {
        Object event = GameDriver.get(effects(), "current");
        return event == null ? null : GameDriver.get(event, "name");
    }

    @Test
    public void wallHitPlaysHigherPriorityReplacesLowerAndTickEndsIt() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap();
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        assertEquals("stage0", GameDriver.get(GameDriver.call(GameDriver.type("unnamed.SoundManager"), "getInstance"), "trackName"));

        // straight on along row 18 into the right wall
        assertTrue("the hit plays its effect", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "hit".equals(current());
            }
        }, 8000));
        play(5);
        assertEquals("higher priority replaces", "bossdefeat", current());
        play(4);
        assertEquals("lower priority dropped", "bossdefeat", current());
        assertTrue("the level's tick ended it", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return current() == null;
            }
        }, 5000));
    }
}
