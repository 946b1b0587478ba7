package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A boss stage with whirlpools and falling water objects.
 */
public class WhirlpoolStage extends LevelScene implements ValueListener {
    /**
     * Ticks counted before the boss is placed again
     */
    private int spawnTimer = 0;
    
    /**
     * Number of ticks between boss placements
     */
    private int spawnInterval = 125;
    
    /**
     * Image used for the falling water objects
     */
    private Image waterImage;
    
    /**
     * List of falling water objects
     */
    private ObjectList objects;
    
    /**
     * Creates a new whirlpool stage.
     * 
     * @param controller Controller of the boss
     * @param battle Battle scene with the player's snake
     * @param tiles Tile map of the level
     */
    public WhirlpoolStage(ActorController controller, BattleScene battle, TileMap tiles) {
        super(controller, battle, tiles);
    } //end constructor

    /**
     * Sets up data structures and loads resources for this level.
     * 
     * @param controller Controller of the boss
     */
    public void loadLevel(ActorController controller) {
        super.loadLevel(controller);
        objectImage = ImageLoader.load("/images/objects/whirlpool");
        waterImage = ImageLoader.load("/images/boss6/water");
        frameOffsetX = 0;
        frameOffsetY = 0;
        
        // set as a value listener
        battle.setAttackListener(this);
        
        // check for saved objects
        if(RecordStore2.hasRecord(RecordIds.store,107)) {
            // Restored objects are reused by placeWater instead of a new random set being created.
            loadObjects(RecordStore2.readRecord(RecordIds.store,107));
        }
    } //end loadLevel method
    
    /**
     * Checks whether the player's head has entered a whirlpool and, if so,
     * moves it into the whirlpool.
     */
    public void onReset(){
        if(battle.snake != null) {
            MovingSprite head = battle.snake.getSegment(0);

            for(int i = 0; i < super.objects.getObjects().size(); i++) {
                WalkingActor whirlpool = super.objects.getObject(i);
                if(whirlpool == null || whirlpool.getBounds() == null || battle == null || battle.snake == null || head==null) {
                    return;
                }
                if(whirlpool.getBounds().intersects(head.getBounds())) {
                    if(head.blocked==false && battle.snake.shielded==false) {
                        battle.snake.setSpeed(battle.snake.speed + 1);
                        battle.snake.getSegment(0).setX(whirlpool.getBounds().x+7);
                        battle.snake.getSegment(0).setY(whirlpool.getBounds().y+7);
                        battle.snake.getSegment(0).blocked = true;

                        battle.setFlag(true);
                        battle.snake.finishMove();
                        super.objects.getObject(i).dead = true;
                    }
                }
            } //end loop
        } //end if
    } //end onReset method

