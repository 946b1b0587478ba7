/*
 * An animated tile that wanders a tile map in 14-pixel legs. On each tick, once waitTicks is 0,
 * chooseMove picks a random direction, picks again when the next tile is 56, and sets a 2-pixel
 * step and waitTicks 14. On later ticks it moves one step and lowers waitTicks by 2, until the leg
 * ends seven ticks later. Subclasses change this behaviour by overriding chooseMove, getBounds or
 * onStateChanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WalkingActor
  extends AnimatedTile
{
  public int facing;
  protected int stepX;
  protected int stepY;
  public int waitTicks = 0;
  protected TileMap map;
  protected int offsetX;
  protected int offsetY;
  protected boolean canMove = true;
  protected boolean paused = false;
  /**
   * Each direction starts as a single frame 0 until a setter replaces it.
   */
  protected byte[] framesUp = new byte[1];
  protected byte[] framesDown = new byte[1];
  protected byte[] framesLeft = new byte[1];
  protected byte[] framesRight = new byte[1];
  protected boolean dead = false;
  
  public WalkingActor(Image image, int x, int y, int width, int height, int offsetX, int offsetY, TileMap map)
  {
    super(image, x, y, width, height);
    this.width = width;
    this.height = height;
    this.map = map;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }
  
  public void tick()
  {
    // The parent's tick runs first, then movement, but only when a map was given.
    super.tick();
    if (this.map != null) {
      chooseMove();
    }
  }
  
  protected void chooseMove()
  {
    if (isReady())
    {
      // With all four ways blocked no leg can be picked, so the actor waits where it is.
      if (this.map.getTile(this.posX / this.map.tileWidth, this.posY / this.map.tileHeight - 1) == 56
          && this.map.getTile(getBounds().x / this.map.tileWidth, getBounds().y / this.map.tileHeight + 1) == 56
          && this.map.getTile(getBounds().x / this.map.tileWidth + 1, getBounds().y / this.map.tileHeight) == 56
          && this.map.getTile(getBounds().x / this.map.tileWidth - 1, getBounds().y / this.map.tileHeight) == 56) {
        return;
      }
      // A blocked pick calls chooseMove again, which keeps rolling until an open direction comes
      // up; the check above stops this when all four are blocked.
      int dir = RandomUtil.nextInt(4);
      this.frameIndex = 0;
      switch (dir)
      {
      case 0: 
        this.transform = 0;
        this.frames = getUpFrames();
        // a tile of 56 blocks the way, so pick again
        if (this.map.getTile(this.posX / this.map.tileWidth, this.posY / this.map.tileHeight - 1) == 56)
        {
          chooseMove();
          return;
        }
        setStep(0, -2);
        this.waitTicks = 14;
        break;
      case 1: 
        this.transform = 0;
        this.frames = getDownFrames();
        // Up is tested from posX and posY and the other directions from getBounds; here getBounds
        // copies posX and posY, but subclasses that return a stored hit box test from its
        // coordinates.
        if (this.map.getTile(getBounds().x / this.map.tileWidth, getBounds().y / this.map.tileHeight + 1) == 56)
        {
          chooseMove();
          return;
        }
        setStep(0, 2);
        this.waitTicks = 14;
        break;
      case 2: 
        // Direction 2 here is right, drawn with the mirror transform 2 on the right frames.
        this.frames = getRightFrames();
        this.transform = 2;
        if (this.map.getTile(getBounds().x / this.map.tileWidth + 1, getBounds().y / this.map.tileHeight) == 56)
        {
          chooseMove();
          return;
        }
        setStep(2, 0);
        this.waitTicks = 14;
        break;
      case 3: 
        this.transform = 0;
        this.frames = getLeftFrames();
        if (this.map.getTile(getBounds().x / this.map.tileWidth - 1, getBounds().y / this.map.tileHeight) == 56)
        {
          chooseMove();
          return;
        }
        setStep(-2, 0);
        this.waitTicks = 14;
      }
      setFacing(dir);
    }
    else
    {
      // On each tick waitTicks drops by the size of the step in the facing direction: facing 0
      // with stepY -2 gives 14, 12, ..., 0 after seven ticks, while the position moves 14 pixels.
      switch (this.facing)
      {
      case 0: 
        this.waitTicks -= -this.stepY;
        break;
      case 1: 
        this.waitTicks -= this.stepY;
        break;
      case 2: 
        this.waitTicks -= this.stepX;
        break;
      case 3: 
        this.waitTicks -= -this.stepX;
      }
      this.posX += this.stepX;
      this.posY += this.stepY;
    }
  }
  
  public boolean isReady()
  {
    if (this.waitTicks == 0) {
      return true;
    }
    return false;
  }
  
  public void setStep(int stepX, int stepY)
  {
    this.stepX = stepX;
    this.stepY = stepY;
  }
  
  protected void onStateChanged(byte state) {}
  
  public void setState(byte state)
  {
    onStateChanged(state);
  }
  
  public void setHitBox(int x, int y, int width, int height)
  {
    this.bounds.set(x, y, width, height);
  }
  
  public Rect getBounds()
  {
    // Moves the stored box to the current position on every call, keeping the width and height set
    // by setHitBox.
    this.bounds.x = this.posX;
    this.bounds.y = this.posY;
    return this.bounds;
  }
  
  public byte[] getUpFrames()
  {
    return this.framesUp;
  }
  
  public void setUpFrames(byte[] sequence)
  {
    this.framesUp = sequence;
  }
  
  public byte[] getDownFrames()
  {
    return this.framesDown;
  }
  
  public void setDownFrames(byte[] sequence)
  {
    this.framesDown = sequence;
  }
  
  public byte[] getLeftFrames()
  {
    return this.framesLeft;
  }
  
  public void setLeftFrames(byte[] sequence)
  {
    this.framesLeft = sequence;
  }
  
  public byte[] getRightFrames()
  {
    return this.framesRight;
  }
  
  public void setRightFrames(byte[] sequence)
  {
    this.framesRight = sequence;
  }
  
  protected void setFacing(int facing)
  {
    this.facing = facing;
  }
  
  public void paint(Graphics g, int camX, int camY)
  {
    try
    {
      // Draws cell (col, row) of the sheet; if that throws, cell (0, 0) is drawn instead.
      g.drawRegion(this.image, this.col * this.width, this.row * this.height, this.width, this.height, this.transform, this.posX + camX - this.offsetX, this.posY + camY - this.offsetY, 0);
    }
    catch (Exception e)
    {
      g.drawRegion(this.image, 0, 0, this.width, this.height, this.transform, this.posX + camX - this.offsetX, this.posY + camY - this.offsetY, 0);
    }
  }
}
