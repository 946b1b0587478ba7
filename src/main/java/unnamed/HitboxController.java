/*
 * Advances a boss only while it is active and sets its hit box from its state: empty in states 0
 * to 2, and a 14 by 14 box inset 7 pixels from its position in states 3 to 6. State 7 leaves the
 * bounds unchanged and instead clears flipped. An inactive boss is not advanced and gets an empty
 * box. finished is set once health reaches zero.
 */
package unnamed;

public class HitboxController extends ActorController {
    public HitboxController(BossBase enemy, TileMap tileMap)
    {
        this.enemy = enemy;
        this.map = tileMap;
        setEventManager(eventManager);

    }

    public void saveState()
    {
        if(enemy!=null)
            RecordStore2.writeRecord(RecordIds.store,101, enemy.save());
        else
            RecordStore2.deleteRecord(RecordIds.store, 101);
    }
    public void update(Snake player)
    {
        // Without a player nothing changes, not even for an inactive boss.
        if(player==null)
            return;
        if(enemy != null) {
            if(enemy.active) {
                // Health is checked right after the boss advances, so a dead boss skips the bounds
                // update.
                enemy.update();
                if(enemy.health<=0)
                {
                    finished = true;
                    return;
                }
                switch(enemy.state)
                {
                    case 0:
                        enemy.setBounds(new Rect(0,0,0,0));
                        break;
                    case 1:
                        enemy.setBounds(new Rect(0,0,0,0));

                        break;
                    case 2:

                        if(enemy.health<=0)
                        {
                            finished = true;
                        }
                        enemy.setBounds(new Rect(0,0,0,0));
                        break;

                    case 3:
                        enemy.setBounds(new Rect(enemy.posX+7,enemy.posY+7,14,14));
                        break;
                    case 4:
                        enemy.setBounds(new Rect(enemy.posX+7,enemy.posY+7,14,14));
                        break;
                    case 5:
                    case 6:
                        enemy.setBounds(new Rect(enemy.posX+7,enemy.posY+7,14,14));
                        break;
                    case 7:
                        enemy.flipped=false;
                        break;



                }

            }else {
                enemy.setBounds(new Rect(0,0,0,0));
            }
        }
    }


}