    /**
     * Creates the falling water objects at random positions above the level,
     * or places them again once the last one is no longer active.
     */
    public void placeWater() {
        // Objects are built only on the first call. After loadObjects has restored saved objects
        // the list is not null, so the restored objects are reused and never rebuilt.
        if(objects == null) {
            objects = new ObjectList();
            int y = 0;
            for(int i = 0; i < 20; i++) {
                if(i == 0) {
                    y = RandomUtil.nextInt(10, 100);
                } else {
                    y = RandomUtil.nextInt(10, 100);
                    // Each object after the first is compared with the one created just before it.
                    if(Math.abs(y + ((AnimatedSprite3)objects.get(i-1)).getY()) < 20) {
                        y = y - 20;
                    }
                }

                // Columns and rows start at 2 to keep objects off the outer tiles. With 16-pixel
                // tiles, column 5 gives x = 80.
                int x = RandomUtil.nextInt(2, tileMap.cols-3) * tileMap.tileWidth;
                // The row chosen here is where the object stops falling, stored as its limit, not
                // where it starts.
                int limit = RandomUtil.nextInt(2, tileMap.rows-3) * tileMap.tileHeight;
                // The start height is negated so objects begin 10 to 100 pixels above the top of
                // the map and fall into view.
                AnimatedSprite3 water = new AnimatedSprite3(waterImage, x, -y, 14, 14, 4,
                limit, 14, 14);
                water.setDuration(10);
                water.bounceFrames = new byte[] { 1, 1, 1, 1, 1, 2, 2, 3, 3 };
                water.duration = 50;
                water.active = true;
                objects.add(water);
            }
        } else {
            try {
                // The last object in the list decides for the whole batch. All objects are placed
                // again only once that one is inactive.
                if(!((AnimatedSprite3)objects.get(objects.size()-1)).active) {
                    for(int i = 0; i < objects.size(); i++) {
                        int y = 0;
                        if(i == 0) {
                            y = RandomUtil.nextInt(10, 100);
                        } else {
                            y = RandomUtil.nextInt(10, 100);
                            if(Math.abs(y + ((AnimatedSprite3)objects.get(i-1)).getY()) < 20) {
                                y = y - 20;
                            }
                        }

                        int x = RandomUtil.nextInt(2, tileMap.cols-3) * tileMap.tileWidth;
                        int limit = RandomUtil.nextInt(2, tileMap.rows-3) * tileMap.tileHeight;
                        ((AnimatedSprite3)objects.get(i)).setY(-y);
                        ((AnimatedSprite3)objects.get(i)).setX(x);
                        ((AnimatedSprite3)objects.get(i)).limitY = limit;
                        ((AnimatedSprite3)objects.get(i)).setState((byte) 3);
                        ((AnimatedSprite3)objects.get(i)).frameIndex = 0;
                        ((AnimatedSprite3)objects.get(i)).active = true;
                    }
                }
            } catch(Exception e) {

            }
        } //end if
    } //end placeWater method
    
    /**
     * Checks if any segment of the player's character has touched an active
     * falling object, damaging the player and deactivating the object.
     */
    public void checkBubbleContact() {
        // Only called from updateObjects after objects was checked to be non-null.
        if(battle.snake != null && objects.size() > 0) {
            for(int i = 0; i < battle.snake.getSegmentCount(); i++) {
                MovingSprite segment = battle.snake.getSegment(i);

                for(int j = 0; j < objects.size(); j++) {
                    if(segment.getBounds().intersects(((AnimatedSprite3)objects.get(j)).getBounds()) &&
                    ((AnimatedSprite3)objects.get(j)).active) {
                        // A hit on the head (segment 0) and a hit on a body segment apply
                        // different damage values.
                        if(i==0) {
                            battle.strikeTarget(battle.snake,(byte) 1, true);
                            battle.strikeTarget(battle.snake,(byte) 3, true);
                        }
                        else {
                            battle.strikeTarget(battle.snake,(byte) 3, true);
                            battle.strikeTarget(battle.snake,(byte) 3, true);
                        }

                        ((AnimatedSprite3)objects.get(j)).active = false;
                        // Returns after the first hit, so at most one object damages the player
                        // per tick, and only that object is deactivated.
                        return;
                    } 
                } //end loop
            } //end loop
        } //end if
    } //end checkBubbleContact method
    
