/*
 * Runs a score-chasing round on map sheet 2 with a fresh three-segment snake. update first shows a
 * ready countdown. Then, unless paused, it advances the map objects and engine, adds 10 points
 * each time the engine raises showPopup, and opens a loss dialog when the snake's state is 2. The
 * left soft key pauses and resumes, the right one asks to return to the menu, and every resume
 * restarts the countdown.
 */
package unnamed;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;

public class PauseScreen extends BaseScreen implements Scene {
    private TileMap map;
    private BattleScene engine;
    private MapObjects objects;
    private int score;
    /**
     * Set by the pause command. update then returns early, freezing the round while paint still
     * runs.
     */
    private boolean paused = false;
    private boolean showIntro = true;
    private SpriteManager items;
    protected byte countdown;
    private int frameCounter;

    public PauseScreen() {
        items = new SpriteManager();
        countdown = 3;
        frameCounter = 0;
        setListener(null);
        setCommandHandler(this);
        setBlocking(false);
        Game.needsRedraw = true;
        // true clears every interior tile below 45, including 9 and 10.
        map = new TileMap(2, GameProgress.indexOf(2, 5));
        map.resetTiles(true);
        Snake snake = null;
        if (ModeSelectScreen.mode == 0) {
            // The snake starts five tiles in from the map's top-left corner.
            snake = new PlayerOneSprite(5 * map.tileWidth, 5 * map.tileHeight, 3, (byte) 3);
        } else {
            snake = new PlayerTwoSprite(5 * map.tileWidth, 5 * map.tileHeight, 3, (byte) 3);
        }
        engine = new BattleScene(snake, map);
        engine.setMode(1);
        engine.setListener(this);
        engine.snake.ready = false;
        objects = new MapObjects(map, false, items);
        engine.setEventManager(objects);
        engine.snake.sprites = items;
        for (int i = engine.snake.getSegmentCount() - 1; i >= 0; --i) {
            items.add(engine.snake.getSegment(i));
        }
        setLeftCommand(new MenuCommand("Tạm Dừng", 0));
        setRightCommand(new MenuCommand("Menu", 1));
    }

    public void paint(final Graphics g) {
        // Exceptions while drawing are printed, and the frame is left partly drawn.
        try {
            map.drawMap(g);
            items.paintAll(g);
            engine.render(g, TileMap.origin.first, TileMap.origin.second);
            TextRenderer.defaultFont.drawString(g, Integer.toString(score), Game.screenWidth - 20, TextRenderer.defaultFont.getHeight(), Graphics.TOP | Graphics.RIGHT);
            if (showIntro) {
                TextRenderer.defaultFont.drawString(g, GameScript.readyLabels[countdown - 1], Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER);
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    public void onKeyPressed(final int dir) {
        engine.onDirectionKey(dir);
    }

    public void update() {
        if (showIntro) {
            frameCounter++;
            // frameCounter passes 10 on every eleventh update, so the three labels last 33 updates
            // while nothing moves.
            if (frameCounter > 10) {
                frameCounter = 0;
                --countdown;
                if (countdown <= 0) {
                    showIntro = false;
                }
            }
            return;
        }
        if (paused) {
            return;
        }
        objects.updateObjects(engine.snake, null);
        engine.update(null);
        engine.onTick();
        // showPopup is used here as a one-shot score flag and cleared, so each raise counts once.
        if (engine.showPopup) {
            score += 10;
            engine.showPopup = false;
        }
        if (engine.snake.state == 2) {
            String msg = new StringBuffer().append("  Số điểm bạn đạt được: ").append(score).toString();
            // The continue label is paired with id 2 (screen 11, 11) and the menu label with id 4
            // (screen 11, 2).
            ConfirmDialog dialog = DialogManager.createDialog("Chú ý", new StringBuffer().append("Rất tiếc, bạn đã thua!").append(msg).toString(), "Tiếp tục", 2, "Menu", 4, 1);
            dialog.setCommandHandler(this);
            DialogManager.getInstance().show(dialog, false);
        }
        // The snake's edge point is converted to tile coordinates before it is passed to the
        // engine.
        engine.onTapped(engine.snake.getEdgeX() / map.tileWidth, engine.snake.getEdgeY() / map.tileHeight);
        if (engine.snake.getHead().isAtStart()) {
            items.sortSprites();
        }
    }


    public void pause() {
        SoundManager.getInstance().pauseMusic();
    }

    public void resume() {
        SoundManager.getInstance().resumeMusic();
        // Returning from the system pause replays the countdown from 3.
        showIntro = true;
        countdown = 3;
    }

    public void onCommand(int actionId, int commandId) {
        switch (commandId) {
            case 0:
                // Swaps the left key to id 3, which undoes the pause.
                paused = true;
                setLeftCommand(null);
                setLeftCommand(new MenuCommand("Chơi Tiếp", 3));
                break;
            case 1:
                // The yes label is paired with id 4, which goes to the menu. The no label is
                // paired with id 3, which closes the dialog and also restarts the countdown.
                ConfirmDialog dialog = DialogManager.createDialog("Chú ý", "Bạn có muốn trở về menu không?", "Có", 4, "Không", 3, 1);
                dialog.setCommandHandler(this);
                DialogManager.getInstance().show(dialog, false);
                break;
            case 2:
                DialogManager.getInstance().changeScreen(11, 11, true);
                DialogManager.getInstance().close();
                break;
            case 3:
                DialogManager.getInstance().close();
                setLeftCommand(new MenuCommand("Tạm Dừng", 0));
                paused = false;
                showIntro = true;
                countdown = 3;
                break;
            case 4:
                DialogManager.getInstance().close();
                DialogManager.getInstance().changeScreen(11, 2, true);
                break;
        }
    }
}
