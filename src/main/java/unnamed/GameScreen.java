/*
 * Runs a timed level on a saved map. The constructor restores progress, the snake from record 102
 * and seven engine counters from record 115. update then plays a three-step ready countdown before
 * driving the map objects, engine, gate teleports and timer on each frame. Losing segments,
 * clearing every pickup or running out of time opens a dialog whose button calls onCommand, which
 * saves the counters and changes screen. The centre soft key sends a network request whose
 * RestartCallback refills the timer and restarts the countdown through the static setters.
 */
package unnamed;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.RSMMidlet;
import com.mg.smsgame.main.Scene;
import com.mg.smsgame.main.Settings;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends BaseScreen implements Scene {
    /**
     * 0 while the ready countdown runs; any other value means play.
     */
    private byte state;
    private TileMap map;
    private BattleScene engine;
    private MapObjects objects;
    /**
     * Segment count at the start. The level is lost once the snake has fewer segments than this.
     */
    private int initialSegmentCount;

    CountdownTimer timer;

    private int frameCounter;
    /**
     * Counts from 3 down to 1 and picks readyLabels[countdown - 1], so 3 shows readyLabels[2].
     */
    private int countdown;
    private SpriteManager items;
    protected Camera camera;

    public GameScreen() {
        state = 0;
        frameCounter = 0;
        countdown = 3;
        items = new SpriteManager();
        camera = new Camera();
        setListener((ScreenListener) null);
        setCommandHandler(this);
        setBlocking(false);
        Game.needsRedraw = true;

        // Progress must be loaded before the TileMap is built, because its constructor reads
        // GameProgress.levelIndex to pick the tile sheet and level.
        GameProgress.load();
        this.map = new TileMap();
        // false keeps interior tiles 9 and 10 while clearing the other values below 45.
        this.map.resetTiles(false);

        byte[] saved = RecordStore2.readRecord(RecordIds.store, 102);

        Snake snake;
        if (ModeSelectScreen.mode == 0)
            snake = new PlayerOneSprite(saved);
        else
            snake = new PlayerTwoSprite(saved);

        engine = new BattleScene(snake, map);
        engine.setMode(1);
        engine.setListener(this);
        engine.snake.ready = false;
        objects = new MapObjects(map, true, items);

        engine.setEventManager(objects);
        initialSegmentCount = engine.snake.getSegmentCount();

        engine.snake.resetFrames();
        engine.snake.setLinked(false);
        engine.snake.resetFrames();
        engine.snake.growing = false;
        engine.snake.shielded = false;
        engine.snake.sprites = items;
        byte[] savedCounters = RecordStore2.readRecord(RecordIds.store, 115);
        // Record 115 holds seven 4-byte ints back to back, 28 bytes in all, which is the layout
        // saveProgress writes.
        for (int i = 0; i < 7; ++i)
            engine.counters[i] = ByteUtil2.toInt(savedCounters[i * 4], savedCounters[i * 4 + 1], savedCounters[i * 4 + 2], savedCounters[i * 4 + 3]);

        // The tail segment is added first and the head last.
        for (int i = engine.snake.getSegmentCount() - 1; i >= 0; --i)
            items.add(engine.snake.getSegment(i));
        // Command id 2 reaches onCommand as the network request that restarts the timer.
        setCenterCommand(new MenuCommand("Thêm thời gian", 2));
        RSMMidlet.playTrack("bonus", -1, 130082);
        timer = new CountdownTimer(50);
    }

    public void paint(Graphics g) {
        map.drawMap(g);
        objects.paintTravellers(g);
        items.paintAll(g);
        engine.render(g, TileMap.origin.first, TileMap.origin.second);
        objects.paintTelelights(g);

        TextRenderer.defaultFont.drawString(g, Integer.toString(engine.scoreEffect.getCoins()), Game.screenWidth, 0, 2);
        timer.draw(g, viewWidth >> 1, 0, Graphics.HCENTER);
        if (state == 0)
            TextRenderer.defaultFont.drawString(g, GameScript.readyLabels[countdown - 1], Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER);
    }

    public void pause() {
        SoundManager.getInstance().pauseMusic();
    }

    public void resume() {
        SoundManager.getInstance().resumeMusic();
    }

    public void update() {
        // frameCounter passes 4 on every fifth update, so each label shows for 5 updates and play
        // starts after 15. A key press can start play sooner.
        if (state == 0) {
            frameCounter++;
            if (frameCounter > 4) {
                frameCounter = 0;
                --countdown;
                if (countdown <= 0) {
                    ++state;
                }
            }
        } else {
            objects.updateOrInit(engine.snake);

            engine.update(null);
            // Self and gate collisions are checked only when the head reports isAligned.
            if (engine.snake.getHead().isAligned()) {
                checkSelfCollision();
                handleCollisions();
            }

            if (engine.snake.getSegmentCount() < initialSegmentCount) {
                ConfirmDialog dialog = DialogManager.createDialog("Chú ý", "Rất tiếc, bạn đã thua!", "Đóng", 0, 1);
                dialog.setCommandHandler(this);
                DialogManager.getInstance().show(dialog, false);
            }

            if (objects.getPickups().size() <= 0) {
                // Action id 1 makes onCommand add 3000 to the score before saving. Id 0 saves
                // without it.
                ConfirmDialog dialog = DialogManager.createDialog("Chú ý", "Chúc mừng! Bạn được tặng 3000 vàng!", "Đóng", 1, 1);
                dialog.setCommandHandler(this);
                DialogManager.getInstance().show(dialog, false);
            }

            timer.tick();
            if (timer.finished) {
                ConfirmDialog dialog = DialogManager.createDialog("Chú ý", "Hết thời gian!!!Rất tiếc, bạn đã thua!", "Đóng", 0, 1);
                dialog.setCommandHandler(this);
                DialogManager.getInstance().show(dialog, false);
            }

            if (engine.snake.getHead().isAtStart()) {
                items.sortSprites();
            }
        }
    }

    private void checkSelfCollision() {
        if (engine.snake == null) {
            return;
        }
        // Pixel positions divided by tile size give cells. With 16-pixel tiles, x = 35 is column
        // 2.
        final int headCol = engine.snake.getHead().getX() / map.tileWidth;
        final int headRow = engine.snake.getHead().getY() / map.tileHeight;
        // Starts at index 2, so the head and the segment right behind it never count as a hit.
        for (int i = 2; i < engine.snake.getSegmentCount(); ++i) {
            final int segCol = engine.snake.getSegment(i).getX() / map.tileWidth;
            final int segRow = engine.snake.getSegment(i).getY() / map.tileHeight;
            if (segCol == headCol && segRow == headRow) {
                engine.strikeTarget(engine.snake, (byte) 1, true);
                break;
            }
        }
    }

    // A segment standing on one telegate is carried to the other one when it is open.
    public void handleCollisions() {

        // Walks the segments starting from the head. A segment on a visible gate is moved to the
        // other gate unless its active flag shows it already came through. The far gate is hidden
        // while body segments cross and shown again once the last one does, and the loop stops
        // after one move per call. Standing on a hidden gate strikes the snake. Leaving both gates
        // clears active so the segment can pass again.
        for (int i = 0; i < engine.snake.getSegmentCount(); ++i) {
            final MovingSprite segment = engine.snake.getSegment(i);
            if (objects.atEntrance(segment.getX(), segment.getY())) {

                if (objects.telegateEntrance.isVisible()) {
                    if (segment.active) {
                        continue;
                    }
                    segment.setPosition(objects.telegateExit.getX(),
                            objects.telegateExit.getY());
                    // Only the head moves the camera, and only when the map is larger than the
                    // screen.
                    if (Settings.followCamera == true && i == 0) {
                        camera.centerOn(segment.getCenterX(), segment
                                .getCenterY());
                    }
                    if (i >= engine.snake.getSegmentCount() - 1) {
                        objects.telegateExit.setVisible(true);
                    } else {
                        objects.telegateExit.setVisible(false);
                        segment.active = true;
                    }
                    break;
                } else {
                    engine.strikeTarget(engine.snake, (byte) 1, false);
                }

            } else if (objects.atExit(segment.getX(), segment.getY())) {

                if (objects.telegateExit.isVisible()) {
                    if (segment.active) {
                        continue;
                    }
                    segment.setPosition(objects.telegateEntrance.getX(),
                            objects.telegateEntrance.getY());
                    if (Settings.followCamera == true && i == 0) {
                        camera.centerOn(segment.getCenterX(), segment
                                .getCenterY());
                    }
                    if (i >= engine.snake.getSegmentCount() - 1) {
                        objects.telegateEntrance.setVisible(true);
                    } else {
                        objects.telegateEntrance.setVisible(false);
                        segment.active = true;
                    }
                    break;
                } else {
                    engine.strikeTarget(engine.snake, (byte) 1, false);
                }

            } else {
                segment.active = false;
            }
        }
    }

    public void onCommand(int actionId, int commandId) {
        switch (commandId) {
            // Ids 0 and 1 differ only in the 3000-coin bonus. Both stop sound, save, then switch
            // to screen 10.
            case 0:
                SoundManager.getInstance().stopAll();
                this.saveProgress();
                DialogManager.getInstance().changeScreen(10, 4, true);
                DialogManager.getInstance().close();
                break;
            case 1:
                SoundManager.getInstance().stopAll();
                engine.scoreEffect.addCoins(3000);
                this.saveProgress();
                DialogManager.getInstance().changeScreen(10, 4, true);
                DialogManager.getInstance().close();
                break;
            case 2:
                // The restart itself happens in RestartCallback.execute, not here.
                Network.send("SQL", 0, new RestartCallback(this));
                break;
        }
    }

    private void saveProgress() {
        // Seven counters times 4 bytes gives the 28 bytes that the constructor reads back from
        // record 115.
        final byte[] data = new byte[28];
        for (int i = 0; i < 7; ++i) {
            System.arraycopy(ByteUtil2.toBytes(engine.counters[i]), 0, data,
                    i * 4, 4);
        }
        RecordStore2.writeRecord(RecordIds.store, 115, data);

        engine.scoreEffect.commitCounters();
        RecordStore2.commit(RecordIds.store);
    }

    public void onKeyPressed(final int dir) {
        // Any key ends the countdown early and is also passed on as a direction.
        if (state == 0) {
            ++state;
        }
        engine.onDirectionKey(dir);
    }

    /**
     * Package-level setters that let RestartCallback reset the private state and countdown.
     */
    static void setState(GameScreen screen, byte state) {
        screen.state = state;
    }

    static void setCountdown(GameScreen screen, int countdown) {
        screen.countdown = countdown;
    }
}
