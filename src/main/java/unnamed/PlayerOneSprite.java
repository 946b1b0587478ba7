/*
 * Player-one snake: both constructors set startIndex to 6, and initFrameTables keeps the inherited
 * frame tables, loading only the player1 images and offsetX 8.
 */
package unnamed;

public class PlayerOneSprite extends Snake
{
	public PlayerOneSprite(byte[] data)
	{
		super(data);
		startIndex = 6;
	}

	public PlayerOneSprite(int x, int y,int length,byte direction)
	{
		super(x,y,length,direction);
		startIndex = 6;
	}

	@Override
	protected void initFrameTables()
	{
		super.initFrameTables();
		headImage = ImageLoader.load("/images/player1/head");
		bodyImage = ImageLoader.load("/images/player1/body");
		tailImage = ImageLoader.load("/images/player1/tail");
		glowImage = ImageLoader.load("/images/player1/big");
		offsetX = 8;
	}

}