    /**
     * Updates the falling objects, the boss and the whirlpools it spawns.
     */
    protected void updateObjects(){
        super.updateObjects();

        if(objects != null && objects.size() > 0) {
            checkBubbleContact();
            for(int i = 0; i < objects.size(); i++) {
                ((AnimatedSprite3)objects.get(i)).update();
                // An object that reaches state 1 stops being active, so it no longer hurts and
                // counts as finished for the next placeWater.
                if(((AnimatedSprite3)objects.get(i)).state == 1) {
                    ((AnimatedSprite3)objects.get(i)).active = false;
                }
            } //end loop
        } //end if
        
        if(controller != null) {
            controller.update(battle.snake);
            
            if(controller.enemy != null) {
                // While dying, the boss animation runs until its last frame. Then accept(1, ...)
                // fires at the boss centre, 14 pixels in, and the boss is cleared unless an
                // earlier blast is still pending.
                if(controller.finished) {
                    if(controller.enemy.frame == controller.enemy.frames.length-1) {
                        accept(1,controller.enemy.posX+14,controller.enemy.posY+14);
                        if(!blast.complete) {
                            // The boss is cleared and the tick ends here, because every step below
                            // reads controller.enemy.
                            controller.enemy = null;
                            return;
                        }
                    } else {
                        controller.enemy.update();
                        if(controller.enemy.health <= 0) {
                            controller.finished = true;
                        }
                    }
                }
                
                countIdle();
                // The health bar follows the boss only while it is in state 2, the state setAction
                // sets when the boss is hit.
                if(controller.enemy.state == 2) {
                    healthBar.setValue(controller.enemy.health);
                }

                if(controller.enemy.state == 6) {
                    placeWater();
                }
                
                if(battle.snake!=null && controller.enemy !=null) {
                    // Contact damage is checked only when the player's head is aligned, so it is
                    // applied at most once per grid step.
                    if(battle.snake.getHead().isAligned() && controller.enemy.getBounds()!=null) {
                        for(int j = 0; j < battle.snake.getSegmentCount(); j++) {
                            MovingSprite segment = battle.snake.getSegment(j);
                            if(controller.enemy.getBounds().intersects(segment.getBounds())) {
                                if(j==0) {
                                    controller.strikeTarget(battle.snake,(byte) 1, true);
                                }
                                else {
                                    controller.strikeTarget(battle.snake,(byte) 3, true);
                                }
                            }
                        } //end loop
                    } //end if
                } //end if

                // spawn a whirlpool at the boss position
                if(!controller.enemy.active &&
                   super.objects.getObjects().size() < ((BossSixSprite)
                   controller.enemy).getCycleCount() && ((BossSixSprite)
                   controller.enemy).hurtEnabled)
                {
                    // A whirlpool is spawned only while the boss is inactive, fewer whirlpools
                    // exist than the boss cycle count, and hurtEnabled is set.
                    int x = controller.enemy.posX;
                    int y = controller.enemy.posY;
                    OffsetActor whirlpool = new OffsetActor(objectImage, x, y,
                                                        objectImage.getWidth(),
                                                        objectImage.getHeight()/4,
                                                        frameOffsetX,
                                                        frameOffsetY,
                                                        tileMap);
                    whirlpool.setDelay(2);
                    // The 14 by 14 hit box starts 7 pixels in, leaving a 7-pixel margin on each
                    // side of a 28-pixel area. That area matches the 28 by 28 check in collidesAt.
                    whirlpool.setHitBox(x+7, y+7, 14, 14);
                    super.objects.placeObject(whirlpool);

                    ((BossSixSprite)controller.enemy).flipped = false;

                    // keep at most three whirlpools
                    if(super.objects.getObjects().size() > 3) {
                        // Once a fourth whirlpool exists, the oldest one at index 0 is dropped and
                        // the cycle count is set to 3. This stops further spawns while three
                        // whirlpools remain.
                        super.objects.removeObject(0);
                        ((BossSixSprite)controller.enemy).setCycleCount(3);
                    }
                }

                if(controller.enemy != null && !controller.enemy.isActive()) {
                    // The timer advances only while the boss is inactive. With an interval of 125,
                    // the boss is placed again on the 126th such tick.
                    if(spawnTimer >= spawnInterval) {
                        spawnTimer = 0;
                        placeRandomly(battle.snake);
                        // hurtEnabled is set again so that the next time the boss goes inactive it
                        // can spawn another whirlpool.
                        controller.enemy.setState((byte)1);
                        ((BossSixSprite) controller.enemy).hurtEnabled = true;
                    } else {
                        spawnTimer++;
                    }
                }
            } //end if
        } //end if
    } //end updateObjects method
    
