/*
 * Animated sprite that, in state 1, steps through an eight-entry alternating pattern every fourth
 * tick. It bobs 5 pixels down on frame 1 and 5 up on frame 0, and when the pattern runs out it
 * returns itself to state 0 with frame 0.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PulseSprite
    extends AnimatedSprite
{
    private byte[] pattern;
    
    public PulseSprite(Image image, int x, int y, 
            int frameWidth, int frameHeight) {
        super(image, x, y, frameWidth, frameHeight);
        pattern = new byte[] { 1, 0, 1, 0, 1, 0, 1, 0 };
    }
    
    public void tick() {
        if(state == 1) {
            tickCount++;
            if(tickCount > 3) {
                tickCount = 0;
                frameIndex++;
                if(frameIndex >= frames.length) {
                    // setState resets frameIndex, so entering state 1 again replays the pattern
                    // from the start.
                    setState((byte)0);
                    return;
                }
                frameValue = frames[frameIndex];
                // bounce up and down with the frame
                if(frameValue == 1) {
                    offsetY = 5;
                } else {
                    offsetY = -5;
                }
            }
        }
    }
    
    public void setState(byte state) {
        this.state = state;
        frameIndex = 0;
        switch(state) {
        case 0:
            frameValue = 0;
        break;
        default:
            // Any state other than 0 switches to the pulse pattern; state 0 keeps the last frames
            // array and only resets the frame.
            frames = pattern;
        }
    }
}
