/*
 * Runs one level of a snake game. It builds the level from the tile map, ticks it, draws it, and
 * saves or restores it through numbered records in RecordStore2. The constructor creates a shared
 * SpriteManager and a MapObjects instance (hazards), and loadLevel hands both to the enemy and
 * object managers while reading tile codes 28 and 27 to create traps and walking enemies. Each
 * update first runs a start countdown. After that, state 1 drives the battle and every manager and
 * places an exit gate through checkStart and placeGate, while state 2 plays a blast whose
 * completion applies a strike. The tile array is shared and rewritten: enemy tiles become 0, tiles
 * under restored objects become 40 and the gate tile becomes 7.
 */
package unnamed;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor registers this scene with the battle as its attack listener. accept takes a mode
 * and a position and starts the blast.
 */
public class LevelScene implements ValueListener {

    /**
     * Counts update ticks inside the start countdown; after 11 ticks it resets and countdown drops
     * by one.
     */
    private int livesTimer;
    /**
     * Grows by one per tick up to 25 during the gate camera phase, after which fadeActive turns
     * false.
     */
    public byte fadeStep;
    protected boolean showWin;
    public boolean fadeActive = true;
    protected BattleScene battle;
    /**
     * Incremented by countIdle; once it passes resetInterval a god fruit is spawned and it
     * restarts from 0.
     */
    private int idleTicks;
    /**
     * Set to 0 when an enemy strikes a body segment, and back to idleDelay when a checked segment
     * does not overlap an enemy.
     */
    protected int waitTicks = 50;
    protected int idleDelay = 50;
    protected ActorController controller;
    protected Image objectImage;
    private Image spikeImage;
    protected ActorManager enemies;
    protected ThornManager spikes;
    protected int scratch = 0;
    protected int frameWidth, frameHeight, frameOffsetX, frameOffsetY;
    protected MapObjects hazards;
    /**
     * A value of 1 runs normal play in update, and 2 runs only the blast until it completes.
     * loadState restores it from record 117.
     */
    public byte state = 1;
    /**
     * countdown starts at 3, so the scene opens with the three-step ready countdown; pauseTimer
     * times how long the win image stays up.
     */
    protected byte pauseTimer = 0, countdown = 3;
    protected MapLayer objects;
    /**
     * busy turns true once placeGate has run or a gate already exists, so updateObjects stops
     * calling checkStart.
     */
    protected boolean enabled = true, busy;
    public boolean ready = false;
    protected int frameCount = 0;
    /**
     * Set by placeGate when Settings.followCamera is on. While it is true, update moves the camera
     * to the gate instead of running play, until the gate reaches state 2.
     */
    protected boolean complete = false;
    protected Camera camera = new Camera();
    protected boolean hintShown = true;
    protected TileMap tileMap;
    protected SpriteManager sprites;
    /**
     * Number of countIdle calls before a god fruit drops; with 250 the first spawn comes on the
     * 251st call.
     */
    protected int resetInterval = 250;
    /**
     * Mode of the action whose blast is running. accept sets it, and updateBlast passes it to
     * setAction and then clears it to 0.
     */
    protected int lastAction;
    /**
     * Health taken from an active opponent enemy in state 2 when a blast ends, doubled while the
     * player snake is growing.
     */
    protected byte damage = 10;
    protected FireballSwarm eventManager;
    protected HealthBar healthBar;
    protected Image win;
    protected Image iconImage;
    public BlastEffect blast;

    public LevelScene(ActorController controller, BattleScene battle, TileMap tiles) {
        // The SpriteManager is made first because MapObjects and the managers created in loadLevel
        // take it. hazards must exist before loadLevel, since loadLevel hands it to every manager
        // as event manager and skill set.
        sprites = new SpriteManager();
        this.tileMap = tiles;
        this.controller = controller;
        hazards = new MapObjects(tiles, false, sprites);
        this.battle = battle;
        // The battle gets the same hazards instance, so battle events go to the item manager the
        // level itself uses.
        this.battle.setEventManager(hazards);
        this.battle.setAttackListener(this);
        loadLevel(controller);
        blast = new BlastEffect(0, 0);
        // The player snake's segments join the shared sprite list from the last segment down to
        // the head, and sortSprites then orders the whole list.
        battle.snake.sprites = sprites;
        for (int i = battle.snake.getSegmentCount() - 1; i >= 0; i--) {
            sprites.add(battle.snake.getSegment(i));
        }
        sprites.sortSprites();
        // The target icon's path ends in the current ModeSelectScreen.mode, so each mode loads its
        // own icon.
        iconImage = ImageLoader.load("/images/iconb" + ModeSelectScreen.mode);
        win = ImageLoader.load("/images/win");
        // With no controller and GameProgress.isCellEmpty() true, the battle starts ready at
        // once.
        if (GameProgress.isCellEmpty() && this.controller == null) {
            battle.ready = true;
        }
    }

