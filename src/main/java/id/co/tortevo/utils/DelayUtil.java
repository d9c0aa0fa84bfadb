/*
 * Busy-waits on the wall clock until at least millis milliseconds pass; zero or less returns at
 * once.
 */
package id.co.tortevo.utils;

public class DelayUtil {

	public static void sleep(long millis) {
		long start = System.currentTimeMillis();
		while (true) {
			if (System.currentTimeMillis() - start >= millis) {
				break;
			}
		}

	}
}
