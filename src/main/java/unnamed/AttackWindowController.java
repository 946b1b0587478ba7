/*
 * Advances a boss and sets its hit box from its state: a 14 by 14 box inset 7 pixels from its
 * position in states 1, 5 and 6, an empty box in states 2 and 7, and unchanged bounds otherwise.
 * finished is set once health reaches zero, and saveState keeps only the boss in record 101.
 */
package unnamed;

public class AttackWindowController extends ActorController {

    public AttackWindowController(BossBase enemy, TileMap tileMap)
    {
        this.enemy = enemy;
        this.map = tileMap;
        setEventManager(eventManager);

    }

    public void update(Snake player)
    {
        // Without a player the boss is not advanced at all.
        if(player==null)
            return;
        if(enemy != null) {
            enemy.update();
            if(enemy.health<=0)
            {
                finished = true;
                return;
            }
            switch(enemy.state)
            {

                case 1:
                case 5:
                case 6:
                    enemy.setBounds(new Rect(enemy.posX+7,enemy.posY+7,14,14));
                    break;
                case 2:
                    if(enemy.health<=0)
                    {
                        finished = true;
                    }
                    enemy.setBounds(new Rect(0,0,0,0));
                    break;

                case 7:
                    enemy.setBounds(new Rect(0,0,0,0));
                    break;

            }
        }
    }

    public void saveState()
    {
        if(enemy!=null)
            RecordStore2.writeRecord(RecordIds.store,101, enemy.save());
        else
            RecordStore2.deleteRecord(RecordIds.store, 101);
    }
}
