/*
 * Runs an item-selection panel with three slots and keeps seven integer counters that are saved as
 * one 28-byte record, id 105. The constructor loads the counters if that record exists and wraps
 * one description per slot. The first paint builds a full-screen back buffer, which also creates
 * the slot positions that paint then reads. Later frames copy that buffer and draw the selector,
 * slot images, counts and the selected slot's text over it. The key, use and choice methods change
 * the selection or counters and write the first three counters back. close drops the buffer so the
 * next paint rebuilds it.
 */
package unnamed;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.Scene;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class EggBeatScene implements Scene {

    /**
     * Seven counters. The add methods use index 0 for helmets, 1 for wings, 2 for antidotes, 3 for
     * bonus, 4 for timer, 5 for lives and 6 for coins.
     */
    private int[]                   counters          = new int[7];

    private int                     panelWidth;
    private int                     panelHeight;
    private int                     panelX;
    private int                     panelY;
    private Image                   bouderImage;
    private Image                   antidotImage;
    private Image                   wingsImage;
    private Image                   helmetImage;
    private String[][]              labels            = new String[3][];


    /**
     * Current slot, kept in 0..2 by handleKey. It indexes counters, labels and spots.
     */
    public  int                     selected             = 0;
    private Image                   lineImage;
    private Image                   part1Image;
    private Image                   part2Image;
    private Image                   part3Image;
    private Image                   extraImage;

    private Image                   backBuffer;
    /**
     * Set by useItem and never cleared here. While it is true, handleKey ignores keys.
     */
    public  boolean                      busy;
    /**
     * Top-centre point of each slot. It is created only in drawBackBuffer, so it is null until the
     * first paint.
     */
    private IntPair[]               spots;

    
    public int getTimer()
    {
        return counters[4];
    }
    public void addBonus(int eggs)
    {
        counters[3]+=eggs;
    }
    
    public int getCoins()
    {
        return counters[6];
    }

    public void setCoins(int eggs)
    {
        counters[6]=eggs;
    }
    
    public void addTimer(int eggs)
    {
        counters[4]+=eggs;
    }
    
    public int getLives()
    {
        return counters[5];
    }
    
    public void addLives(int eggs)
    {
        counters[5]+=eggs;
    }
    
    public void addCoins(int eggs)
    {
        counters[6]+=eggs;
    }

    public void addAntidot(int eggs)
    {
        counters[2]+=eggs;
    }
    public void addHelmet(int eggs)
    {
        counters[0]+=eggs;
    }
    public void addWings(int eggs)
    {
        counters[1]+=eggs;
    }
    public int getSelectedCount()
    {
        return counters[selected];
    }
    
    // Record 105 holds the seven counters, four bytes each.
    public void saveCounters()
    {
        // Counter i takes bytes i*4 onward, so the seven counters fill 28 bytes.
        byte[] bb = new byte[28];
        for(int i=0;i<7;i++)
        {
                byte[] b = ByteUtil2.toBytes(counters[i]); 
                for(int j=0;j<b.length;j++)
                    bb[i*4+j]=b[j];
        }

        RecordStore2.writeRecord(RecordIds.store, 105, bb);
    }
    
    public void commitCounters()
    {
        // Moves the coins into the bonus counter. For example, coins 5 and bonus 10 become coins 0
        // and bonus 15, and then all seven counters are saved.
        addBonus(counters[6]); 
        counters[6]=0;
        saveCounters();
    }
    
    public void loadCounters()
    {
      byte[] data = RecordStore2.readRecord(RecordIds.store, 105);
      for(int i = 0 ; i < counters.length; i++)
        {
            // Rebuilds each counter from its four bytes, starting at i*4, which is the layout
            // saveCounters writes.
            counters[i] = ByteUtil2.toInt(data[i*4],data[i*4+1],data[i*4+2],data[i*4+3]);
        }
    }
    
    
    public EggBeatScene()
    {
        try {
            if (!RecordStore2.hasRecord(RecordIds.store, 105)) {

                // Zeroes indices 0 to 5. The coin counter keeps its initial value from the new
                // array.
                for (int i = 0; i < counters.length - 1; i++) {
                    counters[i] = 0;
                }
            } else {
                loadCounters();
            }


            panelWidth = 128;
            panelHeight = 170;
            // Centres the 128x170 panel. On a 240x320 screen, panelX = (240-128)>>1 = 56 and
            // panelY = (320-170)>>1 = 75.
            panelX = (Game.screenWidth - panelWidth) >> 1;
            panelY = (Game.screenHeight - panelHeight) >> 1;

            for (int i = 0; i < 3; i++) {
               
                // Wraps each slot's description to 10 pixels less than the panel width (108), so
                // paint only has to draw the prepared lines.
                labels[i] = TextRenderer.defaultFont.wrap(
                 GameScript.itemUseDescriptions[i], panelWidth - 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadImages() {


        lineImage = ImageLoader.load("/images/beategg/line");

        part1Image = ImageLoader.load("/images/beategg/part1");
        part2Image = ImageLoader.load("/images/beategg/part2"); 
        
        part3Image = ImageLoader.load("/images/beategg/part3"); 
        
        bouderImage = ImageLoader.load("/images/beategg/bouder"); 
    }
    
    public void releaseImages()
    {
        // Only the frame images are dropped, because they are already in the back buffer.
        // bouderImage stays loaded because paint draws it on every frame.
        lineImage=null;part1Image=null;part2Image=null;part3Image=null;
    }

    public void paint(Graphics g)
    {
        // Must come before any use of spots, because spots is created while the buffer is drawn.
        if(backBuffer==null) buildBackBuffer();
        try
        {

            g.drawImage(backBuffer, 0, 0, 0);

            // Every spot has the same y, so spots[0].second serves for any selected slot.
            this.drawSelector( g, spots[selected].first , spots[0].second, selected);
         
            
           // Images center on the spot's x.
           g.drawImage(bouderImage, spots[0].first , spots[0].second, Graphics.HCENTER | Graphics.TOP);
           
           
           drawHelmet(  g, spots[0].first, spots[0].second + 5, Graphics.HCENTER | Graphics.TOP);
          
           
           // The count goes under the slot image, 50 pixels below the panel top.
           TextRenderer.defaultFont.drawString(g, new StringBuffer("x").append(counters[0]).toString(), spots[0].first , this.panelY + 50, Graphics.HCENTER);
           
           
           
           g.drawImage(bouderImage, spots[1].first , spots[1].second, Graphics.HCENTER | Graphics.TOP);
           
           
           this.drawAntidot(  g, spots[1].first, spots[1].second + 5, Graphics.HCENTER | Graphics.TOP);
           
           TextRenderer.defaultFont.drawString(g, new StringBuffer("x").append(counters[1]).toString(), spots[1].first , this.panelY + 50, Graphics.HCENTER);
         
           g.drawImage(bouderImage, spots[2].first , spots[2].second, Graphics.HCENTER | Graphics.TOP);
           
           
           this.drawWings(  g, spots[2].first, spots[2].second + 5, Graphics.HCENTER | Graphics.TOP);
           
           TextRenderer.defaultFont.drawString(g, new StringBuffer("x").append(counters[2]).toString(), spots[2].first , this.panelY + 50, Graphics.HCENTER);
           
           // Draws the wrapped description of the selected slot in the area below the divider line
           // at panelY+70.
           TextRenderer.drawLines(g,
                TextRenderer.getFont(-16777216),labels[selected],
                 panelX + 15,  panelY + 80, panelWidth - 20, 80, 0);

        } catch (Exception e) {

            e.printStackTrace();
            // A failure here, such as an image that failed to load, is logged with a memory report
            // instead of being thrown.
            LogScreen.logMemory("out");
        }
    }
    
    
    
    private void buildBackBuffer() {
        
        try {

            // Any exception is caught, so backBuffer or spots can stay unset. The next paint would
            // then rebuild the buffer, or fail inside its own catch.
            drawBackBuffer();
            System.gc();
            
        }
        catch(Exception e)
        {
            
            e.printStackTrace();
            
        }
        GameScreen2.logMemory("fninittuido");
    }
    
    private void drawBackBuffer() {
        Graphics g;
        // Drops the old buffer and asks for garbage collection before a new full-screen image is
        // made.
        backBuffer = null;
        System.gc();
        // The frame images are loaded only when lineImage is null, which is the state after
        // releaseImages.
        if (lineImage == null) {
            loadImages();
        }
        int width = Game.screenWidth;
        int height = Game.screenHeight;
        backBuffer = Image.createImage(width, height);
        g = backBuffer.getGraphics();

        Image background = DialogManager.getInstance().getBackground();
        GraphicsUtil.drawImageAligned(g, background, 0, 0,
                width, height, 0, 0, 0);
        // Redraws two strips of the background near the bottom corners, a 50x13 strip on the left
        // and a 30x13 strip on the right, 13 pixels lower.
        GraphicsUtil.drawImageAligned(g, background, 0, height - 26, 50, 13, 0, height - 13, 0);
        GraphicsUtil.drawImageAligned(g, background, width - 30, height - 26, 30, 13, width - 30, height - 13, 0);
        GraphicsUtil.drawHatch(g, 0xfffff0, 0, 0, backBuffer.getWidth(), backBuffer.getHeight());

        spots = new IntPair[3];
        
        // Slots sit at one quarter, one half and three quarters of the panel width. With panelX 56
        // that gives x = 88, 120 and 152, all at y = panelY+15.
        this.spots[0]= new IntPair(panelX+(this.panelWidth>>2), this.panelY + 15);
        this.spots[1]= new IntPair(panelX+(this.panelWidth>>1), this.panelY + 15);
        this.spots[2]= new IntPair(panelX+(this.panelWidth*3/4), this.panelY + 15);
        
        g.setColor(0xfffff0);

        // The fill starts 5 pixels below panelY, under the top line.
        g.fillRect(panelX, panelY + 5, panelWidth, panelHeight);
        // Four copies of the line image side by side form the top edge, the bottom edge and a
        // divider 70 pixels down.
        for (int i = 0; i < 4; i++) {
            g.drawImage(lineImage, panelX + lineImage.getWidth() * i,
                   panelY, 0);
            g.drawImage(lineImage, panelX + lineImage.getWidth() * i,
                   panelY + panelHeight, 0);

            g.drawImage(lineImage, panelX + lineImage.getWidth() * i,
                    panelY + 70, 0);
        }

        // Left and right borders are the line image turned on its side.
        for (int i = 0; i < 5; i++) {
            // The rotated line is centred on the panel's left edge by moving it back half the
            // image height.
            g.drawRegion(lineImage, 0, 0, lineImage.getWidth(),
                    lineImage.getHeight(), Sprite.TRANS_MIRROR_ROT90,

                   panelX -(lineImage.getHeight()>>1),panelY + lineImage.getWidth() * i+(lineImage.getHeight()>>1), 0);
           
            g.drawRegion(lineImage, 0, 0, lineImage.getWidth(),
                    lineImage.getHeight(), Sprite.TRANS_MIRROR_ROT90,
                     panelX+ panelWidth -(lineImage.getHeight()>>1),
                    panelY + lineImage.getWidth() * i+(lineImage.getHeight()>>1), 0);
        }

        // A RIGHT|TOP anchor puts the piece left of the inset. The mirrored copy uses LEFT|TOP at
        // the right inset, so the corners match.
        g.drawImage(part1Image, panelX + 6 , panelY -10, Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(part1Image, 0, 0, part1Image.getWidth(), part1Image.getHeight(),
               Sprite.TRANS_MIRROR, panelX +panelWidth -6, panelY -10, Graphics.TOP | Graphics.LEFT);
        
        
        g.drawImage(part2Image, panelX + 6 , panelY +90, Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(part2Image, 0, 0, part2Image.getWidth(), part2Image.getHeight(),
                Sprite.TRANS_MIRROR, panelX +panelWidth -6, panelY +90, Graphics.TOP | Graphics.LEFT);
        
        
        g.drawImage(part3Image, panelX + 6 , panelY -10+ panelHeight, Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(part3Image, 0, 0, part3Image.getWidth(), part3Image.getHeight(),
                Sprite.TRANS_MIRROR, panelX +panelWidth -6, panelY -10+ panelHeight, Graphics.TOP | Graphics.LEFT);
        
        // The frame is now in the back buffer, so its source images can be freed.
        this.releaseImages();
    }

    
    /**
     * Draws a green 32x32 square centred on cx, starting at cy. Any slot outside 0..2 draws
     * nothing.
     */
    private void drawSelector(Graphics g, int cx, int cy, int slot) {
        g.setColor(0x00ff00);
        
        switch (slot) {
            case 0:
                g.fillRect(cx - 16, cy, 32, 32);
                break;
            case 1:
                g.fillRect(cx - 16, cy, 32, 32);
                break;
            case 2:
                g.fillRect(cx - 16, cy, 32, 32);
                break;
            default:
                break;
        }
    }
    
    
    public void drawAntidot(Graphics g, int cx, int cy, int anchor) {
        // Each item image is loaded on its first draw and kept until close clears it.
        if (this.antidotImage == null) {
            LogScreen.log("load medecine  ");
            this.antidotImage = ImageLoader.load("/images/beategg/antidot");
        }

        g.drawImage(antidotImage, cx, cy, anchor);
    }
    
    
     public void drawWings(Graphics g, int cx, int cy, int anchor) {
        if (this.wingsImage == null) {
            LogScreen.log("load swing  ");
            this.wingsImage = ImageLoader.load("/images/beategg/wings");
        }

        g.drawImage(wingsImage, cx, cy, anchor);
    }
    
     public void drawHelmet(Graphics g, int cx, int cy, int anchor) {
        if (this.helmetImage == null) {
            LogScreen.log("load hamlet  ");
            // The helmet image path ends with the current ModeSelectScreen.mode, so each mode can
            // use a different image.
            this.helmetImage = ImageLoader.load(new StringBuffer("/images/beategg/helmet").append(ModeSelectScreen.mode).toString());
        }

        g.drawImage(helmetImage, cx, cy, anchor);
    }

  
    
    
    /**
     * Returns 0 when the item is refused: slot 0 while the snake is growing, or slot 2 while it is
     * shielded. Returns -1 for slot 2 while autoRegrow is set. Otherwise returns 1 after taking
     * one from the selected counter, saving it and setting busy.
     */
    public int useItem(Snake snake) {
        switch (selected) {
            case 0:
                if(snake.growing)
                    return 0;
                break;
            case 2:
                if (snake.shielded) {
                    return 0;
                }

                if (snake.autoRegrow) {
                    return -1;
                }
                break;
            default:
                break;
        }
        busy = true;
        counters[selected]--;
        persistCounters();
        // persistCounters has already committed, so this is a second commit.
        RecordStore2.commit(RecordIds.store);
        return 1;
    }

    public int handleKey(int keyCode) {
        int next = selected;
        if (busy) {
            // While busy, the selection stays fixed and only its count is returned.
            return counters[selected];
        }
        switch (keyCode) {
            case 97: // left
                next--;
                // The selection wraps around: left from 0 goes to 2, and right from 2 goes to 0.
                // Other key codes keep the slot and still return its count.
                selected = next < 0 ? 2 : next;
                break;
            case 96: // right
                
                next++;
                selected = next > 2 ? 0 : next;
                break;
            
        }
        return counters[selected];
    }

    public void close() {
        LogScreen.log("close");
        extraImage = null;
        antidotImage = null;
        bouderImage  = null;
        
        // Selected slot 0 keeps helmetImage and slot 2 keeps wingsImage. Any other slot drops both
        // images.
        switch (selected) {
            case 0:
                wingsImage = null;
                break;
            case 2:
               helmetImage = null;
                break;
            default:
                helmetImage = null;
               wingsImage = null;
                break;
        }
        // With the buffer cleared, the next paint rebuilds it, and the frame images are loaded
        // again.
        backBuffer = null;
        releaseImages();
        System.gc();
    }

    // Writes the three item counters back, keeping the other stored values.
    private void persistCounters() {
        // Only indices 0 to 2 come from memory. The other four values keep what the record already
        // held, or zero if there is no record. For example, a stored bonus of 40 stays 40 even if
        // the in-memory bonus is 55.
        byte[] bb = new byte[28];
        int[] nbbs = new int[7];
        if (RecordStore2.hasRecord(RecordIds.store, 105)) {
            bb = RecordStore2.readRecord(RecordIds.store, 105);
            for (int j = 0; j < nbbs.length; j++) {
                nbbs[j] = ByteUtil2.toInt(bb[j * 4], bb[j * 4 + 1], bb[j * 4 + 2], bb[j * 4 + 3]);
            }
        }
        for (int i = 0; i < 3; i++) {
            nbbs[i] = counters[i];
        }
        for (int i = 0; i < nbbs.length; i++) {
            byte[] b = ByteUtil2.toBytes(nbbs[i]);
            for (int j = 0; j < b.length; j++) {
                bb[i * 4 + j] = b[j];
            }
        }
        RecordStore2.writeRecord(RecordIds.store, 105, bb);
        RecordStore2.commit(RecordIds.store);
    }

    /**
     * Slot 0 adds 2 to counter 0, slot 1 adds 3 to counter 1, and any other slot adds 1 to counter
     * 2. Only these three counters are then saved.
     */
    public void applyChoice() {
        switch (selected) {
            case 0:
                addHelmet(2);
                break;
            case 1:
                addWings(3);
                break;
            default:
                addAntidot(1);
                break;


        }
        persistCounters();
    }

    /**
     * Only id matters here. Id 0 sends a network request with an ItemCountAction bound to this
     * scene, id 1 closes the current dialog, and command is not used.
     */
    public void onCommand(int command, int id) {
        switch (id) {
            case 0:
                Network.send("SQL", 0, new ItemCountAction(this));
                break;
            case 1:
                DialogManager.getInstance().close();
                break;
            default:
                break;
        }
    }

    // Gives ItemCountAction access to the counters.
    static int[] getCounters(EggBeatScene scene) {
        // Returns the live array, not a copy, so writes through it change this scene's counters
        // directly.
        return scene.counters;
    }
}
