package unnamed;

/**
 * Integer maths: sine and cosine of whole degrees in fixed point (x10000), integer square root
 * and absolute value.
 */
public class MathUtil {

	/** sin(0..90 degrees) x 10000. */
	private static final short[] SIN = {
			0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564,
			1736, 1908, 2079, 2250, 2419, 2588, 2756, 2924, 3090, 3256,
			3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848,
			5000, 5150, 5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293,
			6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547,
			7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572,
			8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336,
			9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816,
			9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986, 9994, 9998,
			10000
	};

	/** Sine of deg degrees, times 10000. */
	public static int sin(int deg) {
		deg %= 360;
		if (deg < 0) {
			deg += 360;
		}
		if (deg <= 90) {
			return SIN[deg];
		} else if (deg <= 180) {
			return SIN[180 - deg];
		} else if (deg <= 270) {
			return -SIN[deg - 180];
		}
		return -SIN[360 - deg];
	}

	/** Cosine of deg degrees, times 10000. */
	public static int cos(int deg) {
		return sin(deg + 90);
	}

	/** Integer square root (rounded down); 0 for n <= 0. */
	public static long sqrt(long n) {
		if (n <= 0) {
			return 0;
		}
		long r = 0;
		long bit = 1L << 62;
		while (bit > n) {
			bit >>= 2;
		}
		while (bit != 0) {
			if (n >= r + bit) {
				n -= r + bit;
				r = (r >> 1) + bit;
			} else {
				r >>= 1;
			}
			bit >>= 2;
		}
		return r;
	}

	public static int abs(int a) {
		return a < 0 ? -a : a;
	}
}