    /**
     * Sets up the managers and spike traps for the current level. Also
     * restores the saved trap state from a record store if it exists.
     */
    public void loadLevel(ActorController controller) {
        // Each manager is built only when its field is still null.
        if (enemies == null) {
            enemies = new ActorManager(tileMap);
            enemies.setSprites(sprites);
        }

        if (spikes == null) {
            spikes = new ThornManager();
        }

        if (objects == null) {
            objects = new MapLayer(tileMap);
            objects.setSprites(sprites);
        }

        // Level index 8 uses flame traps cut from a 16x47 frame; every other level uses 14x14
        // spikes. The scan skips a two-tile border, so a map with 20 rows checks rows 2 to 17.
        // Each code 28 tile becomes a trap at its pixel position: column 5 with 16-pixel tiles
        // gives x = 80. Trap tiles keep their code 28, which placeGate relies on when it counts
        // the traps in a row.
        if (GameProgress.levelIndex != 8) {
            spikeImage = ImageLoader.load("/images/objects/spike");
            for (int i = 2; i < tileMap.rows - 2; i++) {
                for (int j = 2; j < tileMap.cols - 2; j++) {
                    if (tileMap.tiles[i][j] == 28) {
                        Thorn spike = new Thorn(j * tileMap.tileWidth, i * tileMap.tileHeight, 14, 14, spikeImage);
                        // Each frame index appears three times, so the rise plays frames 0, 1 and
                        // 2 over nine steps and the down sequence plays them back in reverse.
                        spike.setUpFrames(new byte[] {0, 0, 0, 1, 1, 1, 2, 2, 2});
                        spike.setDownFrames(new byte[] {2, 2, 2, 1, 1, 1, 0, 0, 0});
                        spikes.addThorn(spike);
                    }
                }
            }
        } else {
            // Only the flame traps get setShowActive(true).
            spikes.setShowActive(true);
            spikeImage = ImageLoader.load("/images/boss9/flametrap");
            for (int i = 2; i < tileMap.rows - 2; i++) {
                for (int j = 2; j < tileMap.cols - 2; j++) {
                    if (tileMap.tiles[i][j] == 28) {
                        Thorn spike = new Thorn(j * tileMap.tileWidth, i * tileMap.tileHeight, 16, 47, spikeImage, 1, 33);
                        spike.setUpFrames(new byte[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 4, 3, 2, 1, 0});
                        spike.setDownFrames(new byte[] {0, 1, 2, 3, 4, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0});
                        spikes.addThorn(spike);
                    }
                }
            }
        }

        // Record 119 is written by saveTraps at 20 bytes per trap: bytes 0 to 17 hold the frame
        // sequence, byte 18 the state value and byte 19 the frame index. The loop follows the
        // number of traps just built from the map, so trap k reads the 20 bytes at offset 20k. A
        // record shorter than 20 times that count makes arraycopy throw.
        if (RecordStore2.hasRecord(RecordIds.store, 119)) {
            byte[] data = RecordStore2.readRecord(RecordIds.store, 119);
            for (int i = 0, j = 0; i < spikes.getThorns().size(); i++) {
                byte[] thornData = new byte[20];
                System.arraycopy(data, j, thornData, 0, thornData.length);
                byte[] frames = new byte[18];
                System.arraycopy(thornData, 0, frames, 0, 18);
                ((Thorn) spikes.getThorns().get(i)).setFrameSequence(frames);
                ((Thorn) spikes.getThorns().get(i)).setStateValue(thornData[18]);
                ((Thorn) spikes.getThorns().get(i)).setFrameIndex(thornData[19]);
                j += thornData.length;
            }
        }

        if (RecordStore2.hasRecord(RecordIds.store, 105)) {
            // the copied value is not used
            byte[] saveData = RecordStore2.readRecord(RecordIds.store, 105);
            int j = 24;
            byte[] data = new byte[4];
            System.arraycopy(saveData, j, data, 0, data.length);
        }
        // createObjects runs after the traps and before the wiring below, because it replaces the
        // enemies manager and the new one must receive hazards.
        createObjects(controller);
        enemies.setEventManager(hazards);
        objects.setEventManager(hazards);
        // An opponent with an enemy gets a health bar that starts at the enemy's health. An
        // opponent with a snake instead has its segments added to the shared sprites, last to
        // first, like the player's. The controller then receives hazards in either case.
        if (controller != null) {
            if (controller.enemy != null) {
                healthBar = new HealthBar(0, 0, 20, 0);
                healthBar.setValue(controller.enemy.health);
            } else if (controller.snake != null) {
                controller.snake.sprites = sprites;
                for (int i = controller.snake.getSegmentCount() - 1; i >= 0; i--) {
                    sprites.add(controller.snake.getSegment(i));
                }
            }
            controller.setEventManager(hazards);
            controller.setSkillSet(hazards);
        }
        enemies.setSkillSet(hazards);
        objects.setSkillSet(hazards);

    }

    /**
     * Creates the level's enemies from their map tiles, depending on the
     * current level.
     *
     * @param controller the boss controller (unused)
     */
    public void createObjects(ActorController controller) {
        // Every branch loads a sprite sheet, sets the frame size and offsets, and replaces the
        // enemies manager with a new one tied to the shared sprites. It then turns each code 27
        // tile inside the two-tile border into a WalkingActor. In cases 8, 6 and 5 the frame
        // height is the sheet height divided by its frame count; a 448-pixel fire demon sheet, for
        // example, gives 448 / 14 = 32-pixel frames.
        switch (GameProgress.levelIndex) {
            case 8:
                objectImage = ImageLoader.load("/images/boss9/firedemon");
                frameWidth = objectImage.getWidth();
                frameHeight = objectImage.getHeight() / 14;
                frameOffsetX = 3;
                frameOffsetY = 17;
                enemies = new ActorManager(tileMap);
                enemies.setSprites(sprites);
                for (int i = 2; i < tileMap.rows - 2; i++) {
                    for (int j = 2; j < tileMap.cols - 2; j++) {
                        if (tileMap.tiles[i][j] == 27) {
                            WalkingActor p = new WalkingActor(objectImage, j * tileMap.tileWidth, i * tileMap.tileHeight, frameWidth, frameHeight, frameOffsetX, frameOffsetY, tileMap);
                            p.setHitBox(p.getX() + frameWidth, p.getY() + frameHeight, 14, 14);
                            p.setDelay(4);
                            p.setDownFrames(new byte[] {0, 1, 6, 7});
                            p.setUpFrames(new byte[] {4, 5, 10, 11});
                            p.setLeftFrames(new byte[] {2, 3, 8, 9});
                            p.setRightFrames(new byte[] {2, 3, 8, 9});
                            enemies.addActor(p);
                            // Clearing the tile to 0 after spawning keeps any later scan for code
                            // 27 from finding this spawn point again.
                            tileMap.tiles[i][j] = 0;
                        }
                    }
                }
                break;
            case 6:
                objectImage = ImageLoader.load("/images/objects/icespirit");
                frameWidth = objectImage.getWidth();
                frameHeight = objectImage.getHeight() / 12;
                frameOffsetX = 10;
                frameOffsetY = 30;
                enemies = new ActorManager(tileMap);
                enemies.setSprites(sprites);
                for (int i = 2; i < tileMap.rows - 2; i++) {
                    for (int j = 2; j < tileMap.cols - 2; j++) {
                        if (tileMap.tiles[i][j] == 27) {
                            WalkingActor p = new WalkingActor(objectImage, j * tileMap.tileWidth, i * tileMap.tileHeight, frameWidth, frameHeight, frameOffsetX, frameOffsetY, tileMap);
                            p.setHitBox(p.getX() + frameWidth, p.getY() + frameHeight, 17, 5);
                            p.setDelay(4);
                            p.setDownFrames(new byte[] {4, 5, 6, 7});
                            p.setUpFrames(new byte[] {8, 9, 10, 11});
                            p.setLeftFrames(new byte[] {0, 1, 2, 3});
                            p.setRightFrames(new byte[] {0, 1, 2, 3});
                            enemies.addActor(p);
                            tileMap.tiles[i][j] = 0;
                        }
                    }
                }
                break;
            case 5:
                objectImage = ImageLoader.load("/images/objects/waterspirit");
                frameWidth = objectImage.getWidth();
                frameHeight = objectImage.getHeight() / 9;
                frameOffsetX = 0;
                frameOffsetY = 14;
                enemies = new ActorManager(tileMap);
                enemies.setSprites(sprites);
                for (int i = 2; i < tileMap.rows - 2; i++) {
                    for (int j = 2; j < tileMap.cols - 2; j++) {
                        if (tileMap.tiles[i][j] == 27) {
                            // On level 5 actors start 1 pixel right of and 7 pixels below their
                            // tile corner.
                            WalkingActor p = new WalkingActor(objectImage, j * tileMap.tileWidth + 1, i * tileMap.tileHeight + 7, frameWidth, frameHeight, frameOffsetX, frameOffsetY, tileMap);
                            p.setHitBox(p.getX() + frameWidth, p.getY() + frameHeight, 17, 5);
                            p.setDelay(4);
                            p.setDownFrames(new byte[] {3, 4, 5});
                            p.setUpFrames(new byte[] {6, 7, 8});
                            p.setLeftFrames(new byte[] {0, 1, 2});
                            p.setRightFrames(new byte[] {0, 1, 2});
                            enemies.addActor(p);
                            tileMap.tiles[i][j] = 0;
                        }
                    }
                }
                break;
            default:
                // The tornado sheet uses a fixed 42-pixel frame height rather than a frame count,
                // and all four directions share frames 0 to 2.
                objectImage = ImageLoader.load("/images/objects/tornado");
                frameWidth = objectImage.getWidth();
                frameHeight = 42;
                frameOffsetX = 22;
                frameOffsetY = 36;
                enemies = new ActorManager(tileMap);
                enemies.setSprites(sprites);
                for (int i = 2; i < tileMap.rows - 2; i++) {
                    for (int j = 2; j < tileMap.cols - 2; j++) {
                        if (tileMap.tiles[i][j] == 27) {
                            WalkingActor p = new WalkingActor(objectImage, j * tileMap.tileWidth, i * tileMap.tileHeight + 7, frameWidth, frameHeight, frameOffsetX, frameOffsetY, tileMap);
                            p.setHitBox(p.getX() + frameWidth, p.getY() + frameHeight, 4, 4);
                            p.setDownFrames(new byte[] {0, 1, 2});
                            p.setUpFrames(new byte[] {0, 1, 2});
                            p.setLeftFrames(new byte[] {0, 1, 2});
                            p.setRightFrames(new byte[] {0, 1, 2});
                            p.setDelay(4);
                            enemies.addActor(p);
                            tileMap.tiles[i][j] = 0;
                        }
                    }
                }

                break;
        }
    }

