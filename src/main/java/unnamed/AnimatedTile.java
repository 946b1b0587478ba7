/*
 * Draws one cell of a sprite sheet and steps it through a frame sequence. The constructor cuts the
 * image into columns × rows cells and starts with every cell in sheet order. setFrames or setFrame
 * choose cells, tick advances the sequence and updates row and col, and paint cuts out the cell at
 * row and col. bounds is kept in screen coordinates by adding TileMap.origin to the map position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Tiles/Sprites that have an image from a sprite sheet and an animation sequence.
 */
public class AnimatedTile extends Sprite {

	protected Image image;
	protected int frameIndex;
	protected byte[] frames;
	public byte direction;
	protected int tickCount;
	protected int delay;
	protected int columns;
	protected int rows;
	protected int row;
	protected int col;
	protected byte frameValue;
        public int transform;
        public int anchor = 0;
	public boolean looping = true;
	public Rect bounds;
	protected int offsetY;
	protected int offsetX;
	public boolean stopAtEnd = false;
	public int blinkCount = 0;
	
	/**
	 * True when the image is smaller than one cell in either direction; paint then draws the whole
	 * image and tick skips animation.
	 */
	private boolean noFrames;
	
	public AnimatedTile() {
		
	}
	
	public AnimatedTile(Image img, int x, int y, int w, int h) {
		
		this.image = img;
		super.posX = x;
		super.posY = y;
		super.width = w;
		super.height = h;
                
		// Integer division drops partial cells, e.g. a 64×32 image with 16×16 cells gives 4
		// columns and 2 rows, so frames 0..7.
		columns = image.getWidth()/w;
		rows = image.getHeight()/h;
                
		frames = new byte[columns * rows];
		noFrames = frames.length <= 0 ? true : false;
		for (int i = 0; i < frames.length; i++)
			frames[i] = (byte)i;
			
		
		bounds = new Rect(x, y, w, h);
		
	}
	
	public void paint(Graphics g, int x, int y) {
            
            if (visible) {
                try {
                // The cell's sheet position is col*width, row*height; a nonzero transform goes
                // through drawRegion, otherwise GraphicsUtil draws it with the anchor.
                if (noFrames) 
                    g.drawImage(image, posX + x + offsetX, posY + y + offsetY, anchor);
                else if (transform != 0)
                    g.drawRegion(image, col * width, row * height, width, height, transform, posX + x + offsetX, posY + y + offsetY, anchor);
                else 
                    GraphicsUtil.drawImageAligned(g, image, col * width, row * height, width, height, posX + x + offsetX, posY + y + offsetY, anchor);

                }
                catch (Exception e) {
                    LogScreen.log("   rsmgobj w == " + this.width + ", h == " + this.height);
                }
            }
	}
	
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
	
	/**
	 * Restarts at the first entry, so frames needs at least one entry; e.g. cell 6 with 4 columns
	 * gives row 1, col 2.
	 */
	public void setFrames(byte[] frames) {
		this.frames = frames;
		frameIndex = 0;
		frameValue = frames[0];
		row = frameValue / columns;
		col = frameValue % columns;
	}
	
	public void setDelay(int f) {
		delay = f;
	}
	
	public void tick() {
            try {
            
                // Blinking toggles visibility each tick and forces it back on at zero; tickCount
                // only grows while visible, so hidden blink ticks don't advance the animation.
                if (blinkCount > 0) {
                    blinkCount--;
                    visible = !visible;
                    if (blinkCount == 0)
                            visible = true;
                }

                /*
                 * No model sheet?  Don't do animation steps.
                 */
                if (noFrames)
                    return;
                        
                if (visible) {
                    tickCount++;
                    // The frame changes once every delay+1 visible ticks, e.g. delay 2 shows each
                    // frame for 3 ticks; the entry is read before frameIndex moves on.
                    if (tickCount > delay) {
                        frameValue = frames[frameIndex];
                        frameIndex++;
                        // Looping wraps to the first entry and, with stopAtEnd, hides the tile;
                        // without looping the index stays on the last entry.
                        if (looping) {
                            if (frameIndex >= frames.length) {
                                frameIndex = 0;
                                if (stopAtEnd) {
                                    visible = false;
                                }
                            }
                        } else {
                            if (frameIndex >= frames.length) 
                                frameIndex = frames.length - 1;
                        }
                        tickCount =0;
                    }

                    row = frameValue / columns;
                    col = frameValue % columns;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
	}
	
	public void setDirection(byte c) {
		direction = c;
	}

	/**
	 * Shows frame f of the sheet at once; the animation goes on from there.
	 */
	public void setFrame(int f) {
		frameIndex = f;
		frameValue = (byte) f;
		row = f / columns;
		col = f % columns;
	}

	public void setState(byte s) {
		state = s;
	}
	
	/**
	 * Only x and y are refreshed; width and height keep whatever was last set.
	 */
	public Rect getBounds() {
		
		bounds.x = posX + TileMap.origin.first;
		bounds.y = posY + TileMap.origin.second ;
		
		return bounds;
	}
	
	public void setBounds(int x, int y, int w, int h) {
		
		// x and y are offsets inside the drawn cell, so a hit box smaller than the image can be
		// placed.
		bounds.set(posX + offsetX + x + TileMap.origin.first,
				posY + offsetY + y + TileMap.origin.second,
				w,
				h);
		
	}

	public boolean intersects(Rect r) {
		if (bounds.intersects(r))
			return true;
		return false;
	}
	
	public boolean isAt(int x, int y) {
		// Compares tile coordinates, so any pixel inside the tile matches.
		if (posX / GameScreen2.tileWidth == x 
				&& posY / GameScreen2.tileHeight == y)
			return true;
		return false;
	}
	
	protected Rect makeBounds() {
		// Centres the box horizontally in the tile and sits it on the tile's bottom edge, e.g.
		// tile width 16 and width 10 give x = posX + 3.
		bounds = new Rect(
				posX + ((GameScreen2.tileWidth - width) >> 1),
				posY + (GameScreen2.tileHeight - height),
				width,
				height);
		return bounds;
	}
	
	public void moveX(int val) {
		posX += val;
	}
	
	public void moveY(int val) {
		posY += val;
	}
}
