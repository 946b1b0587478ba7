package unnamed;

/**
 * Ticks a list of WalkingActors and reports the tile under each one that has finished its leg.
 */
public class ActorManager
  extends ActorController
{
  protected ObjectList actors = new ObjectList();
  protected SpriteManager controller;
  
  public ActorManager(TileMap paramTileMap)
  {
    this.map = paramTileMap;
    init();
  }
  
  public void init() {}
  
  /**
   * Must be set before adding, removing or clearing actors, since each of those also updates the
   * controller.
   */
  public void setController(SpriteManager paramSpriteManager)
  {
    this.controller = paramSpriteManager;
  }
  
  public void update(Snake paramSnake)
  {
    super.update(paramSnake);
    // The count is read once before the loop.
    int count = actors.size();
    for (int i = 0; i < count; i++)
    {
      WalkingActor actor = getActor(i);
      actor.tick();
      if (actor.isReady()) {
        if (actor.bounds.width > 14)
        {
          // wide actors also trigger the tile under their middle
          int col = actor.getX() / map.tileWidth;
          int row = actor.getY() / map.tileHeight;
          if (eventManager != null) {
            handleTap(col, row);
          }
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
  
  public void addActor(WalkingActor paramWalkingActor)
  {
    if (actors == null) {
      actors = new ObjectList();
    }
    controller.add((Object)paramWalkingActor);
    actors.add(paramWalkingActor);
  }
  
  public WalkingActor getActor(int paramInt)
  {
    if (actors != null) {
      return (WalkingActor)actors.get(paramInt);
    }
    return null;
  }
  
  public void removeActor(int paramInt)
  {
    if (actors != null)
    {
      // The actor leaves the controller first, while the index still points to it.
      controller.remove(actors.get(paramInt));
      actors.remove(paramInt);
    }
  }
  
  public void clearActors()
  {
    if (actors != null)
    {
      for (int actor = 0; actor < actors.size(); actor++) {
        controller.remove(actors.get(actor));
      }
      actors.clear();
    }
  }
  
  public ObjectList getActorList()
  {
    return actors;
  }
}
