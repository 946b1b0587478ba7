package unnamed;

/**
 * Receives the state events a boss controller raises (BossBrain raises code 7 when it starts an
 * attack); FireballSwarm is the listener on the last level.
 */
public interface StateListener
{
    void onEvent(int code);
}
