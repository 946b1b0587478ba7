/*
 * Runs the main menu. The first MenuScreen built in a run shows a 20-tick flash intro; after it,
 * an animated scene (tree hole, slug, worm, swinging spider, title) is drawn under rows of labels
 * cut from a ten-row text strip. initMenu picks the starting row from whether save data exists,
 * and onItemSelected maps the chosen label id to a screen change, a dialog or another row.
 * Confirmation dialogs report back through onCommand, which resets or rewrites the save records
 * before changing screen. The static introDone flag is shared by all instances, so later menus
 * skip the intro.
 */
package com.mg.smsgame.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AnimatedTile;
import unnamed.BaseScreen;
import unnamed.ByteUtil2;
import unnamed.ConfirmDialog;
import unnamed.DialogManager;
import unnamed.GameProgress;
import unnamed.Game;
import unnamed.GraphicsUtil;
import unnamed.ImageLoader;
import unnamed.IntPair;
import unnamed.Menu;
import unnamed.RecordIds;
import unnamed.RecordStore2;
import unnamed.SoundManager;

public class MenuScreen extends BaseScreen {

    private Image menuBg, titleImage, choiceImage, flashImage, choicesImage, slugImage, spiderImage, treeholeImage,
            wormImage;
    private int offsetX, offsetY;
    private int titleX, titleY;
    private AnimatedTile treeholeSprite;
    private AnimatedTile wormSprite;
    private AnimatedTile slugSprite;
    private boolean highlightActive;
    private int highlightTicks, highlightOffset;

    /**
     * Static, so once any menu finishes or skips the intro, every later MenuScreen starts directly
     * on the menu with introTicks set to -1.
     */
    private static boolean introDone = false;
    private IntPair spiderPos = new IntPair(218, 46);
    private int selectedIndex, menuX, menuStartY;
    private int introTicks;
    private byte rowGap = 0;

    /**
     * Length of the spider's thread in pixels. update moves it by swingDir each tick and reverses
     * at 1 or above 200, so it swings between about 1 and 201.
     */
    private int swingOffset = 30;
    private int swingDir = 1;

    private Image textImage = ImageLoader.load("/images/menu/text");
    private Image textImageSelected = ImageLoader.load("/images/menu/text2");
    private int itemWidth, itemHeight;

    private int slugTicks = 0, wormTicks = 0;
    /**
     * Pixels per step. The sign flips at each end of the slug's and worm's paths in update.
     */
    private int slugSpeed = -1, wormSpeed = -3;

    private boolean choiceFlag = false;
    /**
     * Cleared when the screen size saved in record 116 differs from the current one; continuing a
     * game then asks for confirmation first.
     */
    private boolean dataFits = true;