    /**
     * Restores the trap objects (sand traps, whirlpools) located in the
     * current scene from a saved state.
     *
     * @param saveData the byte array representing the trap objects.
     */
    public void loadHazards(byte[] saveData, ActorController controller) {
        // Existing objects are cleared first, so the record replaces the layer's contents instead
        // of adding to them.
        objects.clearObjects();
        // Reads the record written by saveHazards: 26 bytes per object, holding six
        // big-endian-order ints at offsets 0 to 20 (x, y, ox, oy, w, h). Bytes 24 and 25 (stepX,
        // stepY) are not read back. saveHazards fills the w and h slots from getWidth and
        // getHeight. A length that is not a multiple of 26 makes the last arraycopy throw.
        for (int i = 0; i < saveData.length; i += 26) {
            byte[] data = new byte[26];
            System.arraycopy(saveData, i, data, 0, data.length);
            byte[] xBytes = new byte[4];
            System.arraycopy(data, 0, xBytes, 0, xBytes.length);
            int x = ByteUtil2.toInt(xBytes);
            byte[] yBytes = new byte[4];
            System.arraycopy(data, 4, yBytes, 0, yBytes.length);
            int y = ByteUtil2.toInt(yBytes);
            byte[] oxBytes = new byte[4];
            System.arraycopy(data, 8, oxBytes, 0, oxBytes.length);
            int ox = ByteUtil2.toInt(oxBytes);
            byte[] oyBytes = new byte[4];
            System.arraycopy(data, 12, oyBytes, 0, oyBytes.length);
            int oy = ByteUtil2.toInt(oyBytes);
            byte[] wBytes = new byte[4];
            System.arraycopy(data, 16, wBytes, 0, wBytes.length);
            int w = ByteUtil2.toInt(wBytes);
            byte[] hBytes = new byte[4];
            System.arraycopy(data, 20, hBytes, 0, hBytes.length);
            int h = ByteUtil2.toInt(hBytes);

            OffsetActor p = null;

            // Levels 6, 2 and 5 each use their own sheet. All three use a delay of 2 and a 14x14
            // hit box starting 7 pixels right of and below the saved position.
            switch (GameProgress.levelIndex) {
                case 6:
                    objectImage = ImageLoader.load("/images/objects/sandice");
                    p = new OffsetActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setDelay(2);
                    p.setHitBox(x + 7, y + 7, 14, 14);
                    break;
                case 2:
                    objectImage = ImageLoader.load("/images/objects/sandtrap");
                    p = new OffsetActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setDelay(2);
                    p.setHitBox(x + 7, y + 7, 14, 14);
                    break;
                case 5:
                    objectImage = ImageLoader.load("/images/objects/whirlpool");
                    p = new OffsetActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setDelay(2);
                    p.setHitBox(x + 7, y + 7, 14, 14);
                    break;
            }

            int col, row;
            // tiles is indexed [row][column], hence tiles[k][j]. Example: x = 45, y = 30 with
            // 15-pixel tiles covers columns 3 to 4 and rows 2 to 3.
            col = x / tileMap.tileWidth;
            row = y / tileMap.tileHeight;
            for (int j = col; j <= col + 1; j++) {
                for (int k = row; k <= row + 1; k++) {
                    // Every tile under the 2x2 footprint that still holds a leaf (11), pickup (12
                    // or 23) or apple (13) has that item removed from its MapObjects list. The tile
                    // is then marked 40, so a tile already at 0 or 40 needs no lookup.
                    if (tileMap.tiles[k][j] != 0 && tileMap.tiles[k][j] != 40) {
                        switch (tileMap.tiles[k][j]) {
                            case 11:
                                hazards.getLeafItems().remove(hazards.indexOfAt(j, k, hazards.getLeafItems()));
                                break;
                            case 12:
                            case 23:
                                hazards.getPickups().remove(hazards.indexOfAt(j, k, hazards.getPickups()));
                                break;
                            case 13:
                                hazards.getAppleItems().remove(hazards.indexOfAt(j, k, hazards.getAppleItems()));
                                break;
                        }
                    }
                    tileMap.tiles[k][j] = 40;
                }
            }
            objects.placeObject(p);
        }
        // System.gc runs once after the loop, when the short-lived byte arrays built for each
        // record are no longer referenced.
        System.gc();
    }

