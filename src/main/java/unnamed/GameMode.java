/*
 * Holds a process-wide mode byte in a lazily created singleton. setMode copies the current value
 * into previousMode before replacing it, and clearInstance drops the instance so the next
 * getInstance starts again at mode 1.
 */
package unnamed;

public class GameMode {
    private byte currentMode = 1;
    private byte previousMode = 1;
    
    // singleton instance
    private static GameMode instance;
    
    private GameMode() {
        currentMode = 1;
    }
    
    public static GameMode getInstance() {
        if(instance == null) {
            instance = new GameMode();
        }
        return instance;
    }
    
    public void setMode(byte mode) {
        previousMode = currentMode;
        currentMode = mode;
    }
    
    public byte getMode() {
        return currentMode;
    }
    
    public void clearInstance() {
        instance = null;
    }
}
