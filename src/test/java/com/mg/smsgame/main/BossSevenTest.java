package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

/**
 * Level 7 (index 6) boss from the world map: Boss7Level with BossSevenSprite under an
 * AttackWindowController. Battle dialogue, a lost try (captive dialogue, replay), then the fight:
 * the boss runs its attack states and fires, god fruit lowers its health bar, and once it is gone the gate
 * leads to the victory dialogue, the score panel and level 8 on the map.
 */
public class BossSevenTest
{
    @Test
    public void seventhBossFoughtLostReplayedAndWon() throws Exception
    {
        LateBossRun.reach(6, 4);
        assertEquals("Boss7Level", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 6, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        // the first try: the worm runs on unsteered while the boss runs its attacks
        final Object boss = GameDriver.get(BossRun.boss(), "enemy");
        HashSet states = new HashSet();
        int shots = 0;
        while (BossRun.mode() == 1) {
            states.add(GameDriver.get(boss, "state"));
            Object bullets = GameDriver.get(BossRun.field(), "bullets");
            shots = Math.max(shots, bullets == null ? 0 : ((Number) BossRun.invoke(bullets, "size")).intValue());
            GameDriver.sleep(40);
        }
        assertTrue("boss runs its attack states " + states, states.size() >= 2);
        assertTrue("boss fired", shots > 0);
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 6, 0), LateBossRun.loseAndReplay());

        final Object boss2 = GameDriver.get(BossRun.boss(), "enemy");
        Object bar = GameDriver.get(BossRun.field(), "healthBar");
        LateBossRun.hitUntilGate(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                // no hit lands while it is away (inactive) or teleporting (state 7)
                return GameDriver.get(boss2, "active").equals(Boolean.TRUE) && BossRun.num(boss2, "state") != 7;
            }
        }, 30000);
        assertEquals("health bar emptied", 0, BossRun.num(bar, "value"));
        LateBossRun.enterGate();
        assertEquals(LateBossRun.scriptLine("victoryDialogues", 6, 0), LateBossRun.victoryToMap());
        assertEquals(7, ((Number) LateBossRun.progress("levelIndex")).intValue());
        assertEquals(0, ((Number) LateBossRun.progress("stepIndex")).intValue());
    }
}