    public MenuScreen() {
        super(true, 1);
        setCommandHandler(this);
        setListener(null);

        menuBg = ImageLoader.load("/images/menu/menu");
        titleImage = ImageLoader.load("/images/menu/title");
        slugImage = ImageLoader.load("/images/menu/slug");
        spiderImage = ImageLoader.load("/images/menu/spider");
        treeholeImage = ImageLoader.load("/images/menu/treehole");
        wormImage = ImageLoader.load("/images/menu/worm");
        // Subtraction binds before the shift, so this is (width - bgWidth) / 2. A 240-wide screen
        // with a 200-wide background gives 20. offsetY puts the background's bottom edge on the
        // screen bottom.
        offsetX = width - menuBg.getWidth() >> 1;
        offsetY = height - menuBg.getHeight();
        titleX = Game.screenWidth / 2 - (titleImage.getWidth() / 2);
        titleY = 0;
        // Intro images are loaded only for the first menu in a run; paint and drawMenu use them
        // only while introDone is false.
        if (!introDone) {
            flashImage = ImageLoader.load("/images/menu/flashscr");
            choiceImage = ImageLoader.load("/objects/choice");
            choicesImage = ImageLoader.load("/images/menu/choices");
            introTicks = 20;
            setLeftCommand(null);
        } else {
            introTicks = -1;
            if (Game.screenHeight < 240 && !Settings.portrait) {
                offsetX = 0;
            }
        }

        // Calculate item positions based on game resolution
        itemHeight = textImage.getHeight() / 10;
        // The label strip holds ten rows of equal height, one per label id. itemHeight above is
        // one row, and paint picks a row by id.
        itemWidth = textImage.getWidth();
        menuX = Game.screenWidth >> 1;

        // Taller screens get a lower first row and a 5-pixel gap. Shorter ones start at 100 with
        // no gap and move the title 20 pixels up.
        if (Game.screenHeight > 300) {
            menuStartY = 130;
            rowGap = 5;
        } else {
            menuStartY = 100;
            titleY = -20;
            if (!Settings.portrait) {
                spiderPos.first = width - 20; // Adjust spider sway base
            }
        }

        // Each sprite takes half its image's height as its frame height; update swaps the
        // transform values when a sprite turns round.
        wormSprite = new AnimatedTile(wormImage, 20, 153, wormImage.getWidth(), wormImage.getHeight() >> 1);
        wormSprite.setDelay(3);
        wormSprite.anchor = Graphics.BOTTOM | Graphics.HCENTER;
        wormSprite.transform = 5;
        treeholeSprite = new AnimatedTile(treeholeImage, 9, 193, treeholeImage.getWidth(), treeholeImage.getHeight() >> 1);
        treeholeSprite.setDelay(15);
        treeholeSprite.anchor = Graphics.HCENTER | Graphics.VCENTER;
        slugSprite = new AnimatedTile(slugImage, 200, 308, slugImage.getWidth(), slugImage.getHeight() >> 1);
        slugSprite.setDelay(8);
        slugSprite.transform = 6;
        // Saved games remember the screen size they were made on
        if (RecordIds.hasSaveData() && RecordStore2.hasRecord(RecordIds.store, 116)) {
            // Record 116 holds the width and then the height the save was made at, as two 4-byte
            // ints in its first eight bytes.
            byte[] data = RecordStore2.readRecord(RecordIds.store, 116);
            int savedWidth = ByteUtil2.toInt(data[0], data[1], data[2], data[3]);
            int savedHeight = ByteUtil2.toInt(data[4], data[5], data[6], data[7]);
            if (Game.screenWidth != savedWidth || Game.screenHeight != savedHeight)
                dataFits = false;
        }

        RSMMidlet.playTrack("menu", -1, 216026);
    }

    protected void initMenu() {
        // Ten labels, indexed by the ids in menuLayout; the same ids pick rows of the text strip
        // in paint.
        menuLabels = new String[] {
                "Ti\u1ebfp t\u1ee5c", "Ch\u01a1i m\u1edbi", "Luy\u1ec7n t\u1eadp", "V\u1eadt ph\u1ea9m", "Th\u00f4ng tin", "T\u1eb7ng Game",
                "Chat Ola", "Game kh\u00e1c", "T\u00e1c gi\u1ea3", "H\u1ed7 tr\u1ee3"
        };
        // Row 0 is the menu without save data (no continue). Row 1 puts continue (id 0) at the
        // top. Row 2 is the information row reached through id 4.
        menuLayout = new int[][] {
                {
                        1, 2, 3, 4
                }, {
                        0, 1, 2, 3, 4
                }, {
                        5, 6, 7, 8, 9
                }
        };
        hasSave = RecordIds.hasSaveData();
        if (hasSave)
            showMenuRow(1);
        else
            showMenuRow(0);
    }

    @Override
    public Menu createSubMenu(String[] items, int i) {
        Menu menu = new MenuPopup(items, i, this);
        menu.setModal(true);
        menu.setListener(this);
        return menu;
    }

