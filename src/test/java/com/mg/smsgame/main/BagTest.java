package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 4: the in-game bag ("Túi đồ"). A saved bag (record 105) holds one helmet, one potion and
 * one wings. The helmet and the wings are used ("Sử Dụng"); "Mua" asks the billing service, which
 * answers not paid, and the dialog's "Không" still closes it.
 */
public class BagTest extends GameDriver
{
    static int[] stored() throws Exception
    {
        byte[] b = (byte[]) GameDriver.type("unnamed.RecordStore2").getMethod("readRecord", new Class[] {String.class, int.class})
                .invoke(null, new Object[] {"wormsave", Integer.valueOf(105)});
        int[] v = new int[7];
        for (int i = 0; i < 7; i++) {
            v[i] = ((b[i * 4] & 255) << 24) | ((b[i * 4 + 1] & 255) << 16) | ((b[i * 4 + 2] & 255) << 8) | (b[i * 4 + 3] & 255);
        }
        return v;
    }

    static String label(String getter) throws Exception
    {
        Object c = GameDriver.call(GameDriver.currentScreen(), getter);
        return c == null ? null : (String) GameDriver.get(c, "label");
    }

    @Test
    public void useHelmetAndWingsAndBuyUnpaid() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap();
        byte[] bag = new byte[28];
        bag[3] = 1; // helmets
        bag[7] = 1; // potions
        bag[11] = 1; // wings
        GameDriver.type("unnamed.RecordStore2").getMethod("writeRecord", new Class[] {String.class, int.class, byte[].class})
                .invoke(null, new Object[] {"wormsave", Integer.valueOf(105), bag});
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        Object snake = LevelPlay.snake();

        GameDriver.key(GameDriver.SOFT_LEFT); // "Túi đồ" (the worm waits in its start countdown)
        assertEquals("Mua", label("getLeftCommand"));
        assertEquals("Sử Dụng", label("getCenterCommand"));
        GameDriver.key(GameDriver.FIRE); // use the helmet
        assertTrue("helmet: the worm grows", ((Boolean) GameDriver.get(snake, "growing")).booleanValue());
        assertEquals("Túi đồ", label("getLeftCommand"));
        assertEquals("one helmet less, saved", 0, stored()[0]);

        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.RIGHT);
        GameDriver.key(GameDriver.RIGHT); // the wings
        assertEquals("Sử Dụng", label("getCenterCommand"));
        GameDriver.key(GameDriver.FIRE);
        assertTrue("wings: the worm is shielded", ((Boolean) GameDriver.get(snake, "shielded")).booleanValue());
        assertEquals(0, stored()[2]);
        assertEquals("the potion is kept", 1, stored()[1]);

        // buying more: the billing service answers not paid
        Class network = GameDriver.type("unnamed.Network");
        GameDriver.set(network, "unpaid", Boolean.TRUE);
        int requests = ((Integer) GameDriver.get(network, "requests")).intValue();
        GameDriver.key(GameDriver.SOFT_LEFT); // bag
        GameDriver.key(GameDriver.SOFT_LEFT); // "Mua"
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có"
        assertEquals("the billing service is asked", requests + 1, ((Integer) GameDriver.get(network, "requests")).intValue());
        assertEquals("nothing granted", 0, stored()[2]);
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không"
        assertNull(GameDriver.dialog());
        assertTrue("still in the bag", ((Boolean) GameDriver.get(GameDriver.currentScreen(), "shopOpen")).booleanValue());
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Trở về"
        assertFalse(((Boolean) GameDriver.get(GameDriver.currentScreen(), "shopOpen")).booleanValue());
        assertEquals("Túi đồ", label("getLeftCommand"));
    }
}
