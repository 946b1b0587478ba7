package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * The save store name, the play-count licence and the session/reward state.
 * The licence is the number of plays left, a 4-byte int kept as the only record of its own RMS
 * store named Game.recordName and loaded into Game.savedData; an empty store means 0 plays.
 */
public class RecordIds
{
  /** The one save store of records 100..121. */
  public static final String store = "wormsave";
  
  /** The licence store opened by open(String), or null. */
  private static RecordStore licenceStore;
  
  private static boolean licenceLoaded;
  
  /** The session marker set with setSlot. */
  static int slot;
  
  /** The reward item that the item screen opens, -1 when none. */
  static int rewardItem = -1;
  
  /**
   * Continue is offered only when the resume kind (record 111) is saved.
   */
  public static boolean hasSaveData()
  {
    return RecordStore2.hasRecord(store, 111);
  }
  
  /**
   * Opens the save store.
   */
  public static void open()
  {
    RecordStore2.getTable(store);
  }
  
  /**
   * Opens the RMS store with the given name for readData.
   */
  public static void open(String paramString)
  {
    close();
    licenceStore = RecordStoreUtil.open(paramString, true);
  }
  
  /**
   * Returns the first record of the store opened by open(String), or null when it is empty.
   */
  public static byte[] readData()
  {
    if ((licenceStore == null) || (RecordStoreUtil.countRecords(licenceStore) == 0)) {
      return null;
    }
    return RecordStoreUtil.readRecord(licenceStore, RecordStore2.firstRecordId(licenceStore));
  }
  
  public static void close()
  {
    if (licenceStore != null)
    {
      RecordStoreUtil.close(licenceStore);
      licenceStore = null;
    }
  }
  
  /**
   * Returns the plays left, read from Game.savedData (loaded from the licence store on first use).
   */
  public static int getStoreId()
  {
    if (!licenceLoaded)
    {
      open(Game.recordName);
      Game.savedData = readData();
      close();
      licenceLoaded = true;
    }
    if ((Game.savedData == null) || (Game.savedData.length < 4)) {
      return 0;
    }
    return ByteUtil2.toInt(Game.savedData);
  }
  
  /**
   * Whether a play may start: plays left above 0.
   */
  public static boolean isOpen()
  {
    return getStoreId() > 0;
  }
  
  /**
   * Uses one play (not below 0) and persists the count.
   */
  public static void openStore()
  {
    int i = getStoreId();
    if (i > 0) {
      writeLicence(i - 1);
    }
  }
  
  /**
   * Adds plays and persists the count.
   */
  public static void add(int paramInt)
  {
    writeLicence(getStoreId() + paramInt);
  }
  
  private static void writeLicence(int paramInt)
  {
    byte[] arrayOfByte = ByteUtil2.toBytes(paramInt);
    Game.savedData = arrayOfByte;
    licenceLoaded = true;
    open(Game.recordName);
    if (licenceStore != null) {
      if (RecordStoreUtil.countRecords(licenceStore) > 0) {
        RecordStoreUtil.writeRecord(licenceStore, RecordStore2.firstRecordId(licenceStore), arrayOfByte);
      } else {
        RecordStoreUtil.addRecord(licenceStore, arrayOfByte);
      }
    }
    close();
  }
  
  /**
   * Resets the session marker and the pending reward item.
   */
  public static void resetState()
  {
    slot = 0;
    rewardItem = -1;
  }
  
  /**
   * Commits the save store.
   */
  public static void saveState()
  {
    RecordStore2.commit(store);
  }
  
  /**
   * Resets the session state and commits the save store.
   */
  public static void clearState()
  {
    resetState();
    RecordStore2.commit(store);
  }
  
  public static void setSlot(int value)
  {
    slot = value;
  }
  
  /**
   * Deletes the stage-save records before a full save, so that no stale optional record is
   * restored. Does not commit.
   */
  public static void clearRecords()
  {
    int[] recordIds = { 101, 102, 103, 104, 106, 107, 108, 109, 110, 112, 114, 115, 118, 119, 120, 121 };
    for (int i = 0; i < recordIds.length; i++) {
      RecordStore2.deleteRecord(store, recordIds[i]);
    }
  }
  
  /**
   * Records a pending reward item before the reward dialog.
   */
  public static void markRewardShown()
  {
    openItem(pickRewardItem());
  }
  
  /**
   * A random reward item id, 0..3.
   */
  public static int pickRewardItem()
  {
    return RandomUtil.nextInt(4);
  }
  
  /**
   * Sets the item that the item screen opens.
   */
  public static void openItem(int itemId)
  {
    rewardItem = itemId;
  }
}