    /**
     * Handles an action value: 1 damages an active boss and deactivates the
     * falling objects in state 3, any other value damages the player.
     *
     * @param action Action value
     */
    public void setAction(int action){
        if(action == 1) {
            if (controller == null) {
                return;
            }
            // A boss in state 1 is not switched to the hit state.
            if(controller.enemy != null && controller.enemy.active && controller.enemy.state != 1) {
                controller.enemy.setState((byte)2);
                healthBar.setValue(controller.enemy.health);
            }

            if(objects != null) {
                for(int j = 0; j < objects.size(); j++) {
                    if(((AnimatedSprite3)objects.get(j)).state == 3) {
                        ((AnimatedSprite3)objects.get(j)).active = false;
                    }
                } //end loop
            }
        } else {
            battle.strikeTarget(battle.snake,(byte) 3, true);
        }
    } //end setAction method

    /**
     * Places the boss at a random free spot that no whirlpool overlaps.
     *
     * @param snake Player's snake
     */
    public void placeRandomly(Snake snake) {
        int column = 0;
        int row = 0;
        // The upper bound of 4 rather than 3 leaves room for the neighbouring column and row read
        // below at column+1 and row+1.
        column = RandomUtil.nextInt(2, tileMap.cols-4);
        row = RandomUtil.nextInt(2, tileMap.rows-4);

        // Positions overlapping a whirlpool are rejected, and the method recurses with a new
        // random pick until a spot passes both checks.
        if(collidesAt((column)*tileMap.tileWidth,
        (row)*tileMap.tileHeight)) {
            placeRandomly(snake);
            return;
        }
        // The boss needs all four tiles of a 2 by 2 block to be 0.
        if(tileMap.tiles[row][column] == 0 &&
        tileMap.tiles[row+1][column] == 0 &&
        tileMap.tiles[row+1][column+1] == 0 &&
        tileMap.tiles[row][column+1] == 0) {
            controller.enemy.posX = column*tileMap.tileWidth;
            controller.enemy.posY = row*tileMap.tileHeight;
        } else {
            placeRandomly(snake);
        } //end if
    } //end placeRandomly method

    /**
     * Checks whether a 28 by 28 area at the given position overlaps any
     * whirlpool.
     *
     * @param x Horizontal position to check
     * @param y Vertical position to check
     * @return Whether the area overlaps a whirlpool
     */
    public boolean collidesAt(int x, int y) {
        if(super.objects != null) {
            for(int k = 0; k < super.objects.getObjects().size(); k++) {
                OffsetActor whirlpool = (OffsetActor)(super.objects.getObject(k));
                // Uses the same 28 by 28 area as the boss placement in placeRandomly.
                if((new Rect(x, y, 28, 28)).intersects(whirlpool.getBounds())) {
                    return true;
                }
            } //end loop

            return false;
        } //end if

        return false;
    } //end collidesAt method
    
    /**
     * Saves the state of objects in the level to restore for later gameplay.
     */
    public void saveState(){
        super.saveState();
        saveObjects();
    } //end saveState method
    
    /**
     * Loads the falling objects back from the persistent save data.
     *
     * @param data Records of 23 bytes, one for each object
     */
    public void loadObjects(byte[] data) {
        if(objects == null) {
            objects = new ObjectList();
        }
        
        // Each record is 23 bytes, so data is read in steps of 23. The length must be a multiple
        // of 23 for every arraycopy to stay in range.
        for(int i = 0; i < data.length; i+=23) {
            byte[] record = new byte[23];
            System.arraycopy(data,i,record,0,23);
            byte[] xBytes = new byte[4];
            
            // Field order must match saveObjects: x, y, width, height and limit as 4-byte ints at
            // offsets 0, 4, 8, 12 and 16.
            System.arraycopy(record,0,xBytes,0,4);
            int x = ByteUtil2.toInt(xBytes);
            
            byte[] yBytes = new byte[4];
            System.arraycopy(record,4,yBytes,0,4);
            int y = ByteUtil2.toInt(yBytes);
            
            byte[] widthBytes = new byte[4];
            System.arraycopy(record,8,widthBytes,0,4);
            int width = ByteUtil2.toInt(widthBytes);
            
            byte[] heightBytes = new byte[4];
            System.arraycopy(record,12,heightBytes,0,4);
            int height = ByteUtil2.toInt(heightBytes);
            
            byte[] limitBytes = new byte[4];
            System.arraycopy(record,16,limitBytes,0,4);
            int limit = ByteUtil2.toInt(limitBytes);
            
            // Single bytes follow: frame count at 20, state at 21 and the active flag at 22.
            byte frames = record[20];
            byte state = record[21];
            int activeFlag = record[22];
            boolean active;
            if(activeFlag==1) {
                active = true;
            } else {
                active = false;
            }
            
            AnimatedSprite3 actor = new AnimatedSprite3(waterImage,x,y,width,height,frames,limit,14,14);
            actor.bounceFrames = new byte[] { 1, 1, 1, 1, 1, 2, 2, 3, 3 };
            actor.duration = 50;
            actor.setState(state);
            actor.active = active;
            objects.add(actor);
        } //end loop
        
        // The record is deleted after reading, so saved objects are restored only once.
        RecordStore2.deleteRecord(RecordIds.store,107);
        RecordStore2.commit(RecordIds.store);
    } //end loadObjects method
    
