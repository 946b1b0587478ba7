/*
 * A Callback built by EggSmashScreen's top-up command: on execute it adds 3000 to the screen's
 * inventory timer counter, saves and commits the counters, then closes the dialog.
 */
package unnamed;

import com.mg.smsgame.main.Callback;

class GoldRewardAction extends Callback
{

    final EggSmashScreen screen;

    GoldRewardAction(EggSmashScreen eggsmashscreen)
    {
        screen = eggsmashscreen;
    }

    public void execute()
    {
        EggSmashScreen.getInventory(screen).addTimer(3000);
        EggSmashScreen.getInventory(screen).saveCounters();
        RecordStore2.commit(RecordIds.store);
        DialogManager.getInstance().close();
    }
}
