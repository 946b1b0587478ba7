/*
 * An actor that stays in place and switches between three states. State 0 steps through
 * normalFrames and stops on the last one, and state 1 shows burstFrames. State 2 hides the actor
 * behind a blinking hatch with an empty hit box until flickerTimer passes flickerLimit, then the
 * actor returns to state 0. Each state change goes through onStateChanged, which resets the frame
 * and tick counters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlinkingActor
  extends WalkingActor
{
  private byte state;
  public byte[] normalFrames;
  public byte[] burstFrames;
  private int flickerTimer;
  private int flickerLimit = 5;
  
  public BlinkingActor(Image image, int x, int y, int width, int height, int offsetX, int offsetY, TileMap map)
  {
    super(image, x, y, width, height, offsetX, offsetY, map);
    initFrames();
    onStateChanged((byte)0);
  }
  
  public void initFrames()
  {
    // Values are row numbers in the image sheet; paint draws row frames[frameIndex] times height.
    this.normalFrames = new byte[] { 0, 0, 1, 2, 3, 1, 2, 3, 2, 3 };
    this.burstFrames = new byte[] { 3 };
    this.delay = RandomUtil.nextInt(4);
  }
  
  protected void onStateChanged(byte newState)
  {
    this.state = newState;
    this.frameIndex = 0;
    this.tickCount = 0;
    switch (this.state)
    {
    case 0: 
      this.frames = this.normalFrames;
      // A 14 by 14 hit box inset 7 pixels from the top-left corner.
      setHitBox(this.posX + 7, this.posY + 7, 14, 14);
      break;
    case 1: 
      this.frames = this.burstFrames;
      break;
    case 2: 
      this.flickerTimer = 0;
      setHitBox(0, 0, 0, 0);
    }
  }
  
  public void tick()
  {
    switch (this.state)
    {
    case 0: 
      if (this.tickCount >= this.delay)
      {
        this.tickCount = 0;
        this.frameIndex += 1;
        // Playback clamps on the last frame instead of looping.
        if (this.frameIndex >= this.frames.length) {
          this.frameIndex -= 1;
        }
      }
      else
      {
        this.tickCount++;
      }
      break;
    case 1: 
      if (this.tickCount >= this.delay)
      {
        this.tickCount = 0;
        this.frameIndex += 1;
        if (this.frameIndex >= this.frames.length) {
          this.frameIndex -= 1;
        }
      }
      else
      {
        this.tickCount++;
      }
      break;
    case 2: 
      // With flickerLimit 5 the timer runs from 0 to 5, so state 2 lasts six ticks before
      // returning to state 0.
      if (this.flickerTimer >= this.flickerLimit)
      {
        this.flickerTimer = 0;
        onStateChanged((byte)0);
      }
      else
      {
        this.flickerTimer += 1;
      }
      break;
    }
  }
  
  protected void chooseMove() {}
  
  public Rect getBounds()
  {
    return this.bounds;
  }
  
  public void paint(Graphics g, int dx, int dy)
  {
    if (this.state == 2)
    {
      // Drawn only on even timer values, so the hatch shows on alternate ticks.
      if (this.flickerTimer % 2 == 0) {
        GraphicsUtil.drawHatch(g, 39423, this.posX + dx, this.posY + dy, 28, 28);
      }
    }
    else {
      g.drawRegion(this.image, 0, this.frames[this.frameIndex] * this.height, this.width, this.height, 0, this.posX + dx + this.offsetX, this.posY + dy + this.offsetY, 0);
    }
  }
  
  public byte getState()
  {
    return this.state;
  }
}
