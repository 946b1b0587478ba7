package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Wrappers around RecordStore that print and swallow every Throwable and report failure through
 * the return value.
 */
public class RecordStoreUtil
{
  /**
   * Returns null if the store cannot be opened.
   */
  public static RecordStore open(String paramString, boolean paramBoolean)
  {
    RecordStore localRecordStore = null;
    try
    {
      localRecordStore = RecordStore.openRecordStore(paramString, paramBoolean);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    return localRecordStore;
  }
  
  public static void close(RecordStore paramRecordStore)
  {
    try
    {
      paramRecordStore.closeRecordStore();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
  
  public static byte[] readRecord(RecordStore paramRecordStore, int paramInt)
  {
    byte[] arrayOfByte = null;
    try
    {
      arrayOfByte = paramRecordStore.getRecord(paramInt);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    return arrayOfByte;
  }
  
  public static int writeRecord(RecordStore paramRecordStore, int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3)
  {
    try
    {
      paramRecordStore.setRecord(paramInt1, paramArrayOfByte, paramInt2, paramInt3);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      return -1;
    }
    // Returns the record id on success and -1 on failure.
    return paramInt1;
  }
  
  public static int writeRecord(RecordStore paramRecordStore, int paramInt, byte[] paramArrayOfByte)
  {
    // The array length is read outside any catch, so a null array throws.
    return writeRecord(paramRecordStore, paramInt, paramArrayOfByte, 0, paramArrayOfByte.length);
  }
  
  public static int addRecord(RecordStore paramRecordStore, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    try
    {
      return paramRecordStore.addRecord(paramArrayOfByte, paramInt1, paramInt2);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    // A failed add gives -1, since record ids start at 1.
    return -1;
  }
  
  public static int addRecord(RecordStore paramRecordStore, byte[] paramArrayOfByte)
  {
    return addRecord(paramRecordStore, paramArrayOfByte, 0, paramArrayOfByte.length);
  }
  
  public static int countRecords(RecordStore paramRecordStore)
  {
    try
    {
      return paramRecordStore.getNumRecords();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    // Failure also gives 0, the same as an empty store.
    return 0;
  }
  
  public static void deleteStore(String paramString)
  {
    try
    {
      RecordStore.deleteRecordStore(paramString);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
