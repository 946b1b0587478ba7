package unnamed;

import javax.microedition.lcdui.Graphics;

public class SandTrap
  extends LevelScene
{
  private int idleTicks;
  private int idleLimit = 125;
  
  
  
  public SandTrap (SwarmEvadeController controller, BattleScene scene, TileMap map)
  {
    super(controller, scene, map);
  }
  
  
  
  public void loadLevel(ActorController actor)
  {
    super.loadLevel(actor);
    objectImage = ImageLoader.load("/images/objects/sandtrap");
    frameOffsetX = 0;
    frameOffsetY = 0;
  }
  
  public void onReset()
  {
    if (battle.actor != null)
    {
      MovingSprite sprite = battle.actor.getSprite(0);
      for (int i = 0; i < effects.items.size(); i++)
      {
        WalkingActor trap = effects.getActor(i);
        // This returns rather than skips, so the scan ends at the first trap without bounds or
        // once the sprite is trapped or shielded. After one trap catches the sprite, the next pass
        // returns, so at most one trap fires per call.
        if (trap.getBounds() == null || sprite.trapped || battle.actor.shielded) {
          return;
        }
        if (trap.getBounds().intersects(sprite.getBounds()))
        {
          battle.actor.setTrapCount(battle.actor.trapCount + 1);
          // Centres the sprite on the trap's 14x14 hit area: a trap whose bounds start at (56, 84)
          // puts the sprite at (63, 91).
          battle.actor.getSprite(0).setX(trap.getBounds().x + 7);
          battle.actor.getSprite(0).setY(trap.getBounds().y + 7);
          battle.actor.getSprite(0).trapped = true;
          battle.setTrapped(true);
          battle.actor.stop();
          effects.getActor(i).triggered = true;
        }
      }
    }
  }
  
  public void placeHero()
  {
    if (linkedLevel.boss.active) {
      switch (linkedLevel.boss.state)
      {
      case 1: 
        int x = linkedLevel.boss.getLeft() / tileMap.tileWidth;
        int y = linkedLevel.boss.getTop() / tileMap.tileHeight;
        // Covers the 2x2 tiles from the boss's top-left cell, indexed tiles[row][col]. The boss
        // must sit at least one tile inside the right and bottom edges, or col + 1 or row + 1 goes
        // out of range.
        for (int col = x; col <= x + 1; col++) {
          for (int row = y; row <= y + 1; row++) {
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
        linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14));
        ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14);
        break;
      case 17: 
        linkedLevel.boss.setBounds(new Rect(0, 0, 0, 0));
        ((BossSprite)linkedLevel.boss).hitBox = new Rect(0, 0, 0, 0);
        break;
      case 6: 
        // This switches on the frame value stored at the current index, not on the index. Values
        // not listed keep the previous bounds.
        switch (linkedLevel.boss.frames[linkedLevel.boss.frame])
        {
        case 0: 
        case 1: 
        case 2: 
          linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x, linkedLevel.boss.y + 7, 28, 72));
          ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x, linkedLevel.boss.y + 7, 28, 14);
          break;
        case 3: 
          linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14));
          ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14);
          break;
        }
        break;
      case 8: 
        switch (linkedLevel.boss.frames[linkedLevel.boss.frame])
        {
        case 0: 
        case 1: 
        case 2: 
        case 6: 
        case 7: 
        case 8: 
          linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14));
          break;
        case 3: 
        case 4: 
        case 5: 
          // Bounds reach 57 pixels above the boss. With y = 100 the box spans 43 to 120.
          linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x, linkedLevel.boss.y - 57, 28, 77));
        }
        ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x, linkedLevel.boss.y + 7, 28, 14);
        break;
      case 10: 
        ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14);
        // Extends 55 pixels to the left of the boss, so the right edge is x + 20. State 13 extends
        // to the right instead.
        linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x - 55, linkedLevel.boss.y + 7, 75, 14));
        break;
      case 13: 
        linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 75, 14));
        ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14);
        break;
      case 18: 
        x = linkedLevel.boss.getLeft() / tileMap.tileWidth;
        y = linkedLevel.boss.getTop() / tileMap.tileHeight;
        for (int col = x; col <= x + 1; col++) {
          for (int row = y; row <= y + 1; row++)
          {
            if (tileMap.tiles[row][col] != 0) {
              // Each non-empty cell spawns the effect for its old tile value (23 shares tile 12's
              // pool). Other values spawn nothing, and every cell becomes 40 anyway.
              switch (tileMap.tiles[row][col])
              {
              case 11: 
                EffectSpawner.tile11Pool().spawn(EffectSpawner.create(col, row, EffectSpawner.tile11Pool()));
                break;
              case 23: 
              case 12: 
                EffectSpawner.tile12Pool().spawn(EffectSpawner.create(col, row, EffectSpawner.tile12Pool()));
                break;
              case 13: 
                EffectSpawner.tile13Pool().spawn(EffectSpawner.create(col, row, EffectSpawner.tile13Pool()));
                break;
              }
            }
            tileMap.tiles[row][col] = 40;
          }
        }
      // No break above: after the 2x2 block is rewritten to tile 40, state 18 falls into this
      // branch, so the boss also gets the 14x14 box at offset 7.
      case 19: 
      case 20: 
      case 21: 
        ((BossSprite)linkedLevel.boss).hitBox = new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14);
        linkedLevel.boss.setBounds(new Rect(linkedLevel.boss.x + 7, linkedLevel.boss.y + 7, 14, 14));
        break;
      default: 
        break;
      }
    } else {
      linkedLevel.boss.setBounds(null);
      ((BossSprite)linkedLevel.boss).hitBox = null;
    }
  }
  
  public void setDirectionFrom(Snake snake)
  {
    if (!snake.running) {
      if (linkedLevel.boss.x == snake.getHead().getX()) {
        if (linkedLevel.boss.y <= snake.getHead().getY()) {
          linkedLevel.boss.setState((byte)5);
        } else {
          linkedLevel.boss.setState((byte)8);
        }
      } else if (linkedLevel.boss.y == snake.getHead().getY()) {
        if (linkedLevel.boss.x <= snake.getHead().getX()) {
          linkedLevel.boss.setState((byte)12);
        } else {
          linkedLevel.boss.setState((byte)9);
        }
      } else {
        // Only reached when the boss shares neither column nor row with the head. Directions 0 and
        // 1 pick between 9 and 12 by x; directions 2 and 3 pick between 8 and 5 by y.
        switch (snake.getHead().direction)
        {
        case 0: 
        case 1: 
          if (linkedLevel.boss.x >= snake.getHead().getX()) {
            linkedLevel.boss.setState((byte)9);
          } else {
            linkedLevel.boss.setState((byte)12);
          }
          break;
        case 2: 
        case 3: 
          if (linkedLevel.boss.y >= snake.getHead().getY()) {
            linkedLevel.boss.setState((byte)8);
          } else {
            linkedLevel.boss.setState((byte)5);
          }
          break;
        }
      }
    }
  }
  
  protected void updateObjects()
  {
    super.updateObjects();
    if (linkedLevel != null)
    {
      linkedLevel.follow(battle.actor);
      if (linkedLevel.boss != null)
      {
        // Defeat is only set on a state-2 tick with health at or below 0. It is acted on here
        // later, once the last frame is shown.
        if ((linkedLevel.defeated) && 
          (linkedLevel.boss.frame == linkedLevel.boss.frames.length - 1))
        {
          accept(1, linkedLevel.boss.x + 14, 
            linkedLevel.boss.y - linkedLevel.boss.energy / 2);
          if (!Settings.keepBoss)
          {
            // Return at once: the code below dereferences the boss.
            linkedLevel.boss = null;
            return;
          }
        }
        if (linkedLevel.boss.state == 2)
        {
          Countdown.show(linkedLevel.boss.health);
          if (linkedLevel.boss.health <= 0) {
            linkedLevel.defeated = true;
          }
        }
        placeHero();
        if ((linkedLevel.boss.state == 1) && (((BossSprite)linkedLevel.boss).spawning))
        {
          int posX = linkedLevel.boss.x;
          int posY = linkedLevel.boss.y;
          if (!linkedLevel.boss.active) {
            if (enemies.items.size() <= ((BossSprite)linkedLevel.boss).trapLimit)
            {
              OffsetActor trap = new OffsetActor(objectImage, 
                posX, posY, objectImage.getWidth(), 
                objectImage.getHeight() / 4, 
                frameOffsetX, frameOffsetY, tileMap);
              trap.setLayer(2);
              trap.setHitArea(posX + 7, posY + 7, 14, 14);
              effects.add(trap);
              // keep at most two traps, dropping the oldest
              if (effects.items.size() > 2)
              {
                ((BossSprite)linkedLevel.boss).trapLimit = 2;
                effects.remove(0);
              }
            }
          }
        }
        if (linkedLevel.boss != null) {
          if (!linkedLevel.boss.isBusy())
          {
            // Busy ticks neither count nor reset the counter. With idleLimit 125, the spawn fires
            // on the 126th idle tick since the last reset.
            if (idleTicks >= idleLimit)
            {
              idleTicks = 0;
              createObjects(battle.actor);
              linkedLevel.boss.setActive(true);
              linkedLevel.boss.setState((byte)17);
              ((BossSprite)linkedLevel.boss).spawning = true;
            }
            else
            {
              idleTicks += 1;
            }
          }
          else if ((linkedLevel.boss.state == 21) && 
            (linkedLevel.boss.frame == linkedLevel.boss.frames.length - 1)) {
            loadLevel(battle.actor);
          }
        }
      }
    }
  }
  
  public void relocate(Snake snake)
  {
    Sprite segment = 
      snake.getSegment(RandomUtil.nextInt(0, 
      snake.length() - 1));
    int col = segment.getX() / tileMap.tileWidth;
    int row = segment.getY() / tileMap.tileHeight;
    // Pulls a cell near the edge back by one so that col + 1 and row + 1 stay inside the map for
    // the 2x2 check below.
    if (col >= tileMap.cols - 3) {
      col--;
    }
    if (row >= tileMap.rows - 3) {
      row--;
    }
    // Retries with another random segment until a spot is free and holds no tile 28. There is no
    // retry limit.
    if (isBlockedAt(col, row)) {
      relocate(snake);
    } else if ((tileMap.tiles[row][col] == 28) || 
      (tileMap.tiles[(row + 1)][col] == 28) || 
      (tileMap.tiles[(row + 1)][(col + 1)] == 28) || 
      (tileMap.tiles[row][(col + 1)] == 28)) {
      relocate(snake);
    } else {
      linkedLevel.boss.x = (col * tileMap.tileWidth);
      linkedLevel.boss.y = (row * tileMap.tileHeight);
    }
  }
  
  public boolean isBlockedAt(int col, int row)
  {
    if (effects != null) {
      for (int j = 0; j < effects.items.size(); j++)
      {
        OffsetActor trap = (OffsetActor)effects.items.elementAt(j);
        if (new Rect(col, row, 28, 28).intersects(trap.getBounds()))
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
    if ((linkedLevel != null) && (linkedLevel.boss != null)) {
      // In state 17 the actor is painted again after the world, so it appears on top.
      if (((BossSprite)linkedLevel.boss).state == 17) {
        if (battle.actor != null) {
          battle.paintActor(graphics, TileMap.origin.x, TileMap.origin.y);
        }
      }
    }
  }
}