    public void loadEnemies(byte[] saveData, ActorController controller) {
        enemies.clearActors();
        // Reads the record written by saveEnemies at 27 bytes per enemy. Offsets 0 to 20 hold six
        // 4-byte ints (x, y, ox, oy, w, h), the step bytes at 24 and 25 are not read back, and
        // byte 26 holds the saved state. Two enemies take 54 bytes, the second starting at offset
        // 27.
        for (int i = 0; i < saveData.length; i += 27) {
            byte[] data = new byte[27];
            System.arraycopy(saveData, i, data, 0, data.length);
            byte[] xBytes = new byte[4];
            System.arraycopy(data, 0, xBytes, 0, xBytes.length);
            int x = ByteUtil2.toInt(xBytes);
            byte[] yBytes = new byte[4];
            System.arraycopy(data, 4, yBytes, 0, yBytes.length);
            int y = ByteUtil2.toInt(yBytes);
            byte[] oxBytes = new byte[4];
            System.arraycopy(data, 8, oxBytes, 0, oxBytes.length);
            int ox = ByteUtil2.toInt(oxBytes);
            byte[] oyBytes = new byte[4];
            System.arraycopy(data, 12, oyBytes, 0, oyBytes.length);
            int oy = ByteUtil2.toInt(oyBytes);
            byte[] wBytes = new byte[4];
            System.arraycopy(data, 16, wBytes, 0, wBytes.length);
            int w = ByteUtil2.toInt(wBytes);
            byte[] hBytes = new byte[4];
            System.arraycopy(data, 20, hBytes, 0, hBytes.length);
            int h = ByteUtil2.toInt(hBytes);

            WalkingActor p = null;

            switch (GameProgress.levelIndex) {
                // Level 9 builds a HoppingEnemy from the fire demon and summoning sheets and
                // passes it the saved state byte; the saved size and offsets are not used there.
                case 9:
                    Image demonImage = ImageLoader.load("/images/boss9/firedemon");
                    Image summonImage = ImageLoader.load("/images/boss9/firesummoning");
                    p = new HoppingEnemy(summonImage, demonImage, x, y, tileMap, data[26]);
                    break;
                case 8:
                    objectImage = ImageLoader.load("/images/boss9/firedemon");
                    frameWidth = objectImage.getWidth();
                    frameHeight = objectImage.getHeight() / 14;
                    frameOffsetX = 3;
                    frameOffsetY = 17;
                    p = new WalkingActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setHitBox(x + frameWidth, y + frameHeight, 17, 5);
                    p.setDelay(4);
                    p.setDownFrames(new byte[] {0, 1, 6, 7});
                    p.setUpFrames(new byte[] {4, 5, 10, 11});
                    p.setLeftFrames(new byte[] {2, 3, 8, 9});
                    p.setRightFrames(new byte[] {2, 3, 8, 9});
                    p.setHitBox(x, y, 14, 14);
                    break;
                default:
                    // The default branch appears before cases 6 and 5, but Java matches cases by
                    // value, so the order does not change which branch runs. It reuses objectImage
                    // if createObjects already loaded a sheet, and loads the tornado sheet only
                    // when the field is null.
                    if (objectImage == null) {
                        objectImage = ImageLoader.load("/images/objects/tornado");
                    }
                    frameWidth = 50;
                    frameHeight = 50;
                    frameOffsetX = 22;
                    frameOffsetY = 40;
                    p = new WalkingActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setHitBox(x, y, 2, 2);
                    p.setDownFrames(new byte[] {0, 1, 2});
                    p.setUpFrames(new byte[] {0, 1, 2});
                    p.setLeftFrames(new byte[] {0, 1, 2});
                    p.setRightFrames(new byte[] {0, 1, 2});
                    p.setDelay(4);
                    break;
                case 6:
                    if (objectImage == null) {
                        objectImage = ImageLoader.load("/images/objects/icespirit");
                    }
                    frameWidth = objectImage.getWidth();
                    frameHeight = objectImage.getHeight() / 12;
                    frameOffsetX = 10;
                    frameOffsetY = 30;
                    p = new WalkingActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setHitBox(x + frameWidth, y + frameHeight, 17, 5);
                    p.setDelay(4);
                    p.setDownFrames(new byte[] {4, 5, 6, 7});
                    p.setUpFrames(new byte[] {8, 9, 10, 11});
                    p.setLeftFrames(new byte[] {0, 1, 2, 3});
                    p.setRightFrames(new byte[] {0, 1, 2, 3});
                    p.setHitBox(x, y, 14, 14);
                    break;
                case 5:
                    if (objectImage == null) {
                        objectImage = ImageLoader.load("/images/objects/waterspirit");
                    }
                    frameWidth = objectImage.getWidth();
                    frameHeight = objectImage.getHeight() / 12;
                    frameOffsetX = 0;
                    frameOffsetY = 14;
                    p = new WalkingActor(objectImage, x, y, w, h, ox, oy, tileMap);
                    p.setHitBox(x + frameWidth, y + frameHeight, 17, 5);
                    p.setDelay(4);
                    p.setDownFrames(new byte[] {3, 4, 5});
                    p.setUpFrames(new byte[] {6, 7, 8});
                    p.setLeftFrames(new byte[] {0, 1, 2});
                    p.setRightFrames(new byte[] {0, 1, 2});
                    break;
            }

            enemies.addActor(p);
        }
        System.gc();
    }

    /**
     * Places the exit gate once the length target is reached, or at once when
     * the level has no target and no opponent.
     */
    public void checkStart() {
        // An existing gate means placement already happened, so busy is set to stop further calls.
        if (hazards.gateSprite != null) {
            busy = true;
            return;
        }

        // The table holds the length target for the current level and step, with -1 meaning none.
        // With a target of 12, the gate appears on the first check where the player snake has 12
        // or more segments.
        int cutoff = GameScript.obstacleSequences[GameProgress.levelIndex][GameProgress.stepIndex];
        if (cutoff != -1) {
            if (cutoff <= battle.snake.getSegmentCount()) {
                placeGate();
            }
        } else if (controller == null || (controller.enemy == null && controller.snake == null)) {
            placeGate();
            showWin = true;
            battle.ready = true;
        }
    }

    /**
     * Places the exit gate at a random spawn point, clearing what lies around
     * it, and spawns the level's items.
     */
    private void placeGate() {
        // busy is set before anything else, so checkStart is not entered again even if the
        // clearing below throws.
        busy = true;
        // The gate goes in row 2 at a random column. The clearing steps below touch the row under
        // it (second + 1) and the columns from first - 2 to first + 1.
        IntPair point = pickSpawnPoint();
        // An index error from these neighbour lookups is caught and the point logged, and the gate
        // is still created below.
        try {
            // A code 23 tile directly under the gate, or under the column to its left, is removed
            // through handleEvent with mode 2, the tile position and no snakes.
            if (tileMap.tiles[point.second + 1][point.first] == 23) {
                hazards.handleEvent(23, 2, point.first, point.second + 1, null, null, false);
            }

            if (tileMap.tiles[point.second + 1][point.first - 1] == 23) {
                hazards.handleEvent(23, 2, point.first - 1, point.second + 1, null, null, false);
            }

            // The gate tile and its neighbours are cleared one by one. A code 28 trap is removed
            // from the ThornManager, and any other non-zero tile is handed to hazards with mode 2.
            if (tileMap.tiles[point.second][point.first] != 0) {
                if (tileMap.tiles[point.second][point.first] == 28) {
                    // spikeIndex starts at -1 and counts the spikes in this row from column 2 up to
                    // the gate column, giving a zero-based position. That position is also the
                    // spike's index in the ThornManager list because loadLevel adds spikes row by
                    // row starting at row 2, the same row the gate always uses. The match holds
                    // only while no earlier spike in that list has been removed.
                    int spikeIndex = -1;
                    for (int i = 2; i <= point.first; i++) {
                        if (tileMap.tiles[point.second][i] == 28) {
                            spikeIndex++;
                        }
                    }
                    spikes.removeThorn(spikeIndex);
                } else {
                    hazards.handleEvent(tileMap.tiles[point.second][point.first], 2, point.first, point.second, null, null, false);
                }
            }

            if (tileMap.tiles[point.second][point.first - 1] != 0) {
                if (tileMap.tiles[point.second][point.first - 1] == 28) {
                    int spikeIndex = -1;
                    for (int i = 2; i <= point.first - 1; i++) {
                        if (tileMap.tiles[point.second][i] == 28) {
                            spikeIndex++;
                        }
                    }
                    spikes.removeThorn(spikeIndex);
                } else {
                    hazards.handleEvent(tileMap.tiles[point.second][point.first - 1], 2, point.first - 1, point.second, null, null, false);
                }
            }

            // The tile two to the left is cleared only when the gate column is above 3, and the
            // tile to the right only when it is below cols - 3. This keeps both columns within 2
            // to cols - 3, the range the traps were scanned in.
            if (tileMap.tiles[point.second][point.first - 2] != 0 && point.first > 3) {
                if (tileMap.tiles[point.second][point.first - 2] == 28) {
                    int spikeIndex = -1;
                    for (int i = 2; i <= point.first - 2; i++) {
                        if (tileMap.tiles[point.second][i] == 28) {
                            spikeIndex++;
                        }
                    }
                    spikes.removeThorn(spikeIndex);
                } else {
                    hazards.handleEvent(tileMap.tiles[point.second][point.first - 2], 2, point.first - 2, point.second, null, null, false);
                }
            }

            if (tileMap.tiles[point.second][point.first + 1] != 0 && point.first < tileMap.cols - 3) {
                if (tileMap.tiles[point.second][point.first + 1] == 28) {
                    int spikeIndex = -1;
                    for (int i = 2; i <= point.first + 1; i++) {
                        if (tileMap.tiles[point.second][i] == 28) {
                            spikeIndex++;
                        }
                    }
                    spikes.removeThorn(spikeIndex);
                } else {
                    hazards.handleEvent(tileMap.tiles[point.second][point.first + 1], 2, point.first + 1, point.second, null, null, false);
                }
            }
        } catch (Exception e) {
            LogScreen.log(Integer.toString(point.first) + "           " + point.second);
        }

        // The tile is set to 7 after createGate, so the gate position reads as non-zero in the
        // map.
        hazards.createGate(point.first, point.second);
        tileMap.tiles[point.second][point.first] = 7;
        // Ten handleEvent calls with code 11 and mode 1 are made, passing the player snake and the
        // opponent.
        for (int i = 0; i < 10; i++) {
            hazards.handleEvent(11, 1, 0, 0, battle.snake, controller, true);
        }

        // When isCellEmpty holds, the coin limit is the level's entry in levelTargetLengths. That
        // many code 19 events follow, then a single code 16 event; with a limit of 5, five code 19
        // calls are made.
        if (GameProgress.isCellEmpty()) {
            byte maxCoins = GameScript.levelTargetLengths[GameProgress.levelIndex];
            hazards.addCoinLimit(maxCoins);
            for (int j = 0; j < maxCoins; j++) {
                hazards.handleEvent(19, 1, 0, 0, battle.snake, controller, true);
            }
            hazards.handleEvent(16, 1, 0, 0, battle.snake, controller, true);
        }

        // With the follow camera on, complete switches update into the gate camera phase.
        if (Settings.followCamera) {
            complete = true;
        }

        // sortSprites runs after all the spawning calls, and sound 20 plays last.
        sprites.sortSprites();
        SoundManager2.getInstance().play(20);
    }

