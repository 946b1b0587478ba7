/*
 * Configures a Snake boss: the coordinate constructor starts it running but not ready, at speed 3
 * with timer 10000, and the byte-array constructor leaves all setup to Snake. initFrameTables
 * loads head, body and tail sheets and derives frame tables and offsets from their sizes.
 * applyPowerUp adds a speed change for level 2 and records the level and a 40-tick duration.
 */
package unnamed;

public class Boss10 extends Snake
{
	public Boss10(int x, int y, int segments, byte direction)
	{
		super(x, y, segments, direction);
		
		defaultSpeed = 3;
		
		setSpeed(defaultSpeed);
		ready = false;
		running = true;
		timer = 10000;
	}
	
	public Boss10(byte[] data)
	{
		super(data);
	}
	
	protected void initFrameTables()
	{
		headImage = ImageLoader.load("/images/boss10/head");
		bodyImage = ImageLoader.load("/images/boss10/body");
		tailImage = ImageLoader.load("/images/boss10/tail");
		
		// Each table has four rows. Idle, run and stun frames share this one array, so changing
		// it changes all three.
		byte[][] idleTable = {{3},{0},{6},{6}};
		
		byte[][] bodyTable = {{2,2,2,3,2}, {2,2,3,2,2}, {0,1,1,1,1}, {0,1,1,1,1}};
		byte[][] tailTable = {{2,2,2,3,3,3}, {0,0,0,1,1,1}, {4,4,4,5,5,5}, {4,4,4,5,5,5}};
		byte[][] attackTable = {{5}, {2}, {8}, {8}};
		byte[][] hitTable = {{4}, {1}, {7}, {7}};
		
		idleFrames = idleTable;
		bodyFrames = bodyTable;
		tailFrames = tailTable;
		attackFrames = attackTable;
		hitFrames = hitTable;
		hitRunFrames = hitTable;
		attackRunFrames = attackTable;
		runFrames = idleTable;
		stunFrames = idleTable;
		
		moveOffsetX = (byte)headImage.getWidth();
		// Head values reach 8 (nine rows), body values 3 (four rows) and tail values 5 (six rows),
		// matching the divisors here; sizes and row heights must fit a byte because of the casts.
		moveOffsetY = (byte)(headImage.getHeight() / 9);
		hitOffsetX = (byte)headImage.getWidth();
		hitOffsetY = moveOffsetY;
		bodyOffsetX = (byte)bodyImage.getWidth();
		bodyOffsetY = (byte)(bodyImage.getHeight() / 4);
		tailOffsetX = (byte)tailImage.getWidth();
		tailOffsetY = (byte)(tailImage.getHeight() / 6);
		idleOffsetX = attackOffsetX = moveOffsetX;
		idleOffsetY = attackOffsetY = moveOffsetY;
		
		offsetX = 17;
	}
	
	public void applyPowerUp(int level, int amount)
	{
		super.applyPowerUp(level, amount);
		switch (level)
		{
			case 2: setSpeed(5);
		}
		
		mode = (byte)level;
		duration = 40;
	}
}
