/*
 * Spawns and runs a random batch of fireballs when it receives event code 7. activate fills the
 * list with a random count of fireballs that start at either the map origin or the map width.
 * update moves the visible ones and hit-tests them against the level, drops the hidden ones, and
 * sets done once the last one is gone. serialize writes a count byte followed by 17-byte fireball
 * records, which the data constructor reads back through load.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FireballSwarm
    implements StateListener
{
    private ObjectList fireballs;
    private Image fireballImage;
    private int hiddenCount;
    
    public boolean done;
    /**
     * Gates both update and paint; it is cleared when the last fireball is removed.
     */
    private boolean active;
    
    public FireballSwarm() {
        fireballs = new ObjectList();
        fireballImage = ImageLoader.load("/images/boss9/fireball");
    }
    
    public FireballSwarm(byte[] data) {
        fireballs = new ObjectList();
        fireballImage = ImageLoader.load("/images/boss9/fireball");
        load(data);
    }
    
    public void update(LevelController level) {
        if(active) {
            // Counts hidden fireballs in this pass and removes each one from the list; done is set
            // when the last fireball left in the list is removed.
            hiddenCount = 0;
            for(int i = 0; i < fireballs.size(); i++) {
                Fireball fireball = (Fireball)fireballs.get(i);
                if(fireball != null) {
                    if(!fireball.isVisible()) {
                        hiddenCount++;
                        if(fireballs.size() == 1) {
                            done = true;
                            active = false;
                        }
                        // i-- so the element shifted into slot i is visited in this pass.
                        fireballs.remove(i--);
                    } else {
                        // The fireball moves before its hit test, so the test uses this tick's
                        // position and frame.
                        fireball.update();
                        fireball.checkHit(level);
                    }
                }
            }
        }
    }
    
    public void paint(Graphics g, int camX, int camY) {
        if(active) {
            for(int i = 0; i < fireballs.size(); i++) {
                ((Fireball)fireballs.get(i)).paint(g, camX, camY);
            }
        }
    }

    public void activate(boolean active) {
        this.active = active;
        if(active) {
            // Batch size comes from RandomUtil's 4 to 10 range.
            int count = RandomUtil.nextInt(4, 10);
            for(int i = 0; i < count; i++) {
                // With even odds, each fireball starts either at the map origin or at the map
                // width on the origin's row; Fireball's respawn then picks its launch angle from
                // that x.
                if(RandomUtil.nextInt(2) == 0) {
                    fireballs.add(new Fireball(fireballImage,
                            TileMap.origin.first,
                            TileMap.origin.second));
                } else {
                    fireballs.add(new Fireball(fireballImage, 
                        TileMap.mapWidth,
                                TileMap.origin.second));
                }
                ((Fireball)fireballs.get(i)).setVisible(true);
            }
            // done is cleared only on activation; activate(false) just stops update and paint and
            // leaves the list as it is.
            done = false;
        }
    }
    
    private void load(byte[] data) {
        // A loaded swarm starts active, so its fireballs resume moving at once.
        active = true;
        fireballs = new ObjectList();
        int x = 0, y = 0;
        // Reading starts at byte 1 to skip serialize's count byte; the record count comes from
        // data.length instead, e.g. 35 bytes give two records.
        for(int i = 1; i < data.length; i += 17) {
            byte[] record = new byte[17];
            System.arraycopy(data, i, record, 0, 17);
            x = ByteUtil2.toInt(record[0], record[1], record[2], record[3]);
            y = ByteUtil2.toInt(record[4], record[5], record[6], record[7]);
            int groundY = ByteUtil2.toInt(record[8], record[9], record[10], record[11]);

            // The constructor runs respawn, which rerolls angle, groundY and stage; setGroundY and
            // load then overwrite these with the stored values.
            Fireball fireball = new Fireball(fireballImage, x, y);
            fireball.setVisible(true);
            fireball.setGroundY(groundY);
            fireball.load(record);
            fireballs.add(fireball);
        }
    }
    
    /**
     * Code 7 matches the event BossBrain sends right before it switches the boss to state 7.
     */
    public void onEvent(int code) {
        if(code == 7) {
            activate(true);
        }
    }
    
    public byte[] serialize() {
        // One count byte plus 17 bytes per fireball; the count is cast to a byte.
        byte[] data = new byte[fireballs.size() * 17 + 1];
        data[0] = (byte)fireballs.size();
        int offset = 1;
        for(int i = 0; i < fireballs.size(); i++) {
            System.arraycopy(((Fireball)fireballs.get(i)).serialize(), 0, 
                    data, offset, ((Fireball)fireballs.get(i)).serialize().length);
            offset += 17;
        }
        return data;
    }
    
    public ObjectList getFireballs() {
        return fireballs;
    }
}