    public void onDirectionKey(int command) {
        battle.onDirectionKey(command);
        // Any running countdown is cut to its last step while the key is passed on to the
        // battle.
        if (countdown > 0) {
            countdown = 1;
        }
    }

    public void onPointer(int x, int y) {
        battle.onPointer(x, y);
    }

    protected IntPair pickSpawnPoint() {
        int x = RandomUtil.nextInt(4, tileMap.cols - 4);
        int y = 2;
        // getTile takes the column first and the row second. A column is redrawn while it or the
        // column to its left holds tile 56 in row 2, because the gate clears both of those
        // columns.
        while (tileMap.getTile(x, y) == 56 || tileMap.getTile(x - 1, y) == 56) {
            x = RandomUtil.nextInt(4, tileMap.cols - 4);
        }
        return new IntPair(x, y);
    }

/**
 * Updates this level.
 */
public void update() {
    // While countdown is positive, the start countdown runs instead of the game. It drops by one
    // every 11 ticks, so a count of 3 lasts about 33 ticks, and the method returns before the
    // state switch.
    if (countdown > 0) {
        livesTimer++;

        if (livesTimer > 10) {
            livesTimer = 0;
            countdown--;
        }

        if (battle.snake.getSegmentCount() <= 3) {
            battle.snake.startIndex = 7;
            if (battle.snake.startIndex > 0) {
                battle.snake.startIndex--;
                battle.snake.synced = !battle.snake.synced;
                if (battle.snake.startIndex <= 0) {
                    battle.snake.synced = true;
                }
                int n = battle.snake.getSegmentCount();
                for (int i = 0; i < n; i++) {
                    battle.snake.getSegment(i).setVisible(battle.snake.synced);
                }
                return;
            }
            int n = battle.snake.getSegmentCount();
            for (int i = 0; i < n; i++) {
                battle.snake.getSegment(i).setVisible(true);
            }
        }
        return;

    }
    // State 1 is normal play and state 2 runs only the blast; any other value does nothing in
    // update.
    switch (state) {
        case 1:
            // Outside the gate phase, play runs unless the win image is showing. While it shows,
            // play is frozen as pauseTimer counts, and the image goes after 21 ticks, once
            // pauseTimer passes 20.
            if (!complete) {
                if (!showWin) {
                    updateObjects();
                } else {
                    pauseTimer++;
                    if (pauseTimer > 20) {
                        showWin = false;
                        pauseTimer = 0;
                    }
                }
            } else {
                // During the gate phase only hazards is updated, and the camera moves toward the
                // gate with step 5. Once the gate reaches state 2, play resumes with the camera
                // centred on the snake's getEdgeX and getEdgeY.
                if (fadeActive) {
                    if (fadeStep < 25) {
                        fadeStep++;
                    } else {
                        fadeActive = false;

                    }
                }
                hazards.updateObjects(battle.snake, controller);
                camera.follow(5, hazards.gateSprite.getX(), hazards.gateSprite.getY());
                if (hazards.gateSprite.state == 2) {
                    complete = false;
                    camera.centerOn(battle.snake.getEdgeX(), battle.snake.getEdgeY());
                }
            }
            break;
        case 2:
            updateBlast();
    }
}

    /**
     * Updates the snake and each object in this level such as items, enemies
     * and traps.
     */
    protected void updateObjects() {
        // The sprite manager is unlocked at the start of each tick; tryLock(1) further down may
        // lock it again.
        sprites.unlock();
        if (battle.snake != null) {
            // battle.update may leave the snake null, so it is checked again before anything uses
            // it.
            battle.update(null);
            if (battle.snake == null) {
                return;
            }
            if (!battle.paused) {
                if (!hintShown) {
                    hintShown = sprites.tryLock(1);
                    hintShown = true;
                }
                // onTick and onStep run only on ticks where the head reports isAligned; onStep
                // gets the opponent snake, or null when there is no controller.
                if (battle.snake.getHead().isAligned() == true) {
                    battle.onTick();
                    battle.onStep(controller != null ? controller.snake : null);
                } else if (battle.snake.getHead().isAtStart()) {
                    hintShown = sprites.tryLock(1);
                }
                // Until busy is set, every unpaused tick asks checkStart whether the gate can be
                // placed.
                if (!busy) {
                    checkStart();
                }
            }
            // Managers update in a fixed order, each followed by its own check. hazards comes
            // first (telegate collisions run only when hasTelegate is set), then enemies, then
            // traps, then the object layer and the onReset hook.
            if (hazards != null) {
                hazards.updateObjects(battle.snake, controller);
                if (hazards.hasTelegate) {
                    checkCollisions();
                }
            }
            if (enemies != null) {
                enemies.update(battle.snake);
                updateEnemies();
            }
            if (spikes != null) {
                spikes.updateThorns();
                checkSpikes();
            }
            if (objects != null) {
                objects.update(battle.snake);
                onReset();
            }
        }
    }

