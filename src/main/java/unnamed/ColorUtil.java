/*
 * Builds a 360-entry lookup table of packed 0x00RRGGBB hue colors when the class loads, packs byte
 * components into ints, and rewrites colors in the PLTE chunk of PNG bytes in place.
 * recolorPalette finds the chunk, replaces matching palette entries, then recomputes the chunk CRC
 * through Crc32. Crc32 keeps a running static value, so it is reset just before the checksum.
 */
package unnamed;

public class ColorUtil {
	private static char[] HEX_DIGITS = { //
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Index is the hue in degrees. Each 60-step segment ramps one channel linearly with integer
	 * division, e.g. index 30 gives green 255*30/60 = 127. The last segment stops at 359.
	 */
	public static int[] HUE_TABLE = new int[360];
	static {
		// warning: piecewise function; each segment's last entry is overwritten by the next segment's first.
		int i = 0;

		for (i = 0; i <= 60; i++) {
			// Casting 255 to byte gives -1, which packBytes masks back to 0xff.
			byte r = (byte) 255;
			byte g = (byte) (255 * i / 60);
			byte b = (byte) 0;

			HUE_TABLE[i + 0] = packRgb(r, g, b);
		}

		for (i = 0; i <= 60; i++) {
			byte r = (byte) (255 - (255 * i / 60));
			byte g = (byte) 255;
			byte b = (byte) 0;

			HUE_TABLE[i + 60] = packRgb(r, g, b);
		}

		for (i = 0; i <= 60; i++) {
			byte r = (byte) 0;
			byte g = (byte) 255;
			byte b = (byte) ((255 * i / 60));

			HUE_TABLE[i + 120] = packRgb(r, g, b);
		}

		for (i = 0; i <= 60; i++) {
			byte r = (byte) 0;
			byte g = (byte) (255 - (255 * i / 60));
			byte b = (byte) (255);

			HUE_TABLE[i + 180] = packRgb(r, g, b);
		}

		for (i = 0; i <= 60; i++) {
			byte r = (byte) (255 * i / 60);
			byte g = (byte) 0;
			byte b = (byte) (255);

			HUE_TABLE[i + 240] = packRgb(r, g, b);
		}

		for (i = 0; i < 60; i++) {
			byte r = (byte) 255;
			byte g = (byte) 0;
			byte b = (byte) ((255 - (255 * i / 60)));

			HUE_TABLE[i + 300] = packRgb(r, g, b);
		}
	}

	/**
	 * Byte 0 is left at zero, so the result always has a zero top byte.
	 */
	public static int packRgb(byte r, byte g, byte b) {
		byte[] args = new byte[4];
		args[1] = r;
		args[2] = g;
		args[3] = b;

		return packBytes(args);
	}

	/**
	 * Reads exactly bytes[0..3], most significant first, e.g. {0,0x12,0x34,0x56} gives 0x00123456.
	 * Fewer than four bytes throws, and extra bytes are ignored.
	 */
	public static int packBytes(byte[] bytes) {
		int[] tmp = new int[bytes.length];
		int i = 0;
		int ret = 0;

		for (i = 0; i < bytes.length; i++)
			tmp[i] = 0xff & bytes[i];

		ret = ret | tmp[0];
		ret = ret << 8;
		ret = ret | tmp[1];
		ret = ret << 8;
		ret = ret | tmp[2];
		ret = ret << 8;
		ret = ret | tmp[3];

		return ret;
	}

	public static boolean recolorPalette(byte[] bytesPng, int[] fromColors, int[] toColors) {
		/*
		 * return true if colors were replaced
		 */
		boolean result = false;
		int i, k;

		int ix = 0, len = 0;

		try {
			// The chunk length is the four big-endian bytes just before the 'PLTE' type. A match
			// before offset 4 indexes below zero and throws, which makes the method return false.
			for (i = 0; i < bytesPng.length - 4; i++) {
				if (bytesPng[i] == 'P' && //
						bytesPng[i + 1] == 'L' && //
						bytesPng[i + 2] == 'T' && //
						bytesPng[i + 3] == 'E') {
					ix = i;

					len = 0;
					len = len | (bytesPng[ix - 4] & 0xff);
					len = len << 8;
					len = len | (bytesPng[ix - 3] & 0xff);
					len = len << 8;
					len = len | (bytesPng[ix - 2] & 0xff);
					len = len << 8;
					len = len | (bytesPng[ix - 1] & 0xff);
					break;
				}
			}

			// toColors[i] replaces fromColors[i], so toColors must be at least as long. Only the
			// top-most match is swapped for each color, because of the break.
			for (i = 0; i < fromColors.length; i++) {
				byte r = (byte) (0xff & (fromColors[i] >> 16));
				byte g = (byte) (0xff & (fromColors[i] >> 8));
				byte b = (byte) (0xff & (fromColors[i]));

				// skip 'PLTE' marker
				int beginPalette = ix + 4;

				// for white, skip the first palette entry
				if (r == (byte) 0xff && g == (byte) 0xff && b == (byte) 0xff) {
					beginPalette = ix + 7;
				}

				// search from the last palette entry backwards
				for (k = (ix + 1 + len); k >= beginPalette; k -= 3) {
					if (bytesPng[k] == r && bytesPng[k + 1] == g && bytesPng[k + 2] == b) {
						// swap if found
						bytesPng[k + 0] = (byte) (0xff & (toColors[i] >> 16));
						bytesPng[k + 1] = (byte) (0xff & (toColors[i] >> 8));
						bytesPng[k + 2] = (byte) (0xff & (toColors[i]));

						result = true;
						break;
					}
				}
			}

			// without a PLTE chunk nothing was changed and there is no CRC to recompute
			if (ix == 0)
				return result;

			// recompute CRC
			byte[] redo = new byte[len + 4];
			// The CRC covers the four type bytes plus the data, and is written big-endian right
			// after the data.
			for (i = 0; i < len + 4; i++)
				redo[i] = bytesPng[ix + i];

			Crc32.reset();
			long crc = Crc32.update(redo);

			for (i = 3; i >= 0; i--)
				bytesPng[ix + 4 + len + 3 - i] = (byte) (0xffL & ((crc >> (8 * i))));

		} catch (Exception ex) {
			// Any exception reports false, but palette bytes already swapped stay changed in the
			// array.
			result = false;
		}

		return result;
	}
}