    /**
     * Persistently saves the states and positions of the falling objects so
     * they can be restored later in the level.
     */
    public void saveObjects() {
        if(objects != null && objects.size() > 0) {
            // With 20 objects the record holds 20 × 23 = 460 bytes.
            byte[] objsInfo = new byte[(23*objects.size())];
            int index = 0;
            for(int i = 0; i < objects.size(); i++) {
                AnimatedSprite3 actor = (AnimatedSprite3)objects.get(i);
                byte[] data = new byte[23];
                byte[] xBytes = ByteUtil2.toBytes(actor.getX());
                System.arraycopy(xBytes,0,data,0,4);
                
                byte[] yBytes = ByteUtil2.toBytes(actor.getY());
                System.arraycopy(yBytes,0,data,4,4);
                
                byte[] widthBytes = ByteUtil2.toBytes(actor.boxWidth);
                System.arraycopy(widthBytes,0,data,8,4);
                
                byte[] heightBytes = ByteUtil2.toBytes(actor.boxHeight);
                System.arraycopy(heightBytes,0,data,12,4);
                
                byte[] limitBytes = ByteUtil2.toBytes(actor.getLimitY());
                System.arraycopy(limitBytes,0,data,16,4);
                
                // The frame count is stored in one byte, so it must fit in a byte to load back
                // unchanged.
                data[20] = (byte)actor.getFrameCount();
                data[21] = actor.state;
                if(actor.active) {
                    data[22] = 1;
                } else {
                    data[22] = 0;
                }
                
                System.arraycopy(data,0,objsInfo,index,data.length);
                index+=data.length;
            } //end loop
            
            // Uses the same record key that loadLevel checks and loadObjects reads and deletes.
            RecordStore2.writeRecord(RecordIds.store,107,objsInfo);
        } //end if
    } //end saveObjects method
    
    /**
     * Draws the world.
     *
     * @param g Graphics context to use for image drawing operations
     */
    public void paintWorld(Graphics g){
        super.paintWorld(g);
    } //end paintWorld method
    
    /**
     * Draws the battle overlay while the boss is in state 1, and the falling
     * objects.
     *
     * @param g Graphics context to use for image drawing operations
     */
    protected void paintController(Graphics g) {
        super.paintController(g);

        if(controller != null) {
            if(controller.enemy != null) {
                if(controller.enemy.state == 1) {
                    // The overlay is drawn before the falling objects, so the objects appear on
                    // top of it.
                    battle.render(g,TileMap.origin.first,TileMap.origin.second);
                }
            }
        }

        if(objects != null && objects.size() > 0) {
            for(int i = 0; i < objects.size(); i++) {
                ((AnimatedSprite3)objects.get(i)).paint(g,TileMap.origin.first,TileMap.origin.second);
            } //end loop
        }
    } //end paintController method
} //end class