    /**
     * Each segment on a telegate pad is moved to the other pad when that pad is visible and the
     * segment is not yet marked active, and the head also recentres the follow camera. A segment
     * that is not the last hides the pad it arrives on and is marked active, so it is not sent
     * back while still standing there. The last segment makes that pad visible again. The method
     * returns after one move, so at most one segment passes per tick, and a segment off both pads
     * has its mark cleared.
     */
    public void checkCollisions() {
        for (int i = 0; i < battle.snake.getSegmentCount(); i++) {
            MovingSprite snakeParts = battle.snake.getSegment(i);
            if (hazards.atEntrance(snakeParts.getX(), snakeParts.getY())) {
                if (hazards.telegateEntrance.isVisible()) {
                    if (snakeParts.active != true) {
                        snakeParts.setPosition(hazards.telegateExit.getX(), hazards.telegateExit.getY());
                        if (Settings.followCamera && i == 0) {
                            camera.centerOn(snakeParts.getCenterX(), snakeParts.getCenterY());
                        }
                        if (i >= battle.snake.getSegmentCount() - 1) {
                            hazards.telegateExit.setVisible(true);
                        } else {
                            hazards.telegateExit.setVisible(false);
                            snakeParts.active = true;
                        }
                        return;
                    }
                } else {
                    // Touching a pad while it is hidden strikes the player snake with code 1.
                    battle.strikeTarget(battle.snake, (byte) 1, false);
                }
            } else if (hazards.atExit(snakeParts.getX(), snakeParts.getY())) {
                if (hazards.telegateExit.isVisible()) {
                    if (snakeParts.active != true) {
                        snakeParts.setPosition(hazards.telegateEntrance.getX(), hazards.telegateEntrance.getY());
                        if (Settings.followCamera && i == 0) {
                            camera.centerOn(snakeParts.getCenterX(), snakeParts.getCenterY());
                        }
                        if (i >= battle.snake.getSegmentCount() - 1) {
                            hazards.telegateEntrance.setVisible(true);
                        } else {
                            hazards.telegateEntrance.setVisible(false);
                            snakeParts.active = true;
                        }
                        return;
                    }
                } else {
                    battle.strikeTarget(battle.snake, (byte) 1, false);
                }
            } else {
                snakeParts.active = false;
            }

        }
    }

    public void checkSpikes() {
        // The trap count is read once before the loop, so the list must not shrink while the loop
        // runs.
        for (int i = 0, j = spikes.getThorns().size(); i < j; i++) {
            Thorn spike = (Thorn) spikes.getThorns().get(i);
            if (spike.getHitBox() != null) {
                for (int i1 = 0; i1 < battle.snake.getSegmentCount(); i1++) {
                    MovingSprite actorSegment = battle.snake.getSegment(i1);
                    // A trap hits only while isActive is true and the snake is not shielded. It is
                    // set inactive on that hit, and since isActive is checked for each segment,
                    // the other segments overlapping it in the same pass do not strike again.
                    if (spike.getHitBox().intersects(actorSegment.getBounds()) && spike.isActive() && !battle.snake.shielded) {
                        battle.strikeTarget(battle.snake, (byte) 3, false);
                        ((Thorn) spikes.getThorns().get(i)).setActive(false);
                    }
                }
            }
        }
    }

    protected void updateBlast() {
        blast.update();
        // On completion the flag is reset, play returns to state 1 and setAction applies the saved
        // mode. An opponent enemy that is active and in state 2 then loses damage, doubled while
        // the player snake grows, floored at 0. With health 15 and growth, 15 - 20 gives -5, which
        // is stored as 0.
        if (blast.complete) {
            blast.complete = false;
            setState((byte) 1);
            setAction(lastAction);
            if (controller != null) {
                if (controller.enemy != null) {
                    if (controller.enemy.active && controller.enemy.state == 2) {
                        controller.enemy.health -= damage * (battle.snake.growing ? 2 : 1);
                        if (controller.enemy.health < 0) {
                            controller.enemy.health = 0;
                        }
                    }
                }
            }
            // lastAction returns to 0, so accept on level 8 is no longer held back by a mode 2
            // action.
            lastAction = 0;
        }
    }

    public void setAction(int mode) {
        // Sound 10 plays for every mode, before any target is checked.
        SoundManager2.getInstance().play(10);
        lastAction = mode;
        if (mode == 1) {
            if (controller == null) {
                // With no controller, mode 1 has no target, so nothing is struck.
                return;
            }
            // Mode 1 strikes the opponent snake twice with code 3, or four times when the player
            // snake is growing and the opponent has more than two segments, then sets the
            // opponent's startIndex to 6. An opponent with an enemy and no snake gets no strike
            // here; it loses health in updateBlast instead.
            if (controller.snake != null) {
                controller.strikeTarget(controller.snake, (byte) 3, true);
                controller.strikeTarget(controller.snake, (byte) 3, true);
                if (battle.snake.growing && controller.snake.getSegmentCount() > 2) {
                    controller.strikeTarget(controller.snake, (byte) 3, true);
                    controller.strikeTarget(controller.snake, (byte) 3, true);
                }
                controller.snake.startIndex = 6;
            }
        } else {
            // Any mode other than 1 strikes the player snake twice with code 3 and sets its
            // startIndex to 4.
            battle.strikeTarget(battle.snake, (byte) 3, true);
            battle.strikeTarget(battle.snake, (byte) 3, true);
            battle.snake.startIndex = 4;
        }
    }

    protected void countIdle() {
        idleTicks++;
        // The comparison is strict, so with resetInterval 250 the spawn comes on the 251st call
        // and the count restarts at 0.
        if (idleTicks > resetInterval) {
            hazards.spawnGodFruit(battle.snake, controller);
            idleTicks = 0;
        }
    }

    public void updateEnemies() {
        if (battle.snake != null) {
            // Enemies are checked in list order against every player segment. An enemy whose
            // canMove is false ends the whole check for this tick.
            for (int i = 0, j = enemies.getActorList().size(); i < j; i++) {
                WalkingActor enemy = enemies.getActor(i);
                if (!enemy.canMove) {
                    return;
                }
                for (int i1 = 0; i1 < battle.snake.getSegmentCount(); i1++) {
                    MovingSprite actorSegment = battle.snake.getSegment(i1);
                    if (enemy.getBounds().intersects(actorSegment.getBounds())) {
                        // Contact with the head destroys the enemy while the snake is running,
                        // firing code 23 events with modes 1 and 2 at its tile; an enemy at x = 47
                        // with 16-pixel tiles sits in column 2. Without running, head contact
                        // strikes the snake with code 1.
                        if (i1 == 0) {
                            if (battle.snake.running) {
                                hazards.handleEvent(23, 1, enemy.getX() / tileMap.tileWidth, enemy.getY() / tileMap.tileHeight, battle.snake, null, true);
                                hazards.handleEvent(23, 2, enemy.getX() / tileMap.tileWidth, enemy.getY() / tileMap.tileHeight, battle.snake, null, true);
                                enemies.removeActor(i);
                            } else {
                                battle.strikeTarget(battle.snake, (byte) 1, true);
                            }
                        } else {
                            // Contact with a body segment strikes with code 3 only when the enemy
                            // reports isReady, and then resets waitTicks.
                            if (enemy.isReady()) {
                                battle.strikeTarget(battle.snake, (byte) 3, true);
                                waitTicks = 0;
                            }
                        }
                        // Returning after the first contact limits each tick to one hit, and the
                        // loop does not go on after removeActor shifts the indexes.
                        return;
                    } else {
                        waitTicks = idleDelay;
                    }
                }
            }
        }
    }

