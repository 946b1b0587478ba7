package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

/**
 * Level 10 (index 9), the last boss, from the world map: Boss9Level with the EyeBoss under a
 * BossBrain, its FireballSwarm and the hopping fire demons. Battle dialogue, a lost try while the
 * boss attacks (captive dialogue, replay), then god fruit empties its health bar, and its gate at
 * step 42 leads to the ending instead of a score panel.
 */
public class BossEyeTest
{
    @Test
    public void eyeBossFoughtLostReplayedAndWon() throws Exception
    {
        LateBossRun.reach(9, 0);
        assertEquals("Boss9Level", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 9, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();

        // the first try: the worm runs on unsteered while the boss casts fireballs and demons
        final Object boss = GameDriver.get(BossRun.boss(), "enemy");
        HashSet states = new HashSet();
        int fireballs = 0, demons = 0;
        while (BossRun.mode() == 1) {
            states.add(GameDriver.get(boss, "state"));
            Object swarm = GameDriver.get(BossRun.field(), "eventManager");
            fireballs = Math.max(fireballs, ((Number) BossRun.invoke(BossRun.invoke(swarm, "getFireballs"), "size")).intValue());
            demons = Math.max(demons, ((Number) BossRun.invoke(GameDriver.get(BossRun.field(), "enemies"), "getCount")).intValue());
            GameDriver.sleep(40);
        }
        assertTrue("boss runs its states " + states, states.size() >= 2);
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 9, 0), LateBossRun.loseAndReplay());

        final Object eye = GameDriver.get(BossRun.boss(), "enemy");
        Object bar = GameDriver.get(BossRun.field(), "healthBar");
        LateBossRun.hitUntilGate(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                // state 4 is its death
                return BossRun.num(eye, "state") != 4;
            }
        }, 30000);
        assertEquals("health bar emptied", 0, BossRun.num(bar, "value"));
        LateBossRun.enterGate();
        assertTrue("ending", LateBossRun.waitMode(5, 5000));
    }
}
