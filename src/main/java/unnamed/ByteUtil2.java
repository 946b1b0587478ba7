/*
 * Encodes an int as four big-endian bytes and decodes them back, so toInt(toBytes(v)) returns v
 * for any int; join concatenates two arrays for building records.
 */
package unnamed;

/**
 * The 4-byte int codec of the save records: big-endian, signed 32-bit, plus array joining.
 */
public class ByteUtil2
{
  public static byte[] toBytes(int value)
  {
    byte[] bytes = new byte[4];
    bytes[0] = (byte)(value >> 24);
    bytes[1] = (byte)(value >> 16);
    bytes[2] = (byte)(value >> 8);
    bytes[3] = (byte)value;
    return bytes;
  }
  
  public static int toInt(byte[] bytes)
  {
    return toInt(bytes[0], bytes[1], bytes[2], bytes[3]);
  }
  
  public static int toInt(byte b0, byte b1, byte b2, byte b3)
  {
    // The 0xFF masks stop sign extension: bytes 0, 0, 1, -128 give 256 + 128 = 384, not a negative
    // number.
    return (b0 & 0xFF) << 24 | (b1 & 0xFF) << 16 | (b2 & 0xFF) << 8 | b3 & 0xFF;
  }
  
  public static byte[] join(byte[] first, byte[] second)
  {
    byte[] joined = new byte[first.length + second.length];
    System.arraycopy(first, 0, joined, 0, first.length);
    System.arraycopy(second, 0, joined, first.length, second.length);
    return joined;
  }
}
