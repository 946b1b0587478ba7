/*
 * A Callback that, on execute, increments the scene's counter at its selected index and closes the
 * dialog.
 */
package unnamed;

import com.mg.smsgame.main.Callback;

class ItemCountAction extends Callback
{

    final EggBeatScene scene;

    ItemCountAction(EggBeatScene eggbeatscene)
    {
        scene = eggbeatscene;
    }

    public void execute()
    {
        EggBeatScene.getCounters(scene)[scene.selected]++;
        DialogManager.getInstance().close();
    }
}
