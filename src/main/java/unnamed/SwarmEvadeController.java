/*
 * Advances a boss on each update, then resolves contact with the player in onStep. A running head
 * of a snake longer than two segments that touches the hit area of a flipped boss deals 20 damage.
 * Contact between the flipped boss's bounds and the snake costs the player segments instead.
 * saveState keeps only the boss in record 101.
 */
package unnamed;

public class SwarmEvadeController extends ActorController {

    public SwarmEvadeController(BossBase enemy, TileMap tileMap)
    {
        this.enemy = enemy;
        this.map = tileMap;
        setEventManager(eventManager);

    } @Override
    public void update(Snake player)
    {

        super.update(player);
        if(this.enemy!=null)
        {

            enemy.update();
            onStep(player);
        }




    }
    public void onStep(Snake player)
    {
        if(player==null)return;
        if(enemy.health>0)
        {
            // The cast requires the boss to be a BossSprite. The damage check returns only when
            // the boss dies, so the contact loop below still runs in the same call.
            if(player.getSegmentCount()>2&&((BossSprite)enemy).hitArea!=null&&((BossSprite)enemy).hitArea.intersects(player.getHead().getBounds())&&enemy.flipped&&player.running)
            {
                enemy.health = enemy.health - 20;
                enemy.setState((byte) 2);
                if(enemy.health<=0)
                {
                    finished = true;
                    return;
                }
            }
            for(int i = 0; i < player.getSegmentCount(); i++) {
                // Only the first segment in contact is handled, since both branches return.
                if(enemy.getBounds() != null && enemy.getBounds().intersects(player.getSegment(i).getBounds())&&enemy.flipped)
                {   if(i==0)
                {

                    // Strips down to one piece; the next BattleScene update then ends the run.
                    for(int count = player.getSegmentCount(); count > 1; count--) {
                        player.removeTail();
                    }
                    return;
                }else {
                        strikeTarget(player, (byte) 3, true);
                        // The second tail drop needs more than two segments left after the first.
                        if (player.getSegmentCount() > 2)
                            strikeTarget(player, (byte) 3, true);

                        return;
                    }

                }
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