    @Override
    public void onItemSelected(String label, int index) {
        // index is a position within the current row, so it is mapped through menuLayout to a
        // label id before dispatch; position 0 of row 0, for example, is id 1, new game.
        switch (menuLayout[menuIndex][index]) {
            case 0:
                // The first byte of record 111 chooses how a saved game resumes. 4 resumes
                // directly when the screen size matches, and 5 loads GameProgress first; any other
                // value does nothing.
                switch (RecordStore2.readRecord(RecordIds.store, 111)[0]) {
                    case 4:
                        if (dataFits) {
                            SoundManager.getInstance().stopAll();
                            DialogManager.getInstance().changeScreen(2, 4, false);
                        } else {
                            // Continue sends command 12, which rewrites the save in onCommand; No
                            // sends 11, which only closes the dialog.
                            ConfirmDialog confirm = DialogManager.createDialog("Ch\u00fa \u00fd",
                                    "du li\u1ec7u l\u01b0u tr\u1eef kh\u00f4ng ph\u00f9 h\u1ee3p v\u1edbi kh\u00edch th\u01b0\u1edbc m\u00e0n h\u00ecnh. n\u1ebfu b\u1ea1n ch\u1ecdn ti\u1ebfp t\u1ee5c s\u1ebd b\u1eaft \u0111\u1ea7u m\u00e0n ch\u01a1i t\u1eeb \u0111\u1ea7u",
                                    "Ti\u1ebfp t\u1ee5c", 12, "Kh\u00f4ng", 11, 1);
                            confirm.setCommandHandler(this);

                            DialogManager.getInstance().show(confirm, true);
                        }
                        break;
                    case 5:
                        SoundManager.getInstance().stopAll();
                        GameProgress.load();
                        DialogManager.getInstance().changeScreen(2, 5, true);
                }
                break;

            case 1:
                // With a save, new game needs confirmation through command 10; without one, the
                // state is reset and saved straight away.
                if (hasSave) {
                    ConfirmDialog confirm = DialogManager.createDialog("Ch\u00fa \u00fd",
                            "b\u1ea1n c\u00f3 ch\u1eafc l\u00e0 mu\u1ed1n ch\u01a1i m\u1edbi kh\u00f4ng?", "C\u00f3", 10, "Kh\u00f4ng",
                            11, 1);
                    confirm.setCommandHandler(this);
                    DialogManager.getInstance().show(confirm, true);
                } else {
                    RecordIds.resetState();
                    RecordIds.saveState();
                    DialogManager.getInstance().changeScreen(2, 7, true);
                }
                break;

            case 2:
                DialogManager.getInstance().changeScreen(2, 11, true);
                break;

            case 3:
                showItems();
                break;

            case 4:
                showMenuRow(2);
                break;

            case 5:
                showGiftGame();
                break;

            case 6:
                // No chat address is known, so the entry says it is not available.
                DialogManager.getInstance().showInfo("Chat Ola",
                        "Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a c\u00f3 trong phi\u00ean b\u1ea3n n\u00e0y.");
                break;

            case 7:
                showMoreGames();
                break;

            case 8:
                showMenu(GameScript.credits, null);
                break;

            case 9:
                DialogManager.getInstance().openSupport();
                break;
        }
    }

    /**
     * Deletes the seventeen save records, then commits the store once after all the deletions.
     */
    public static void clearSaveSlots() {
        RecordStore2.deleteRecord(RecordIds.store, 102);
        RecordStore2.deleteRecord(RecordIds.store, 101);
        RecordStore2.deleteRecord(RecordIds.store, 103);
        RecordStore2.deleteRecord(RecordIds.store, 100);
        RecordStore2.deleteRecord(RecordIds.store, 106);
        RecordStore2.deleteRecord(RecordIds.store, 104);
        RecordStore2.deleteRecord(RecordIds.store, 114);
        RecordStore2.deleteRecord(RecordIds.store, 107);
        RecordStore2.deleteRecord(RecordIds.store, 108);
        RecordStore2.deleteRecord(RecordIds.store, 109);
        RecordStore2.deleteRecord(RecordIds.store, 110);
        RecordStore2.deleteRecord(RecordIds.store, 112);
        RecordStore2.deleteRecord(RecordIds.store, 111);
        RecordStore2.deleteRecord(RecordIds.store, 115);
        RecordStore2.deleteRecord(RecordIds.store, 119);
        RecordStore2.deleteRecord(RecordIds.store, 120);
        RecordStore2.deleteRecord(RecordIds.store, 121);
        RecordStore2.commit(RecordIds.store);
    }

