/*
 * Plays one step until the worm loses by hitting the wall, replays it through the centre command,
 * then cuts the clock to check the time-out ending. The helpers read the game screen's mode byte
 * by reflection and poll it, or the centre command's label, through GameDriver.waitFor. Both
 * endings are awaited as mode 3. The stage timer's finished flag is what tells the two banners
 * apart.
 */
package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 3: the worm runs into the wall until two segments are left: the lose banner, and "chơi
 * lại" replays the same step with a fresh worm and clock. Then the clock runs out: the full-time
 * banner.
 */
public class LevelLoseTest extends GameDriver
{
    /**
     * The getMode result is a Byte, so it is widened to int to compare with the plain int modes.
     */
    static int mode(Object game) throws Exception
    {
        return ((Byte) GameDriver.call(GameDriver.get(game, "gameMode"), "getMode")).intValue();
    }

    /**
     * Returns waitFor's boolean instead of failing, so each caller asserts on the outcome with its
     * own message.
     */
    static boolean waitMode(final Object game, final int mode, long ms) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return mode(game) == mode;
            }
        }, ms);
    }

    /**
     * Polls for up to 3000 ms; a null centre command counts as not yet shown, so polling
     * continues.
     */
    static boolean waitCenter(final Object game, final String label) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object c = GameDriver.call(game, "getCenterCommand");
                return c != null && label.equals(GameDriver.get(c, "label"));
            }
        }, 3000);
    }

    @Test
    public void loseBannerReplayThenTimeUp() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap();
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        final Object game = GameDriver.currentScreen();
        Object firstField = LevelPlay.field();

        // straight on along row 18 into the right wall
        assertTrue("lost at two segments", waitMode(game, 3, 8000));
        // A false finished flag means the round ended by the collision, not by the clock.
        assertFalse("the lose banner, not the full-time one", ((Boolean) GameDriver.get(GameDriver.get(game, "stageTimer"), "finished")).booleanValue());
        assertTrue("chơi lại", waitCenter(game, "chơi lại"));

        GameDriver.key(GameDriver.FIRE);
        assertTrue("replayed", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                // Both mode 1 and a finished wipe are required before the new field is compared.
                return mode(game) == 1 && Boolean.TRUE.equals(GameDriver.get(GameDriver.get(game, "wipe"), "finished"));
            }
        }, 8000));
        // Reference inequality: the replay built a new field object instead of reusing the one
        // from the lost round.
        assertTrue("a new stage", LevelPlay.field() != firstField);
        // totalIndex still 0 means the replay kept the step chosen at the start.
        assertEquals("the same step", 0, ((Byte) GameDriver.get(GameDriver.type("unnamed.GameProgress"), "totalIndex")).intValue());
        assertEquals("a fresh worm", 3, LevelPlay.segments());
        assertEquals("GameScreen2", GameDriver.screen());

        // the clock of the replayed step runs down to its last two seconds
        Object timer = GameDriver.get(game, "stageTimer");
        // Setting two seconds by reflection makes the clock run out within the 6000 ms wait below.
        timer.getClass().getMethod("setSecondsLeft", new Class[] {int.class}).invoke(timer, new Object[] {Integer.valueOf(2)});
        GameDriver.press(GameDriver.UP);
        assertTrue("time up", waitMode(game, 3, 6000));
        // This time finished is true, which marks the full-time ending rather than the loss.
        assertTrue("the full-time banner", ((Boolean) GameDriver.get(timer, "finished")).booleanValue());
        assertTrue("chơi lại", waitCenter(game, "chơi lại"));
    }
}
