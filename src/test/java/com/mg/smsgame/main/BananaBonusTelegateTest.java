package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The banana bonus on a map with telegates, level 6-2 (block 23): on the way to the bananas
 * (14, 11) a water spirit that ends its leg on the cell above the apple (8, 14) leaves the apple
 * there; the bonus game on this map shows the telegates' lights.
 */
public class BananaBonusTelegateTest extends GameDriver
{
    @Test
    public void spiritPassesTheAppleAndBonusShowsTelegates() throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap(5, 1);
        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        // the spirit is put a step above that cell, heading down, while the "Thoát" dialog holds
        // the field
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(LevelPlay.waitDialog());
        final Object spirit = BossRun.invoke(GameDriver.get(LevelPlay.field(), "enemies"), "getActor", new Class[] {int.class}, new Object[] {Integer.valueOf(0)});
        GameDriver.set(spirit, "posX", Integer.valueOf(8 * 14 + 1));
        GameDriver.set(spirit, "posY", Integer.valueOf(13 * 14 + 5));
        BossRun.invoke(spirit, "setStep", new Class[] {int.class, int.class}, new Object[] {Integer.valueOf(0), Integer.valueOf(2)});
        GameDriver.set(spirit, "facing", Integer.valueOf(1));
        GameDriver.set(spirit, "waitTicks", Integer.valueOf(2));
        GameDriver.key(GameDriver.SOFT_RIGHT); // Không
        BossRun.check("the spirit's leg ends", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return BossRun.num(spirit, "posY") != 13 * 14 + 5;
            }
        }, 5000));
        assertEquals("the apple below the spirit stays", 13, LevelPlay.tile(8, 14));

        assertTrue("bananas dialog", MiniGames.upColumnToDialog(14));
        GameDriver.key(GameDriver.FIRE); // "Bắt đầu"
        assertTrue(GameDriver.waitForScreen("GameScreen", 5000));
        final Object bonus = GameDriver.currentScreen();
        assertTrue("telegates", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object objects = GameDriver.get(bonus, "objects");
                return objects != null && GameDriver.get(objects, "hasTelegate").equals(Boolean.TRUE)
                        && GameDriver.get(objects, "telelightEntrance") != null;
            }
        }, 10000));
        Object objects = GameDriver.get(bonus, "objects");
        assertSame("telegate lights", GameDriver.get(objects, "telelightImage"), GameDriver.get(GameDriver.get(objects, "telelightEntrance"), "image"));
    }
}