    public void update() {
        try {
            // introTicks counts down from 20. At 10 the intro image switches from choices to
            // choice, and at 0 the menu row is shown.
            if (!introDone) {
                --introTicks;
                if (introTicks == 0) {
                    introDone = true;
                    // Ends the intro as onShow does, by showing the start row.
                    showMenuRow(startRow);
                    if (Game.screenHeight < 240 && !Settings.portrait) {
                        offsetX = 0;
                    }
                } else if (introTicks == 10) {
                    choiceFlag = true;
                }
            } else {
                super.update();
                // After setSelectedIndex, the selected label is drawn highlightOffset pixels lower
                // until highlightTicks passes 3, four ticks later, and then returns to its row.
                if (highlightActive) {
                    ++highlightTicks;
                    if (highlightTicks > 3) {
                        highlightOffset = 0;
                        highlightActive = false;
                        highlightTicks = 0;
                    }
                }
                treeholeSprite.tick();
                slugSprite.tick();
                wormSprite.tick();
                swingOffset += swingDir;
                if (swingOffset <= 1 || swingOffset > 200) {
                    swingDir = -swingDir;
                }
                // The slug steps 1 pixel every eighth tick and turns below x 90 or above 220. The
                // worm steps 3 pixels every fourth tick between y 95 and 315. Each turn flips the
                // speed's sign and the transform.
                ++slugTicks;
                if (slugTicks > 7) {
                    slugSprite.moveX(slugSpeed);
                    if (slugSprite.getX() < 90) {
                        slugSpeed = -slugSpeed;
                        slugSprite.transform = 7;
                    }
                    if (slugSprite.getX() > 220) {
                        slugSpeed = -slugSpeed;
                        slugSprite.transform = 6;
                    }
                    slugTicks = 0;
                }
                ++wormTicks;
                if (wormTicks > 3) {
                    wormSprite.moveY(wormSpeed);
                    if (wormSprite.getY() <= 95) {
                        wormSpeed = -wormSpeed;
                        wormSprite.transform = 7;
                    }
                    if (wormSprite.getY() > 315) {
                        wormSpeed = -wormSpeed;
                        wormSprite.transform = 5;
                    }
                    wormTicks = 0;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        try {
            drawMenu(g);
            if (introDone) {
                // Row position i is drawn at menuStartY + i * (itemHeight + rowGap). With
                // itemHeight 20 and rowGap 5 on a tall screen, the third label sits at 130 + 50 =
                // 180.
                for (int i = 0; i < menuLayout[menuIndex].length; i++) {
                    if (i != selectedIndex) {
                        GraphicsUtil.drawImageAligned(g, textImage, 0, menuLayout[menuIndex][i] * itemHeight, itemWidth, itemHeight,
                                menuX, i * (itemHeight + rowGap) + menuStartY, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        // The selected label uses the highlighted strip at the same source row,
                        // shifted down by highlightOffset while the bounce lasts.
                        GraphicsUtil.drawImageAligned(g, textImageSelected, 0, menuLayout[menuIndex][i] * itemHeight, itemWidth, itemHeight,
                                menuX, i * (itemHeight + rowGap) + menuStartY + highlightOffset, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
            } else {
                if (choiceFlag) {
                    // During the intro, choiceFlag swaps the choices image for the choice image
                    // after ten ticks. Both images are placed relative to the vertically centred
                    // flash image.
                    g.drawImage(choiceImage, 108 + offsetX, (height - flashImage.getHeight() >> 1) + 231, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(choicesImage, 108 + offsetX, (height - flashImage.getHeight() >> 1) + 231, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        } catch (Exception e) {
        }
    }

    // Background: flash screen during the intro, animated scene afterwards
    protected void drawMenu(Graphics g) {
        // Portrait mode first clears the whole screen to Game.bgColor.
        if (Settings.portrait) {
            g.setColor(Game.bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (!introDone) {
            g.drawImage(flashImage, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            // The drawing order sets the layering: background, then the sprites at the background
            // offset, then the spider's thread and body, and the title last, on top.
            g.drawImage(menuBg, offsetX, offsetY, 0);
            treeholeSprite.paint(g, offsetX, offsetY);
            slugSprite.paint(g, offsetX, offsetY);
            wormSprite.paint(g, offsetX, offsetY);
            g.setColor(0xffffff);
            // The thread runs swingOffset pixels down from the spider's anchor, and the spider
            // hangs with its top edge at the thread's lower end.
            g.drawLine(spiderPos.first + offsetX, spiderPos.second + offsetY, spiderPos.first
                    + offsetX, spiderPos.second + offsetY + swingOffset);
            g.drawImage(spiderImage, spiderPos.first + offsetX, spiderPos.second + offsetY + swingOffset,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawImage(titleImage, titleX, titleY, 0);
        }
    }

    /**
     * Commands come from the dialogs made in onItemSelected. 10 confirms a new game, 12 continues
     * despite a screen-size mismatch, and 0 or 11 only close the dialog.
     */
    public void onCommand(int group, int command) {
        super.onCommand(group, command);
        switch (command) {
            case 0:
                DialogManager.getInstance().close();
                break;

            case 8:
                DialogManager.getInstance().changeScreen(2, 11, true);
                break;

            case 10:
                // Besides the records in clearSaveSlots, this also removes records 105 and 113. It
                // then clears and saves the in-memory state before resetting it for the new-game
                // screen.
                GameProgress.reset();
                RecordStore2.deleteRecord(RecordIds.store, 111);
                RecordStore2.deleteRecord(RecordIds.store, 105);
                RecordStore2.deleteRecord(RecordIds.store, 113);

                clearSaveSlots();
                RecordIds.clearState();

                RecordIds.saveState();
                RecordIds.resetState();
                DialogManager.getInstance().changeScreen(2, 7, true);
                DialogManager.getInstance().close();
                break;

            case 11:
                DialogManager.getInstance().close();
                break;

            case 12:
                // Progress is loaded before the records are cleared and saved again after record
                // 111 is set to 5. The next continue then takes the load path in onItemSelected
                // and skips the size check.
                GameProgress.load();

                clearSaveSlots();

                RecordStore2.writeRecord(RecordIds.store, 111, new byte[] {
                    5
                });

                GameProgress.save();

                RecordStore2.commit(RecordIds.store);

                SoundManager.getInstance().stopAll();
                DialogManager.getInstance().changeScreen(2, 5, true);
                DialogManager.getInstance().close();
                break;
        }
    }

    /**
     * Every row change selects the top item and starts the highlight bounce.
     */
    protected void showMenuRow(int row) {
        super.showMenuRow(row);
        setSelectedIndex(0); // set to top item
    }

    public void setSelectedIndex(int idx) {
        selectedIndex = idx;
        highlightOffset = 3;
        highlightActive = true;
    }

    public void onShow(int prev) {
        super.onShow(prev);
        if (!introDone) {
            // Shortcut animation
            introTicks = 0;
            introDone = true;
            showMenuRow(startRow);
            if (Game.screenHeight < 240 && !Settings.portrait) {
                offsetX = 0;
            }
        }
    }
}
