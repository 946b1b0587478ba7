/*
 * Runs a group of pulsing blast sprites that all share eight frames loaded from the blast image
 * folder. The sprites are built either from three fixed offsets around a given origin or from
 * 11-byte records. restart makes them visible and clears their triggered flags, and update
 * collision-checks the visible ones against the level and sets finished once all are hidden.
 * serialize writes them back as 11-byte records, or as a single byte when the group is finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlastGroup
{
    public ObjectList blasts;
    /**
     * Pixel offsets of the three blasts, added to the origin passed to the first constructor; e.g.
     * origin (10, 0) puts the first blast at (63, 35).
     */
    private int[][] offsets = {
            { 53, 35  },
            { 102,  31 },
            { 151,  35 }
    };
    
    private Image[] blastFrames;
    public boolean finished;
    
    public BlastGroup(int offsetX, int offsetY, byte[] data) {
        blasts = new ObjectList();
        // finished starts true, so the group stays idle until restart is called.
        finished = true;
        blastFrames = new Image[8];
        // Image names run from 1 to 8, so slot i - 1 holds image i.
        for(int i = 1; i <= blastFrames.length; i++) {
            blastFrames[i - 1] = ImageLoader.load("/images/boss9/blast/" +
                    i);
        }
        for(int i = 0; i < offsets.length; i++) {
            blasts.add(new PulseSprite2(blastFrames, (offsets[i][0] + offsetX), 
                    (offsets[i][1] + offsetY)));
        }
    }
    
    public BlastGroup(byte[] data) {
        blasts = new ObjectList();
        finished = true;
        blastFrames = new Image[8];
        for(int i = 1; i <= blastFrames.length; i++) {
            blastFrames[i - 1] = ImageLoader.load("/images/boss9/blast/" +
                    i);
        }
        // add blast sprites to this instance using loaded data
        for(int i = 0; i < data.length; i += 11) {
            // data is read in 11-byte chunks, one sprite per chunk, so its length must be a
            // multiple of 11 or the copy throws.
            byte[] record = new byte[11];
            System.arraycopy(data, i, record, 0, 11);
            blasts.add(new PulseSprite2(blastFrames, record));
        }
    }
    
    public void restart() {
        finished = false;
        for(int i = 0; i < blasts.size(); i++) {
            ((PulseSprite2)blasts.get(i)).setVisible(true);
            ((PulseSprite2)blasts.get(i)).triggered = false;
        }
    }
    
    public void update(LevelController level) {
        // Visible sprites are collision-checked against the level, but every sprite, hidden or
        // not, still gets update; an empty group never sets finished here.
        int hiddenCount = 0;
        for(int i = 0; i < blasts.size(); i++) {
            // the group is finished once no sprite is visible any more
            if(!((PulseSprite2)blasts.get(i)).isVisible()) {
                hiddenCount++;
                if(hiddenCount == blasts.size()) {
                    finished = true;
                }
            } else {
                ((PulseSprite2)blasts.get(i)).collideWith(level);
            }
            ((PulseSprite2)blasts.get(i)).update();
        }
    }
    
    public void paint(Graphics g, int camX, int camY) {
        for(int i = 0; i < blasts.size(); i++) {
            ((PulseSprite2)blasts.get(i)).paint(g, camX, camY);
        }
    }
    
    public void moveX(int dx) {
        for(int i = 0; i < blasts.size(); i++) {
            ((PulseSprite2)blasts.get(i)).moveX(dx);
        }
    }
    
    public byte[] serialize() {
        if(finished) {
            // A finished group is written as one zero byte instead of sprite records.
            return new byte[1];
        }
        // size of PulseSprite objects serialize() output
        byte[] data = new byte[11 * blasts.size()];
        for(int i = 0; i < blasts.size(); i++) {
            // Sprite i lands at offset i * 11, the same chunking the data constructor reads back.
            System.arraycopy(((PulseSprite2)blasts.get(i)).serialize(), 0, 
                    data, i * 11, 11);
        }
        return data;
    }
}
