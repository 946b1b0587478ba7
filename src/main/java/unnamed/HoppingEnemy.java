/*
 * An enemy that appears as a blinking square, grows into its full body, moves in one of four
 * directions and then plays a final sequence. State 0 blinks, state 1 plays the idle sequence
 * once, and state 2 or any other value moves with a direction-specific sequence until idleTicks
 * passes 200 and isReady is true. State 3 plays a direction-specific sequence once and sets
 * paused. onStateChanged sets movement, height, offsetY and the sequence for each state. paint
 * matches the state by drawing a filled square, a frameRegions slice of image, or a uniform
 * overlay frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HoppingEnemy
    extends WalkingActor
{
    public byte previousState;
    /**
     * Points at one of the shared static arrays; tick indexes it with frameIndex and copies the
     * entry into frameValue.
     */
    public byte[] frameSeq;
    // various animation frame sequences
    public static byte[] idleFrames = 
        new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };
    public static byte[] hopFrames = 
        new byte[] { 4, 5, 4, 5, 4, 5 };
    public static byte[] stepFrames = 
        new byte[] { 0, 1, 0, 1, 0, 1 };
    public static byte[] slideFrames = 
        new byte[] { 2, 3, 2, 3, 2, 3 };
    public static byte[] sinkFrames = 
        new byte[] { 10, 11, 12, 13 };
    public static byte[] riseFrames = 
        new byte[] { 6, 7, 12, 13 };
    public static byte[] dropFrames = 
        new byte[] { 8, 9, 12, 13 };
    
    private Image overlay;
    
    /**
     * Counts blink steps in state 0 and every tick in the moving state; only entering the moving
     * state resets it.
     */
    private int idleTicks;
    
    /**
     * Source y and height of each idle frame in image, indexed by frameValue; idleFrames 0–7
     * reaches every entry.
     */
    public static final int[][] frameRegions = {
        { 0, 14 },
        { 14, 14 },
        { 28, 14 },
        { 42, 14 },
        { 56, 17 },
        { 73, 35 },
        { 108, 47 },
        { 155, 39 }
    };
    /**
     * Size of the full body; hideHeight replaces the height in the moving and final states.
     */
    private static int bodyWidth = 20;
    private static int bodyHeight = 47;
    private static int hideHeight = 31;
    
    public HoppingEnemy(Image image, Image overlay, int x, int y,
            TileMap map) 
    {
        super(image, x, y, bodyWidth, bodyHeight, 0, 0, map);
        
        this.overlay = overlay;
        onStateChanged((byte)0);
    }
    
    public HoppingEnemy(Image image, Image overlay, int x, int y, 
            TileMap map, byte state) 
    {
        super(image, x, y, bodyWidth, bodyHeight, 0, 0, map);
        
        this.overlay = overlay;
        // Starts in a state the caller chooses instead of state 0.
        onStateChanged(state);
    }
    
    public void tick() {
        tickCount++;
        
        switch(state) {
        case 0:
            // blink for a while before showing up
            if(tickCount > 3) {
                idleTicks++;
                if(idleTicks >= 10) {
                    onStateChanged((byte)1);
                }
                tickCount = 0;
            }
        break;
        case 1:
            // play the sequence once, then switch to state 2
            if(tickCount > 3) {
                frameIndex++;
                if(frameIndex >= frameSeq.length) {
                    frameIndex = frameSeq.length - 1;
                    // onStateChanged resets frameIndex to 0 and installs the direction sequence,
                    // so the next line reads that sequence's first frame rather than the last idle
                    // frame.
                    onStateChanged((byte)2);
                }
                frameValue = frameSeq[frameIndex];
                tickCount = 0;
            }
        break;
        case 3:
            // play the sequence once, then pause
            if(tickCount > 3) {
                frameIndex++;
                if(frameIndex >= frameSeq.length) {
                    frameIndex = frameSeq.length - 1;
                    // The sequence stays on its last frame and sets paused.
                    paused = true;
                }
                frameValue = frameSeq[frameIndex];
                tickCount = 0;
            }
        break;
        default:
            // advance to the last frame while moving, vanish after 200 ticks
            if(tickCount > 3) {
                frameIndex++;
                if(frameIndex >= frameSeq.length) {
                    frameIndex = frameSeq.length - 1;
                }
                frameValue = frameSeq[frameIndex];
                tickCount = 0;
            }
            idleTicks++;
            // idleTicks rises every tick here, so the switch needs more than 200 ticks in this
            // state and isReady true at that moment; chooseMove still runs on the tick of the
            // switch.
            if(isReady() && idleTicks > 200) {
                onStateChanged((byte)3);
            }
            chooseMove();
        }
    }
    
    public void onStateChanged(byte state) {
        previousState = this.state;
        this.state = state;
        
        switch(state) {
        case 0:
            canMove = false;
            offsetY = bodyHeight - 14;
        break;
        case 1:
            canMove = true;
            // offsetY 14 puts the bottom-centre anchor 14 below posY, level with the bottom of the
            // 14-pixel blink square.
            offsetY = 14;
            this.frameSeq = idleFrames;
            height = bodyHeight;
        break;
        case 3:
            canMove = false;
            // pick the sequence for the current facing
            switch(facing) {
            case 0:
                frameSeq = sinkFrames;
                this.transform = 0;
            break;
            case 1:
                frameSeq = riseFrames;
                this.transform = 0;
            break;
            case 2:
                frameSeq = dropFrames;
                this.transform = 2;
            break;
            case 3:
                frameSeq = dropFrames;
                this.transform = 0;
            break;
            }
            // offsetY is not set here, so it keeps the previous state's value, e.g. 17 when coming
            // from the moving state.
            height = hideHeight;
        break;
        default:
            canMove = true;
            offsetY = hideHeight - 14;
            idleTicks = 0;
            // Each entry into the moving state picks a random facing, which also chooses the
            // sequence and transform.
            setFacing(RandomUtil.nextInt(4));
            height = hideHeight;
        }
        // Every transition starts its sequence at index 0 with frameValue 0.
        frameValue = 0;
        frameIndex = 0;
    }
    
    protected void setFacing(int facing) {
        this.facing = facing;
        switch(facing) {
        case 0:
            frameSeq = hopFrames;
            transform = 0;
        break;
        case 1:
            frameSeq = stepFrames;
            transform = 0;
        break;
        case 2:
            frameSeq = slideFrames;
            transform = 2;
        break;
        case 3:
            frameSeq = slideFrames;
            transform = 0;
        break;
        }
    }
    
    public Rect getBounds() {
        // A 2x2 box 6–7 pixels inside posX/posY, much smaller than the drawn body.
        return new Rect(posX + 6, posY + 7, 2, 2);
    }
    
    public void paint(Graphics g, int camX, int camY) {
        switch(state) {
        case 0:
            // blinking white square
            if(idleTicks % 2 == 0) {
                GraphicsUtil.fillRect(g, 0xffffff, 
                        posX + camX,
                        posY + camY, 
                        14, 14);
            }
        break;
        case 1:
            // Idle frames differ in height, so each is cut by frameRegions and anchored
            // bottom-centre at posY + offsetY, keeping the feet in place.
            g.drawRegion(image, 0, 
                    frameRegions[frameValue][0], width, 
                    frameRegions[frameValue][1],
                    transform,
                    posX + camX + 7, posY + camY + offsetY, 
                    Graphics.BOTTOM | Graphics.HCENTER);
        break;
        default:
            // Other states draw overlay frames of equal height; with height 31, frame 12 starts at
            // y 372; these are drawn top-left after subtracting the offsets.
            g.drawRegion(overlay, 0, frameValue * height, 
                    width, height, 
                    transform, 
                    posX + camX - offsetX, posY + camY - offsetY, 
                    0);
        }
    }
    
}
