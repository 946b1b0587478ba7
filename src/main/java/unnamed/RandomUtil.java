package unnamed;

import java.util.Random;

/**
 * Random numbers: nextInt(n) in [0, n), nextInt(a, b) in [a, b] inclusive.
 */
public class RandomUtil {

	private static final Random random = new Random();

	public static int nextInt(int n) {
		return (random.nextInt() >>> 1) % n;
	}

	public static int nextInt(int a, int b) {
		return a + nextInt(b - a + 1);
	}
}
