/*
 * Moves a 4-pixel square along a launch direction while its horizontal speed is slowed and its
 * vertical speed is pulled back, until a tick budget runs out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Particle {

    public int color = 0xffffff;
    public int x, y;
    public boolean dead;
    public boolean active = false;
    private int life;
    public long startTime;
    public int angle;

    private int direction = 1;
    private int velocityX, velocityY;
    private int acceleration; // along x-axis
    private int drag; // along y-axis

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void launch(int timeToLiveTicks,
                int directionDegrees,
                int acceleration,
                int velocity) {
        this.active = true;
        this.startTime = System.currentTimeMillis();
        this.dead = false;
        this.angle = directionDegrees;
        this.life = timeToLiveTicks;
        
        // Vertical speed uses a smaller divisor than horizontal and is negated for screen y;
        // direction is -1 when the horizontal speed is zero or negative.
        int vx = MathUtil.cos(directionDegrees) / 1000;
        int vy = MathUtil.sin(directionDegrees) / 700;

        velocityX = vx;
        velocityY = -vy;

        if (velocityX > 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }

        this.acceleration = acceleration * direction;
        this.drag = vy / 2;
    }

    public void update() {
        // life drops on every call, active or not; with 3 ticks, dead is set on the third update.
        life--;

        if (active) {
            y += velocityY;
            x += velocityX;

            // Slows only while speed keeps its launch sign, so it can pass zero once and then
            // stays.
            if ((direction > 0 && velocityX > 0)
                || (direction < 0 && velocityX < 0)) {
                velocityX -= acceleration;
            }

            velocityY += drag;
        }

        if (life <= 0) dead = true;
    }

    public void paint(Graphics g, int xOffset, int yOffset) {
        g.setColor(color);
        g.fillRect(x + xOffset, y + yOffset, 4, 4);
    }
}
