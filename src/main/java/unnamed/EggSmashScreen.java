/*
 * Runs an egg-smashing mini game on a grid of up to nine eggs. Each smash costs 500 from the
 * inventory's timer counter and one life, rolls a prize, plays a hammer swing and then a two-frame
 * gift animation, and for most results reports the prize in a dialog. The state byte drives the
 * flow: 0 waits for input, 1 waits for the hammer sprite's swing to end, 2 runs the gift
 * animation, and 3 shows the inventory panel. onKeyPressed moves the hammer, and onCommand handles
 * soft keys and dialog buttons, which share one id space. The eggStates codes drive painting, and
 * counters are saved and committed after each smash and after each prize message closes.
 */
package unnamed;

import com.mg.smsgame.main.BackgroundFactory;
import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.RSMMidlet;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EggSmashScreen extends BaseScreen
    implements Scene
{

    /**
     * Set to true just before an opened item hands over to screen 9; nothing in this class sets it
     * back.
     */
    public static boolean rewardGiven;
    /**
     * Index into eggStates and eggPositions of the egg under the hammer; key presses wrap it
     * around at both ends.
     */
    private int selected;
    /**
     * Only setState should change this, so that the soft keys stay in step with the state.
     */
    public byte state;
    private TileMap backdrop;
    private EggBeatScene inventory;
    /**
     * Handed back to changeScreen when command 0 leaves the mini game.
     */
    private int screenId;
    private Image eggImage;
    private Image hammerImage;
    private PulseSprite eggCursor;
    private Image antidotImage;
    private Image helmetImage;
    private Image wingsImage;
    private Image messageImage;
    private Image changeGiftImage;
    private Image coinImage;
    /**
     * Either 0 or 1, picking the top or bottom half of changeGiftImage.
     */
    private int animFrame;
    /**
     * flyX and flyY hold the smashed egg's grid point, where the gift animation is drawn.
     */
    private int flyX = 0;
    private int flyY = 0;
    /**
     * Cleared only by resetEggs when no lives remain, to show the out-of-eggs text.
     */
    private boolean messageHidden = true;
    private String messageLines[];
    private int messageY;
    /**
     * Nine grid points at quarter fractions of the screen, listed row by row; on a 240x320 screen,
     * for example, the first is (60, 80) and the last (180, 240). A round with fewer than nine
     * eggs uses only the first entries.
     */
    private int eggPositions[][] = {
        {
            Game.screenWidth / 4, Game.screenHeight / 4
        }, {
            Game.screenWidth / 2, Game.screenHeight / 4
        }, {
            (Game.screenWidth * 3) / 4, Game.screenHeight / 4
        }, {
            Game.screenWidth / 4, Game.screenHeight / 2
        }, {
            Game.screenWidth / 2, Game.screenHeight / 2
        }, {
            (Game.screenWidth * 3) / 4, Game.screenHeight / 2
        }, {
            Game.screenWidth / 4, (Game.screenHeight * 3) / 4
        }, {
            Game.screenWidth / 2, (Game.screenHeight * 3) / 4
        }, {
            (Game.screenWidth * 3) / 4, (Game.screenHeight * 3) / 4
        }
    };
    /**
     * Per-egg codes read by paintEggs: 2 is a smashable egg, -1 an egg drawn from the sheet's
     * lower half, 1 a coin, 3, 5, 7 and 10 prize images, and 0 draws nothing. resetEggs replaces
     * both arrays with one entry per egg in play.
     */
    private int eggStates[] = new int[9];
    /**
     * Holds the item picked for an egg that rolled 10, so the open command can still offer it
     * after the hammer has moved away.
     */
    private int eggRewards[] = new int[9];
    private int giftTicks;
    /**
     * Result code of the last roll; it becomes the smashed egg's eggStates entry.
     */
    private int rollResult;
    private int offsetY;
    /**
     * The item that command 3 hands to RecordIds.openItem.
     */
    private int pendingItem;
    /**
     * Gold from the last gold roll; it is added to the timer counter and zeroed when its message
     * closes.
     */
    private int prizeGold;
    /**
     * Tells command 11 what to pay out: 3 pays gold, 4 pays ten lives, and any other value pays
     * nothing. It is never cleared, so each caller of showMessage sets it first.
     */
    private int lastPrize;
    /**
     * True once every egg is smashed while lives remain; key moves then offer command 5.
     */
    private boolean canContinue;

    public EggSmashScreen(int screenId)
    {
        selected = 0;
        pendingItem = 0;
        lastPrize = -1;
        canContinue = false;
        Game.inMiniGame = true;
        setListener(null);
        setCommandHandler(this);
        setBlocking(false);
        eggImage = ImageLoader.load("/images/beategg/egg");
        hammerImage = ImageLoader.load("/images/beategg/hammer");
        messageImage = ImageLoader.load("/images/vatpham/message");
        antidotImage = ImageLoader.load("/images/beategg/antidot");
        wingsImage = ImageLoader.load("/images/beategg/wings");
        // The path ends with the current ModeSelectScreen.mode, so each mode loads its own helmet
        // file.
        helmetImage = ImageLoader.load((new StringBuffer()).append("/images/beategg/helmet").append(ModeSelectScreen.mode).toString());
        changeGiftImage = ImageLoader.load("/images/beategg/changegift");
        coinImage = ImageLoader.load("/images/objects/coin");
        backdrop = new TileMap(0, GameProgress.indexOf(0, 1));
        backdrop.resetTiles(true);
        this.screenId = screenId;
        // Must exist before resetEggs, which reads its lives count.
        inventory = new EggBeatScene();
        // Also builds the hammer sprite; with no lives the sprite stays null and only the message
        // shows.
        resetEggs();
        // The egg image holds two frames stacked, so half its height is one egg. With a 60-pixel
        // sheet, for example, offsetY is -25. resetEggs, which ran first, placed the hammer at the
        // full half height (-30) instead.
        offsetY = -((eggImage.getHeight() >> 1) - 5);
        // Runs after resetEggs, so even when no lives remain, the idle soft keys are the ones
        // shown.
        setState((byte)0);
        RSMMidlet.playTrack("map", -1, 162162);
    }

    public void paint(Graphics g)
    {
        // Layers are drawn back to front: map, eggs, gift, hammer, message, panel, and then the
        // HUD on top.
        backdrop.drawMap(g);
        paintEggs(g);
        // The source y is animFrame times half the image height; a 40-pixel sheet, for example,
        // gives y 0 and then 20.
        if(state == 2)
            GraphicsUtil.drawImageAligned(g, changeGiftImage, 0, (animFrame * changeGiftImage.getHeight()) >> 1, changeGiftImage.getWidth(), changeGiftImage.getHeight() >> 1, flyX, flyY, Graphics.HCENTER | Graphics.BOTTOM);
        if(eggCursor != null)
            eggCursor.paint(g, TileMap.origin.first, TileMap.origin.second);
        if(!messageHidden)
            TextRenderer.drawLines(g, TextRenderer.defaultFont, messageLines, 10, messageY, Game.screenWidth - 20, Game.screenHeight, Graphics.HCENTER | Graphics.VCENTER);
        if(state == 3)
            inventory.paint(g);
        // The HUD uses the first quarter of the coin sheet at top left with the timer count under
        // it, and the egg sheet's top half at top right with the lives count under it.
        GraphicsUtil.drawImageAligned(g, coinImage, 0, 0, coinImage.getWidth(), coinImage.getHeight() >> 2, 0, 0, Graphics.TOP | Graphics.LEFT);
        TextRenderer.defaultFont.drawString(g, (new StringBuffer()).append("X").append(inventory.getTimer()).toString(), 0, coinImage.getHeight() >> 2, 0);
        TextRenderer.defaultFont.drawString(g, (new StringBuffer()).append("X ").append(inventory.getLives()).toString(), Game.screenWidth, eggImage.getHeight() >> 1, 2);
        GraphicsUtil.drawImageAligned(g, eggImage, 0, 0, eggImage.getWidth(), eggImage.getHeight() >> 1, Game.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
    }

    public void paintEggs(Graphics g)
    {
        // Only eggStates.length eggs are drawn, so a short round leaves the later grid points
        // empty.
        for(int i = 0; i < eggStates.length; i++)
        {
            switch(eggStates[i])
            {
            case -1: 
                // Code -1 uses the lower half of the egg sheet, and code 2 the upper half.
                GraphicsUtil.drawImageAligned(g, eggImage, 0, eggImage.getHeight() >> 1, eggImage.getWidth(), eggImage.getHeight() >> 1, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 2:
                GraphicsUtil.drawImageAligned(g, eggImage, 0, 0, eggImage.getWidth(), eggImage.getHeight() >> 1, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 1:
                // Draws the first of the four stacked coin frames.
                GraphicsUtil.drawImageAligned(g, coinImage, 0, 0, coinImage.getWidth(), coinImage.getHeight() >> 2, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 3:
                // Each prize stands on its egg's grid point.
                g.drawImage(helmetImage, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 5:
                g.drawImage(wingsImage, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 7:
                g.drawImage(antidotImage, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 10:
                g.drawImage(messageImage, eggPositions[i][0], eggPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
                break;
            }
        }

    }

    public void onEnter()
    {
        SoundManager.getInstance().startMusic();
    }

    public void onExit()
    {
        SoundManager.getInstance().stopMusic();
    }

    public void update()
    {
        // States 0 and 3 need no per-tick work.
        if(state == 1)
        {
            eggCursor.tick();
            // The swing started by command 1 is over when the hammer's own state returns to 0; the
            // egg then takes the result code and the gift animation starts at its grid point.
            if(eggCursor.state == 0)
            {
                eggStates[selected] = rollResult;
                flyX = eggPositions[selected][0];
                flyY = eggPositions[selected][1];
                setState((byte)2);
            }
        } else
        if(state == 2)
        {
            giftTicks++;
            // Once giftTicks passes 3, the gift image flips frame on every call; two frames end the
            // animation.
            if(giftTicks > 3)
            {
                // For example, updates 1 to 3 only count, update 4 shows frame 1, and update 5
                // reaches 2 and finishes.
                animFrame++;
                if(animFrame >= 2)
                {
                    // Restores the idle soft keys first; the branches below may override them.
                    setState((byte)0);
                    animFrame = 0;
                    giftTicks = 0;
                    // For results 3, 5 and 7 the item was already added at roll time, so only the
                    // message shows. For 1 and 2 the payout happens in command 11 when the message
                    // closes. Result -1 shows nothing.
                    switch(rollResult)
                    {
                    default:
                        break;

                    case 3:
                        lastPrize = 0;
                        showMessage(GameScript.itemFoundMessages[0]);
                        break;

                    case 5:
                        lastPrize = 2;
                        showMessage(GameScript.itemFoundMessages[2]);
                        break;

                    case 7:
                        lastPrize = 1;
                        showMessage(GameScript.itemFoundMessages[1]);
                        break;

                    case 1:
                        lastPrize = 3;
                        showMessage((new StringBuffer()).append(GameScript.itemFoundMessages[3]).append(prizeGold).append(" \u0111\u1ed3ng").toString());
                        break;

                    case 2:
                        // Result 2 shares the smashable code, so during the animation it looked
                        // unsmashed; setting it to -1 stops it from being smashed again.
                        eggStates[selected] = -1;
                        lastPrize = 4;
                        showMessage(GameScript.itemFoundMessages[4]);
                        break;

                    case 10:
                        // The item is kept per egg, and the dialog's buttons carry ids 3 (open
                        // now) and 4 (close).
                        pendingItem = RecordIds.pickRewardItem();
                        eggRewards[selected] = pendingItem;
                        ConfirmDialog confirm = DialogManager.createDialog("Chú ý", "Bạn đã nhận được 1 vật phẩm. Bạn có muốn mở vật phẩm ngay không? (Tham khảo giá tại http://shop.example.)", "Có", 3, "Không", 4, 1);
                        confirm.setCommandHandler(this);
                        DialogManager.getInstance().show(confirm, true);
                        break;
                    }
                    // Moves the hammer to a smashable egg, first searching forward from selected,
                    // then backward; with eggs 0 and 7 left after smashing 4, for example, it goes
                    // to 7.
                    for(int i = selected; i < eggStates.length; i++)
                    {
                        if(eggStates[i] == 2)
                        {
                            selected = i;
                            eggCursor.setPosition(eggPositions[selected][0], eggPositions[selected][1] + offsetY);
                            return;
                        }
                    }

                    for(int i = selected; i >= 0; i--)
                    {
                        if(eggStates[i] == 2)
                        {
                            selected = i;
                            eggCursor.setPosition(eggPositions[selected][0], eggPositions[selected][1] + offsetY);
                            return;
                        }
                    }

                    // No smashable egg is left in this round.
                    selected = 0;
                    // With lives remaining a new round may start, and the right key keeps the exit
                    // confirmation from setState(0).
                    if(inventory.getLives() > 0)
                    {
                        canContinue = true;
                        setCenterCommand(new MenuCommand("T.Tục", 5));
                        return;
                    } else
                    if(rollResult == 2)
                    {
                        setCenterCommand(new MenuCommand("T.Tục", 5));
                    } else
                    {
                        // Nothing is left to do, so only the right key remains, and it leaves
                        // directly through command 0.
                        setCenterCommand(null);
                        setLeftCommand(null);
                    }
                    setRightCommand(new MenuCommand("Trở về", 0));
                }
            }
        }
    }

    /**
     * State 2 has no case, so the empty keys from state 1 stay through the gift animation; state 3
     * leaves the centre key to the caller.
     */
    private void setState(byte state)
    {
        this.state = state;
        switch(this.state)
        {
        case 0:
            setLeftCommand(new MenuCommand("T.Tin", 9));
            setRightCommand(new MenuCommand("Trở về", 2));
            setCenterCommand(new MenuCommand("\u0110\u1EADp", 1));
            break;

        case 1:
            setLeftCommand(null);
            setRightCommand(null);
            setCenterCommand(null);
            break;

        case 3:
            setLeftCommand(null);
            setRightCommand(null);
            break;
        }
    }

    /**
     * Starts a round with one smashable egg per life, capped at nine, and parks the hammer on egg
     * 0.
     */
    private void resetEggs()
    {
        // With no lives, it shows the out-of-eggs text and leaves eggStates, selected and the
        // hammer as they were.
        if(inventory.getLives() == 0)
        {
            messageHidden = false;
            messageLines = TextRenderer.defaultFont.wrap("B\u1EA1n \u0111\u00E3 h\u1EBFt tr\u1EE9ng! H\u00E3y ti\u1EBFp t\u1EE5c ch\u01A1i game thu th\u1EADp th\u00EAm tr\u1EE9ng b\u1EA1n nha!", Game.screenWidth - 20);
            // Shift binds looser than minus, so this is (height - text height) / 2; for example,
            // 320 pixels and three 16-pixel lines give 136.
            messageY = Game.screenHeight - messageLines.length * TextRenderer.defaultFont.getHeight() >> 1;
            setRightCommand(new MenuCommand("Trở về", 0));
            return;
        }
        // With nine or more lives, all nine grid points fill; any lives beyond nine stay in the
        // counter for later rounds.
        if(inventory.getLives() >= 9)
        {
            eggStates = new int[9];
            eggRewards = new int[9];
            for(int i = 0; i < eggStates.length; i++)
                eggStates[i] = 2;

        } else
        if(inventory.getLives() > 0 && inventory.getLives() < 9)
        {
            eggStates = new int[inventory.getLives()];
            eggRewards = new int[inventory.getLives()];
            for(int i = 0; i < eggStates.length; i++)
                eggStates[i] = 2;

        }
        selected = 0;
        setState((byte)0);
        // The sprite is created once; later rounds only move it.
        if(eggCursor == null)
        {
            eggCursor = new PulseSprite(hammerImage, eggPositions[selected][0], eggPositions[selected][1] - (eggImage.getHeight() >> 1), hammerImage.getWidth(), hammerImage.getHeight() >> 1);
            eggCursor.delay = 36;
        } else
        {
            eggCursor.setPosition(eggPositions[selected][0], eggPositions[selected][1] - (eggImage.getHeight() >> 1));
        }
    }

    public void onKeyPressed(int key)
    {
        // Opened with no eggs left (e.g. back from the item screen after the last egg), there is
        // no hammer to move.
        if(state != 0 || eggCursor == null)
            return;
        // Keys 97 and 96 move one egg left or right, wrapping around. The centre key then matches
        // the new egg: smash on a smashable egg, open on a stored item, continue if allowed, and
        // otherwise none.
        switch(key)
        {
        case 97: // left
            selected--;
            if(selected < 0)
                selected = eggStates.length - 1;
            eggCursor.setPosition(eggPositions[selected][0], eggPositions[selected][1] + offsetY);
            if(eggStates[selected] == 2)
                setCenterCommand(new MenuCommand("\u0110\u1EADp", 1));
            else
            if(eggStates[selected] == 10)
            {
                // Reloads the egg's item, since another egg's item may have been loaded last.
                pendingItem = eggRewards[selected];
                setCenterCommand(new MenuCommand("M\u1EDF", 10));
            } else
            if(canContinue)
            {
                setCenterCommand(new MenuCommand("T.T\u1EE5c", 5));
            } else
            {
                setCenterCommand(null);
            }
            break;

        case 96: // right
            selected++;
            if(selected >= eggStates.length)
                selected = 0;
            eggCursor.setPosition(eggPositions[selected][0], eggPositions[selected][1] + offsetY);
            if(eggStates[selected] == 2)
                setCenterCommand(new MenuCommand("\u0110\u1EADp", 1));
            else
            if(eggStates[selected] == 10)
            {
                pendingItem = eggRewards[selected];
                setCenterCommand(new MenuCommand("M\u1EDF", 10));
            } else
            if(canContinue)
            {
                setCenterCommand(new MenuCommand("T.T\u1EE5c", 5));
            } else
            {
                setCenterCommand(null);
            }
            break;
        }
    }

    private void showMessage(String message)
    {
        // The dialog's single button carries id 11, so closing it runs the payout chosen by
        // lastPrize.
        ConfirmDialog confirm = DialogManager.createDialog("Chú ý", message, "Đóng", 11, 1);
        confirm.setCommandHandler(this);
        DialogManager.getInstance().show(confirm, true);
    }

    public void onCommand(int cmdId, int menuState)
    {
        int roll;
        // Dispatch is on menuState, the id carried by the soft key or dialog button; cmdId is not
        // read.
        switch(menuState)
        {
        default:
            break;

        case 0:
            // Leaves for screen 9, passes back the constructor's screenId and closes the open
            // dialog.
            DialogManager.getInstance().changeScreen(9, screenId, true);
            DialogManager.getInstance().close();
            break;

        case 1:
            // The balance is checked before the egg, so a press on a spent egg with enough balance
            // returns with nothing spent.
            if(inventory.getTimer() >= 500)
            {
                if(eggStates[selected] != 2)
                    return;
                inventory.addTimer(-500);
                // the roll decides what the smashed egg holds
                roll = RandomUtil.nextInt(99);
                // Each band's upper bound is inclusive. Above 94 gives 2000 gold; 90 to 94, 87 to
                // 89 and 84 to 86 add an item at once with results 7, 5 and 3; 74 to 83 gives a
                // stored item (10); 64 to 73 gives 1000 gold; 34 to 63 gives result 2 unless lives
                // exceed 10; the rest give -1. A roll of 70, for example, sets prizeGold to 1000
                // and the result to 1.
                if(roll > 94)
                {
                    prizeGold = 2000;
                    rollResult = 1;
                    LogScreen.log("duoc thuong Vang");
                } else
                if(roll > 89 && roll <= 94)
                {
                    inventory.addWings(1);
                    rollResult = 7;
                    LogScreen.log("ong thuoc giai doc");
                } else
                if(roll > 86 && roll <= 89)
                {
                    inventory.addAntidot(1);
                    rollResult = 5;
                    LogScreen.log("duoc thuong Doi canh");
                } else
                if(roll > 83 && roll <= 86)
                {
                    inventory.addHelmet(1);
                    rollResult = 3;
                    LogScreen.log("duoc thuong Cai mu ");
                } else
                if(roll > 73 && roll <= 83)
                {
                    LogScreen.log("thuong 1 mon qua");
                    rollResult = 10;
                } else
                if(roll > 63 && roll <= 73)
                {
                    prizeGold = 1000;
                    rollResult = 1;
                    LogScreen.log("duoc thuong Vang 1000");
                } else
                if(roll > 33 && roll <= 63)
                {
                    // Lives are read here before this smash's life is taken off.
                    if(inventory.getLives() > 10)
                    {
                        rollResult = -1;
                    } else
                    {
                        rollResult = 2;
                    }
                } else
                {
                    rollResult = -1;
                    LogScreen.log("trat lat");
                }
                // The hammer's state 1 plays the swing; update then waits for that state to return
                // to 0.
                eggCursor.setState((byte)1);
                setState((byte)1);
                // The balance, lives and any item are saved and committed now, before the
                // animation shows the result.
                inventory.addLives(-1);
                inventory.saveCounters();
                RecordStore2.commit(RecordIds.store);
            } else
            {
                // The buttons carry 6 to top up and 4 to close.
                ConfirmDialog duihoa = DialogManager.createDialog("Chú ý", "Không đủ vàng! bạn phải cần ít nhất 500 vàng để đập trứng. Bạn có muốn nạp thêm không? Tham khảo giá tại http://shop.example.", "Có", 6, "Không", 4, 1);
                duihoa.setCommandHandler(this);
                DialogManager.getInstance().show(duihoa, true);
            }
            break;

        case 2:
            {
                // The buttons carry 0 to leave and 4 to stay.
                ConfirmDialog confirm = DialogManager.createDialog("Chú ý", "bạn có muốn thoát minigame không?", "Có", 0, "Không", 4, 1);
                confirm.setCommandHandler(this);
                DialogManager.getInstance().show(confirm, true);
                break;
            }

        case 3:
            DialogManager.getInstance().close();
            rewardGiven = true;
            // Opens the item stored by the roll or by the last key move, then switches to screen 9
            // with 3.
            RecordIds.openItem(pendingItem);
            DialogManager.getInstance().changeScreen(9, 3, false);
            break;

        case 4:
            DialogManager.getInstance().close();
            break;

        case 5:
            // Starts the next round. canContinue is cleared here, so the continue command is no
            // longer offered.
            resetEggs();
            canContinue = false;
            break;

        case 6:
            // Sends an "SQL" request with a GoldRewardAction, whose execute adds 3000 to the timer
            // counter and commits it.
            Network.send("SQL", 0, new GoldRewardAction(this));
            break;

        case 7:
            // Shows the inventory panel; its OK key (command 8) returns to idle.
            setState((byte)3);
            setCenterCommand(new MenuCommand("OK", 8));
            break;

        case 8:
            setState((byte)0);
            break;

        case 9:
            // The list holds five sprites, as many as the {i} markers in the dialog text.
            ObjectList itemList = new ObjectList();
            itemList.add(new Sprite2(helmetImage));
            itemList.add(new Sprite2(wingsImage));
            itemList.add(new Sprite2(antidotImage));
            itemList.add(new Sprite2(messageImage));
            itemList.add(new AnimatedSprite5(coinImage, 4, 1));
            Dialog dialog = Dialog.create("Chú ý", "Với 500 vàng sẽ được đập trứng một lần. Bạn có cơ hội trúng những tặng phẩm hấp dẫn:@Nón Bảo Hiểm@{i}@Đôi Cánh@{i}@Bình Thuốc@{i}@Rương Vật Phẩm@{i}@Tiền Vàng@{i}@Chúc các bạn may mắn.", null, itemList, null, new MenuCommand("Đóng", 4));
            Image cornerImage = ImageLoader.load("/images/corner1");
            Image imgBorderH = ImageLoader.load("/images/linewidth");
            Image imgBorderV = ImageLoader.load("/images/linelenght");
            // The dialog background is built at full screen size from the corner and border
            // images.
            Image backgroundImage = BackgroundFactory.create(cornerImage, imgBorderH, imgBorderV, null, 0, 0, Game.screenWidth, Game.screenHeight, 0xffebb8);
            dialog.setBackground(new ImageDrawable(backgroundImage, 0, 0, 0));
            dialog.setCommandHandler(this);
            dialog.setListener(null);
            DialogManager.getInstance().show(dialog, false);
            break;

        case 10:
            {
                ConfirmDialog confirm = DialogManager.createDialog("Chú ý", "bạn có chắc là muốn mở vật phẩm để có cơ hội trúng thẻ cào không?", "Có", 3, "Không", 4, 1);
                confirm.setCommandHandler(this);
                DialogManager.getInstance().show(confirm, true);
                break;
            }

        case 11:
            // Gold is zeroed once paid, so it can't be paid twice. Either way the counters are
            // saved and committed before the dialog closes.
            switch(lastPrize)
            {
            case 3:
                inventory.addTimer(prizeGold);
                prizeGold = 0;
                break;

            case 4:
                inventory.addLives(10);
                break;
            }
            inventory.saveCounters();
            RecordStore2.commit(RecordIds.store);
            DialogManager.getInstance().close();
            break;
        }
    }

    /**
     * Static access to the private inventory, used by GoldRewardAction.
     */
    static EggBeatScene getInventory(EggSmashScreen eggsmashscreen)
    {
        return eggsmashscreen.inventory;
    }
}
