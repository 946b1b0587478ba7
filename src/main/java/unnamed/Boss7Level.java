/*
 * Runs a boss fight on top of LevelScene. Each frame, updateObjects drives the boss through
 * numbered states: it carves or clears 2x2 tile blocks, drops trap objects and fires projectiles,
 * which it keeps in bullets. startAttack picks a pattern from the boss variant. That is either a
 * line that attackPattern lays one projectile per call, or a random burst from fireBurst.
 * cleanupBullets retires projectiles from the front of the list. While the boss is inactive, a
 * counter calls onTimer, which moves the boss to a free spot and starts that cleanup. Collisions
 * between projectiles, traps, the boss and the snake feed strike calls on the controller.
 * saveState writes the projectiles to record 107 for loadLevel to restore.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss stage for a BossSevenSprite enemy. Its projectiles live in bullets and survive a save in
 * record 107, and objects spawned by the boss live in objects.
 */
public class Boss7Level extends LevelScene implements ValueListener {

    /**
     * Sheet for the effect sprite that spawnEffect shows when a kind 1, 2 or 3 line attack starts.
     */
    private Image effectImage;
    /**
     * Sheet shared by every projectile; attackPattern and fireBurst pass its full width and a
     * quarter of its height as the tile size.
     */
    private Image projectileImage;
    /**
     * Ticks spent idle since the last move; updateObjects counts it up only while the boss is not
     * active.
     */
    private int counter = 0;
    /**
     * With the >= test, onTimer fires on the 176th idle tick after a reset: counter climbs from 0
     * to 175 over 175 ticks, then the next tick triggers the move and zeroes the counter.
     */
    private int threshold = 175;
    /**
     * Live projectiles in spawn order, created lazily by startAttack or loadState, so this is null
     * until the first attack or restore; cleanupBullets always works on index 0.
     */
    private ObjectList bullets;
    /**
     * Next tile row (kinds 0 and 1) or column (kinds 2 and 3) where attackPattern places a
     * projectile; it advances by 2, so projectiles sit on every other tile.
     */
    private int spawnRow;
    /**
     * End bound of the current line attack, set only while bullets is empty; cleanupBullets lowers
     * it by one per retired head, and updateObjects calls startAttack only while bullets is null,
     * empty or no larger than this value.
     */
    private int bulletLimit;
    /**
     * Set once a pattern has placed its last projectile, which stops spawnEffect from creating the
     * effect again; reset when a new line begins.
     */
    private boolean finished = false;
    /**
     * Single effect sprite: update ticks it, paintController draws it above the controller, and
     * cleanupBullets drops it.
     */
    private AnimatedSprite2 effect;

    public Boss7Level(ActorController controller, BattleScene battle, TileMap tiles) {
        super(controller, battle, tiles);
    }

    /**
     * Restores bullets saved by saveBullets before the first tick. loadState deletes record 107
     * after reading it, so the restore happens once.
     */
    public void loadLevel(ActorController controller) {
        super.loadLevel(controller);
        battle.setAttackListener(this);
        // Images must be loaded before loadState, which builds BlinkingActors from
        // projectileImage.
        loadImages();
        // Traps built in spawnTrap take these zero offsets.
        frameOffsetX = 0;
        frameOffsetY = 0;
        if (RecordStore2.hasRecord(RecordIds.store, 107)) {
            byte[] savedState = RecordStore2.readRecord(RecordIds.store, 107);
            // The cast requires the controller's enemy to be a BossSevenSprite.
            loadState(savedState, ((BossSevenSprite) this.controller.enemy).getVariant());
        }
    }

    public void loadImages() {
        projectileImage = ImageLoader.load("/images/boss7/mocbang");
        effectImage = ImageLoader.load("/images/boss7/khilanh");
        // objectImage is the sheet spawnTrap uses for every trap object.
        objectImage = ImageLoader.load("/images/objects/sandice");
    }

    /**
     * Only the effect sprite is ticked here; projectiles are ticked in updateObjects.
     */
    public void update() {
        super.update();
        if (effect != null) {
            effect.update();
        }
    }

