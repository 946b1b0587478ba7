/*
 * Runs a boss level in which the boss lays traps that catch the snake. Each tick, updateObjects
 * advances the controller, tracks boss health and refreshes the boss boxes through
 * updateBossBounds. It also drops a trap under an inactive boss in state 1 and, after idleLimit
 * inactive ticks, moves the boss onto the snake with relocate and reactivates it in state 17.
 * onReset catches the snake head in a trap it touches, and isBlockedAt keeps relocate off existing
 * traps. The trap list objects is shared by all of these, and loadLevel must set objectImage
 * before the first trap is built.
 */
package unnamed;

import com.mg.smsgame.main.Settings;
import javax.microedition.lcdui.Graphics;

public class SandTrap
  extends LevelScene
{
  /**
   * Counts updateObjects calls while the boss is inactive, and is reset to zero when the boss is
   * reactivated.
   */
  private int idleTicks;
  /**
   * With the test idleTicks >= idleLimit, the boss returns on the 126th inactive tick: 125
   * increments, then the reset.
   */
  private int idleLimit = 125;
  
  
  
  public SandTrap (SwarmEvadeController controller, BattleScene scene, TileMap map)
  {
    super(controller, scene, map);
  }
  
  
  
  public void loadLevel(ActorController actor)
  {
    super.loadLevel(actor);
    // Traps are built from this image in updateObjects, which uses a quarter of its height as the
    // frame height.
    objectImage = ImageLoader.load("/images/objects/sandtrap");
    frameOffsetX = 0;
    frameOffsetY = 0;
  }
  
  /**
   * Checks each trap against the snake head. A hit raises snake speed by one, snaps the head into
   * the trap box, marks the head blocked, sets the battle flag, finishes the move and marks the
   * trap dead.
   */
  public void onReset()
  {
    if (battle.snake != null)
    {
      MovingSprite sprite = battle.snake.getSegment(0);
      for (int i = 0; i < objects.getObjects().size(); i++)
      {
        WalkingActor trap = objects.getObject(i);
        // Leaves the whole check, not just this trap, so after a hit sets blocked, the later traps
        // are not tested in the same call.
        if (trap.getBounds() == null || sprite.blocked || battle.snake.shielded) {
          return;
        }
        if (trap.getBounds().intersects(sprite.getBounds()))
        {
          battle.snake.setSpeed(battle.snake.speed + 1);
          // Puts the head 7 pixels right of and below the trap box corner.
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
   * Sets the boss bounds and hitArea from its state, and for states 6 and 8 also from the current
   * frame value frames[frame]. States not listed keep their previous boxes.
   */
  public void updateBossBounds()
  {
    if (controller.enemy.active) {
      switch (controller.enemy.state)
      {
      case 1: 
        // Tile cell of the boss. The loops cover the 2x2 block from it: with 14-pixel tiles, a
        // boss at (56, 28) covers columns 4-5 and rows 2-3.
        int bossCol = controller.enemy.getX() / tileMap.tileWidth;
        int bossRow = controller.enemy.getY() / tileMap.tileHeight;
        for (int col = bossCol; col <= bossCol + 1; col++) {
          for (int row = bossRow; row <= bossRow + 1; row++) {
            if (tileMap.tiles[row][col] != 0) {
              tileMap.tiles[row][col] = 0;
            }
          }
        }
        break;
      case 5: 
      case 7: 
      case 9: 
      case 11: 
      case 12: 
      case 14: 
        // A 14x14 box inset 7 is centered in the 28x28 square starting at the boss position (7 +
        // 14 + 7 = 28).
        controller.enemy.setBounds(new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14));
        ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14);
        break;
      case 17: 
        // Zero-size boxes for state 17, the state set right after relocate moves the boss.
        controller.enemy.setBounds(new Rect(0, 0, 0, 0));
        ((BossSprite)controller.enemy).hitArea = new Rect(0, 0, 0, 0);
        break;
      case 6: 
        switch (controller.enemy.frames[controller.enemy.frame])
        {
        case 0: 
        case 1: 
        case 2: 
          // On these frames the bounds reach 72 pixels down from posY + 7, while hitArea stays one
          // 14-pixel row.
          controller.enemy.setBounds(new Rect(controller.enemy.posX, controller.enemy.posY + 7, 28, 72));
          ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX, controller.enemy.posY + 7, 28, 14);
          break;
        case 3: 
          controller.enemy.setBounds(new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14));
          ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14);
          break;
        }
        break;
      case 8: 
        switch (controller.enemy.frames[controller.enemy.frame])
        {
        case 0: 
        case 1: 
        case 2: 
        case 6: 
        case 7: 
        case 8: 
          controller.enemy.setBounds(new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14));
          break;
        case 3: 
        case 4: 
        case 5: 
          // Stretches upward: starting at posY - 57 with height 77, the box ends at posY + 20. The
          // hitArea below is set for every frame value of state 8.
          controller.enemy.setBounds(new Rect(controller.enemy.posX, controller.enemy.posY - 57, 28, 77));
        }
        ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX, controller.enemy.posY + 7, 28, 14);
        break;
      case 10: 
        ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14);
        // Reaches left: from posX - 55 with width 75, ending at posX + 20.
        controller.enemy.setBounds(new Rect(controller.enemy.posX - 55, controller.enemy.posY + 7, 75, 14));
        break;
      case 13: 
        // Like state 10 but reaching right, from posX + 7 to posX + 82.
        controller.enemy.setBounds(new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 75, 14));
        ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14);
        break;
      case 18: 
        // Reuses the variables declared in case 1, which stay in scope across the switch block.
        bossCol = controller.enemy.getX() / tileMap.tileWidth;
        bossRow = controller.enemy.getY() / tileMap.tileHeight;
        for (int col = bossCol; col <= bossCol + 1; col++) {
          for (int row = bossRow; row <= bossRow + 1; row++)
          {
            if (tileMap.tiles[row][col] != 0) {
              // Each non-empty cell has the item sprite of its old tile value taken out of its
              // MapObjects list (23 shares tile 12's list). Other values remove nothing, and every
              // cell becomes 40 anyway.
              switch (tileMap.tiles[row][col])
              {
              case 11: 
                hazards.getLeafItems().remove(hazards.indexOfAt(col, row, hazards.getLeafItems()));
                break;
              case 23: 
              case 12: 
                hazards.getPickups().remove(hazards.indexOfAt(col, row, hazards.getPickups()));
                break;
              case 13: 
                hazards.getAppleItems().remove(hazards.indexOfAt(col, row, hazards.getAppleItems()));
                break;
              }
            }
            tileMap.tiles[row][col] = 40;
          }
        }
      // State 18 has no break, so after rewriting its tiles it also takes the 14x14 boxes of
      // states 19-21.
      case 19: 
      case 20: 
      case 21: 
        ((BossSprite)controller.enemy).hitArea = new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14);
        controller.enemy.setBounds(new Rect(controller.enemy.posX + 7, controller.enemy.posY + 7, 14, 14));
        break;
      default: 
        break;
      }
    } else {
      controller.enemy.setBounds(null);
      ((BossSprite)controller.enemy).hitArea = null;
    }
  }
  
  /**
   * Only acts when the snake is not running. On a shared column it picks state 5 if the boss is
   * above or level with the head, else 8; on a shared row, 12 if the boss is left or level, else
   * 9. Otherwise head direction 0 or 1 compares columns and 2 or 3 compares rows, with the same
   * choices. Any other direction leaves the state unchanged.
   */
  public void setDirectionFrom(Snake snake)
  {
    if (!snake.running) {
      if (controller.enemy.posX == snake.getHead().getX()) {
        if (controller.enemy.posY <= snake.getHead().getY()) {
          controller.enemy.setState((byte)5);
        } else {
          controller.enemy.setState((byte)8);
        }
      } else if (controller.enemy.posY == snake.getHead().getY()) {
        if (controller.enemy.posX <= snake.getHead().getX()) {
          controller.enemy.setState((byte)12);
        } else {
          controller.enemy.setState((byte)9);
        }
      } else {
        switch (snake.getHead().direction)
        {
        case 0: 
        case 1: 
          if (controller.enemy.posX >= snake.getHead().getX()) {
            controller.enemy.setState((byte)9);
          } else {
            controller.enemy.setState((byte)12);
          }
          break;
        case 2: 
        case 3: 
          if (controller.enemy.posY >= snake.getHead().getY()) {
            controller.enemy.setState((byte)8);
          } else {
            controller.enemy.setState((byte)5);
          }
          break;
        }
      }
    }
  }
  
  protected void updateObjects()
  {
    super.updateObjects();
    if (controller != null)
    {
      controller.update(battle.snake);
      if (controller.enemy != null)
      {
        // Needs the finished flag and the last animation frame together. accept(1, ...) is called
        // at posX + 14 and half of drawOffsetY above posY.
        if ((controller.finished) && 
          (controller.enemy.frame == controller.enemy.frames.length - 1))
        {
          accept(1, controller.enemy.posX + 14, 
            controller.enemy.posY - controller.enemy.drawOffsetY / 2);
          if (!Settings.keepBoss)
          {
            // Returning is required because every step below dereferences controller.enemy.
            controller.enemy = null;
            return;
          }
        }
        // The bar is updated, and finishing set, only in state 2.
        if (controller.enemy.state == 2)
        {
          healthBar.setValue(controller.enemy.health);
          if (controller.enemy.health <= 0) {
            controller.finished = true;
          }
        }
        updateBossBounds();
        if ((controller.enemy.state == 1) && (((BossSprite)controller.enemy).autoAdvance))
        {
          int posX = controller.enemy.posX;
          int posY = controller.enemy.posY;
          if (!controller.enemy.active) {
            if (enemies.getCount() <= ((BossSprite)controller.enemy).extra)
            {
              // The trap hit box is the same inset 14x14 square the boss uses.
              OffsetActor trap = new OffsetActor(objectImage, 
                posX, posY, objectImage.getWidth(), 
                objectImage.getHeight() / 4, 
                frameOffsetX, frameOffsetY, tileMap);
              trap.setLayer(2);
              trap.setHitBox(posX + 7, posY + 7, 14, 14);
              objects.placeObject(trap);
              // keep at most two traps, dropping the oldest
              if (objects.getObjects().size() > 2)
              {
                ((BossSprite)controller.enemy).extra = 2;
                objects.removeObject(0);
              }
            }
          }
        }
        if (controller.enemy != null) {
          if (!controller.enemy.isActive())
          {
            if (idleTicks >= idleLimit)
            {
              idleTicks = 0;
              // The boss is moved before it is reactivated, so it appears at the new cell in state
              // 17, with empty boxes from updateBossBounds.
              relocate(battle.snake);
              controller.enemy.setActive(true);
              controller.enemy.setState((byte)17);
              ((BossSprite)controller.enemy).autoAdvance = true;
            }
            else
            {
              idleTicks += 1;
            }
          }
          else if ((controller.enemy.state == 21) && 
            (controller.enemy.frame == controller.enemy.frames.length - 1)) {
            setDirectionFrom(battle.snake);
          }
        }
      }
    }
  }
  
  /**
   * Places the boss on the cell under a randomly chosen snake segment. It picks again when a trap
   * overlaps the 28x28 area there or any cell of the 2x2 block holds tile 28.
   */
  public void relocate(Snake snake)
  {
    Sprite segment = 
      snake.getSegment(RandomUtil.nextInt(0, 
      snake.getSegmentCount() - 1));
    int col = segment.getX() / tileMap.tileWidth;
    int row = segment.getY() / tileMap.tileHeight;
    // Steps back one cell near the edge so col + 1 stays in range: with 20 columns, col 19 becomes
    // 18 and the check reads column 19.
    if (col >= tileMap.cols - 3) {
      col--;
    }
    if (row >= tileMap.rows - 3) {
      row--;
    }
    if (isBlockedAt(col, row)) {
      relocate(snake);
    } else if ((tileMap.tiles[row][col] == 28) || 
      (tileMap.tiles[(row + 1)][col] == 28) || 
      (tileMap.tiles[(row + 1)][(col + 1)] == 28) || 
      (tileMap.tiles[row][(col + 1)] == 28)) {
      relocate(snake);
    } else {
      // The boss is placed at the pixel origin of the accepted cell.
      controller.enemy.posX = (col * tileMap.tileWidth);
      controller.enemy.posY = (row * tileMap.tileHeight);
    }
  }
  
  /**
   * Returns true when the 28x28 square at the cell origin intersects any trap's bounds. Every
   * object is cast to OffsetActor.
   */
  public boolean isBlockedAt(int col, int row)
  {
    if (objects != null) {
      for (int j = 0; j < objects.getObjects().size(); j++)
      {
        OffsetActor trap = (OffsetActor)objects.getObject(j);
        if (new Rect(col * tileMap.tileWidth, row * tileMap.tileHeight, 28, 28).intersects(trap.getBounds()))
        {
          return true;
        }
      }
    } else {
      return false;
    }
  
    return false;
  }
  
  public void paintWorld(Graphics graphics)
  {
    super.paintWorld(graphics);
    if ((controller != null) && (controller.enemy != null)) {
      // Only in state 17 does battle.render run at the map origin, after the world is painted, so
      // what it draws lies over the world.
      if (((BossSprite)controller.enemy).state == 17) {
        if (battle.snake != null) {
          battle.render(graphics, TileMap.origin.first, TileMap.origin.second);
        }
      }
    }
  }
}
