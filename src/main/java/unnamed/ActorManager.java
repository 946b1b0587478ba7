/*
 * Keeps the list of walking actors for a tile map and adds or removes each one in the
 * SpriteManager as well, so drawing stays in step with the list. Each update first runs the
 * inherited ActorController update. It then ticks every actor, and for each actor that is ready
 * after its tick it passes the tile it stands on to handleTap.
 */
package unnamed;

public class ActorManager
  extends ActorController
{
  protected ObjectList actors = new ObjectList();
  protected SpriteManager sprites;
  
  public ActorManager(TileMap tileMap)
  {
    this.map = tileMap;
    init();
  }
  
  public void init() {}
  
  /**
   * Must be set before adding, removing or clearing actors, since each of those also updates the
   * sprites.
   */
  public void setSprites(SpriteManager sprites)
  {
    this.sprites = sprites;
  }
  
  public void update(Snake player)
  {
    super.update(player);
    // The size is read once, so actors added while the loop runs are not ticked until the next
    // update.
    int count = actors.size();
    for (int i = 0; i < count; i++)
    {
      WalkingActor actor = getActor(i);
      actor.tick();
      // Ready is tested after tick, so a walker reports its tile on the tick its 14-pixel leg
      // ends, while an actor whose chooseMove does nothing keeps waitTicks at 0 and reports every
      // tick.
      if (actor.isReady()) {
        if (actor.bounds.width > 14)
        {
          // wide actors also trigger the tile under their middle
          int col = actor.getX() / map.tileWidth;
          int row = actor.getY() / map.tileHeight;
          if (eventManager != null) {
            handleTap(col, row);
          }
          // Example: x 28, width 28 and tile width 14 give col 2 above and midCol (28 + 14) / 14 =
          // 3 here.
          int midCol = (actor.getX() + actor.bounds.width / 2) / map.tileWidth;
          int midRow = (actor.getY() + actor.bounds.height / 2) / map.tileHeight;
          if (eventManager != null) {
            handleTap(midCol, midRow);
          }
        }
        else
        {
          handleTap(actor.getBounds().x / map.tileWidth, actor.getBounds().y / map.tileHeight);
        }
      }
    }
  }
  
  public int getCount()
  {
    return actors.size();
  }
  
  public void addActor(WalkingActor actor)
  {
    if (actors == null) {
      actors = new ObjectList();
    }
    sprites.add(actor);
    actors.add(actor);
  }
  
  public WalkingActor getActor(int index)
  {
    if (actors != null) {
      return (WalkingActor)actors.get(index);
    }
    return null;
  }
  
  public void removeActor(int index)
  {
    if (actors != null)
    {
      // The actor leaves the sprites first, while the index still points to it.
      sprites.remove(actors.get(index));
      actors.remove(index);
    }
  }
  
  public void clearActors()
  {
    if (actors != null)
    {
      for (int i = 0; i < actors.size(); i++) {
        sprites.remove(actors.get(i));
      }
      actors.clear();
    }
  }
  
  public ObjectList getActorList()
  {
    return actors;
  }
}
