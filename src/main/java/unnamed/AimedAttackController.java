/*
 * Steers the controlled snake toward items. On calls where its head is tile-aligned, it seeks a
 * path to the god fruit sprite if one exists, falling back to any leaf item, then follows the path
 * or chooses a turn. PathWalker's update runs afterwards on every call.
 */
package unnamed;

public class AimedAttackController extends PathWalker {
    private boolean pathFound;
    public AimedAttackController(Snake player, TileMap tileMap)
    {
        super(player, tileMap);
        moving = true;
    }
    @Override
    public void update(Snake player)
    {

        if(this.snake.getHead().isAligned() && this.snake != null&&path.size()>=0) {
            if(skillSet.godFruitSprite!=null)
            {
                  pathFound = findPathTo(player, moving, skillSet.godFruitSprite);
                if(!pathFound)
                {
                   pathFound =  findPathToAny(player, moving,skillSet.getLeafItems());

                }
            }
            else
                pathFound =  findPathToAny(player, moving,skillSet.getLeafItems());
             if (pathFound  )
                 chooseDirection();
                else
                chooseTurn(player);

        }

        super.update(player);
    }
}