    /**
     * Empty here. updateObjects calls it right after the object layer updates each tick, so an
     * override runs at that point.
     */
    public void onReset() {

    }

    public void paint(Graphics g) {
        // render the level
        paintWorld(g);

        if (healthBar != null) {
            // The health bar exists only when the opponent has an enemy, and it is drawn at the
            // map origin.
            healthBar.paint(g, TileMap.origin.first, TileMap.origin.second);
        }

        // show the start countdown, if running
        if (countdown > 0) {
            // countdown runs from 3 down to 1, so countdown - 1 indexes readyLabels from 2 to 0.
            TextRenderer.defaultFont.drawString(g, GameScript.readyLabels[countdown - 1], Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER);
        }

        // show the win image
        if (showWin) {
            g.drawImage(win, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }

        // display the score
        if (battle.snake != null) {
            // The coin count comes from battle.scoreEffect and is drawn at the screen's right
            // edge.
            TextRenderer.defaultFont.drawString(g, Integer.toString(battle.scoreEffect.getCoins()), Game.screenWidth, 0, 2);

            // display the length objective, if any
            if (GameScript.obstacleSequences[GameProgress.levelIndex][GameProgress.stepIndex] != -1) {
                // The length counter, such as "7/12", is shown only when a target exists and
                // isCellEmpty is false.
                if (GameProgress.isCellEmpty() == false) {
                    // display the target icon
                    g.drawImage(iconImage, 0, 0, 0);
                    // display the current length and the length goal
                    TextRenderer.defaultFont.drawString(g, new StringBuffer(String.valueOf(battle.snake.getSegmentCount())).append("/").append(GameScript.obstacleSequences[GameProgress.levelIndex][GameProgress.stepIndex]).toString(), 13, 0, 0);
                }
            }
        }

        // drawFill runs last, over the level, the countdown and the score display.
        battle.drawFill(g);
    }

    /**
     * Renders the level to the specified graphics.
     *
     * @param g the graphics to render to.
     */
    public void paintWorld(Graphics g) {

        // Layers are drawn back to front: map, trap objects, travellers, spikes, battle, sprites,
        // controller, falling items and arrows, active spikes, blast effect, then the snake on
        // top.
        if (tileMap != null) {
            tileMap.drawMap(g);
        }
        paintEffects(g);
        if (hazards != null) {
            hazards.paintTravellers(g);
        }
        if (spikes != null) {
            spikes.drawThorns(g);
        }

        if (battle != null) {
            battle.render(g, TileMap.origin.first, TileMap.origin.second);
        }

        sprites.paintAll(g);

        paintController(g);

        if (hazards != null) {
            hazards.paintFalling(g);
            hazards.paintTelelights(g);
            hazards.paintFlyer(g);
            hazards.paintArrow(g);
        }

        if (spikes != null) {
            spikes.drawActiveThorns(g);
        }

        if (state == 2) {
            blast.paint(g, TileMap.origin.first, TileMap.origin.second);
        }

        // Popup, snake and badges are drawn only while the snake has segments; the overlay is
        // drawn whenever the snake exists.
        if (battle.snake != null) {
            if (battle.snake.getSegmentCount() > 0) {
                battle.drawPopup(g, TileMap.origin.first, TileMap.origin.second);
                battle.snake.paintSprite(g, TileMap.origin.first, TileMap.origin.second);
                battle.drawBadges(g);
            }
            battle.paintOverlay(g, TileMap.origin.first, TileMap.origin.second);
        }


    }

    protected void paintController(Graphics g) {
        if (controller != null) {
            controller.render(g, TileMap.origin.first, TileMap.origin.second);
        }
    }

    /**
     * Renders each trap object to the given graphics.
     *
     * @param g the graphics to render to.
     */
    protected void paintEffects(Graphics g) {
        if (objects != null) {
            // Objects are painted in list order with the map origin as offset, so later objects
            // cover earlier ones.
            for (int i = 0; i < objects.getObjects().size(); i++) {
                objects.getObject(i).paint(g, TileMap.origin.first, TileMap.origin.second);
            }
        }
    }

    public void saveHazards() {
        int index = 0;
        // Each object is written as 26 bytes to record 114: six 4-byte ints (x, y, offsetX,
        // offsetY, width, height), then stepX and stepY as one byte each. Three objects give 78
        // bytes, with the third at offset 52. An empty layer deletes the record instead of writing
        // a zero-length one.
        if (objects.objects.size() > 0) {
            byte[] allData = new byte[objects.objects.size() * 26];
            for (int i = 0; i < objects.getObjects().size(); i++) {
                WalkingActor e = (WalkingActor) objects.objects.get(i);
                byte[] objectData = new byte[26];
                System.arraycopy(ByteUtil2.toBytes(e.getX()), 0, objectData, 0, 4);
                System.arraycopy(ByteUtil2.toBytes(e.getY()), 0, objectData, 4, 4);
                System.arraycopy(ByteUtil2.toBytes(e.offsetX), 0, objectData, 8, 4);
                System.arraycopy(ByteUtil2.toBytes(e.offsetY), 0, objectData, 12, 4);
                System.arraycopy(ByteUtil2.toBytes(e.getWidth()), 0, objectData, 16, 4);
                System.arraycopy(ByteUtil2.toBytes(e.getHeight()), 0, objectData, 20, 4);
                // Steps are stored in a single byte each, so only values from -128 to 127 come
                // back unchanged.
                objectData[24] = (byte) e.stepX;
                objectData[25] = (byte) e.stepY;
                System.arraycopy(objectData, 0, allData, index, objectData.length);
                index += 26;
            }
            RecordStore2.writeRecord(RecordIds.store, 114, allData);
        } else {
            RecordStore2.deleteRecord(RecordIds.store, 114);
        }
    }
    
    public void saveEnemies() {
        int index = 0;
        // Uses the same layout as saveHazards plus the actor state at byte 26, giving 27 bytes per
        // enemy in record 104, and an empty list deletes the record. loadEnemies reads this
        // layout.
        if (enemies.actors.size() > 0) {
            byte[] allData = new byte[enemies.actors.size() * 27];
            for (int i = 0; i < enemies.getActorList().size(); i++) {
                WalkingActor e = (WalkingActor) enemies.actors.get(i);
                byte[] objectData = new byte[27];
                System.arraycopy(ByteUtil2.toBytes(e.getX()), 0, objectData, 0, 4);
                System.arraycopy(ByteUtil2.toBytes(e.getY()), 0, objectData, 4, 4);
                System.arraycopy(ByteUtil2.toBytes(e.offsetX), 0, objectData, 8, 4);
                System.arraycopy(ByteUtil2.toBytes(e.offsetY), 0, objectData, 12, 4);
                System.arraycopy(ByteUtil2.toBytes(e.getWidth()), 0, objectData, 16, 4);
                System.arraycopy(ByteUtil2.toBytes(e.getHeight()), 0, objectData, 20, 4);
                objectData[24] = (byte) e.stepX;
                objectData[25] = (byte) e.stepY;
                objectData[26] = e.state;
                System.arraycopy(objectData, 0, allData, index, objectData.length);
                index += 27;
            }
            RecordStore2.writeRecord(RecordIds.store, 104, allData);
        } else {
            RecordStore2.deleteRecord(RecordIds.store, 104);
        }
    }    

    /**
     * Saves the current gameplay state: the blast, the map, enemies, trap
     * objects, spikes and the falling items.
     */
    public void saveState() {
        // Record 117 is 10 bytes: state, lastAction, then blast x and y as 4-byte ints at offsets 2
        // and 6. loadState reads this same layout.
        byte[] gameData = new byte[10];
        // save the blast state
        gameData[0] = state;
        gameData[1] = (byte) lastAction;
        System.arraycopy(ByteUtil2.toBytes(blast.getX()), 0, gameData, 2, 4);
        System.arraycopy(ByteUtil2.toBytes(blast.getY()), 0, gameData, 6, 4);
        RecordStore2.writeRecord(RecordIds.store, 117, gameData);
        // The blast also stores its own data through save, which loadState pairs with blast.load.
        blast.save();

        // save map and enemy data
        tileMap.saveMap();
        if (enemies != null) {
            saveEnemies();
        }

        // save objects
        if (objects != null) {
            saveHazards();
        }

        // save spikes
        if (spikes != null) {
            saveTraps();
        }

        battle.saveState();
        if (controller != null) {
            controller.saveState();
        } else {
            // With no opponent and isCellEmpty true, record 101 is removed.
            if (GameProgress.isCellEmpty()) {
                RecordStore2.deleteRecord(RecordIds.store, 101);
            }
        }

        // Record 120 is deleted first and rewritten only while a leaf is falling, so a finished
        // fall leaves no record behind. Its 20 bytes hold x, y, the timer and the two position
        // values as 4-byte ints.
        if (RecordStore2.hasRecord(RecordIds.store, 120)) {
            RecordStore2.deleteRecord(RecordIds.store, 120);
        }
        if (hazards.getLeafFall() != null && hazards.leafFalling) {
            byte[] leafData = new byte[20];
            System.arraycopy(ByteUtil2.toBytes(hazards.getLeafFall().getX()), 0, leafData, 0, 4);
            System.arraycopy(ByteUtil2.toBytes(hazards.getLeafFall().getY()), 0, leafData, 4, 4);
            System.arraycopy(ByteUtil2.toBytes(hazards.getLeafFallTimer()), 0, leafData, 8, 4);
            System.arraycopy(ByteUtil2.toBytes(hazards.getLeafFallPos()[0]), 0, leafData, 12, 4);
            System.arraycopy(ByteUtil2.toBytes(hazards.getLeafFallPos()[1]), 0, leafData, 16, 4);

            RecordStore2.writeRecord(RecordIds.store, 120, leafData);
        }

        if (RecordStore2.hasRecord(RecordIds.store, 121)) {
            RecordStore2.deleteRecord(RecordIds.store, 121);
        }

        // Record 121 uses the same 20-byte layout for the god fruit. When getGodFruitPos returns
        // null, bytes 12 to 19 stay 0.
        if (hazards.getGodFruit() != null && hazards.godFruitFalling) {
            byte[] fruitData = new byte[20];
            System.arraycopy(ByteUtil2.toBytes(hazards.getGodFruit().getX()), 0, fruitData, 0, 4);
            System.arraycopy(ByteUtil2.toBytes(hazards.getGodFruit().getY()), 0, fruitData, 4, 4);
            System.arraycopy(ByteUtil2.toBytes(hazards.getGodFruitTimer()), 0, fruitData, 8, 4);
            if (hazards.getGodFruitPos() != null) {
                System.arraycopy(ByteUtil2.toBytes(hazards.getGodFruitPos()[0]), 0, fruitData, 12, 4);
                System.arraycopy(ByteUtil2.toBytes(hazards.getGodFruitPos()[1]), 0, fruitData, 16, 4);
            }
            RecordStore2.writeRecord(RecordIds.store, 121, fruitData);
        }
    }

    public void saveTraps() {
        byte[] data;
        int index = 0;
        // Each trap's saveState supplies the 20 bytes that loadLevel later splits into an 18-byte
        // frame sequence, a state value and a frame index. Four traps take 80 bytes in record 119.
        // With no traps, an existing record is deleted.
        if (spikes.getThorns().size() != 0) {
            data = new byte[spikes.getThorns().size() * 20];
            for (int i = 0; i < spikes.getThorns().size(); i++) {
                byte[] thornData = new byte[20];
                // The copy takes exactly 20 bytes, so Thorn.saveState must return at least that
                // many.
                System.arraycopy(((Thorn) spikes.getThorns().get(i)).saveState(), 0, thornData, 0, 20);
                System.arraycopy(thornData, 0, data, index, thornData.length);
                index += 20;
            }
            RecordStore2.writeRecord(RecordIds.store, 119, data);
        } else if (RecordStore2.hasRecord(RecordIds.store, 119)) {
            RecordStore2.deleteRecord(RecordIds.store, 119);
        }
    }

    public void loadState() {
        // Expects the 10-byte record written by saveState; bytes 2 to 9 are read only when an
        // action is pending.
        byte[] data = RecordStore2.readRecord(RecordIds.store, 117);
        // setState runs before accept, which switches to state 2 again when an action is restored.
        setState(data[0]);
        // The blast is restored only for a saved action from 1 to 9. A value of 0 means no action
        // was pending.
        if (data[1] > 0 && data[1] < 10) {
            int x = ByteUtil2.toInt(data[2], data[3], data[4], data[5]);
            int y = ByteUtil2.toInt(data[6], data[7], data[8], data[9]);
            // accept restarts the blast at the saved point and sets state 2, and blast.load then
            // applies the blast's own saved data. On level 8, accept returns without change while
            // lastAction is 2.
            accept(data[1], x, y);
            blast.load();
        }

        // Leaf and god fruit falls are reloaded after the blast, from records 120 and 121 that
        // saveState writes only while a fall is running.
        if (hazards != null) {
            hazards.loadLeafFall();
            hazards.loadGodFruit();
        }
    }

    public void setState(byte state) {
        // Only stores the value; the switch has no cases, so no state needs extra setup.
        this.state = state;
        switch (state) {
            default:
                return;
        }
    }

    public void accept(int mode, int x, int y) {
        // On level 8 a new action is ignored while a mode 2 action is pending; lastAction clears
        // when the blast completes in updateBlast.
        if (GameProgress.levelIndex == 8 && lastAction == 2) {
            return;
        }
        lastAction = mode;
        // State 2 makes update run updateBlast each tick. When the blast completes,
        // setAction(mode) applies the strike and state returns to 1.
        setState((byte) 2);
        blast.restart(x, y);
        blast.active = true;
        // 0xFFFFFF is white.
        blast.setColor(0xFFFFFF);
    }
}
