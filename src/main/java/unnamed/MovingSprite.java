/*
 * A sprite that moves one 14-pixel step at a time in one of four directions given by state: 0 up,
 * 1 down, 2 left, 3 right. setState starts a step and chooses the frame sequence and mirroring.
 * updateMove advances the position by speed on each call and animates. paint draws the current
 * frame from a sheet of rows regionH high, using the per-direction arrays that setSheet supplies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MovingSprite
  extends Sprite
{
  public byte direction;
  public byte state = 0;
  public byte animType;
  private byte[] frames;
  private byte[] frameUp;
  private byte[] frameDown;
  private byte[] frameLeft;
  private byte[] frameRight;
  public byte prevState = 0;
  public int speed = 4;
  public int moved;
  public Image icon;
  public boolean showIcon = false;
  public int frameIndex;
  public int tick;
  private Image sheet;
  private int regionW;
  private int regionH;
  private int transform;
  public boolean flag = false;
  private int offsetX = 0;
  private int offsetY = 0;
  public int drawX;
  public int drawY;
  public boolean active;
  public boolean blocked = false;
  
  public MovingSprite(int x, int y, int width, int height, int speed)
  {
    this.width = width;
    this.height = height;
    this.posX = x;
    this.posY = y;
    this.speed = speed;
  }
  
  /**
   * A value of -1 is ignored. moved and frameIndex reset even when the state is unchanged, but the
   * frame array and transform are only replaced when it changes.
   */
  public void setState(byte newState)
  {
    if (newState == -1) {
      return;
    }
    this.moved = 0;
    this.frameIndex = 0;
    this.prevState = this.state;
    this.state = newState;
    if (this.prevState == this.state) {
      return;
    }
    switch (this.state)
    {
    case 0: 
      this.transform = 0;
      this.frames = this.frameUp;
      break;
    case 1: 
      this.transform = 0;
      this.frames = this.frameDown;
      break;
    case 2: 
      this.transform = 0;
      this.frames = this.frameLeft;
      break;
    case 3: 
      // Transform 2 is the mirror transform, so moving right draws the right frames flipped
      // horizontally.
      this.transform = 2;
      this.frames = this.frameRight;
    }
  }
  
  /**
   * Swaps the frame array without touching state, transform or moved.
   */
  public void setFrameSet(byte frameSet)
  {
    switch (frameSet)
    {
    case 0: 
      this.frames = this.frameUp;
      break;
    case 1: 
      this.frames = this.frameDown;
      break;
    case 2: 
      this.frames = this.frameLeft;
      break;
    case 3: 
      this.frames = this.frameRight;
    }
    this.frameIndex = 0;
  }
  
  public void setOffset(int offsetX, int offsetY)
  {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }
  
  public void setFrames(byte[] frames)
  {
    this.frames = frames;
  }
  
  public void setSheet(Image sheet, byte[] up, byte[] down, byte[] left, byte[] right)
  {
    this.frameUp = up;
    this.frameDown = down;
    this.frameLeft = left;
    this.frameRight = right;
    this.sheet = sheet;
  }
  
  public void setFrameArrays(byte[] up, byte[] down, byte[] left, byte[] right)
  {
    this.frameUp = up;
    this.frameDown = down;
    this.frameLeft = left;
    this.frameRight = right;
  }
  
  public int getCenterX()
  {
    return this.posX + this.width / 2;
  }
  
  public int getCenterY()
  {
    return this.posY + this.height / 2;
  }
  
  public void updateMove()
  {
    if (this.frames != null)
    {
      this.tick += 1;
      // The frame advances on every second call.
      if (this.tick > 1)
      {
        this.frameIndex = ((this.frameIndex + 1) % this.frames.length);
        this.tick = 0;
      }
    }
    switch (this.state)
    {
    case 0: 
      this.posY -= this.speed;
      this.moved += this.speed;
      // The overshoot is pushed back so a step ends exactly 14 pixels on; with speed 4 the calls
      // give moved 4, 8, 12 and 16, and the last call is pulled back by 2.
      if (this.moved > 14)
      {
        this.posY += this.moved - 14;
        this.moved = 14;
      }
      break;
    case 1: 
      this.posY += this.speed;
      this.moved += this.speed;
      if (this.moved > 14)
      {
        this.posY -= this.moved - 14;
        this.moved = 14;
      }
      break;
    case 2: 
      this.posX -= this.speed;
      this.moved += this.speed;
      if (this.moved > 14)
      {
        this.posX += this.moved - 14;
        this.moved = 14;
      }
      break;
    case 3: 
      this.posX += this.speed;
      this.moved += this.speed;
      if (this.moved >= 14)
      {
        this.posX -= this.moved - 14;
        this.moved = 14;
      }
      break;
    }
  }
  
  public void setRegion(int regionW, int regionH)
  {
    this.regionW = regionW;
    this.regionH = regionH;
  }
  
  /**
   * True when posX and posY are whole multiples of width and height.
   */
  public boolean isAligned()
  {
    if ((this.posX % this.width == 0) && (this.posY % this.height == 0)) {
      return true;
    }
    return false;
  }
  
  public boolean isHalfWay()
  {
    if (this.moved >= 7) {
      return true;
    }
    return false;
  }
  
  public boolean isAtStart()
  {
    // True right after the first updateMove call of a step, when moved equals speed.
    if (this.moved == this.speed) {
      return true;
    }
    return false;
  }
  
  public boolean isAtEnd()
  {
    // True when moved is twice the speed, which is after the second call of a step; that is the
    // end of the step only when speed is 7 (14 pixels).
    if (this.moved == this.speed << 1) {
      return true;
    }
    return false;
  }
  
  /**
   * Left-facing frames are aligned to the sprite's right edge plus offsetX, right-facing ones
   * start offsetX left of posX, and up or down frames are centred; all of them are bottom-aligned.
   * Example: width 14 and regionW 20 centre the frame at posX - 3.
   */
  public void drawFrame(Graphics g, Image image, byte[] frameSeq, int x, int y)
  {
    switch (this.state)
    {
    case 2: 
      this.drawX = (this.posX + (this.width - this.regionW) + this.offsetX);
      this.drawY = (this.posY + (this.height - this.regionH) + this.offsetY);
      break;
    case 3: 
      this.drawX = (this.posX - this.offsetX);
      this.drawY = (this.posY + (this.height - this.regionH) + this.offsetY);
      break;
    default: 
      this.drawX = (this.posX + (this.width - this.regionW) / 2);
      this.drawY = (this.posY + (this.height - this.regionH) + this.offsetY);
    }
    if (frameSeq != null) {
      g.drawRegion(image, 0, frameSeq[this.frameIndex] * this.regionH, this.regionW, this.regionH, this.transform, this.drawX + x, this.drawY + y, 0);
    } else {
      // With no sequence, a fixed one is used per state, so frameIndex must stay below 3; states 2
      // and 3 use a zero-filled array, which means row 0.
      switch (this.state)
      {
      case 0: 
        frameSeq = new byte[] { 6, 6, 6 };
        break;
      case 1: 
        frameSeq = new byte[] { 3, 3, 3 };
        break;
      case 2: 
      case 3: 
        frameSeq = new byte[3];
      }
      g.drawRegion(image, 0, frameSeq[this.frameIndex] * this.regionH, this.regionW, this.regionH, this.transform, this.drawX + x, this.drawY + y, 0);
    }
  }
  
  public void drawFrameWithIcon(Graphics g, Image image, byte[] frameSeq, int x, int y)
  {
    switch (this.state)
    {
    case 2: 
      this.drawX = (this.posX + (this.width - this.regionW) + this.offsetX);
      this.drawY = (this.posY + (this.height - this.regionH) + this.offsetY);
      break;
    case 3: 
      this.drawX = (this.posX - this.offsetX);
      this.drawY = (this.posY + (this.height - this.regionH) + this.offsetY);
      break;
    default: 
      // Unlike drawFrame, the centred case here also adds offsetX.
      this.drawX = (this.posX + (this.width - this.regionW >> 1) + this.offsetX);
      this.drawY = (this.posY + (this.height - this.regionH) + this.offsetY);
    }
    // Any exception while drawing is swallowed, so a bad frame index draws nothing, icon included,
    // for that call.
    try
    {
      if (frameSeq != null) {
        g.drawRegion(image, 0, frameSeq[this.frameIndex] * this.regionH, this.regionW, this.regionH, this.transform, this.drawX + x, this.drawY + y, 0);
      } else {
        switch (this.state)
        {
        case 0: 
        case 1: 
          frameSeq = new byte[] { 2, 2, 3, 3 };
          break;
        case 2: 
        case 3: 
          // The fallback for sideways states is {0, 0, 1, 1}.
          byte[] fallback = new byte[4];
          fallback[2] = 1;
          fallback[3] = 1;
          frameSeq = fallback;
        }
        g.drawRegion(image, 0, frameSeq[this.frameIndex] * this.regionH, this.regionW, this.regionH, this.transform, this.drawX + x, this.drawY + y, 0);
      }
      if ((this.showIcon) && (this.icon != null)) {
        // The icon is centred horizontally in the frame region and bottom-aligned with it.
        g.drawImage(this.icon, this.drawX + (this.regionW - this.icon.getWidth() >> 1) + x, this.drawY + (this.regionH - this.icon.getHeight()) + y, 0);
      }
    }
    catch (Exception e) {}
  }
  
  public void paint(Graphics g, int x, int y)
  {
    if ((this.sheet != null) && (this.visible)) {
      // animType 1 uses drawFrame; every other value uses drawFrameWithIcon.
      if (this.animType != 1) {
        drawFrameWithIcon(g, this.sheet, this.frames, x, y);
      } else {
        drawFrame(g, this.sheet, this.frames, x, y);
      }
    }
  }
  
  public Rect getBounds()
  {
    // All four states give the same 10 by 10 box inset 2 pixels; any other state returns the Rect
    // made by the no-argument constructor here.
    Rect bounds = new Rect();
    switch (this.state)
    {
    case 0: 
      bounds = new Rect(this.posX + 2, this.posY + 2, 10, 10);
      break;
    case 1: 
      bounds = new Rect(this.posX + 2, this.posY + 2, 10, 10);
      break;
    case 2: 
      bounds = new Rect(this.posX + 2, this.posY + 2, 10, 10);
      break;
    case 3: 
      bounds = new Rect(this.posX + 2, this.posY + 2, 10, 10);
    }
    return bounds;
  }
}
