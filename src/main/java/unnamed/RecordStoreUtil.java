/*
 * Thin wrappers over the MIDP RecordStore calls that never throw: each one catches Throwable,
 * prints its stack trace and returns a fallback, which is null from open and readRecord, -1 from
 * the write and add methods and 0 from countRecords.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class RecordStoreUtil
{
  public static RecordStore open(String name, boolean create)
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore(name, create);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return store;
  }
  
  public static void close(RecordStore store)
  {
    try
    {
      // A null store lands in the catch as a NullPointerException and is only printed.
      store.closeRecordStore();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  public static byte[] readRecord(RecordStore store, int recordId)
  {
    byte[] data = null;
    try
    {
      data = store.getRecord(recordId);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return data;
  }
  
  public static int writeRecord(RecordStore store, int recordId, byte[] data, int offset, int length)
  {
    try
    {
      store.setRecord(recordId, data, offset, length);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return -1;
    }
    // The record id comes back on success, so callers can test the result against -1.
    return recordId;
  }
  
  public static int writeRecord(RecordStore store, int recordId, byte[] data)
  {
    // data.length is read before the inner try, so null data throws to the caller.
    return writeRecord(store, recordId, data, 0, data.length);
  }
  
  public static int addRecord(RecordStore store, byte[] data, int offset, int length)
  {
    try
    {
      // Returns the id the store assigned to the new record.
      return store.addRecord(data, offset, length);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int addRecord(RecordStore store, byte[] data)
  {
    return addRecord(store, data, 0, data.length);
  }
  
  public static int countRecords(RecordStore store)
  {
    try
    {
      return store.getNumRecords();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public static void deleteStore(String name)
  {
    try
    {
      RecordStore.deleteRecordStore(name);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
