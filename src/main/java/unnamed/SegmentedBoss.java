/*
 * Configures a segmented Snake as a boss: the first constructor starts it not running, not
 * visible, growing and at speed 3, and initFrameTables supplies head, body and tail images along
 * with their frame tables and frame sizes.
 */
package unnamed;

public class SegmentedBoss extends Snake
{

	public SegmentedBoss(int x, int y, int length, byte direction)
	{
		super(x, y, length, direction);
		
		running = false;
		visible = false;
		growing = true;
		defaultSpeed = 3;
		setSpeed(3);
		ready = false;
		
	}
	
	public SegmentedBoss(byte[] data)
	{
		super(data);
	}

	/**
	 * Each table has four rows, the last two identical. Head frame values reach 8, matching the
	 * nine head rows divided out below, body values reach 3 for four rows, and tail values reach 5
	 * for six rows.
	 */
	protected void initFrameTables()
	{
		
		    headImage = ImageLoader.load("/images/boss8/head");
		    bodyImage = ImageLoader.load("/images/boss8/body");
		    tailImage = ImageLoader.load("/images/boss8/tail");
		    
		    idleFrames = new byte[][] { 
		    		{3},{0},{6},{6}	
		    };     
		    
		    
		    bodyFrames = new byte[][] {
		    		{2,2,2,3,2},
		    		{2,2,3,2,2},
		    		{0,1,1,1,1},
		    		{0,1,1,1,1}
		    	
		    };
		    
		    tailFrames = new byte[][] {
		    		{2,2,2,3,3,3},
		    		{0,0,0,1,1,1},
		    		{4,4,4,5,5,5},
		    		{4,4,4,5,5,5}	
		    };
		    
		    hitFrames = new byte[][] {
		    		{3,5},
		    		{0,2},
		    		{6,8},
		    		{6,8}
		    };
		    
		    runFrames = new byte[][] {
		    		{4},
		    		{1},
		    		{7},
		    		{7}
		    };
		    
		    attackRunFrames = new byte[][] {
		    		{4},
		    		{1},
		    		{7},
		    		{7}
		    };
		    
		    hitRunFrames = new byte[][] {
		    		{3,5},
		    		{0,2},
		    		{6,8},
		    		{6,8}
		    };
		    
		    attackFrames = new byte[][] {
		    		{5},
		    		{2},
		    		{8},
		    		{8}
		    };
		    
		    // This shares the same arrays as attackFrames, so changing one table changes both.
		    stunFrames = attackFrames;
		    
		    // Sizes are cast to byte, so a width or row height above 127 wraps negative.
		    moveOffsetX = (byte) headImage.getWidth();
		    moveOffsetY = (byte) (headImage.getHeight()/9);
		    idleOffsetX = (byte) headImage.getWidth();
		    idleOffsetY = moveOffsetY;
		    hitOffsetX = (byte) headImage.getWidth();
		    hitOffsetY = moveOffsetY;
		    
		    bodyOffsetX = (byte) bodyImage.getWidth();
		    bodyOffsetY = (byte) (bodyImage.getHeight()/4);
		    
		    tailOffsetX = (byte) tailImage.getWidth();
		    tailOffsetY = (byte) (tailImage.getHeight()/6);
		    
		    attackOffsetX = (byte) headImage.getWidth();
		    attackOffsetY = moveOffsetY;
		    
		    offsetX = 2;	
	}

	
	
}
