package unnamed;

/**
 * The 4-byte int codec of the save records: big-endian, signed 32-bit, plus array joining.
 */
public class ByteUtil2
{
  public static byte[] toBytes(int paramInt)
  {
    byte[] arrayOfByte = new byte[4];
    arrayOfByte[0] = (byte)(paramInt >> 24);
    arrayOfByte[1] = (byte)(paramInt >> 16);
    arrayOfByte[2] = (byte)(paramInt >> 8);
    arrayOfByte[3] = (byte)paramInt;
    return arrayOfByte;
  }
  
  public static int toInt(byte[] paramArrayOfByte)
  {
    return toInt(paramArrayOfByte[0], paramArrayOfByte[1], paramArrayOfByte[2], paramArrayOfByte[3]);
  }
  
  public static int toInt(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4)
  {
    return (paramByte1 & 0xFF) << 24 | (paramByte2 & 0xFF) << 16 | (paramByte3 & 0xFF) << 8 | paramByte4 & 0xFF;
  }
  
  public static byte[] join(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    byte[] arrayOfByte = new byte[paramArrayOfByte1.length + paramArrayOfByte2.length];
    System.arraycopy(paramArrayOfByte1, 0, arrayOfByte, 0, paramArrayOfByte1.length);
    System.arraycopy(paramArrayOfByte2, 0, arrayOfByte, paramArrayOfByte1.length, paramArrayOfByte2.length);
    return arrayOfByte;
  }
}