    /**
     * Per-frame boss logic, run after the base objects update. A finishing boss plays out its
     * frames, projectiles collide and tick, an inactive boss counts toward a move, and an active
     * boss runs its controller and its state effects. Last, a boss in state 1 on its final frame
     * runs the next attack step.
     */
    protected void updateObjects() {
        super.updateObjects();
        if (controller == null || controller.enemy == null) {
            return;
        }
        if (controller.enemy != null) {
            // Finish sequence: while controller.finished is set, the enemy animates until its last
            // frame, then accept(1, ...) receives a point 14 px right of and below the enemy's
            // position.
            if (controller.finished) {
                if (controller.enemy.frame == controller.enemy.frames.length - 1) {
                    accept(1, controller.enemy.posX + 14, controller.enemy.posY + 14);
                    // The enemy is dropped only while the blast has not completed; otherwise
                    // processing continues with it.
                    if (!blast.complete) {
                        controller.enemy = null;
                        return;
                    }
                } else {
                    controller.enemy.update();
                    if (controller.enemy.health <= 0) {
                        controller.finished = true;
                    }
                }

            }
            countIdle();
            if (bullets != null && bullets.size() > 0) {
                // onStep needs bullets to be non-null, which this check guarantees; a hit strikes
                // the snake at most once per frame.
                onStep(battle.snake);
                // In state 7, which onTimer sets after moving the boss, projectiles are retired
                // from the front one step per frame.
                if (controller.enemy.state == 7) {
                    cleanupBullets();
                }
                for (int i = 0; i < bullets.size(); i++) {
                    ((BlinkingActor) bullets.get(i)).tick();
                }
            }
            // An inactive boss only counts toward the next move; the controller runs only while
            // the boss is active.
            if (!controller.enemy.active) {
                if (counter >= threshold) {
                    counter = 0;
                    onTimer(battle.snake);
                } else {
                    counter++;
                }
            } else {
                // controller.update may clear the enemy, so it is checked again before any field
                // is read.
                controller.update(battle.snake);
                // onTarget runs before the null check but does its own null checks.
                onTarget(battle.snake);
                if (controller.enemy == null) {
                    return;
                }
                // State 6 takes the 2x2 tile block under the enemy. Tiles are indexed [row][column].
                // The item sprite under a cell is removed: tile 11 from the leaf list, 12 and 23
                // from the pickups, 13 from the apple list. Every cell becomes 40, even ones that
                // were 0. The block reaches column+1 and row+1, so the enemy must sit at least one
                // tile inside the right and bottom edges.
                if (controller.enemy.state == 6) {
                    // Example: with tiles 14 px wide and high, an enemy at (42, 70) takes columns
                    // 3 and 4 of rows 5 and 6.
                    int column = controller.enemy.getX() / tileMap.tileWidth;
                    int row = controller.enemy.getY() / tileMap.tileHeight;
                    for (int j = column; j <= column + 1; j++) {
                        for (int k = row; k <= row + 1; k++) {
                            if (tileMap.tiles[k][j] != 0) {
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
                }
                // State 5 empties the same 2x2 block to 0 without removing any item sprites, so
                // only the tile values change.
                if (controller.enemy.state == 5) {
                    int column = controller.enemy.getX() / tileMap.tileWidth;
                    int row = controller.enemy.getY() / tileMap.tileHeight;
                    for (int j = column; j <= column + 1; j++) {
                        for (int k = row; k <= row + 1; k++) {
                            if (tileMap.tiles[k][j] != 0) {
                                tileMap.tiles[k][j] = 0;
                            }
                        }
                    }
                }

                // spawnTrap applies its own active, solid and count checks on top of this
                // one.
                if (controller.enemy.state == 5 && enemies.getCount() < ((BossSevenSprite) controller.enemy).extra) {
                    spawnTrap(controller.enemy.posX, controller.enemy.posY);
                }
                // In state 2 the health bar is refreshed from the enemy's health every frame.
                if (controller.enemy.state == 2) {
                    healthBar.setValue(controller.enemy.health);
                }
            }
        }
        // Runs one more attack step each frame the boss is in state 1 on its last animation frame.
        // attackPattern adds one projectile per call, so a line is built over repeated calls until
        // it sets state 9.
        if (controller.enemy.state == 1 && controller.enemy.frame == controller.enemy.frames.length - 1
                && (bullets == null || bullets.size() <= bulletLimit || bullets.size() == 0)) {
            startAttack();
        }
    }

    /**
     * Action 1 is a hit on the boss: unless it is in state 7, it enters state 2 and the bar is
     * refreshed, and any projectiles are cleared either way. Every other action strikes the snake
     * with code 3.
     */
    public void setAction(int action) {
        if (action == 1) {
            if (controller == null) {
                return;
            }
            if (controller.enemy != null && controller.enemy.state != 7) {
                controller.enemy.setState((byte) 2);

                healthBar.setValue(controller.enemy.health);
            }
            if (bullets != null) {
                bullets.clear();
            }
        } else {
            battle.strikeTarget(battle.snake,
                    (byte) 3, true);
        }
    }

    /**
     * Creates the effect only while a line is still in progress, replacing any existing one;
     * callers first check that effect is null, so one effect shows per line.
     */
    private void spawnEffect(int x, int y, byte direction) {
        if (!finished) {
            effect = new AnimatedSprite2(effectImage, x, y, 0, 0, 4, direction);
        }
    }

    /**
     * Places a trap at (x, y) with a 14x14 hit box inset by 7 px. The list is capped: once it
     * holds more than 3 objects, extra is forced to 3 and the object at index 0 is removed.
     * Example: a fourth trap brings the size to 4, so index 0 goes and 3 remain.
     */
    private void spawnTrap(int x, int y) {
        if (controller.enemy != null && !controller.enemy.active && ((BossSevenSprite) controller.enemy).solid
                && objects.getObjects().size() < ((BossSevenSprite) controller.enemy).extra) {
            OffsetActor trap = new OffsetActor(objectImage, x, y, objectImage.getWidth(), objectImage.getHeight(), frameOffsetX, frameOffsetY, tileMap);
            trap.setDelay(2);
            trap.setHitBox(x + 7, y + 7, 14, 14);
            objects.placeObject(trap);
            if (objects.getObjects().size() > 3) {
                ((BossSevenSprite) controller.enemy).extra = 3;
                objects.removeObject(0);
            }
        }

    }

    /**
     * Retires projectiles from the front, one step per call. A head in state 1 is removed,
     * bulletLimit drops by one and the next head is switched to state 1. A head on its last frame
     * is switched to state 1, to be removed on a later call. Any exception while reading the head
     * empties the list.
     */
    private void cleanupBullets() {
        if (effect != null) {
            // The effect is dropped on every call, even when no projectiles remain.
            effect = null;
        }
        if (bullets != null) {
            if (bullets.size() > 0) {
                try {
                    if (((BlinkingActor) bullets.get(0)).getState() == 1) {
                        bullets.remove(0);
                        bulletLimit--;
                        if (bullets.size() > 0) {
                            ((BlinkingActor) bullets.get(0)).onStateChanged((byte) 1);
                        }
                    } else if (((BlinkingActor) bullets.get(0)).frameIndex == ((BlinkingActor) bullets.get(0)).frames.length - 1) {
                        ((BlinkingActor) bullets.get(0)).onStateChanged((byte) 1);
                    }
                } catch (Exception e) {
                    bullets.clear();
                }
            }
            // This second check removes a head that already reports state 1 without changing
            // bulletLimit, so one call can remove two projectiles.
            if (bullets.size() > 0) {
                if (((BlinkingActor) bullets.get(0)).getState() == 1) {
                    bullets.remove(0);
                }
            }
        }
    }

    /**
     * Dispatches on the boss variant: 0 lays a line and 1 fires a random burst; any other variant
     * fires nothing.
     */
    private void startAttack() {
        if (bullets == null) {
            bullets = new ObjectList();
        }
        switch (((BossSevenSprite) controller.enemy).getVariant()) {
            case 0:
                attackPattern();
                break;
            case 1:
                fireBurst();
                break;
        }
    }

    /**
     * Each call adds at most one projectile along a line from the boss, in the direction chosen by
     * enemy.kind. The start row or column and bulletLimit are set only while bullets is empty, so
     * later calls continue the same line. When spawnRow passes the bound, finished is set and the
     * boss enters state 9.
     */
    private void attackPattern() {
        int x = 0;
        int y = 0;
        int xOffset = 0;
        int yOffset = -5, bulletWidth, bulletHeight;
        bulletWidth = projectileImage.getWidth();
        bulletHeight = projectileImage.getHeight() / 4;
        switch (controller.enemy.kind) {
            // Kind 0 builds a column at the boss x, from tile row 2 down toward the boss. Example:
            // a boss in row 10 gives bulletLimit 11; spawnRow 3, 5, 7 and 9 pass the test against
            // 9 and place projectiles at rows 2, 4, 6 and 8, then 11 ends the line.
            case 0:
                if (bullets.size() == 0) {
                    finished = false;
                    spawnRow = 3;
                    int enemyRow = controller.enemy.posY / tileMap.tileHeight;
                    bulletLimit = enemyRow + 1;
                }
                if (spawnRow <= bulletLimit - 2) {
                    x = controller.enemy.posX;
                    y = (spawnRow - 1) * tileMap.tileHeight;
                    BlinkingActor proj = new BlinkingActor(projectileImage, x, y, bulletWidth, bulletHeight, xOffset, yOffset, tileMap);
                    proj.setHitBox(x + 7, y + 7, 14, 14);
                    bullets.add(proj);
                    spawnRow += 2;
                } else {
                    finished = true;
                    controller.enemy.setState((byte) 9);
                }

                break;
            // Kind 1 builds the same column below the boss. Example: 20 rows and a boss in row 5
            // give spawnRow 8 and bulletLimit 17; 8 to 16 in steps of 2 pass, placing projectiles
            // at rows 7, 9, 11, 13 and 15.
            case 1:
                if (effect == null) {
                    spawnEffect(controller.enemy.posX + 5, controller.enemy.posY - 33, (byte) 1);
                }
                if (bullets.size() == 0) {
                    spawnRow = controller.enemy.posY / tileMap.tileHeight + 3;
                    bulletLimit = tileMap.rows - 3;
                    finished = false;
                }
                if (spawnRow <= bulletLimit - 1) {
                    x = controller.enemy.posX;
                    y = (spawnRow - 1) * tileMap.tileHeight;
                    BlinkingActor proj = new BlinkingActor(projectileImage, x, y, bulletWidth, bulletHeight, xOffset, yOffset, tileMap);
                    proj.setHitBox(x + 7, y + 7, 14, 14);
                    bullets.add(proj);
                    spawnRow += 2;
                } else {
                    finished = true;
                    controller.enemy.setState((byte) 9);
                }

                break;
            // Kind 2 builds a row at the boss y, from column 2 toward the boss. Example: a boss in
            // column 9 gives bulletLimit 9; spawnRow 3, 5 and 7 pass the test against 8 and place
            // projectiles at columns 2, 4 and 6.
            case 2:
                if (effect == null) {
                    spawnEffect(controller.enemy.posX - 24, controller.enemy.posY - 20, (byte) 2);
                }
                if (bullets.size() == 0) {
                    finished = false;
                    spawnRow = 3;
                    int enemyColumn = controller.enemy.posX / tileMap.tileWidth;
                    bulletLimit = enemyColumn;
                }
                if (spawnRow <= bulletLimit - 1) {
                    x = (spawnRow - 1) * tileMap.tileWidth;
                    y = controller.enemy.posY;
                    BlinkingActor proj = new BlinkingActor(projectileImage, x, y, bulletWidth, bulletHeight, xOffset, yOffset, tileMap);
                    proj.setHitBox(x + 7, y + 7, 14, 14);
                    bullets.add(proj);
                    spawnRow += 2;
                } else {
                    finished = true;
                    controller.enemy.setState((byte) 9);
                }

                break;
            // Kind 3 builds a row at the boss y, to its right. Example: 20 columns and a boss in
            // column 5 give spawnRow 8 and bulletLimit 18; 8 to 16 pass the test against 16,
            // placing projectiles at columns 7, 9, 11, 13 and 15.
            case 3:
                if (effect == null) {
                    spawnEffect(controller.enemy.posX + 24, controller.enemy.posY - 20, (byte) 3);
                }
                if (bullets.size() == 0) {
                    spawnRow = controller.enemy.posX / tileMap.tileWidth + 3;
                    bulletLimit = tileMap.cols - 2;
                    finished = false;
                }
                if (spawnRow <= bulletLimit - 2) {
                    x = (spawnRow - 1) * tileMap.tileWidth;
                    y = controller.enemy.posY;
                    BlinkingActor proj = new BlinkingActor(projectileImage, x, y, bulletWidth, bulletHeight, xOffset, yOffset, tileMap);
                    proj.setHitBox(x + 7, y + 7, 14, 14);
                    bullets.add(proj);
                    spawnRow += 2;
                } else {
                    finished = true;
                    controller.enemy.setState((byte) 9);
                }

                break;
        }
    }

    /**
     * Places all 10 projectiles in one call on random tile-aligned cells drawn from
     * RandomUtil.nextInt(2, cols - 4) and (2, rows - 4), and switches each to state 2 at once. It
     * then ends the attack straight away with finished and state 9. bullets must already exist,
     * which startAttack ensures.
     */
    public void fireBurst() {
        int x = 0;
        int y = 0;
        int xOffset = 0;
        int yOffset = -5;
        int bulletWidth = projectileImage.getWidth();
        int bulletHeight = projectileImage.getHeight() / 4;

        for (int i = 0; i < 10; i++) {
            x = RandomUtil.nextInt(2, tileMap.cols - 4) * tileMap.tileWidth;
            y = RandomUtil.nextInt(2, tileMap.rows - 4) * tileMap.tileHeight;
            BlinkingActor proj = new BlinkingActor(projectileImage, x, y, bulletWidth, bulletHeight, xOffset, yOffset, tileMap);
            proj.onStateChanged((byte) 2);
            bullets.add(proj);
        }
        finished = true;
        controller.enemy.setState((byte) 9);
    }

    /**
     * Contact with the boss counts only while it is flipped. The first intersecting segment
     * strikes the snake, with code 1 for the head at index 0 and 3 for the body, and the scan
     * stops, so there is at most one strike per call.
     */
    public void onTarget(Snake snake) {
        if (snake == null || controller == null || controller.enemy == null) {
            return;
        }
        if (controller.enemy.flipped) {
            for (int i = 0; i < snake.getSegmentCount(); i++) {
                MovingSprite segment = snake.getSegment(i);
                if (controller.enemy.getBounds().intersects(segment.getBounds())) {
                    if (i == 0) {
                        controller.strikeTarget(snake, (byte) 1, true);
                    } else {
                        controller.strikeTarget(snake, (byte) 3, true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * When the head touches one of the trap objects and is neither blocked nor shielded, the snake
     * grows by one segment.
     * The head is then pinned 7 px inside that object's bounds and marked blocked, and the object
     * is marked consumed. A null object or head ends the whole scan.
     */
    public void onReset() {
        if (battle.snake == null || objects.getObjects() == null) {
            return;
        }
        MovingSprite head = battle.snake.getSegment(0);
        for (int i = 0; i < objects.getObjects().size(); i++) {
            OffsetActor trap = (OffsetActor) objects.getObject(i);
            if (trap == null || trap.getBounds() == null || head == null) {
                return;
            }
            if (trap.getBounds().intersects(head.getBounds())) {
                if (!head.blocked && !battle.snake.shielded) {
                    battle.snake.setSpeed(battle.snake.speed + 1);
                    battle.snake.getSegment(0).setX(trap.getBounds().x + 7);
                    battle.snake.getSegment(0).setY(trap.getBounds().y + 7);
                    battle.snake.getSegment(0).blocked = true;
                    battle.setFlag(true);
                    battle.snake.finishMove();
                    objects.getObject(i).dead = true;
                }
            }
        }
    }

    /**
     * Checks every segment against every projectile. The first overlap strikes the snake (code 1
     * for the head, 3 otherwise), turns off its autoRegrow and ends the call; bullets must be
     * non-null.
     */
    public void onStep(Snake snake) {
        if (snake == null) {
            return;
        }
        if (bullets.size() > 0) {
            for (int i = 0; i < snake.getSegmentCount(); i++) {
                MovingSprite segment = snake.getSegment(i);
                for (int j = 0; j < bullets.size(); j++) {
                    BlinkingActor projectile = (BlinkingActor) bullets.get(j);
                    if (segment.getBounds().intersects(projectile.getBounds())) {
                        if (i == 0) {
                            controller.strikeTarget(snake, (byte) 1, true);
                        } else {
                            controller.strikeTarget(snake, (byte) 3, true);
                        }
                        snake.autoRegrow = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Record layout per bullet: x, y, width, height, offsetX and offsetY as 4-byte ints, then a
     * state byte and a frame-index byte.
     */
    public void loadState(byte[] savedState, byte variant) {
        // Restored projectiles are appended to any already in the list.
        if (bullets == null) {
            bullets = new ObjectList();
        }
        // each 26-byte record: six ints, then the state and the frame index
        for (int i = 0; i < savedState.length; i += 26) {
            byte[] bulletData = new byte[26];
            System.arraycopy(savedState, i, bulletData, 0, bulletData.length);
            byte[] intBytes = new byte[4];
            System.arraycopy(bulletData, 0, intBytes, 0, intBytes.length);
            int bulletX = ByteUtil2.toInt(intBytes);
            System.arraycopy(bulletData, 4, intBytes, 0, intBytes.length);
            int bulletY = ByteUtil2.toInt(intBytes);
            System.arraycopy(bulletData, 8, intBytes, 0, intBytes.length);
            int bulletWidth = ByteUtil2.toInt(intBytes);
            System.arraycopy(bulletData, 12, intBytes, 0, intBytes.length);
            int bulletHeight = ByteUtil2.toInt(intBytes);
            System.arraycopy(bulletData, 16, intBytes, 0, intBytes.length);
            int bulletOffsetX = ByteUtil2.toInt(intBytes);
            System.arraycopy(bulletData, 20, intBytes, 0, intBytes.length);
            int bulletOffsetY = ByteUtil2.toInt(intBytes);
            byte bulletState = bulletData[24];
            byte bulletFrameIndex = bulletData[25];
            // Width, height and offsets come from the record rather than being recomputed from
            // projectileImage.
            AnimatedTile bullet = new BlinkingActor(projectileImage, bulletX, bulletY, bulletWidth, bulletHeight, bulletOffsetX, bulletOffsetY, tileMap);
            bullet.setState(bulletState);
            bullet.frameIndex = bulletFrameIndex;
            bullets.add(bullet);
        }
        RecordStore2.deleteRecord(RecordIds.store, 107);
        RecordStore2.commit(RecordIds.store);
    }

    @Override
    public void saveState() {
        super.saveState();
        saveBullets();
    }

    /**
     * Writes one 26-byte block per projectile in list order, in the layout loadState reads.
     * Example: 3 projectiles give a 78-byte record 107, with the second block starting at offset
     * 26. Nothing is written when bullets is null or empty.
     */
    public void saveBullets() {
        byte[] savedState = null;
        if (bullets != null) {
            if (bullets.size() > 0) {
                savedState = new byte[26 * bullets.size()];
                int index = 0;
                for (int i = 0; i < bullets.size(); i++) {
                    BlinkingActor bullet = (BlinkingActor) bullets.get(i);
                    byte[] bulletData = new byte[26];
                    byte[] intBytes = ByteUtil2.toBytes(bullet.getX());
                    System.arraycopy(intBytes, 0, bulletData, 0, 4);
                    intBytes = ByteUtil2.toBytes(bullet.getY());
                    System.arraycopy(intBytes, 0, bulletData, 4, 4);
                    intBytes = ByteUtil2.toBytes(bullet.getWidth());
                    System.arraycopy(intBytes, 0, bulletData, 8, 4);
                    intBytes = ByteUtil2.toBytes(bullet.getHeight());
                    System.arraycopy(intBytes, 0, bulletData, 12, 4);
                    intBytes = ByteUtil2.toBytes(bullet.offsetX);
                    System.arraycopy(intBytes, 0, bulletData, 16, 4);
                    intBytes = ByteUtil2.toBytes(bullet.offsetY);
                    System.arraycopy(intBytes, 0, bulletData, 20, 4);
                    bulletData[24] = bullet.getState();  // encode the bullet state as a byte
                    // frameIndex is cut to one byte, so it reads back unchanged only for values 0
                    // to 127.
                    bulletData[25] = (byte) bullet.frameIndex;
                    System.arraycopy(bulletData, 0, savedState, index, bulletData.length);
                    index += bulletData.length;
                }
                RecordStore2.writeRecord(RecordIds.store, 107, savedState);
            }
        }
    }

    /**
     * Bullets are drawn beneath the controller and the effect above it. The battle is drawn
     * again on top during a teleport.
     */
    protected void paintController(Graphics g) {
        if (bullets != null) {
            if (bullets.size() > 0) {
                for (int i = 0; i < bullets.size(); i++) {
                    ((BlinkingActor) bullets.get(i)).paint(g, TileMap.origin.first, TileMap.origin.second);
                }
            }
        }

        super.paintController(g);

        if (effect != null) {
            effect.paint(g, TileMap.origin.first, TileMap.origin.second);
        }

        if (controller == null || controller.enemy == null) {
            return;
        }

        if (controller.enemy != null) {
            if (controller.enemy.state == 7) {
                battle.render(g, TileMap.origin.first, TileMap.origin.second);
            }
        }
    }

    /**
     * Moves the boss. Variant 0, which is also stored on the boss for startAttack, picks a random
     * tile from 5 to cols - 5 and rows - 5; variant 1 picks one of four fixed corner spots. A spot
     * is taken only if isBlocked finds no trap in its 28x28 square and all four tiles of its 2x2
     * block are 0. Otherwise onTimer recurses and draws a new variant.
     */
    public void onTimer(Snake snake) {
        byte variant = (byte) RandomUtil.nextInt(0, 1);
        int x = 0;
        int y = 0;

        ((BossSevenSprite) controller.enemy).setVariant(variant);
        switch (variant) {
            case 0:
                ((BossSevenSprite) controller.enemy).setVariant(variant);

                x = RandomUtil.nextInt(5, tileMap.cols - 5) * tileMap.tileWidth;
                y = RandomUtil.nextInt(5, tileMap.rows - 5) * tileMap.tileHeight;
                if (isBlocked(x, y)) {
                    onTimer(snake);
                    break;
                }
                if (tileMap.tiles[y / tileMap.tileHeight][x / tileMap.tileWidth] == 0
                        && tileMap.tiles[y / tileMap.tileHeight + 1][x / tileMap.tileWidth] == 0
                        && tileMap.tiles[y / tileMap.tileHeight + 1][x / tileMap.tileWidth + 1] == 0
                        && tileMap.tiles[y / tileMap.tileHeight][x / tileMap.tileWidth + 1] == 0) {

                    controller.enemy.posX = x;
                    controller.enemy.posY = y;
                } else {
                    onTimer(snake);
                }

                break;
            case 1:

                switch (RandomUtil.nextInt(0, 3)) {
                    case 0:
                        // Corner tiles are (3, 3), (cols - 5, 3), (3, rows - 5) and (cols - 5,
                        // rows - 5); with 20 columns the right-hand spots sit at column 15, so the
                        // 2x2 block covers columns 15 and 16.
                        x = 3 * tileMap.tileWidth;
                        y = 3 * tileMap.tileHeight;
                        break;
                    case 1:
                        x = (tileMap.cols - 5) * tileMap.tileWidth;
                        y = 3 * tileMap.tileHeight;
                        break;
                    case 2:
                        x = 3 * tileMap.tileWidth;
                        y = (tileMap.rows - 5) * tileMap.tileHeight;
                        break;
                    case 3:
                        x = (tileMap.cols - 5) * tileMap.tileWidth;
                        y = (tileMap.rows - 5) * tileMap.tileHeight;
                        break;
                }
                if (isBlocked(x, y)) {
                    onTimer(snake);
                    break;
                }
                if (tileMap.tiles[y / tileMap.tileHeight][x / tileMap.tileWidth] == 0
                        && tileMap.tiles[y / tileMap.tileHeight + 1][x / tileMap.tileWidth] == 0
                        && tileMap.tiles[y / tileMap.tileHeight + 1][x / tileMap.tileWidth + 1] == 0
                        && tileMap.tiles[y / tileMap.tileHeight][x / tileMap.tileWidth + 1] == 0) {
                    controller.enemy.posX = x;
                    controller.enemy.posY = y;
                } else {
                    onTimer(snake);
                }
                break;
        }

        // Each recursive attempt also reaches these last two lines, so state 7 and cleanupBullets
        // run once per attempt; state 7 then keeps updateObjects retiring projectiles every frame.
        controller.enemy.setState((byte) 7);
        cleanupBullets();
    }

    /**
     * Tests a 28x28 square at (x, y) against every object in objects.
     */
    public boolean isBlocked(int x, int y) {
        if (objects != null) {
            for (int i = 0; i < objects.getObjects().size(); i++) {
                OffsetActor trap = (OffsetActor) objects.getObject(i);
                // Only trap objects count here; onTimer checks the tiles separately.
                Rect bounds = new Rect(x, y, 28, 28);
                if (bounds.intersects(trap.getBounds())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
