/*
 * Player-two snake: both constructors set startIndex to 6, and initFrameTables, without calling
 * super, loads the player2 images and sets every offset and frame table itself.
 */
package unnamed;

public class PlayerTwoSprite extends Snake {
	public PlayerTwoSprite(int x, int y,int length,byte direction)
	{
		super(x,y,length,direction);
		startIndex = 6;
	}
	public PlayerTwoSprite(byte[] array)
	{
		super(array);
		startIndex = 6;
	}
	@Override
	protected void initFrameTables()
	{
		headImage = ImageLoader.load("/images/player2/head");
		bodyImage = ImageLoader.load("/images/player2/body");
		tailImage = ImageLoader.load("/images/player2/tail");
		glowImage = ImageLoader.load("/images/player2/big");
		offsetX = 14;
		idleOffsetX = 42;
		idleOffsetY = 29;
		moveOffsetX = 42;
		moveOffsetY = 29;
		attackOffsetX = 42;
		attackOffsetY = 29;
		hitOffsetX = 42;
		hitOffsetY = 29;
		// Each table has four rows, and the last two rows match in every table. The tables share a
		// pattern: attack and hit add 1 and 2 to the idle frame (6 gives 7 and 8), attackRun and
		// hitRun do the same from the run frame (15 gives 16 and 17), and stun alternates idle and
		// run (6,15).
		byte[][] idleTable = {{6},{3},{0},{0}};
		byte[][] runTable = {{15},{12},{9},{9}};
		byte[][] bodyTable = {{2,2,3,3},{2,2,3,3},{0,0,1,1},{0,0,1,1}};
		byte[][] tailTable = {{2,2,3,3},{0,0,1,1},{4,4,5,5},{4,4,5,5}};
		byte[][] attackTable = {{7,6},{4,3},{1,0},{1,0}};
		byte[][] hitTable = {{8},{5},{2},{2}};
		byte[][] attackRunTable = {{16,15},{13,12},{10,9},{10,9}};
		byte[][] hitRunTable = {{17},{14},{11},{11}};
		byte[][] stunTable = {{6,15},{3,12},{0,9},{0,9}};
		idleFrames = idleTable;
		runFrames = runTable;
		bodyFrames = bodyTable;
		tailFrames = tailTable;
		hitFrames = hitTable;
		attackFrames = attackTable;
		hitRunFrames = hitRunTable;
		attackRunFrames = attackRunTable;
		stunFrames = stunTable;
	}
}
