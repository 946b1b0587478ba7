/*
 * Computes the standard table-driven CRC-32 with the reflected polynomial 0xedb88320. The running
 * value lives in a static field, so update continues the previous checksum until reset is called.
 */
package unnamed;

public class Crc32 {

	private static int crc = 0;

	private static int[] table = new int[256];
	static {
		// Init CRC32 table
		for (int i = 0; i < 256; i++) {
			int c = i;
			for (int k = 8; --k >= 0;) {
				if ((c & 1) != 0)
					c = 0xedb88320 ^ (c >>> 1);
				else
					c = c >>> 1;
			}
			table[i] = c;
		}
	}

	private static long getValue() {
		return ((long) crc) & 0xffffffffL;
	}

	public static void reset() {
		crc = 0;
	}

	public static long update(byte[] bytes, int off, int len) {
		// Inverting on entry and exit lets a stored zero act as the all-ones initial register.
		int c = ~crc;
		while (--len >= 0)
			c = table[(c ^ bytes[off++]) & 0xff] ^ (c >>> 8);
		crc = ~c;
		return getValue();
	}

	public static long update(byte[] bytes) {
		update(bytes, 0, bytes.length);
		return getValue();
	}
}
