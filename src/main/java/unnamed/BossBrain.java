/*
 * Drives the boss's attack cycle from its state byte. In state 3 it counts ticks and, once
 * phaseLength is passed, picks the next state: state 1 when the player's head is in a band,
 * otherwise a weighted random choice. State 5 updates the boss's blast group until it reports
 * finished and then returns to state 3. State 4 skips the decision logic, but the boss's own
 * update runs on every call.
 */
package unnamed;

public class BossBrain
extends ActorController
{
    private int tickCount;
    /**
     * Level handed to the blast group in state 5; it is public and the constructor does not set
     * it.
     */
    public LevelController target;
    /**
     * Static, so every instance shares it, and each constructor resets it to 50.
     */
    public static int phaseLength = 50;  // number of ticks to wait
                                         // before the next attack
    
    public BossBrain(BossBase boss, TileMap map) {
        this.enemy = boss;
        this.map = map;
        phaseLength = 50;
    }
    
    public void update(Snake player) {
        if(enemy.state != 4) {
            switch(enemy.state) {
            case 3:
                tickCount++;
                if(tickCount > phaseLength) {
                    // player's head inside the checked horizontal band
                    if(player.getHead().getCenterX() >=
                       (TileMap.mapWidth >> -9) && 
                       player.getHead().getCenterX() <=
                       (TileMap.mapWidth >> 11)) {
                        enemy.setState((byte)1);
                    } else {
                        // Of eight equal outcomes, three go to state 1, two send listener event 7
                        // and then state 7, and three send attack 10 and then state 6.
                        switch(RandomUtil.nextInt(8)) {
                        case 0:
                        case 3:
                        case 4:
                            enemy.setState((byte)1);
                            break;
                        case 1:
                        case 5:
                            stateListener.onEvent(7);
                            enemy.setState((byte)7);
                            break;
                        case 2:
                        case 6:
                        case 7:
                            attackListener.accept(10, 0, 0);
                            enemy.setState((byte)6);
                            break;
                        }
                    }
                    // Reset after any choice, so the next decision waits another full phase.
                    tickCount = 0;
                }
                break;
            case 5:
                enemy.blasts.update(target);
                
                // State 3 resumes only once the blast group reports finished.
                if(enemy.blasts.finished) {
                    enemy.setState((byte)3);
                }
                break;
            }
        }
        enemy.update();
    }
    
    /**
     * Replaces the shared wait with a random value between 25 and 50, as RandomUtil bounds it.
     */
    public static void rollPhaseLength() {
        phaseLength = RandomUtil.nextInt(25, 50);
    }
    
}
