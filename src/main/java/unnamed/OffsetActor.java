/*
 * A WalkingActor placed 4 pixels below the given y that never picks moves and returns its stored
 * hit box as its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class OffsetActor
  extends WalkingActor
{
  public OffsetActor(Image image, int x, int y, int width, int height, int offsetX, int offsetY, TileMap map)
  {
    super(image, x, y + 4, width, height, offsetX, offsetY, map);
  }
  
  protected void chooseMove() {}
  
  public Rect getBounds()
  {
    return this.bounds;
  }
}
