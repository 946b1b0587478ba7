package unnamed;

import javax.microedition.lcdui.Image;

public class OffsetActor
  extends WalkingActor
{
  public OffsetActor(Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, TileMap paramTileMap)
  {
    // Places the actor 4 pixels lower than given; it never moves.
    super(paramImage, paramInt1, paramInt2 + 4, paramInt3, paramInt4, paramInt5, paramInt6, paramTileMap);
  }
  
  protected void chooseMove() {}
  
  public Rect getBounds()
  {
    return this.bounds;
  }
}
