/*
 * Holds the shared position, sprite-sheet, state and save fields for a boss, with empty update,
 * overlay and restore hooks that subclasses override. drawSheet paints one full-width row of the
 * sheet, and save packs the core fields into a fixed 22-byte record that a subclass can extend.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossBase
{

	protected int posX;
	protected int posY;
	protected Image sheet;
	protected byte frames[];
	protected boolean active = false;
	protected byte state = 0;
	protected int frame = 0;
	protected int kind;
	protected int step = 3;
	protected int frameRows = 0;
	protected int frameHeight = 0;
	protected int frameWidth = 0;
	protected int transform = 2;
	protected int timer;
	protected int frameDelay = 2;
	protected Rect bounds;
	protected byte tag;
	protected int sheetRow;
	protected boolean flipped;
	
	public int health = 100;
	protected byte saveBuffer[];
	public BlastGroup blasts;
	protected int drawOffsetX;
	protected int drawOffsetY;
	protected int extra;
	public boolean finished;

	/**
	 * The outgoing state is stored in tag before the new one is set, so tag holds the state that
	 * was replaced.
	 */
	protected void setState(byte newState)
	{
		setTag(state);
		state = newState;
	}

	protected void update()
	{
		
	}

	/**
	 * Draws at posX + dx, posY + dy with the frame's bottom-left corner on that point, using the
	 * current transform.
	 */
	protected void drawSheet(Graphics g, int dx, int dy)
	{
		if (sheet != null)
		{
			// frames[frame] picks the sheet row, so frames must be set whenever sheet is.
			g.drawRegion(sheet, 0, frames[frame] * frameHeight, frameWidth, frameHeight, transform, posX + dx, posY + dy, Graphics.LEFT | Graphics.BOTTOM);
		}
	}


	public void drawOverlay(Graphics g, int dx, int dy)
	{
		
	}

	public void restoreState(int savedFrame, byte savedState)
	{
		
	}

	public Rect getBounds()
	{
		return bounds;
	}

	public int getX()
	{
		return posX;
	}

	public int getY()
	{
		return posY;
	}

	/**
	 * Bytes 0 to 3 hold kind, health, state and frame, 4 to 19 hold posX, posY, drawOffsetX and
	 * drawOffsetY, 20 is 1 when active and 0 otherwise, and 21 holds extra. The buffer is kept in
	 * saveBuffer as well as returned.
	 */
	public byte[] save()
	{
		// health and frame are cast to a byte, so values above 127 wrap negative; for example, 200
		// is saved as -56. Each int takes 4 bytes via ByteUtil2.
		saveBuffer = new byte[22];
		saveBuffer[0] = (byte) kind;
		saveBuffer[1] = (byte) health;
		saveBuffer[2] = state;
		saveBuffer[3] = (byte) frame;
		System.arraycopy(ByteUtil2.toBytes(posX), 0, saveBuffer, 4, 4);
		System.arraycopy(ByteUtil2.toBytes(posY), 0, saveBuffer, 8, 4);
		System.arraycopy(ByteUtil2.toBytes(drawOffsetX), 0, saveBuffer, 12, 4);
		System.arraycopy(ByteUtil2.toBytes(drawOffsetY), 0, saveBuffer, 16, 4);
		if (active)
			saveBuffer[20] = 1;
		else
			saveBuffer[20] = 0;
		saveBuffer[21] = (byte) extra;
		return saveBuffer;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean flag)
	{
		active = flag;
	}

	public int getKind()
	{
		return kind;
	}

	public void setKind(int value)
	{
		kind = value;
	}

	public void setStep(int value)
	{
		step = value;
	}

	public void setTransform(int value)
	{
		transform = value;
	}

	public void setBounds(Rect rect)
	{
		bounds = rect;
	}

	public void setTag(byte value)
	{
		tag = value;
	}
}
