/*
 * Models one fireball that flies along a launch arc, lands on a randomly chosen ground line and
 * then plays an impact animation before hiding itself. respawn sets the launch velocity from a
 * random angle and picks the ground line. update moves the fireball every third call in stage 1
 * and steps the impact frames in stage 2. checkHit strikes the player's snake through the level at
 * most once, and serialize and load carry the state as a 17-byte record.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fireball
    extends Sprite
{
    public byte stage;
    private Image image;
    
    private int frame;
    public int transform;
    
    private int dx, dy;
    private int accel;
    private int gravity;
    private int tickCounter;
    
    private int groundY;
    /**
     * Impact hitbox sizes (width, height) for frames 2 to 5, indexed by frame - 2.
     */
    private int[][] hitBoxes = {
            { 16, 17 },
            { 23, 26 },
            { 31, 33 },
            { 33, 32 }
    };
    private boolean hit;
    
    public Fireball(Image image, int x, int y) {
        stage = 1;  // begin at first stage flight
        this.image = image;
        posX = x;
        posY = y;
        width = image.getWidth();
        // The image holds six frames stacked vertically, so one frame is a sixth of its height.
        height = image.getHeight() / 6;
        respawn(x, y);
    }

    public void paint(Graphics g, int camX, int camY) {
        if(visible) {
            // Drawn centred on its position plus the map origin; transform 2 mirrors the fireballs
            // launched from the right half.
            g.drawRegion(image, 0, frame * height,
                    width, height,
                    transform,
                    posX + TileMap.origin.first,
                    posY + TileMap.origin.second,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
    public void update() {
        // animate this fireball sprite and set its movement
        if(visible) {
            tickCounter++;
            if(stage == 1) {
                if (tickCounter > 2) {
                    posX += dx;
                    posY += dy;
                    // Drag applies only while dx has the same sign as accel, so dx shrinks toward
                    // zero and then stays there; e.g. dx 3 with accel 1 becomes 2, 1, 0.
                    if(accel > 0 && dx > 0 || accel < 0 && dx < 0) {
                        dx -= accel;
                    }
                    // dy grows by gravity (2) on every move step, so the arc bends further
                    // downward each step.
                    dy += gravity;
                    
                    // change appearance once about halfway through before
                    // getting to destination
                    if(posY >= groundY / 2) {
                        frame = 1;
                    }
                    // Overshooting the ground line is clamped back to groundY, so the impact
                    // always plays exactly on the line.
                    if (posY >= groundY) {
                        // landed: start the impact animation
                        posY = groundY;
                        frame = 2;
                        stage = 2;
                    }
                    tickCounter = 0;
                }
            } else {
                // Stage 2 steps frames 2 to 5 every third call; going past 5 clamps the frame and
                // hides the fireball, which FireballSwarm treats as finished.
                if (tickCounter > 2) {
                    ++frame;
                    if (frame > 5) {
                        frame = 5;
                        visible = false;
                    }
                    tickCounter = 0;
                }
            }
        }
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void respawn(int x, int y) {
        super.setPosition(x, y);
        int angle;
        // A fireball spawned left of the screen centre gets an angle of 20–70 and accel -1; any
        // other gets 110–160, accel 1 and the mirrored transform.
        if(x < (Game.screenWidth >> 1)) {
            angle = RandomUtil.nextInt(20, 70);
            accel = -1;
            gravity = 2;
            transform = 0;
        } else {
            angle = RandomUtil.nextInt(110, 160);
            accel = 1;
            gravity = 2;
            transform = 2;
        }
        // Integer division by 1000 truncates toward zero, so a component under 1000 in size
        // becomes 0.
        dx = MathUtil.cos(angle) / 1000;
        dy = MathUtil.sin(angle) / 1000;
        frame = 0;
        // Each respawn picks its own landing line between 150 and mapHeight - 28.
        groundY = RandomUtil.nextInt(150, (TileMap.mapHeight - 28));
        stage = 1;
    }
    
    public void setGroundY(int y) {
        groundY = y;
    }
    
    public void checkHit(LevelController level) {
        // hit is set on the first contact and is not cleared here, so each fireball strikes at
        // most once.
        if(!hit && level != null && level.snake != null) {
            for(int i = 0; i < level.snake.getSegmentCount(); i++) {
                MovingSprite seg = level.snake.getSegment(i);
                if(getHitbox().intersects(seg.getBounds())) {
                    level.strikeTarget(level.snake, 
                            (byte)1, 
                            true);
                    hit = true;
                    break;
                }
            }
        }
    }
    
    public Rect getHitbox() {
        // Flight frames 0 and 1 return an empty Rect, so only impact frames can hit; e.g. frame 3
        // gives a 23x26 box centred on the position.
        if(frame > 1) {
            return new Rect(posX - (hitBoxes[frame - 2][0] >> 1),
                    posY - (hitBoxes[frame - 2][1] >> 1),
                    hitBoxes[frame - 2][0],
                    hitBoxes[frame - 2][1]);
        } else {
            return new Rect();
        }
    }
    
    // use to serialize game instance to bytes
    public byte[] serialize() {
        // Bytes 0–11 hold posX, posY and groundY as four-byte ints, then dx, dy, stage, frame and
        // the hit flag take one byte each; dx and dy are cut to a byte.
        byte[] data = new byte[17];
        System.arraycopy(ByteUtil2.toBytes(posX), 0,
                data, 0, 4);
        System.arraycopy(ByteUtil2.toBytes(posY), 0,
                data, 4, 4);
        System.arraycopy(ByteUtil2.toBytes(groundY), 0,
                data, 8, 4);
        data[12] = (byte)dx;
        data[13] = (byte)dy;
        data[14] = stage;
        data[15] = (byte)frame;
        data[16] = (byte)(hit ? 1 : 0);
        return data;
    }
    
    // use to restore the previous state of this instance
    public void load(byte[] data) {
        // Bytes 0–11 are not read here; FireballSwarm.load restores them through the constructor
        // and setGroundY before calling this.
        dx = data[12];
        dy = data[13];
        stage = data[14];
        frame = data[15];
        hit = data[16] == 1;
    }
}
