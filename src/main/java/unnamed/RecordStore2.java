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
  
  static Hashtable getTable(String storeName)
  {
    Hashtable table = (Hashtable)tables.get(storeName);
    if (table == null)
    {
      table = new Hashtable();
      RecordStore rs = RecordStoreUtil.open(storeName, true);
      if (rs != null)
      {
        byte[] data = null;
        if (RecordStoreUtil.countRecords(rs) > 0) {
          data = RecordStoreUtil.readRecord(rs, firstRecordId(rs));
        }
        RecordStoreUtil.close(rs);
        if (data != null) {
          try
          {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int count = in.readInt();
            for (int n = 0; n < count; n++)
            {
              int id = in.readInt();
              byte[] record = new byte[in.readInt()];
              in.readFully(record);
              table.put(new Integer(id), record);
            }
          }
          catch (Throwable e)
          {
            e.printStackTrace();
          }
        }
      }
      tables.put(storeName, table);
    }
    return table;
  }
  
  static int firstRecordId(RecordStore rs)
  {
    try
    {
      return rs.enumerateRecords(null, null, false).nextRecordId();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  /**
   * Returns a copy of the record, or null when it is absent.
   */
  public static byte[] readRecord(String storeName, int id)
  {
    byte[] record = (byte[])getTable(storeName).get(new Integer(id));
    if (record == null) {
      return null;
    }
    return copy(record);
  }
  
  /**
   * Creates or replaces the record with a copy of the data.
   */
  public static void writeRecord(String storeName, int id, byte[] data)
  {
    getTable(storeName).put(new Integer(id), copy(data));
  }
  
  public static boolean hasRecord(String storeName, int id)
  {
    return getTable(storeName).containsKey(new Integer(id));
  }
  
  /**
   * Does nothing when the record is absent.
   */
  public static void deleteRecord(String storeName, int id)
  {
    getTable(storeName).remove(new Integer(id));
  }
  
  /**
   * Writes the whole table to RMS. The table stays loaded, so the store can be used afterwards.
   */
  public static void commit(String storeName)
  {
    Hashtable table = getTable(storeName);
    byte[] data;
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(table.size());
      Enumeration keys = table.keys();
      while (keys.hasMoreElements())
      {
        Integer id = (Integer)keys.nextElement();
        byte[] record = (byte[])table.get(id);
        out.writeInt(id.intValue());
        out.writeInt(record.length);
        out.write(record);
      }
      out.flush();
      data = bytes.toByteArray();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return;
    }
    RecordStore rs = RecordStoreUtil.open(storeName, true);
    if (rs == null) {
      return;
    }
    if (RecordStoreUtil.countRecords(rs) > 0) {
      RecordStoreUtil.writeRecord(rs, firstRecordId(rs), data);
    } else {
      RecordStoreUtil.addRecord(rs, data);
    }
    RecordStoreUtil.close(rs);
  }
  
  private static byte[] copy(byte[] src)
  {
    byte[] dst = new byte[src.length];
    System.arraycopy(src, 0, dst, 0, src.length);
    return dst;
  }
}
