/*
 * Advances a roaming boss and resolves contact with the player. After a hit the boss stays in
 * state 2 for a fixed number of calls; it then calls setDirection with its kind, returns to state
 * 0 and is flipped again. Once its head has left the screen, it is placed at an edge again after a
 * delay. The boss must be a BossHeadSprite. saveState keeps only the boss in record 101.
 */
package unnamed;

import com.mg.smsgame.main.Settings;

public class WanderController extends ActorController {

    /**
     * Delays are counted in calls: recovery from state 2 happens on the 41st call, and
     * repositioning on the 51st off-screen call.
     */
    private int recoverDelay = 40;
     private int recoverTicks = 0;
    private int repositionDelay = 50;
    private int repositionTicks = 0;
    public WanderController (BossBase enemy, TileMap tileMap)
    {
        this.enemy = enemy;
        this.map = tileMap;

    }
    @Override
    public void update(Snake player)
    {

        if(this.enemy!=null)
        {

            enemy.update();
            if(enemy.health<=0) {
                finished = true;
                return;
            }
            onStep(player);
            if(enemy.state == 2)
            {
                if(recoverTicks>=recoverDelay)
                {

                    recoverTicks =0;
                    ((BossHeadSprite)enemy).setDirection((byte) enemy.kind);
                    enemy.state = 0;
                    enemy.flipped = true;
                }else recoverTicks++;

            }
            // Off screen means beyond the screen edge by more than the boss's bounds size: with
            // screenWidth 240 and width 30, headX below -30 or above 270. The counter is not reset
            // when the head comes back, so separate spells off screen add up.
            if(((BossHeadSprite)enemy).headX < -enemy.getBounds().width||((BossHeadSprite)enemy).headX> Game.screenWidth+enemy.getBounds().width||((BossHeadSprite)enemy).headY<-enemy.getBounds().height||((BossHeadSprite)enemy).headY> Game.screenHeight+enemy.getBounds().height)
            {
                if(repositionTicks>=repositionDelay)
                {
                    repositionTicks =0;
                    reposition();
                }else repositionTicks++;
            }
        }

    }
    /**
     * Places the boss at the bottom, top, right or left edge, heading in the matching direction.
     * Portrait layout shifts the start column by one, e.g. cols 20 gives column 9 instead of 8.
     */
    public void reposition()
    {
        switch(RandomUtil.nextInt(0,3))
        {
            case 0:
                if(Settings.portrait)
                ((BossHeadSprite)enemy).headX = (map.cols/2-1)*map.tileWidth;
                else
                    ((BossHeadSprite)enemy).headX = (map.cols/2-2)*map.tileWidth;
                ((BossHeadSprite)enemy).headY = TileMap.mapHeight-2*map.tileHeight;
                ((BossHeadSprite)enemy).setDirection((byte) 0);
                break;
            case 1:
                if(Settings.portrait)
                    ((BossHeadSprite)enemy).headX = (map.cols/2-1)*map.tileWidth;
                else
                    ((BossHeadSprite)enemy).headX = (map.cols/2-2)*map.tileWidth;
                ((BossHeadSprite)enemy).headY = -5;
                ((BossHeadSprite)enemy).setDirection((byte) 1);
                break;
            case 2:
                ((BossHeadSprite)enemy).headX = TileMap.mapWidth-2*map.tileWidth;
                ((BossHeadSprite)enemy).headY = (map.rows/2-2)*map.tileHeight;
                ((BossHeadSprite)enemy).setDirection((byte) 2);

                break;
            case 3:
                ((BossHeadSprite)enemy).headX = 0;
                ((BossHeadSprite)enemy).headY = (map.rows/2-2)*map.tileHeight;
                ((BossHeadSprite)enemy).setDirection((byte) 3);
                break;
        }
        // Every reposition ends in state 3.
        enemy.setState((byte) 3);

    }



    public void saveState()
    {
        if(enemy!=null)
            RecordStore2.writeRecord(RecordIds.store,101, enemy.save());
        else
            RecordStore2.deleteRecord(RecordIds.store, 101);
    }
    public void onStep(Snake player)
    {
        if(player==null)
            return;
        if(enemy.health>0)
            for(int i = 0; i < player.getSegmentCount(); i++) {
                // Contact counts with either the body bounds or the head bounds.
                if(enemy.getBounds().intersects(player.getSegment(i).getBounds())||((BossHeadSprite)enemy).getHeadBounds().intersects(player.getSegment(i).getBounds()))
                {

                    if(i==0)
                    {
                        if(enemy.flipped) {
                            // Damage needs a running head that touches the body but not the head
                            // bounds. Clearing flipped then stops later segments in this call from
                            // costing the player, until update's recovery sets it again.
                            if(player.running&&!((BossHeadSprite)enemy).getHeadBounds().intersects(player.getSegment(i).getBounds()))
                            {

                                enemy.health = enemy.health -20;
                                enemy.flipped = false;
                                enemy.setState((byte) 2);
                                if(enemy.health<=0)
                                {
                                    finished = true;
                                    enemy.step = 0;




                                }
                            }else {
                                // Otherwise a head contact with a flipped boss is a code 1 strike;
                                // an unflipped boss ignores head contact.
                                strikeTarget(player, (byte) 1,true);
                            }
                        }
                    }else
                    {
                        // Other segments lose the tail only while the boss is flipped.
                        if(enemy.flipped)
                        strikeTarget(player,(byte)3,true);
                    }

                }
            }

    }
}
