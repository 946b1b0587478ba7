/*
 * Runs a boss that waits just off the left or right edge, lines up with the player's row, then is
 * released with step 1, and fires six needles in two rows of three. update advances the boss and
 * checks body contact and needle hits against current positions, then calls updateMovement.
 * updateMovement handles the edge waits, starts a volley once state 3's animation has ended, and
 * flies the needles until needleTimer reaches 15. targets and needles are parallel lists: needle i
 * flies to target i. Both lists and the timer persist in record 106, and the boss in record 101.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NeedleBossController extends ActorController {
    /**
     * The edge hold runs while pauseCounter is 0 to 50, so the boss is held for 51 calls and
     * released on the 52nd.
     */
    private int pauseLimit = 50;
    /**
     * needleTimer counts calls of an active volley and ends it at 15; it is also stored as a
     * single byte in record 106.
     */
    private int pauseCounter = 0, needleTimer;
    private int chargeDelay = 50;
    private int chargeTicks = 0;
    /**
     * Distance in tiles from the boss row to each target row, and from the map centre to the side
     * target columns.
     */
    private int needleSpacing = 5;
    /**
     * One target point per needle index; refilled in place by computeTargets and cleared when a
     * volley ends or the boss is hurt.
     */
    private ObjectList targets;
    private ObjectList needles;
    private Image needleImage;
    /**
     * Pixels moved per axis per call; grows by one on each active call up to 4 and is not lowered
     * in this class.
     */
    private int needleSpeed = 1;
    /**
     * Counts consecutive updates with step 0 outside states 1 and 3; only written here.
     */
    private int idleFrames;

    public NeedleBossController(BossBase enemy, TileMap tileMap)
    {
        // The cast means any boss other than a Boss2 throws ClassCastException here.
        this.enemy = (Boss2)enemy;
        this.map = tileMap;
        this.needleImage = ImageLoader.load("/images/boss2/needles");
        this.targets = new ObjectList();
        this.needles = new ObjectList();
      // Restoring must come after the list and image setup above, since restoreState adds to both
      // lists and builds needles from needleImage.
      if(RecordStore2.hasRecord(RecordIds.store,106))
            restoreState(RecordStore2.readRecord(RecordIds.store, 106));
        if(this.enemy.health<=0)
        {
            finished = true;
            this.enemy.step = 0;
        }
    }

    // Layout: target points in the first half, needle positions in the second, needle timer in the last byte.
    public void restoreState(byte[] savedState) {
        // Gives each restored needle the next sprite frame, from 0 upward, in the order saveState
        // wrote them.
        int frame = 0;
        byte[] buffer = new byte[8];
        byte[] xBytes = new byte[4];
        byte[] yBytes = new byte[4];

        // Each entry is 8 bytes: x, then y, as 4-byte ints. With six needles the record is 97
        // bytes: targets fill bytes 0 to 47, needles fill 48 to 95, and the timer is byte 96.
        for (int i = 0; i < (savedState.length-1)/2; i += 8) {

            System.arraycopy(savedState, i, buffer, 0, buffer.length);

            System.arraycopy(buffer, 0, xBytes, 0, xBytes.length);
            System.arraycopy(buffer, 4, yBytes, 0, yBytes.length);

            int x = ByteUtil2.toInt(xBytes);
            int y = ByteUtil2.toInt(yBytes);

            targets.add(new IntPair(x,y));
        }
        for (int i = (savedState.length-1)/2; i < savedState.length-1; i += 8) {

            System.arraycopy(savedState, i, buffer, 0, buffer.length);

            System.arraycopy(buffer, 0, xBytes, 0, xBytes.length);
            System.arraycopy(buffer, 4, yBytes, 0, yBytes.length);

            int x = ByteUtil2.toInt(xBytes);
            int y = ByteUtil2.toInt(yBytes);

            final AnimatedTile tile = new AnimatedTile(needleImage, x,y,needleImage.getWidth(),needleImage.getHeight()/6);
            tile.setFrames(new byte[]{(byte) frame});
            frame++;
            needles.add(tile);
        }

        // The timer comes back as a signed byte, so only values up to 127 round-trip.
        needleTimer = savedState[savedState.length-1];
    }

    public void update(Snake player) {
        // The base update only lowers cooldown.
        super.update(player);
        if(enemy==null)
        return;
        if(enemy != null) {
            enemy.update();
            if(enemy.step==0&&enemy.state!=3&&enemy.state!=1)
                idleFrames++;
            else
                idleFrames = 0;
            // Collisions use positions from before this call's movement, since updateMovement runs
            // last.
            checkPlayerCollision(player);
            checkNeedleHits(player);
            updateMovement(player);
        }


    }

    public void updateMovement(Snake player)
    {
        if(enemy ==null||player==null)
        {
            return;
        }
       // Inside the band between the two parking spots the boss is free, so the charge and pause
       // counters reset. With sheet width 60 and mapWidth 240, the band is x from -30 to 229.
       if(this.enemy.posX>-this.enemy.sheet.getWidth()+29&&this.enemy.posX<TileMap.mapWidth-10)
        {
            chargeTicks = 0;
            pauseCounter = 0;
        }
        else if(chargeTicks<chargeDelay)
        {

                // Outside the band, for 50 calls the boss follows the player's head row snapped to
                // whole tiles: head y 90 with tileHeight 16 gives row 5 and posY 80. Row 2 is
                // replaced by row 4, giving posY 64.
                chargeTicks++;
            if(player.getHead().getY()/map.tileHeight==2)
                this.enemy.posY = 4*map.tileHeight;
            else
            this.enemy.posY = player.getHead().getY()/map.tileHeight*map.tileHeight;


        } else if(this.enemy.getKind()==2) {
            // Kind 2 parks the boss at the left spot. After the hold it moves one pixel inside the
            // band and switches to kind 3, so the next pass uses the right spot.
            this.enemy.setTransform(2);
                this.enemy.posX = -this.enemy.sheet.getWidth()+29;
            if(pauseCounter<=pauseLimit) {
                pauseCounter++;
                this.enemy.setStep(0);
            }else
            {
                this.enemy.posX = -this.enemy.sheet.getWidth()+30;
                this.enemy.setKind(3);
                this.enemy.setStep(1);
            }
        }
        else
        {
                // Any other kind parks at the right spot, mapWidth-10, and switches to kind 2
                // after the hold.
                this.enemy.posX = TileMap.mapWidth-10;
            if(pauseCounter<=pauseLimit) {
                pauseCounter++;
                this.enemy.setStep(0);
            }else
            {
                this.enemy.posX = TileMap.mapWidth-10;
                this.enemy.setKind(2);
                this.enemy.setStep(1);
            }
            this.enemy.setTransform(0);

            }

        if(enemy.isActive())
        {
            // moveNeedles can set needleTimer itself when a needle reaches its target row, so the
            // check below may end the volley in the same call.
            moveNeedles();

            if(needleTimer>=15)
            {
                // Ending a volley returns the boss to state 0, clears the targets, hides every
                // needle and resets the timer.
                enemy.setState((byte) 0);
                targets.clear();
                for(int i = 0; i < needles.size(); i++)
                {
                    ((AnimatedTile)needles.get(i)).visible = false;
                }
                needleTimer = 0;
                return;
            }

            this.needleTimer++;

            if(needleSpeed<4)
                needleSpeed++;

        }else if (enemy.state == 3&& enemy.frame== enemy.frames.length)
        {
            // A volley starts once state 3's frame index equals its frame count: old needles are
            // hidden, fresh targets are computed, and six needles are placed.
            if(needles!=null)
            {
                for(int i = 0; i < needles.size(); i++)
                {
                    ((AnimatedTile)needles.get(i)).visible = false;
                }
            }
            targets = computeTargets();
            // Needles start in a 3 by 2 grid at the map centre, with columns 13 pixels apart. The
            // lower row sits half the frame height above posY and the upper row 15 pixels higher;
            // with mapWidth 240 the columns are 107, 120 and 133.
            final int x = TileMap.mapWidth>>1;
            final int y = enemy.posY-(enemy.frameHeight>>1);
            // The six tiles are created once and reused on later volleys, and needle i always
            // shows frame i.
            if(needles.size()==0)
            {
                needles.add(new AnimatedTile(needleImage, x-13,y,needleImage.getWidth(),needleImage.getHeight()/6));
                ((AnimatedTile)needles.get(0)).setFrames(new byte[]{0});
                needles.add(new AnimatedTile(needleImage, x,y,needleImage.getWidth(),needleImage.getHeight()/6));
                ((AnimatedTile)needles.get(1)).setFrames(new byte[]{1});
                needles.add(new AnimatedTile(needleImage, x+13,y,needleImage.getWidth(),needleImage.getHeight()/6));
                ((AnimatedTile)needles.get(2)).setFrames(new byte[]{2});

                needles.add(new AnimatedTile(needleImage, x-13,y-15,needleImage.getWidth(),needleImage.getHeight()/6));
                ((AnimatedTile)needles.get(3)).setFrames(new byte[]{3});
                needles.add(new AnimatedTile(needleImage, x,y-15,needleImage.getWidth(),needleImage.getHeight()/6));
                ((AnimatedTile)needles.get(4)).setFrames(new byte[]{4});
                needles.add(new AnimatedTile(needleImage, x+13,y-15,needleImage.getWidth(),needleImage.getHeight()/6));
                ((AnimatedTile)needles.get(5)).setFrames(new byte[]{5});

            }else
            {
                ((AnimatedTile)needles.get(0)).setX(x-13);
                ((AnimatedTile)needles.get(0)).setY(y);
                ((AnimatedTile)needles.get(0)).setFrames(new byte[]{0});
                ((AnimatedTile)needles.get(0)).visible = true;
                ((AnimatedTile)needles.get(1)).setX(x);
                ((AnimatedTile)needles.get(1)).setY(y);
                ((AnimatedTile)needles.get(1)).setFrames(new byte[]{1});
                ((AnimatedTile)needles.get(1)).visible = true;
                ((AnimatedTile)needles.get(2)).setX(x+13);
                ((AnimatedTile)needles.get(2)).setY(y);
                ((AnimatedTile)needles.get(2)).setFrames(new byte[]{2});
                ((AnimatedTile)needles.get(2)).visible = true;

                ((AnimatedTile)needles.get(3)).setX(x-13);
                ((AnimatedTile)needles.get(3)).setY(y-15);
                ((AnimatedTile)needles.get(3)).setFrames(new byte[]{3});
                ((AnimatedTile)needles.get(3)).visible = true;
                ((AnimatedTile)needles.get(4)).setX(x);
                ((AnimatedTile)needles.get(4)).setY(y-15);
                ((AnimatedTile)needles.get(4)).setFrames(new byte[]{4});
                ((AnimatedTile)needles.get(4)).visible = true;
                ((AnimatedTile)needles.get(5)).setX(x+13);
                ((AnimatedTile)needles.get(5)).setY(y-15);
                ((AnimatedTile)needles.get(5)).setFrames(new byte[]{5});
                ((AnimatedTile)needles.get(5)).visible = true;
            }

            // Leaving state 3 means this setup runs once per volley.
            enemy.setState((byte) 1);


        }
    }


    public void checkNeedleHits(Snake player)
    {
       if(player==null||enemy==null||needles==null)
           return;
       // Each visible needle overlapping any segment gives one code 1 strike and one or two code 3
       // strikes, then hides, so it hits at most once per volley. Any exception during the scan is
       // caught and ends the scan for this call.
       try {
            for(int j = 0; j < player.getSegmentCount(); j++)
            {
                for (int i = 0; i < needles.size(); i++) {


                    if (player.getSegment(j).getBounds().intersects(((AnimatedTile) needles.get(i)).makeBounds()) && ((AnimatedTile) this.needles.get(i)).visible) {
                        strikeTarget(player, (byte) 1, true);
                        strikeTarget(player,(byte)3,true);
                        // The second tail drop happens only if at least two segments remain.
                        if(player.getSegmentCount()>=2)
                            strikeTarget(player,(byte)3,true);


                        ((AnimatedTile) this.needles.get(i)).visible = false;
                    }
                }
            }
        }catch(Exception e)
        {

        }

    }
    public void checkPlayerCollision(Snake player)
    {
        // A snake of fewer than 3 segments is never checked for body contact.
        if(player==null||enemy==null||player.getSegmentCount()<3)
            return;
        if(enemy.health>0) {


            for (int i = 0; i < player.getSegmentCount(); i++) {
                if (enemy != null && player.getSegment(i).getBounds().intersects(enemy.getBounds())) {
                   // Only a running head touching a flipped boss deals damage, 20 per hit, so a
                   // boss at 60 health falls after three such hits. Segment 0 is visited once per
                   // call, so the boss loses at most 20 per call.
                   if(player.running)
                   {
                       if (i==0 && enemy.flipped) {
                            enemy.health = (enemy.health - 20);
                                // Damage also cancels the volley by hiding every needle and
                                // clearing the targets.
                                if (this.needles != null) {
                                    for (int i2 = 0; i2 < this.needles.size(); i2++) {
                                        ((AnimatedTile) this.needles.get(i2)).visible = false;
                                    }
                                    if(targets!=null)targets.clear();
                                }
                                enemy.setState((byte) 2);
                                if (enemy.health <= 0) {
                                    enemy.setStep(0);
                                    finished = true;
                                }

                       }else {
                               // Any other contact while running costs the tail: it is removed
                               // directly when the tail itself touches the boss, otherwise through
                               // a code 3 strike, which also marks the tail's tile.
                               if (player.getSegment(player.getSegmentCount() -1).getBounds().intersects(enemy.getBounds()))
                                   player.removeTail();
                               else
                               strikeTarget(player,(byte)3, true);
                           }


                   }else
                   {

                       if(i==0) {
                           // A head that is not running takes a code 1 strike.
                           strikeTarget(player,(byte)1, true);
                       }else {

                           if (player.getSegment(player.getSegmentCount() -1).getBounds().intersects(enemy.getBounds()))
                               player.removeTail();
                           else
                               strikeTarget(player,(byte)3, true);
                       }
                   }
                }
            }
        }
    }
    /**
     * Each visible needle moves needleSpeed pixels toward its target per call: vertically on every
     * call, and horizontally while its x differs from the target's.
     */
    public void moveNeedles()
    {
        for(int i = 0; i < needles.size(); i++)
        {
            if(((AnimatedTile)needles.get(i)).visible) {


                final IntPair point = (IntPair) targets.get(i);
                Sprite sprite = ((AnimatedTile) needles.get(i));
                final int xDist = point.first - sprite.getX();
                final int yDist = point.second - sprite.getY();

                // A needle exactly on its target row sets the timer and returns, leaving later
                // needles unmoved this call. With needleSpacing 5, tileHeight 16 and speed 4, the
                // timer becomes 20, which ends the volley at once in updateMovement.
                if (yDist == 0) {
                    needleTimer = needleSpacing * map.tileHeight / needleSpeed;
                    return;
                }

                if (xDist > 0) {
                    ((AnimatedTile) this.needles.get(i)).setX(((AnimatedTile) this.needles.get(i)).getX() + needleSpeed);

                    if (yDist > 0) {
                        ((AnimatedTile) this.needles.get(i)).setY(((AnimatedTile) this.needles.get(i)).getY() + needleSpeed);
                    } else {
                        ((AnimatedTile) this.needles.get(i)).setY(((AnimatedTile) this.needles.get(i)).getY() - needleSpeed);

                    }
                }
                if (xDist == 0) {
                    if (yDist > 0) {

                        ((AnimatedTile) this.needles.get(i)).setX(((AnimatedTile) this.needles.get(i)).getX());
                        ((AnimatedTile) this.needles.get(i)).setY(((AnimatedTile) this.needles.get(i)).getY() + needleSpeed);
                    } else {
                        ((AnimatedTile) this.needles.get(i)).setX(((AnimatedTile) this.needles.get(i)).getX());
                        ((AnimatedTile) this.needles.get(i)).setY(((AnimatedTile) this.needles.get(i)).getY() - needleSpeed);

                    }

                }
                if (xDist < 0) {
                    ((AnimatedTile) this.needles.get(i)).setX(((AnimatedTile) this.needles.get(i)).getX() - needleSpeed);

                    if (yDist > 0) {
                        ((AnimatedTile) this.needles.get(i)).setY(((AnimatedTile) this.needles.get(i)).getY() + needleSpeed);


                    } else {
                        ((AnimatedTile) this.needles.get(i)).setY(((AnimatedTile) this.needles.get(i)).getY() - needleSpeed);
                    }
                }
            }
        }

    }

    /**
     * Refills and returns the same targets list. Lower targets lie needleSpacing tiles below posY
     * and upper ones that far plus one tile above, in columns needleSpacing tiles either side of
     * the centre. With 16-pixel tiles and mapWidth 240, targets sit at x 40, 120 and 200, at
     * posY+80 and posY-96, so the lower needles fly down and the upper needles fly up.
     */
    public ObjectList computeTargets()
    {

        targets.clear();

        final int xPoint = TileMap.mapWidth >>1;

        final int vert = needleSpacing*map.tileHeight;
        final int horiz = map.tileWidth*needleSpacing;
        targets.add(new IntPair(xPoint-horiz,enemy.posY+vert));

        targets.add(new IntPair(xPoint,enemy.posY+vert));
        targets.add(new IntPair(xPoint+horiz,enemy.posY+vert));

        targets.add(new IntPair(xPoint-horiz,enemy.posY-vert-map.tileHeight));

        targets.add(new IntPair(xPoint,enemy.posY-vert-map.tileHeight));
        targets.add(new IntPair(xPoint+horiz,enemy.posY-vert-map.tileHeight));


        return targets;
    }

    public void saveState()
    {
        if(enemy!=null)
            RecordStore2.writeRecord(RecordIds.store,101, enemy.save());
        else
            RecordStore2.deleteRecord(RecordIds.store, 101);
        // Record 106 is written only while needles exist. It holds 16 bytes per needle plus one:
        // all target entries first, then all needle positions, then the timer as one byte.
        if(needles.size()>0)
        {
            final byte[] savedState = new byte[(needles.size())*16+1];
            int index = 0;

            for(int i2 = 0; i2 < targets.size(); i2++)
            {

                final IntPair point = (IntPair) targets.get(i2);
                final byte[] buffer = new byte[4];
                final byte[] xBytes = ByteUtil2.toBytes(point.first);
                final byte[] buffer5 = new byte[4];
                final byte[] yBytes = ByteUtil2.toBytes(point.second);

                for (int i = 0; i < 4; i++) {
                    savedState[index + i] = xBytes[i];
                    savedState[index + i + 4] = yBytes[i];
                }
                index+=8;

            }
            for(int i = 0; i < needles.size(); i++)
            {
                byte[] buffer = new byte[4];

                byte[] xBytes = ByteUtil2.toBytes(((AnimatedTile) needles.get(i)).getX());

                byte[] buffer2 = new byte[4];
                byte[] yBytes = ByteUtil2.toBytes(((AnimatedTile) needles.get(i)).getY());

                for (int i2 = 0; i2 < 4; i2++) {

                    savedState[index + i2] = xBytes[i2];
                    savedState[index + i2 + 4] = yBytes[i2];

                }
                index += 8;




            }
            savedState[savedState.length-1] = (byte)needleTimer;
            RecordStore2.writeRecord(RecordIds.store,106, savedState);
        }
    }

    public void render(Graphics g, int dx, int dy) {
        if(enemy != null) {
            super.render(g, dx, dy);
            // Needles are drawn only while the boss is active, offset by TileMap.origin rather
            // than dx and dy.
            if(enemy.isActive())
            {
                g.setColor(0,0,0);
            for(int i = 0; i < needles.size(); i++)
                ((AnimatedTile) needles.get(i)).paint(g,TileMap.origin.first,TileMap.origin.second);
            }
        }
    }


}
