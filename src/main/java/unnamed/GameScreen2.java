/*
 * Runs one play session as a screen: it builds a new stage or restores a saved one, then steps a
 * small state machine kept in the shared GameMode. The modes are 1 for field play, 3 for a
 * blinking result image, 4 for message boxes, 5 for credits and 6 for a score panel; 2 only passes
 * through, since every branch of setState(2) moves on to another state. update and paint dispatch
 * on the current mode each frame. onCommand handles numbered soft-key and dialog codes, and
 * dialogs call back into it with the codes passed to DialogManager.createDialog. Saving goes
 * through persistGame and saveStageRecords, which write numbered records and commit them;
 * clearStage drops the stage objects before another screen is opened.
 */
package unnamed;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.ItemScreen;
import com.mg.smsgame.main.MenuScreen;
import com.mg.smsgame.main.RSMMidlet;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen2 extends BaseScreen implements Scene {
  /**
   * Built by createHero or restoreSession. createStage nulls it once the stage holds it, so only a
   * restored session still has it when commands 7 and 9 run.
   */
  private Snake hero;
  /**
   * Set only for some level indexes. It is nulled in createStage, clearStage, states 2 and 3 and
   * command 2.
   */
  private BossBase boss;
  public TileMap levelData;
  /**
   * While true, update skips all mode logic, paint shows the bag instead of the mode, and keys go
   * to the bag instead of the field.
   */
  private boolean shopOpen;
  private LevelScene playField;
  public GameMode gameMode;
  private int score;
  /**
   * True while queued InfoBoxes are pending. Commands 19 and 20 also set it to
   * GameProgress.isCellEmpty(), and setState(2) and setState(3) then use it to decide whether to
   * queue victory or captive lines.
   */
  private boolean inLevel;
  /**
   * Holds InfoBoxes shown one at a time in mode 4; messageIndex selects the one that is drawn.
   */
  private ObjectList messageQueue;
  private String[][] dialogueLines;
  private int messageIndex;
  private WipeTransition wipe;
  /**
   * Set by command 2. It makes paint draw the countdown over the wipe in mode 1, and makes
   * tickBlink zero the coins of the rebuilt stage.
   */
  private boolean returnedFromBag;
  private CreditsScreen endingScreen;
  /**
   * Holds the mode that was active before the latest setState call. The start value of -10 matches
   * no case in onCommand.
   */
  private byte previousState;
  private CountdownDisplay countdown;
  private int countdownFrames;
  private boolean countdownRunning;
  private int frameCounter;
  private int damageStep;
  public static boolean debugFlag;
  private int health;
  private Image loseImage;
  private Image loseImageGray;
  private Image fulltimeImage;
  private Image fulltimeImageGray;
  private int licenseCode;
  /**
   * Asks paint to draw the field once under the bag on its next call; paint clears it after
   * drawing.
   */
  private boolean redrawNeeded;
  private CountdownTimer stageTimer;
  /**
   * Holds the best score read from record 113 on entering state 6. Command 5 writes the new score
   * only when it is at least this value.
   */
  private int previousScore;
  /**
   * Set by command 2 and cleared on entering state 3. It switches tickBlink from blinking to
   * running the wipe and rebuilding the stage.
   */
  private boolean bagOpen;
  /**
   * Makes state 3 paint the field and timer only once. resume, setState(3) and setDrawn clear it.
   */
  private boolean drawn;
  /**
   * Set on entering state 2. Commands 25 and 27 then leave for another screen instead of returning
   * to the field.
   */
  private boolean stageStarted;
  /**
   * Becomes true on the frame the mode-1 wipe finishes and is never cleared here. Key and pointer
   * input reach the field only after that.
   */
  private boolean inputEnabled;
  private ScorePanel continueScreen;
  /**
   * Makes sure update swaps in the close command only once per score panel.
   */
  private boolean continueClosed;
  public static byte tileWidth = 14;
  public static byte tileHeight = 14;
  private boolean blinkOn;
  /**
   * Set only when a fresh stage is built while GameProgress.isCellEmpty() is true. Command 5 then
   * offers the item reward dialog instead of leaving.
   */
  private boolean hasItemReward;

  /**
   * Queues one InfoBox per row: first the level's battle lines, then its intro lines when
   * ModeSelectScreen.mode is 0, otherwise its escape lines. inLevel ends up true only if something
   * was queued.
   */
  public void loadDialogs() {
    inLevel = true;
    messageIndex = 0;

    // A null entry keeps whatever array dialogueLines already holds.
    if (GameScript.battleDialogues[GameProgress.levelIndex] != null) {
      dialogueLines = GameScript.battleDialogues[GameProgress.levelIndex];
    }

    for (int i = 0; i < dialogueLines.length; ++i) {
      String[] line = dialogueLines[i];
      InfoBox box = new InfoBox(line);
      messageQueue.add(box);
    }

    String[][] lines = null;

    if (ModeSelectScreen.mode == 0) {
      lines = GameScript.introDialogues[GameProgress.levelIndex];
    } else {
      lines = GameScript.escapeDialogues[GameProgress.levelIndex];
    }

    for (int i = 0; i < lines.length; ++i) {
      String[] line = lines[i];
      InfoBox box = new InfoBox(line);
      messageQueue.add(box);
    }

    // With an empty queue, update in mode 4 switches straight to state 1.
    if (messageQueue.size() == 0) {
      inLevel = false;
    }
  }

  /**
   * Builds a fresh stage: a TileMap, the hero on its start tile, and a BattleScene that reports to
   * this screen. When GameProgress.isCellEmpty() is true, a boss, its controller and a LevelScene
   * subclass are chosen by level index; otherwise it builds a plain LevelScene with no controller.
   */
  public void createStage() {
    // The mode is set directly rather than through setState, so previousState is untouched. The
    // constructor's following setState therefore records 4.
    gameMode.setMode((byte)4);
    levelData = new TileMap();
    createHero();
    BattleScene scene = new BattleScene(hero, levelData);
    scene.setMode(1);
    scene.setListener(this);

    // Boss positions are tile counts times tile size. For level 0 at column 6 and row 10, 14-pixel
    // tiles would give pixel (84, 140).
    if (GameProgress.isCellEmpty()) {
      loadDialogs();

      switch (GameProgress.levelIndex) {
      case 0:
        BossMonster monster = new BossMonster(
            6 * levelData.tileWidth,
            10 * levelData.tileHeight, 5, (byte) 3);
        DirectionalChaser chaser = new DirectionalChaser(monster, levelData);
        playField = new BossStage(chaser, scene, levelData);
        break;

      case 1:
        boss = new Boss2(5 * levelData.tileHeight);
        NeedleBossController needleController = new NeedleBossController(boss, levelData);
        playField = new BushStage(needleController, scene, levelData);
        break;

      case 2:
        boss = new BossSprite(5 * levelData.tileWidth, levelData.rows / 2 * levelData.tileHeight);
        SwarmEvadeController swarmController = new SwarmEvadeController(boss, levelData);
        playField = new SandTrap(swarmController, scene, levelData);
        break;

      case 3:
        boss = new BossHeadSprite(0, (levelData.rows / 2 - 2) * levelData.tileHeight, 3);
        WanderController wanderController = new WanderController(boss, levelData);
        playField = new BossFourStage(wanderController, scene, levelData);
        break;

      case 4:
        BossFiveSprite bossFive = new BossFiveSprite(levelData.cols / 2 * levelData.tileWidth, 2 * levelData.tileHeight, 7, (byte) 1);
        AimedAttackController aimedController = new AimedAttackController(bossFive, levelData);
        playField = new BossFiveStage(aimedController, scene, levelData);
        break;

      case 5:
        boss = new BossSixSprite(5 * levelData.tileWidth, 7 * levelData.tileHeight);
        HitboxController bossSixController = new HitboxController(boss, levelData);
        playField = new WhirlpoolStage(bossSixController, scene, levelData);
        break;

      case 6:
        boss = new BossSevenSprite(5 * levelData.tileWidth, levelData.rows / 2 * levelData.tileHeight);
        AttackWindowController windowController = new AttackWindowController(boss, levelData);
        playField = new Boss7Level(windowController, scene, levelData);
        break;

      case 7:
        SegmentedBoss segmentedBoss = new SegmentedBoss(5 * levelData.tileWidth, 15 * levelData.tileHeight, 5, (byte) 3);
        GroundEnemy groundEnemy = new GroundEnemy(segmentedBoss, levelData);
        playField = new LightsLevel(groundEnemy, scene, levelData);
        break;

      case 8:
        Boss10 bossTen = new Boss10(8 * levelData.tileWidth, 15 * levelData.tileHeight, 6, (byte) 3);
        DirectionalChaser bossTenChaser = new DirectionalChaser(bossTen, levelData);
        playField = new LightsLevel(bossTenChaser, scene, levelData);
        break;

      case 9:
        boss = new EyeBoss();
        BossBrain brain = new BossBrain(boss, levelData);
        playField = new Boss9Level(brain, scene, levelData);
        break;

      // A level index outside 0 to 9 leaves playField as it was.
      default:
        break;
      }
    } else {
      playField = new LevelScene(null, scene, levelData);
    }

    // The stage now holds the boss and hero. These fields are cleared, so cases 7 and 9 of
    // onCommand skip them after a fresh stage.
    boss = null;
    hero = null;
  }

  /**
   * Scans row by row and places the hero at the first tile with value 8, in pixels. With no such
   * tile, hero is left unchanged.
   */
  private void createHero() {
    for (int row = 0; row < levelData.tiles.length; ++row) {
      for (int col = 0; col < levelData.tiles[row].length; ++col) {
        if (levelData.tiles[row][col] == 8) {
          // ModeSelectScreen.mode 0 picks PlayerOneSprite; any other value picks PlayerTwoSprite,
          // at the same position and with the same arguments.
          if (ModeSelectScreen.mode == 0) {
            hero = new PlayerOneSprite(col * levelData.tileWidth, row * levelData.tileHeight, 3, (byte) 3);
          } else {
            hero = new PlayerTwoSprite(col * levelData.tileWidth, row * levelData.tileHeight, 3, (byte) 3);
          }

          return;
        }
      }
    }
  }

  /**
   * Sets up sound, license state and the stage timer, then either resumes a saved session or
   * builds a new stage, and chooses the first state.
   */
  public GameScreen2() {
    shopOpen = false;
    score = 0;
    inLevel = false;
    messageQueue = new ObjectList();
    returnedFromBag = false;
    // -10 matches no case, so command 7 changes nothing until setState has recorded a real mode.
    previousState = -10;
    blinkOn = true;
    hasItemReward = false;
    logMemory("bfplay");
    setCommandHandler(this);
    setListener((ScreenListener)null);
    Game.inGame = true;
    // playAllowed is read before openStore, so the store's open state from before this call
    // decides whether update shows the limit dialog.
    Game.playAllowed = RecordIds.isOpen();
    RecordIds.openStore();
    setLicenseCode(RecordIds.getStoreId());
    stageTimer = new CountdownTimer();
    SoundManager2.getInstance().reset();
    SoundManager.getInstance().startMusic();

    try {
      gameMode = GameMode.getInstance();

      // When record 102 exists, the session is rebuilt from the store and play starts directly in
      // state 1.
      if (RecordStore2.hasRecord(RecordIds.store, 102)) {
        restoreSession();
        setState((byte)1);
      } else {
        createStage();

        // createStage left the mode at 4, so setState(4) sees previousState 4. It installs command
        // 9, which jumps to play, and command 7, which steps through the messages.
        if (GameProgress.isCellEmpty()) {
          setState((byte)4);
          hasItemReward = true;
        } else {
          setState((byte)1);
        }
      }

      // Effects are registered only when sound is on and not muted. The ids set here are the ones
      // play() takes later; command 14 plays id 2.
      if (Game.soundEnabled && !Game.soundMuted) {
        SoundEvent event = new SoundEvent("useitem");
        event.setId(2);
        event.setPriority(3);
        SoundManager2.getInstance().register(event);
        event = new SoundEvent("hit");
        event.setId(4);
        event.setPriority(2);
        SoundManager2.getInstance().register(event);
        event = new SoundEvent("bossdefeat");
        event.setId(5);
        event.setPriority(4);
        SoundManager2.getInstance().register(event);
        event = new SoundEvent("spell");
        event.setId(3);
        event.setPriority(2);
        SoundManager2.getInstance().register(event);
      }

      playStageMusic();
      LogScreen.log("=====play screen lisence======== " + licenseCode);
    } catch (Exception e) {
      e.printStackTrace();
    }

    logMemory("atplay");
  }

  /**
   * Logs heap use in kilobytes, using integer division. For example, total 2048000 bytes and free
   * 1024000 bytes log as 1000kb used of 2000kb.
   */
  public static void logMemory(String label) {
    Runtime runtime = Runtime.getRuntime();
    long used = runtime.totalMemory() - runtime.freeMemory();
    long total = runtime.totalMemory();
    LogScreen.log(label + "<memory=" + used / 1024L + "kb/" + total / 1024L + "kb" + ">");
  }

  // Builds the tinted second frames used for the blinking result images.
  private void prepareEndImages() {
    // Each pair is built once. setState(1) nulls all four images, so the next result loads and
    // tints them again.
    if (loseImageGray == null) {
      loseImage = ImageLoader.load("/images/lose");
      int width = loseImage.getWidth();
      int height = loseImage.getHeight();
      int[] tinted = new int[width * height];
      int[] source = new int[width * height];
      loseImage.getRGB(source, 0, width, 0, 0, width, height);

      for (int y = 0; y < height; ++y) {
        for (int x = 0; x < width; ++x) {
          int index = x + y * width;

          // Only pixels with a non-zero alpha byte are copied with the offset. The rest stay 0,
          // which createRGBImage with alpha processing turns into fully transparent pixels.
          if (source[index] >>> 24 != 0) {
            tinted[index] = source[index] - 65280;
          }
        }
      }

      loseImageGray = Image.createRGBImage(tinted, width, height, true);
    }

    if (fulltimeImageGray == null) {
      fulltimeImage = ImageLoader.load("/images/fulltime");
      int width = fulltimeImage.getWidth();
      int height = fulltimeImage.getHeight();
      int[] tinted = new int[width * height];
      int[] source = new int[width * height];
      fulltimeImage.getRGB(source, 0, width, 0, 0, width, height);

      for (int y = 0; y < height; ++y) {
        for (int x = 0; x < width; ++x) {
          int index = x + y * width;

          if (source[index] >>> 24 != 0) {
            // The fulltime frame subtracts a different constant from each packed ARGB value than
            // the lose frame does.
            tinted[index] = source[index] - 65520;
          }
        }
      }

      fulltimeImageGray = Image.createRGBImage(tinted, width, height, true);
    }

    // Requests collection once the temporary pixel arrays are no longer referenced.
    System.gc();
  }

  /**
   * A boss stage plays the "boss" track. Other stages play "stage" plus the level index, for
   * example "stage3", and pass that level's levelScoreGoals entry as the third argument.
   */
  private void playStageMusic() {
    if (GameProgress.isCellEmpty()) {
      RSMMidlet.playTrack("boss", -1, 150000);
    } else {
      RSMMidlet.playTrack("stage" + GameProgress.levelIndex, -1, GameScript.levelScoreGoals[GameProgress.levelIndex]);
    }
  }

  /**
   * Runs each time the screen is shown again; it resets effect playback and restarts the music.
   */
  public void onEnter() {
    super.onEnter();
    SoundManager2.getInstance().reset();
    SoundManager.getInstance().startMusic();
  }

  /**
   * Runs once per frame. It gates everything on the play permission and then advances whichever
   * mode is active.
   */
  public void update() {
    // While play is not allowed, nothing else runs. If the store is still closed, the limit dialog
    // is shown on each call; otherwise the flag and license code are refreshed.
    if (!Game.playAllowed) {
      if (!RecordIds.isOpen()) {
        showLimitDialog();
      } else {
        Game.playAllowed = RecordIds.isOpen();
        RecordIds.openStore();
        setLicenseCode(RecordIds.getStoreId());
      }
      return;
    }

    if (!shopOpen) {
      switch (gameMode.getMode()) {
      case 1:
        try {
          // After the wipe, the field runs. The stage timer ticks only while the battle's ready
          // flag is false. A finished timer with an unpaused battle ends the stage through command
          // 20, which leaves mode 1, so this fires once.
          if (wipe.finished) {
            playField.update();
            if (!playField.battle.ready) {
              stageTimer.tick();
            }

            if (stageTimer.finished && !playField.battle.paused) {
              onCommand(4, 20);
            }
          } else if (wipe != null) {
            wipe.tick();
            if (countdownRunning) {
              // countdown ticks for the 20 frames set by startCountdown, then is finished.
              if (countdownFrames > 0) {
                countdown.tick();
                --countdownFrames;
              } else {
                countdown.finish();
              }
            }

            // On the frame the wipe finishes, input is enabled and the bag (1) and exit (0)
            // commands are installed.
            if (wipe.finished) {
              inputEnabled = true;
              setLeftCommand(new MenuCommand("Túi đồ", 1));
              setRightCommand(new MenuCommand("Thoát", 0));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case 2:
        tickHealthBar();
        break;

      case 3:
        tickBlink();
        break;

      case 4:
        // Mode 4 holds until inLevel is cleared, either by commands 7 or 9 or because loadDialogs
        // queued nothing.
        if (!inLevel) {
          setState((byte)1);
        }
        break;

      case 5:
        endingScreen.tick();
        break;

      case 6:
        if (continueScreen != null) {
          continueScreen.update();

          // When the panel reaches its own state 6, close (command 5) replaces the skip command.
          if (continueScreen.state == 6 && !continueClosed) {
            continueClosed = true;
            setCenterCommand(new MenuCommand("Đóng", 5));
            setLeftCommand(null);
          }
        }
      }
    }

    // Effects tick even while the bag is open, but not while play is blocked by the check at the
    // top.
    SoundManager2.getInstance().tick();
  }

  /**
   * Every third call, health drops by damageStep and the step then grows by 2. Starting from step
   * 0, the drops are 0, 2, 4 and so on, and health is clamped at 0.
   */
  private void tickHealthBar() {
    ++frameCounter;

    if (frameCounter > 2) {
      frameCounter = 0;
      health -= damageStep;

      if (health <= 0) {
        health = 0;
      }

      damageStep += 2;
    }
  }

  /**
   * Without the bag, this flips blinkOn every third call to alternate the two result frames. After
   * command 2, it runs the wipe instead and restarts the stage once the wipe is done.
   */
  private void tickBlink() {
    if (!bagOpen) {
      ++frameCounter;

      if (frameCounter > 2) {
        blinkOn = !blinkOn;
        frameCounter = 0;
      }
    } else if (!wipe.finished) {
      wipe.tick();
    } else {
      // The old stage is dropped and a new one built. createStage sets mode 4, so the setState(1)
      // below records previousState 4.
      wipe.setDirection((byte)0);
      clearStage();
      createStage();
      if (returnedFromBag && playField != null) {
        playField.battle.scoreEffect.setCoins(0);
      }

      stageTimer = new CountdownTimer();
      setState((byte)1);
    }
  }

  /**
   * "Có" issues command 18, which sends the continue request, and "Không" issues command 17, which
   * clears the stage and changes screen.
   */
  private void showLimitDialog() {
    String message = "Bạn đã chơi hết số lần cho phép. Bấm \'Có\' để được chơi tiếp. Tham khảo giá tại http://store.example.";
    ConfirmDialog dialog = DialogManager.createDialog("Chú ý",
        message, "Có", 18, "Không", 17, 1);
    dialog.setCommandHandler(this);
    DialogManager.getInstance().show(dialog, true);
  }

  /**
   * Several cases call setState again, so the final mode can differ from the argument, and
   * previousState ends at the mode before the innermost call.
   */
  public void setState(byte state) {
    // previousState is taken before the mode changes, so a nested call records the state that made
    // it: setState(2) calling setState(4) leaves previousState at 2, which case 7 of onCommand
    // later uses to re-enter state 2.
    previousState = gameMode.getMode();
    // All three soft commands are cleared first, so each case installs only the ones it needs.
    setRightCommand(null);
    setLeftCommand(null);
    setCenterCommand(null);
    gameMode.setMode(state);
    switch (state) {
    // Result images are released, the wipe restarts in direction 0, and any pending messages are
    // discarded.
    case 1:
      loseImage = null;
      fulltimeImage = null;
      fulltimeImageGray = null;
      loseImageGray = null;
      if (wipe == null) {
        wipe = new WipeTransition();
        wipe.setDirection((byte)0);
      } else {
        wipe.setDirection((byte)0);
      }

      if (messageQueue != null) {
        messageQueue.clear();
      }
      break;

    case 2:
      boss = null;
      System.gc();
      stageStarted = true;
      playField.tileMap.tileSheet = null;
      // State 2 never stays. totalIndex 42 goes to the ending (5), queued victory lines go to 4,
      // and otherwise the score panel (6) opens.
      if (GameProgress.totalIndex == 42) {
        setState((byte)5);
      } else if (inLevel) {
        messageIndex = 0;
        // The index is one below levelIndex, because command 19 calls GameProgress.advance before
        // setState(2).
        dialogueLines = GameScript.victoryDialogues[GameProgress.levelIndex - 1];
        if (dialogueLines.length > 0) {
          for (int i = 0; i < dialogueLines.length; ++i) {
            String[] line = dialogueLines[i];
            InfoBox box = new InfoBox(line);
            messageQueue.add(box);
          }

          setCenterCommand(new MenuCommand("T.Tục", 7));
          setState((byte)4);
        } else {
          inLevel = false;
          setState((byte)6);
        }
      } else if (GameProgress.totalIndex == 42) {
        setState((byte)5);
      } else {
        setState((byte)6);
      }
      break;

    // The result image depends on how the stage ended: a finished timer uses fulltimeImage with 6,
    // otherwise loseImage with 8. Both come from prepareEndImages, which command 20 runs first.
    case 3:
      boss = null;
      System.gc();
      drawn = false;
      setCenterCommand(new MenuCommand("chơi lại", 2));
      if (!inLevel) {
        if (countdown == null) {
          if (stageTimer.finished) {
            countdown = new CountdownDisplay(fulltimeImage, 6);
          } else {
            countdown = new CountdownDisplay(loseImage, 8);
          }
        } else if (stageTimer.finished) {
          countdown.setImage(fulltimeImage, 6);
        } else {
          countdown.setImage(loseImage, 8);
        }

        bagOpen = false;
      } else {
        messageIndex = 0;
        dialogueLines = GameScript.captiveDialogues[GameProgress.levelIndex];
        if (dialogueLines.length > 0) {
          for (int i = 0; i < dialogueLines.length; ++i) {
            String[] line = dialogueLines[i];
            InfoBox box = new InfoBox(line);
            messageQueue.add(box);
          }

          setCenterCommand(new MenuCommand("T.Tục", 7));
          setState((byte)4);
        } else {
          // With no captive lines, inLevel is cleared and setState(3) runs again, this time taking
          // the image branch.
          inLevel = false;
          setState((byte)3);
        }
      }
      break;

    // The commands depend on the state that queued the messages. Coming from any mode other than
    // 2, 3 or 4, none are installed.
    case 4:
      switch (previousState) {
      case 2:
      case 3:
        setCenterCommand(new MenuCommand("T.Tục", 7));
        break;

      case 4:
        setLeftCommand(new MenuCommand("B.Đầu", 9));
        setCenterCommand(new MenuCommand("T.Tục", 7));
      }
      break;

    // On the final stage, save slots, progress and records 111 and 105 are wiped before the
    // credits roll. Command 30 speeds them up.
    case 5:
      MenuScreen.clearSaveSlots();
      GameProgress.reset();
      RecordStore2.deleteRecord(RecordIds.store, 111);
      RecordStore2.deleteRecord(RecordIds.store, 105);
      RecordIds.resetState();
      RecordIds.saveState();
      if (endingScreen == null) {
        endingScreen = new CreditsScreen();
      }

      setLeftCommand(new MenuCommand("nhanh lên", 30));
      setListener(new ScreenListener(3368669));
      RSMMidlet.playTrack("ending", -1, 137066);
      break;

    // Record 113 holds the stored best score as a 4-byte int; when it is absent, the best counts
    // as 0.
    case 6:
      previousScore = 0;

      if (RecordStore2.hasRecord(RecordIds.store, 113)) {
        previousScore = ByteUtil2.toInt(RecordStore2.readRecord(RecordIds.store, 113));
      }

      continueScreen = new ScorePanel(playField.battle.counters, previousScore);
      setLeftCommand(new MenuCommand("Bỏ qua", 29));
    }

  }

  /**
   * Clearing drawn makes state 3 repaint the field and timer once after an interruption.
   */
  public void resume() {
    SoundManager.getInstance().resumeMusic();
    drawn = false;
  }

  public void pause() {
    SoundManager.getInstance().pauseMusic();
  }

  /**
   * Dialog buttons come back here with the codes given to createDialog. For example, the exit
   * dialog's "Có" is 3 and "Không" is 4.
   */
  public void onCommand(int source, int command) {
    switch (command) {
    case 0:
      // With fewer than 3 snake segments, the exit request is ignored.
      if (playField.battle.snake.getSegmentCount() < 3) {
        return;
      }

      String backMessage = "Bạn có muốn trở về menu không?";
      ConfirmDialog backDialog = DialogManager.createDialog("Chú ý",
          backMessage, "Có", 3, "Không", 4, 1);
      backDialog.setCommandHandler(this);
      DialogManager.getInstance().show(backDialog, false);
      break;

    // Opens the bag. paint draws the field once underneath and then only the bag, and use (14) is
    // offered only when the bag has a selection.
    case 1:
      shopOpen = true;
      redrawNeeded = true;
      setLeftCommand(new MenuCommand("Mua", 13));
      setRightCommand(new MenuCommand("Trở về", 12));
      if (playField.battle.scoreEffect.getSelectedCount() > 0) {
        setCenterCommand(new MenuCommand("Sử Dụng", 14));
      }
      break;

    // Restarts after a result. The wipe set here is run by tickBlink, which rebuilds the stage
    // when it finishes.
    case 2:
      boss = null;
      System.gc();
      bagOpen = true;
      if (wipe == null) {
        wipe = new WipeTransition();
        wipe.setDirection((byte)1);
      } else {
        wipe.setDirection((byte)1);
      }

      RecordIds.openStore();
      // startCountdown ticks countdown. Command 2 only stays set on the state 3 path that has
      // just created countdown.
      startCountdown();
      returnedFromBag = true;
      setLicenseCode(RecordIds.getStoreId());
      setCenterCommand((MenuCommand)null);
      break;

    // Saves the session, resets progress and switches screen, in the order the existing note
    // requires.
    case 3:
      SoundManager2.getInstance().reset();
      SoundManager.getInstance().stopMusic();
      // Saved before clearStage, since persistGame reads playField and stageTimer.
      persistGame();
      GameProgress.reset();
      RecordIds.setSlot(1);
      clearStage();
      DialogManager.getInstance().changeScreen(4, 2, true);
      DialogManager.getInstance().close();
      break;

    // Serves as the "No" or dismiss code of most dialogs. Closing resets the field's countdown to
    // 3 and asks the bag to repaint if it is open.
    case 4:
      DialogManager.getInstance().close();
      if (shopOpen) {
        redrawNeeded = true;
      }

      if (playField != null) {
        playField.countdown = 3;
      }
      break;

    case 5:
      // previousState is 2 whenever state 6 was reached through setState(2), directly or after
      // victory messages.
      if (previousState == 2) {
        DialogManager.getInstance().close();
        // The best score is replaced only when this stage's score reaches it. For example, 900
        // against a stored 1200 leaves 1200, while 1200 against 1200 rewrites it.
        if (score >= previousScore) {
          RecordStore2.writeRecord(RecordIds.store,
              113, ByteUtil2.toBytes(score));
        }

        if (RecordStore2.hasRecord(RecordIds.store, 119)) {
          RecordStore2.deleteRecord(RecordIds.store, 119);
        }

        if (RecordStore2.hasRecord(RecordIds.store, 120)) {
          RecordStore2.deleteRecord(RecordIds.store, 120);
        }

        if (RecordStore2.hasRecord(RecordIds.store, 121)) {
          RecordStore2.deleteRecord(RecordIds.store, 121);
        }

        // The reward dialog replaces leaving; its buttons are 27 (open the item screen) and 25
        // (continue).
        if (hasItemReward) {
          inLevel = false;
          clearStage();
          SoundManager2.getInstance().reset();
          GameMode.getInstance().clearInstance();
          RecordIds.markRewardShown();
          String rewardMessage = "Bạn đã nhận được 1 vật phẩm. Bạn có muốn mở vật phẩm ngay không? (Tham khảo giá tại http://store.example.)";
          ConfirmDialog rewardDialog = DialogManager.createDialog(
              "Chú ý", rewardMessage, "Có", 27, "Không", 25, 1);
          rewardDialog.setCommandHandler(this);
          DialogManager.getInstance().show(rewardDialog, false);
          return;
        }
      }

      inLevel = false;
      clearStage();
      SoundManager2.getInstance().reset();
      SoundManager.getInstance().stopMusic();
      RecordIds.setSlot(1);
      GameMode.getInstance().clearInstance();
      DialogManager.getInstance().changeScreen(4, 5, false);
      break;

    case 6:
    case 8:
    case 24:
    default:
      break;

    case 7:
      // Steps to the next InfoBox. Past the last one, it returns to the state that setState(4)
      // recorded in previousState.
      ++messageIndex;
      if (messageIndex >= messageQueue.size()) {
        inLevel = false;
        messageQueue.clear();
        System.gc();
        switch (previousState) {
        case 2:
          // setState(2) now sees inLevel false, so it goes to the ending or the score panel
          // instead of queuing messages again.
          inLevel = false;
          setState((byte)2);
          break;

        case 3:
          inLevel = false;
          setState((byte)3);
          break;

        case 4:
          // The boss and hero are still held here only after restoreSession, since createStage
          // nulls both.
          if (boss != null) {
            boss.state = 2;
          }

          if (hero != null) {
            hero.setState((byte)2);
          }

          inLevel = false;
          setState((byte)1);
        }
      }
      break;

    case 9:
      // Ends the messages at once, without stepping through the rest.
      if (boss != null) {
        boss.state = 2;
      }

      if (hero != null) {
        hero.setState((byte)2);
      }

      inLevel = false;
      messageQueue.clear();
      setState((byte)1);
      break;

    // "Có" leads to command 11, which saves and opens the egg screen, and "Không" leads to command
    // 4.
    case 10:
      String eggMessage = "Bạn nhận được một quả trứng. Bạn sẽ có cơ hội trúng những vật phẩm hỗ trợ khi đập trứng. Bạn có muốn chơi không?";
      ConfirmDialog eggDialog = DialogManager.createDialog("Chú ý",
          eggMessage, "Có", 11, "Không", 4, 1);
      eggDialog.setCommandHandler(this);
      DialogManager.getInstance().show(eggDialog, false);
      break;

    // Saves before clearStage, because persistGame reads playField and stageTimer.
    case 11:
      SoundManager.getInstance().stopMusic();
      persistGame();
      clearStage();
      GameProgress.reset();
      RecordIds.setSlot(1);
      SoundManager2.getInstance().reset();
      DialogManager.getInstance().changeScreen(4, 9, false);
      DialogManager.getInstance().close();
      break;

    case 12:
      // Closes the bag and restores the play commands; the right command is command 0 again.
      shopOpen = false;
      setLeftCommand(new MenuCommand("Túi đồ", 1));
      setRightCommand(new MenuCommand("Menu", 0));
      setCenterCommand(null);
      playField.battle.scoreEffect.close();
      playField.countdown = 3;
      break;

    case 13:
      // The description is indexed by the bag's current selection, and the buy dialog's "Có"
      // issues command 22.
      String description = GameScript.itemUseDescriptions
          [playField.battle.scoreEffect.selected];
      String buyMessage = description + "Tham khảo giá tại http://store.example.";
      ConfirmDialog buyDialog = DialogManager.createDialog(
          "Chú ý", buyMessage, "Có", 22, "Không", 4, 1);
      buyDialog.setCommandHandler(this);
      DialogManager.getInstance().show(buyDialog, false);
      break;

    case 14:
      // A result of 1 means the item was used, 0 that it is already in use, and anything else just
      // closes the bag.
      int useResult = playField.battle.scoreEffect.useItem(playField.battle.snake);
      if (useResult == 1) {
        // Command 12 closes the bag first, then the selected item's effect is applied: 0 enables
        // growth, 1 unlinks the snake, and 2 redraws the map and adds a shield.
        onCommand(source, 12);
        switch (playField.battle.scoreEffect.selected) {
        case 0:
          playField.battle.snake.enableGrowth();
          break;

        case 1:
          playField.battle.snake.setLinked(false);
          break;

        case 2:
          levelData.redraw(true);
          playField.battle.snake.enableShield();
        }

        playField.countdown = 3;
        playField.battle.scoreEffect.close();
        if (Game.soundEnabled && !Game.soundMuted) {
          // Id 2 is the "useitem" effect registered in the constructor.
          SoundManager2.getInstance().play(2);
        }

        playField.battle.scoreEffect.busy = false;
      } else if (useResult == 0) {
        ConfirmDialog inUseDialog = DialogManager.createDialog(
            "Chú ý", "Món đồ đang sử dụng!", "Đóng", 4, 1);
        inUseDialog.setCommandHandler(this);
        DialogManager.getInstance().show(inUseDialog, false);
      } else {
        playField.battle.scoreEffect.close();
      }
      break;

    case 15:
      // The single button issues command 16, which saves the session and opens another screen.
      String bananaMessage = "Bạn được tham gia trò chơi ăn chuối. Nếu chiến thắng sẽ nhận được 3000 vàng. Bạn đã sẵn sàng chưa?";
      ConfirmDialog bananaDialog = DialogManager.createDialog("Chú ý",
          bananaMessage, "Bắt đầu", 16, 1);
      bananaDialog.setCommandHandler(this);
      DialogManager.getInstance().show(bananaDialog, false);
      break;

    case 16:
      SoundManager2.getInstance().reset();
      SoundManager.getInstance().stopMusic();
      persistGame();
      RecordIds.setSlot(1);
      clearStage();
      DialogManager.getInstance().changeScreen(4, 10, true);
      DialogManager.getInstance().close();
      break;

    case 17:
      clearStage();
      DialogManager.getInstance().changeScreen(4, 2, false);
      DialogManager.getInstance().close();
      break;

    case 18:
      // After a return from the bag, drawn is cleared so state 3 repaints once the request
      // finishes.
      if (returnedFromBag) {
        drawn = false;
      }

      String prefix = "man";
      int code = Game.requestCode;
      // The request content is "man" plus the level index, for example "man4", sent with
      // Game.requestCode and handled by ContinueAction.
      String content = prefix + GameProgress.levelIndex;
      Network.send(content, code, new ContinueAction(this));
      break;

    // Handles a won stage. The time bonus is 10 coins per second left: with 25 seconds left,
    // counters[6] becomes 25 and coins rise by 250. score then takes the coin total before saving
    // and entering state 2.
    case 19:
      prepareEndImages();
      setRightCommand(null);
      setLeftCommand(null);
      setCenterCommand(null);
      RecordIds.clearRecords();
      // Taken before advance, so it reflects the stage that just ended.
      inLevel = GameProgress.isCellEmpty();
      GameProgress.advance();
      playField.battle.counters[6] = stageTimer.getSecondsLeft();
      playField.battle.scoreEffect.addCoins(stageTimer.getSecondsLeft() * 10);
      score = playField.battle.scoreEffect.getCoins();
      saveStageRecords();
      setState((byte)2);
      break;

    // Handles a lost or timed-out stage. The result images are prepared before setState(3) uses
    // them.
    case 20:
      prepareEndImages();
      setLeftCommand(null);
      setRightCommand(null);
      inLevel = GameProgress.isCellEmpty();
      setState((byte)3);
      break;

    case 21:
      saveStageRecords();
      setCenterCommand(null);
      setLeftCommand(null);
      setRightCommand(null);
      break;

    case 22:
      // The reply is handled by UseItemAction.
      Network.send("SQL", 0, new UseItemAction(this));
      break;

    case 23:
      setLeftCommand(new MenuCommand("Túi đồ", 1));
      setRightCommand(new MenuCommand("Thoát", 0));
      break;

    case 25:
      // After state 2 has run, the player leaves for another screen; otherwise the field's
      // countdown resumes at 3 and the dialog closes.
      if (stageStarted) {
        SoundManager.getInstance().stopMusic();
        DialogManager.getInstance().close();
        SoundManager2.getInstance().reset();
        RecordIds.setSlot(1);
        DialogManager.getInstance().changeScreen(4, 5, false);
      } else {
        playField.countdown = 3;
        DialogManager.getInstance().close();
      }
      break;

    case 26:
      RecordIds.markRewardShown();
      String itemMessage = "Bạn đã nhận được 1 vật phẩm. Bạn có muốn mở vật phẩm ngay không? (Tham khảo giá tại http://store.example.)";
      ConfirmDialog itemDialog = DialogManager.createDialog("Chú ý",
          itemMessage, "Có", 27, "Không", 25, 1);
      itemDialog.setCommandHandler(this);
      DialogManager.getInstance().show(itemDialog, false);
      break;

    case 27:
      SoundManager.getInstance().stopMusic();
      // After state 2, the item screen opens from the finished stage. Before it, the session is
      // saved first, then the screen changes.
      if (stageStarted) {
        ItemScreen.fromStage = true;
        SoundManager2.getInstance().reset();
        RecordIds.setSlot(1);
        DialogManager.getInstance().changeScreen(5, 3, false);
        DialogManager.getInstance().close();
      } else {
        persistGame();
        GameProgress.reset();
        RecordIds.setSlot(1);
        SoundManager2.getInstance().reset();
        clearStage();
        DialogManager.getInstance().changeScreen(4, 3, false);
        DialogManager.getInstance().close();
      }
      break;

    case 28:
      setRightCommand(null);
      setLeftCommand(null);
      setCenterCommand(null);
      break;

    case 29:
      // Skipping resets the score panel and offers close (command 5) at once.
      continueScreen.reset();
      setCenterCommand(new MenuCommand("Đóng", 5));
      break;

    case 30:
      // Speeds up the credits and offers command 31, which restores the speed and removes the
      // command.
      endingScreen.accelerate();
      setRightCommand(new MenuCommand("chậm lại", 31));
      break;

    case 31:
      endingScreen.resetSpeed();
      setRightCommand(null);
    }

  }

  private void startCountdown() {
    // Gives countdown 20 frames of ticking while the wipe runs in update.
    countdownFrames = 20;
    countdownRunning = true;
    countdown.start();
  }

  /**
   * With the bag open, it paints only the bag, plus the field once when redrawNeeded is set;
   * otherwise it paints what the current mode shows.
   */
  public void paint(Graphics graphics) {
    if (shopOpen) {
      playField.battle.scoreEffect.paint(graphics);
      if (redrawNeeded) {
        playField.paint(graphics);
        redrawNeeded = false;
      }
    } else {
      switch (gameMode.getMode()) {
      case 1:
        playField.paint(graphics);
        if (wipe != null) {
          wipe.render(graphics);
          if (returnedFromBag) {
            countdown.render(graphics);
          }
        }

        // screenWidth >> 1 is half the width, so with HCENTER the timer is centred on the top
        // edge.
        stageTimer.draw(graphics, screenWidth >> 1, 0, Graphics.HCENTER);
        break;

      case 2:
      default:
        break;

      case 3:
        // The field and timer are drawn once and then left on screen while the result image blinks
        // over them.
        if (!drawn) {
          playField.paint(graphics);
          stageTimer.draw(graphics, screenWidth >> 1, 0, Graphics.HCENTER);
          drawn = true;
        }

        if (bagOpen && wipe != null) {
          wipe.render(graphics);
        }

        if (stageTimer.finished) {
          if (blinkOn) {
            // The image is centred on the screen.
            graphics.drawImage(fulltimeImage, Game.screenWidth >> 1,
                Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
          } else {
            graphics.drawImage(fulltimeImageGray, Game.screenWidth >> 1,
                Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
          }
        } else if (blinkOn) {
          graphics.drawImage(loseImage, Game.screenWidth >> 1,
              Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          graphics.drawImage(loseImageGray, Game.screenWidth >> 1,
              Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        break;

      case 4:
        if (playField != null) {
          playField.paint(graphics);
        }

        try {
          // The current box is drawn over a full-screen fill only while messages are pending. Any
          // exception from drawing is swallowed, so the frame still completes.
          if (messageQueue.size() > 0 && inLevel) {
            GraphicsUtil.fillRect(graphics, 16777215, 0, 0,
                Game.screenWidth, Game.screenHeight);
            ((InfoBox)messageQueue.get(messageIndex)).draw(graphics);
          }
        } catch (Exception e) {
        }
        break;

      case 5:
        if (endingScreen != null) {
          endingScreen.render(graphics);
        }
        break;

      case 6:
        if (playField != null) {
          playField.paint(graphics);
        }

        if (continueScreen != null) {
          continueScreen.paint(graphics, 0, 0);
        }
      }
    }

  }

  /**
   * Drops every reference to stage objects. Any saving must happen before this, because
   * persistGame reads playField.
   */
  private void clearStage() {
    levelData = null;
    hero = null;
    boss = null;
    playField = null;
    LogScreen.log("detroys game");
  }

  /**
   * Writes the session that restoreSession reads back. Record 116 gets 8 bytes, with the width in
   * bytes 0 to 3 and the height in bytes 4 to 7; record 111 gets the single byte 4, where
   * saveStageRecords writes 5. Everything is committed at the end.
   */
  private void persistGame() {
    RecordIds.clearRecords();
    byte[] screenSize = new byte[8];
    System.arraycopy(ByteUtil2.toBytes(Game.screenWidth), 0, screenSize, 0, 4);
    System.arraycopy(ByteUtil2.toBytes(Game.screenHeight), 0, screenSize, 4, 4);
    RecordStore2.writeRecord(RecordIds.store, 116, screenSize);
    RecordStore2.writeRecord(RecordIds.store, 111, new byte[]{4});
    playField.saveState();
    stageTimer.save();
    GameProgress.save();
    RecordStore2.commit(RecordIds.store);
  }

  /**
   * Commits the bag counters and marks record 111 with 5. A stage save ends up overwritten,
   * because the save slots are cleared.
   */
  private void saveStageRecords() {
    playField.battle.scoreEffect.commitCounters();
    MenuScreen.clearSaveSlots();
    RecordStore2.writeRecord(RecordIds.store, 111, new byte[]{5});
    GameProgress.save();
    RecordStore2.commit(RecordIds.store);
  }

  /**
   * Rebuilds the stage from records: 103 for the map, 102 for the hero, 115 for the counters, and
   * the optional 101 for the boss, 104 for enemies and 114 for hazards.
   */
  private void restoreSession() {
    GameProgress.load();
    // stageTimer must already exist here; the constructor creates it before calling this.
    stageTimer.load();
    levelData = new TileMap(
        RecordStore2.readRecord(RecordIds.store, 103));
    // The last byte of record 102 is the paused flag and the rest is hero data. A 21-byte record
    // gives 20 bytes of hero data, and byte 20 is the flag.
    byte[] heroRecord = RecordStore2.readRecord(RecordIds.store, 102);
    byte[] heroData = new byte[heroRecord.length - 1];
    System.arraycopy(heroRecord, 0, heroData, 0, heroData.length);
    if (ModeSelectScreen.mode == 0) {
      hero = new PlayerOneSprite(heroData);
    } else {
      hero = new PlayerTwoSprite(heroData);
    }

    // A shielded hero needs the map redrawn in its shielded form, as command 14 does for item 2.
    if (hero.shielded) {
      levelData.redraw(true);
    }

    BattleScene scene = new BattleScene(hero, levelData);
    scene.setMode(1);
    scene.setListener(this);
    scene.paused = heroRecord[heroRecord.length - 1] == 1;
    byte[] counterData = RecordStore2.readRecord(RecordIds.store,
        115);

    // Seven counters need 28 bytes; counter i is read from bytes 4i to 4i+3, so counter 2 comes
    // from bytes 8 to 11.
    for (int i = 0; i < 7; ++i) {
      scene.counters[i] = ByteUtil2.toInt(
          counterData[i * 4], counterData[i * 4 + 1], counterData[i * 4 + 2],
          counterData[i * 4 + 3]);
    }

    ActorController controller = null;

    // Without record 101, controller stays null and the stage is built with no boss.
    if (GameProgress.isCellEmpty()) {
      byte[] bossData;
      if (RecordStore2.hasRecord(RecordIds.store,
          101)) {
        bossData = RecordStore2.readRecord(RecordIds.store,
            101);
      } else {
        bossData = null;
      }

      switch (GameProgress.levelIndex) {
      case 0:
        if (bossData != null) {
          BossMonster monster = new BossMonster(bossData);
          controller = new DirectionalChaser(monster, levelData);
        }

        playField = new BossStage(controller, scene, levelData);
        break;

      case 1:
        if (bossData != null) {
          boss = new Boss2(bossData);
          controller = new NeedleBossController(boss, levelData);
        }

        playField = new BushStage((NeedleBossController) controller, scene, levelData);
        break;

      case 2:
        if (bossData != null) {
          boss = new BossSprite(bossData);
          controller = new SwarmEvadeController(boss, levelData);
        }

        playField = new SandTrap((SwarmEvadeController) controller, scene, levelData);
        break;

      case 3:
        if (bossData != null) {
          boss = new BossHeadSprite(bossData);
          controller = new WanderController(boss, levelData);
        }

        playField = new BossFourStage(controller, scene, levelData);
        break;

      case 4:
        if (bossData != null) {
          BossFiveSprite bossFive = new BossFiveSprite(bossData);
          controller = new AimedAttackController(bossFive, levelData);
        }

        playField = new BossFiveStage(controller, scene,
            levelData);
        break;

      case 5:
        if (bossData != null) {
          boss = new BossSixSprite(bossData);
          controller = new HitboxController(boss, levelData);
        }

        playField = new WhirlpoolStage(controller, scene, levelData);
        break;

      case 6:
        if (bossData != null) {
          boss = new BossSevenSprite(bossData);
          controller = new AttackWindowController(boss, levelData);
        }

        playField = new Boss7Level(controller, scene, levelData);
        break;

      case 7:
        if (bossData != null) {
          SegmentedBoss segmentedBoss = new SegmentedBoss(bossData);
          controller = new GroundEnemy(segmentedBoss, levelData);
        }

        playField = new LightsLevel(controller, scene, levelData);
        break;

      case 8:
        if (bossData != null) {
          Boss10 bossTen = new Boss10(bossData);
          controller = new DirectionalChaser(bossTen, levelData);
        }

        playField = new LightsLevel(controller, scene, levelData);
        break;

      case 9:
        if (bossData != null) {
          boss = new EyeBoss(bossData);
          controller = new BossBrain(boss, levelData);
        }

        playField = new Boss9Level(controller, scene, levelData);
        break;

      default:
        break;
      }
    } else {
      playField = new LevelScene(controller, scene, levelData);
    }

    if (RecordStore2.hasRecord(RecordIds.store,
        104)) {
      byte[] enemyData = RecordStore2.readRecord(
          RecordIds.store, 104);
      // Enemies and hazards receive the same controller, which may be null.
      playField.loadEnemies(enemyData, controller);
    }

    if (RecordStore2.hasRecord(RecordIds.store,
        114)) {
      byte[] hazardData = RecordStore2.readRecord(
          RecordIds.store, 114);
      playField.loadHazards(hazardData, controller);
    }

    playField.loadState();
    // After loading, record 111 is rewritten as 5 and progress is saved, so a second start does
    // not treat this as a saved session.
    saveStageRecords();
  }

  /**
   * Direction keys reach the field only when the bag is closed and the first wipe has finished. In
   * the bag, a non-zero result from handleKey offers use (14), and zero removes it.
   */
  public void onKeyPressed(int key) {
    if (!shopOpen && playField != null && inputEnabled) {
      playField.onDirectionKey(key);
    }

    if (shopOpen) {
      if (playField.battle.scoreEffect.handleKey(key) != 0) {
        setCenterCommand(new MenuCommand("Sử Dụng", 14));
      } else {
        setCenterCommand(null);
      }
    }

  }

  /**
   * Pointer input follows the same gating as keys but is ignored entirely while the bag is open.
   */
  public void pointerPressed(int x, int y) {
    if (!shopOpen && playField != null && inputEnabled) {
      playField.onPointer(x, y);
    }

  }

  public void setLicenseCode(int code) {
    licenseCode = code;
  }

  // Accessors used by the purchase callbacks.
  static LevelScene getPlayField(GameScreen2 screen) {
    // Returns null after clearStage, so callbacks must check it before use.
    return screen.playField;
  }

  static void setRedrawNeeded(GameScreen2 screen, boolean value) {
    // Lets a callback ask for the field to be repainted once under the bag.
    screen.redrawNeeded = value;
  }

  static void setDrawn(GameScreen2 screen, boolean value) {
    // Lets a callback force state 3 to repaint its field and timer.
    screen.drawn = value;
  }
}
