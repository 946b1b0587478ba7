/*
 * Registers a listener for the host's messages, beats the last boss and hurries the credits,
 * answers "Có" to the other-games dialog, then waits for the MIDlet to end and looks for the
 * portal address among the collected messages.
 */
package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The ending's other-games dialog answered "Có": the game makes the platform request for the
 * portal page and the MIDlet ends.
 */
public class EndingExitTest extends GameDriver
{
    @Test
    public void yesToOtherGamesOpensPortalAndExits() throws Exception
    {
        // Registered before the run, so the message the headless host shows for the platform
        // request is caught whenever it comes.
        final Vector shown = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t)
            {
                shown.addElement(text);
            }
        });
        LateBossRun.reachEnding();
        LateBossRun.hurryCredits();
        // Taken before the key, so the wait below can see the current MIDlet change to another one
        // or to none.
        final Object game = GameDriver.start();
        GameDriver.key(GameDriver.SOFT_LEFT);
        assertTrue("MIDlet ended", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds()
            {
                return MIDletBridge.getCurrentMIDlet() != game;
            }
        }, 5000));
        // The listener's texts are searched as one string, so the address counts wherever it sits
        // in a message.
        assertTrue("platform request " + shown, shown.toString().indexOf("http://portal.example") >= 0);
        assertEquals(0, ((Number) LateBossRun.progress("levelIndex")).intValue());
    }
}
