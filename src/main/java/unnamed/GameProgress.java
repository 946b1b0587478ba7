/*
 * Keeps the campaign position as static level and step indices plus a running total index, walks
 * them forward through GameScript's per-level tables, and stores them with ModeSelectScreen.mode
 * in record 100 of RecordIds.store. All progress fields are static and shared by every caller;
 * paused and muted are the only per-instance state.
 */
package unnamed;

import com.mg.smsgame.main.GameScript;

public class GameProgress {
    private boolean paused;
    private boolean muted;
    public static boolean dirty;
    public static byte totalIndex;
    public static byte levelIndex;
    public static byte stepIndex;

    public GameProgress() {
        this.paused = false;
        this.muted = false;
    }

    public static int recalcTotalIndex() {
        // Counts from -1. Each earlier level adds its full positions length and the current level
        // adds stepIndex + 1, so lengths 5 then level 1 step 2 give 7, one more than indexOf(1,
        // 2). The result is kept in a byte and wraps past 127.
        GameProgress.totalIndex = -1;
        for (int i = 0; i <= GameProgress.levelIndex; ++i) {
            if (i == GameProgress.levelIndex) {
                for (int j = 0; j <= GameProgress.stepIndex; ++j) {
                    ++GameProgress.totalIndex;
                }
            }
            else {
                for (int k = 0; k < GameScript.positions[i].length; ++k) {
                    ++GameProgress.totalIndex;
                }
            }
        }
        return GameProgress.totalIndex;
    }

    /**
     * Sums earlier level lengths from -1, then adds step. With lengths 5 and 4, (1, 2) gives 6.
     */
    public static int indexOf(final int level, final int step) {
        int index = -1;
        for (int i = 0; i < level; ++i) {
            index += GameScript.positions[i].length;
        }
        return index + step;
    }

    public static boolean isCellEmpty() {
        // Level 10 and above never count as empty, so there advance() only increments the step.
        if (GameProgress.levelIndex >= 10) {
            return false;
        }
        // advance() treats a -1 entry as the end of the current level and moves to step 0 of the
        // next.
        if (GameScript.obstacleSequences[GameProgress.levelIndex][GameProgress.stepIndex] == -1) {
            return true;
        }
        return false;
    }

    public static void advance() {
        if (isCellEmpty()) {
            GameProgress.stepIndex = 0;
            ++GameProgress.levelIndex;
        }
        else {
            ++GameProgress.stepIndex;
        }
    }

    public static void reset() {
        GameProgress.totalIndex = 0;
        GameProgress.levelIndex = 0;
        GameProgress.stepIndex = 0;
    }

    public static void save() {
        // The record holds four bytes in this order. load() reads them back by position, so both
        // methods must change together.
        final byte[] array = { GameProgress.levelIndex, GameProgress.stepIndex, GameProgress.totalIndex, ModeSelectScreen.mode };
        RecordStore2.writeRecord(RecordIds.store, 100, array);
    }

    public static void load() {
        final byte[] read = RecordStore2.readRecord(RecordIds.store, 100);
        // Expects the 4-byte record that save() writes; a shorter array fails on indexing.
        GameProgress.levelIndex = read[0];
        GameProgress.stepIndex = read[1];
        GameProgress.totalIndex = read[2];
        ModeSelectScreen.mode = read[3];
    }

    static {
        GameProgress.dirty = false;
    }
}
