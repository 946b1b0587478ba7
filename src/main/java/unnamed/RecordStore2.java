package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.rms.RecordStore;

/**
 * The save store: a table of records keyed by id (100..121), kept in memory and written as one RMS
 * record of the RMS store with the same name. The table is read on first use and written by
 * commit; it stays usable after a commit.
 */
public class RecordStore2
{
  /** Store name to its table of Integer id to byte[]. */
  private static Hashtable tables = new Hashtable();
  
  static Hashtable getTable(String paramString)
  {
    Hashtable localHashtable = (Hashtable)tables.get(paramString);
    if (localHashtable == null)
    {
      localHashtable = new Hashtable();
      RecordStore localRecordStore = RecordStoreUtil.open(paramString, true);
      if (localRecordStore != null)
      {
        byte[] arrayOfByte1 = null;
        if (RecordStoreUtil.countRecords(localRecordStore) > 0) {
          arrayOfByte1 = RecordStoreUtil.readRecord(localRecordStore, firstRecordId(localRecordStore));
        }
        RecordStoreUtil.close(localRecordStore);
        if (arrayOfByte1 != null) {
          try
          {
            DataInputStream localDataInputStream = new DataInputStream(new ByteArrayInputStream(arrayOfByte1));
            int i = localDataInputStream.readInt();
            for (int j = 0; j < i; j++)
            {
              int k = localDataInputStream.readInt();
              byte[] arrayOfByte2 = new byte[localDataInputStream.readInt()];
              localDataInputStream.readFully(arrayOfByte2);
              localHashtable.put(new Integer(k), arrayOfByte2);
            }
          }
          catch (Throwable localThrowable)
          {
            localThrowable.printStackTrace();
          }
        }
      }
      tables.put(paramString, localHashtable);
    }
    return localHashtable;
  }
  
  static int firstRecordId(RecordStore paramRecordStore)
  {
    try
    {
      return paramRecordStore.enumerateRecords(null, null, false).nextRecordId();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    return -1;
  }
  
  /**
   * Returns a copy of the record, or null when it is absent.
   */
  public static byte[] readRecord(String paramString, int paramInt)
  {
    byte[] arrayOfByte = (byte[])getTable(paramString).get(new Integer(paramInt));
    if (arrayOfByte == null) {
      return null;
    }
    return copy(arrayOfByte);
  }
  
  /**
   * Creates or replaces the record with a copy of the data.
   */
  public static void writeRecord(String paramString, int paramInt, byte[] paramArrayOfByte)
  {
    getTable(paramString).put(new Integer(paramInt), copy(paramArrayOfByte));
  }
  
  public static boolean hasRecord(String paramString, int paramInt)
  {
    return getTable(paramString).containsKey(new Integer(paramInt));
  }
  
  /**
   * Does nothing when the record is absent.
   */
  public static void deleteRecord(String paramString, int paramInt)
  {
    getTable(paramString).remove(new Integer(paramInt));
  }
  
  /**
   * Writes the whole table to RMS. The table stays loaded, so the store can be used afterwards.
   */
  public static void commit(String paramString)
  {
    Hashtable localHashtable = getTable(paramString);
    byte[] arrayOfByte1;
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      localDataOutputStream.writeInt(localHashtable.size());
      Enumeration localEnumeration = localHashtable.keys();
      while (localEnumeration.hasMoreElements())
      {
        Integer localInteger = (Integer)localEnumeration.nextElement();
        byte[] arrayOfByte2 = (byte[])localHashtable.get(localInteger);
        localDataOutputStream.writeInt(localInteger.intValue());
        localDataOutputStream.writeInt(arrayOfByte2.length);
        localDataOutputStream.write(arrayOfByte2);
      }
      localDataOutputStream.flush();
      arrayOfByte1 = localByteArrayOutputStream.toByteArray();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      return;
    }
    RecordStore localRecordStore = RecordStoreUtil.open(paramString, true);
    if (localRecordStore == null) {
      return;
    }
    if (RecordStoreUtil.countRecords(localRecordStore) > 0) {
      RecordStoreUtil.writeRecord(localRecordStore, firstRecordId(localRecordStore), arrayOfByte1);
    } else {
      RecordStoreUtil.addRecord(localRecordStore, arrayOfByte1);
    }
    RecordStoreUtil.close(localRecordStore);
  }
  
  private static byte[] copy(byte[] paramArrayOfByte)
  {
    byte[] arrayOfByte = new byte[paramArrayOfByte.length];
    System.arraycopy(paramArrayOfByte, 0, arrayOfByte, 0, paramArrayOfByte.length);
    return arrayOfByte;
  }
}
