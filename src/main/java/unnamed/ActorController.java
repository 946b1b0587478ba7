/*
 * Shared base for controllers that drive a snake or a boss on a tile map. It holds the actors,
 * map, event handler and item set, draws both actors, and sends taps on special tiles to the event
 * handler. It applies strikes to the player snake through strikeTarget. Subclasses override update
 * and the empty hooks, and set finished when a fight ends. map and eventManager must be set before
 * handleTap or strikeTarget runs, since both use them without null checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ActorController {
    protected Snake snake;
    protected BossBase enemy;
    protected int mode;
    protected TileMap map;

    protected EventHandler eventManager;
    protected MapObjects skillSet;

    protected boolean suspended = false;
    protected StateListener stateListener;

    protected ValueListener attackListener;

    /**
     * Set by subclasses once the boss is beaten; nothing in this class reads or resets it.
     */
    protected boolean finished = false;

    /**
     * Counts down by one per base update; while it is above zero, strikeTarget in mode 1 does not
     * vibrate again.
     */
    protected  int cooldown = 0;



    public void update(Snake player)
    {
        if(cooldown>0)
            cooldown--;
    }

    public void render(Graphics g, int dx, int dy) {
        // The snake is drawn before the boss, so the boss paints over it where they overlap.
        if(snake != null) snake.paintBase(g, dx, dy);
        if(enemy != null) enemy.drawSheet(g, dx, dy);

    } public void setMode(int mode)
    {
        this.mode = mode;
    } public void setStateListener(StateListener listener)
    {
        this.stateListener = listener;
    }
    public IntPair toTile(MovingSprite sprite)
    {
        // Uses the sprite's centre and integer division, e.g. centre x 37 with tileWidth 16 gives
        // column 2.
        return new IntPair(sprite.getCenterX() / map.tileWidth, sprite.getCenterY() / map.tileHeight);

    }

    public void setEventManager(EventHandler eventManager)
    {
        this.eventManager = eventManager;
    }
    public void setSkillSet(MapObjects skillSet)
    {
        this.skillSet = skillSet;
    } public MapObjects getSkillSet()
{
    return this.skillSet;
}
    protected void onTapped(int col, int row)
    {
    }


    public void handleTap(int col, int row) {
        // Tile codes 11 to 17, 19 to 21 and 23 go to the event handler with 2 as the second
        // argument; 22 releases the god fruit; 18 and any other code do nothing here.
        int tile = map.getTile(col,row);
        switch (tile)
        {
            case 11:
                eventManager.handleEvent(11,2, col, row, null,null,false);
                break;
            case 12:
                eventManager.handleEvent(12,2, col, row, null,null,false);
                break;
            case 13:
                eventManager.handleEvent(13,2, col, row, null,null,false);
                break;
            case 14:
                eventManager.handleEvent(14,2, col, row, null,null,false);
                break;
            case 15:
                eventManager.handleEvent(15,2, col, row, null,null,false);
                break;
            case 16:
                eventManager.handleEvent(16,2, col, row, null,null,false);
                break;
            case 17:
                eventManager.handleEvent(17,2, col, row, null,null,false);
                break;
            case 19:
                eventManager.handleEvent(19,2, col, row, null,null,false);
                break;
            case 20:
                eventManager.handleEvent(20,2, col, row, null,null,false);
                break;
            case 21:
                eventManager.handleEvent(21,2, col, row, null,null,false);
                break;
            case 22:
                skillSet.releaseGodFruit();
                break;
            case 23:
                eventManager.handleEvent(23,2, col, row, null,null,false);
                break;
            default:
                break;
        }
        // onAction runs for every tap, after any dispatch, even when the tile matched no case.
        onAction(col, row,tile);
    }

    public void onAction(int col, int row, int tile)
    {

    }

    public void onStep(Snake player)
    {
    }

    public void onTick()
    {
    } public void strikeTarget(Snake player, byte code, boolean explode)
    {
        // tiles is indexed row first. The tail's tile is marked 23 only when its current code is
        // below 6. When explode is set and player.ready is false, a second event with argument 2
        // follows the first; otherwise only argument 1 is sent.
        IntPair tile = toTile(player.getTail());
        if(!explode || player.ready)
        {
            if(map.tiles[tile.second][tile.first] < 6) {
                map.tiles[tile.second][tile.first] = 23;
                eventManager.handleEvent(23, 1, tile.first, tile.second,  player, null, true);
            }

        }else
        {
            if(map.tiles[tile.second][tile.first] < 6) {
                map.tiles[tile.second][tile.first] = 23;
                eventManager.handleEvent(23, 1, tile.first, tile.second,  player, null, true);
                eventManager.handleEvent(23, 2, tile.first, tile.second,  player, null, true);

            }
        }
        // Code 3 drops the tail, but never the last piece: a worm left with one is lost at the next
        // update. Any other code rebuilds the segments and, in mode 2, counts as a combo hit.
        if(code==3) { if(player.getSegmentCount()>1) player.removeTail(); }
        else {
            player.updateSegments();
             if(mode == 2)
                 onComboHit();
        }
        player.setState((byte) 2);
        if(Game.soundEnabled&&!Game.soundMuted)SoundManager2.getInstance().play(4);
        // With cooldown set to 20 and one decrement per base update, vibration repeats at most
        // once every 20 updates.
        if(mode == 1&&cooldown<=0)
        {
            cooldown = 20;DialogManager.vibrate(cooldown);
        }
    }


    public static boolean rectsIntersect(Rect bounds1, Rect bounds2)
    {
        if(bounds1.intersects(bounds2))
            return true;
        return false;
    }

    protected void onComboHit()
    {

    }


    /**
     * The snake takes priority: the boss is saved under record 101 only when there is no snake,
     * and with neither the record is deleted.
     */
    public void saveState()
    {
        if(snake!=null)
            RecordStore2.writeRecord(RecordIds.store,101, snake.toBytes());
        else if(enemy!=null)
            RecordStore2.writeRecord(RecordIds.store,101, enemy.save());
        else
            RecordStore2.deleteRecord(RecordIds.store, 101);
    }

    public void setAttackListener(ValueListener listener)
    {
        this.attackListener = listener;
        LogScreen.log("listenner attack");
    }
}
