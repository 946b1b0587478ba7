/*
 * Fans five particles across angles 0 to 180 from one point and hides itself once they are gone.
 * Particles sit at the origin and the burst position is added as the paint offset, so restart only
 * re-creates them and moves the centre.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ParticleBurst extends Sprite {

    private Particle[] particles;
    private int color = 0xffffff;
    private int[] angles = new int[] { 0, 45, 90, 135, 180 };
    private byte remaining;
    
    public ParticleBurst(int x, int y, int color) {
        remaining = (byte) angles.length;
        particles = new Particle[remaining];
        active = false;
        this.posX = x;
        this.posY = y;
        this.color = color;
        // Particles are built here, but nothing is drawn or updated until restart sets active.
        init(x, y);
    }

    private void init(int x, int y) {
        this.posX = x;
        this.posY = y;

        for (int i = 0; i < angles.length; i++) {
            particles[i] = new Particle(0, 0);
            particles[i].color = this.color;
            particles[i].launch(3, angles[i], RandomUtil.nextInt(5, 10), RandomUtil.nextInt(10, 20));
        }
    }

    public void paint(Graphics g, int xOffset, int yOffset) {
        if (!active) return;

        for (int i = 0; i < particles.length; i++) {
            if (particles[i] != null) particles[i].paint(g, posX + xOffset, posY + yOffset);
        }
    }

    public void restart(int x, int y) {
        remaining = (byte) angles.length;
        init(x, y);
        active = true;
    }

    public void update() {
        if (!active) return;

        for (int i = 0; i < particles.length; i++) {
            if (particles[i] != null) { 
                if (particles[i].active) {
                    particles[i].update();
                    if (particles[i].dead) particles[i] = null;
                }
            } else {
                // remaining falls once per empty slot per call; all five particles live 3 ticks,
                // so they are nulled in the third update and the fourth takes remaining from 5 to
                // 0.
                remaining--;
            }
        }

        if (remaining == 0) active = false;
    }
}
