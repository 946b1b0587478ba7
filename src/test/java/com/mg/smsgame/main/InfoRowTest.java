package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Job 2, the info row: "Tặng Game" opens the phone's message editor with the games portal
 * address, "Chat Ola" says it is not available, "Tác giả" lists GameScript.credits, "Hỗ trợ" shows
 * the support entry, "Game khác" asks ("Không" stays), then opens the portal and ends the MIDlet.
 */
public class InfoRowTest extends GameDriver
{
    /** URLs the MIDlet handed to the platform (MicroEmulator's headless host reports them). */
    static final Vector requests = new Vector();

    static String dialogText() throws Exception
    {
        return (String) GameDriver.get(GameDriver.currentDialog(), "text");
    }

    /** Moves the info row's selection to entry i (0 Tặng Game ... 4 Hỗ trợ) and chooses it. */
    static void choose(int i) throws Exception
    {
        for (int k = 0; k < 5 && ((Integer) GameDriver.get(GameDriver.currentScreen(), "selectedIndex")).intValue() != i; k++) {
            GameDriver.key(GameDriver.DOWN);
        }
        GameDriver.key(GameDriver.FIRE);
    }

    static boolean requested(final String url) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds()
            {
                for (int i = 0; i < requests.size(); i++) {
                    if (((String) requests.elementAt(i)).endsWith(": " + url)) {
                        return true;
                    }
                }
                return false;
            }
        }, 2000);
    }

    @Test
    public void infoEntries() throws Exception
    {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t)
            {
                requests.addElement(String.valueOf(text));
            }
        });
        final MIDlet midlet = GameDriver.start();
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        GameDriver.key(GameDriver.UP); // Thông tin, the last entry
        GameDriver.key(GameDriver.FIRE);
        assertEquals(2, ((Integer) GameDriver.get(GameDriver.currentScreen(), "menuIndex")).intValue());

        choose(0); // Tặng Game
        assertTrue("message editor with the portal", requested("sms:?body=http://portal.example"));
        assertNull(GameDriver.dialog());

        choose(1); // Chat Ola
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.FIRE); // "Đóng"
        assertNull(GameDriver.dialog());

        choose(3); // Tác giả
        assertEquals("Dialog", GameDriver.dialog());
        String text = dialogText();
        String[][] credits = GameScript.credits;
        for (int r = 0; r < credits.length; r++) {
            for (int k = 0; k < credits[r].length; k++) {
                assertTrue(credits[r][k], text.indexOf(credits[r][k]) >= 0);
            }
        }
        GameDriver.key(GameDriver.FIRE); // "Đóng"
        assertNull(GameDriver.dialog());

        choose(4); // Hỗ trợ
        assertEquals("http://support.example", dialogText());
        GameDriver.key(GameDriver.FIRE);
        assertNull(GameDriver.dialog());

        GameDriver.key(GameDriver.UP);
        choose(2); // Game khác asks
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không": nothing opens, the game goes on
        assertNull(GameDriver.dialog());
        assertEquals("MenuScreen", GameDriver.screen());
        assertTrue(MIDletBridge.getCurrentMIDlet() == midlet);

        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có"
        assertTrue("portal opened", requested("http://portal.example"));
        assertTrue("the MIDlet has ended", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 3000));
    }
}
