/*
 * Hashes one to three ints, feeding each extra argument back through the single-int mixer.
 */
package fenmerex.echoes_of_avalon.util;

/**
 * A integer hash function.
 */
public final class Triple32 {
	
	private Triple32() {
	}
	
	/**
	 * Each step is invertible, so distinct inputs always hash differently.
	 */
	public static int compute(int i) {
		i ^= i >>> 16;
		i *= 0x7FEB352D;
		i ^= i >>> 15;
		i *= 0x846CA68B;
		i ^= i >>> 16;
		return i;
	}
	
	public static int compute(int i, int j) {
		return compute(compute(i) ^ j);
	}
	
	public static int compute(int i, int j, int k) {
		return compute(compute(i, j) ^ compute(k));
	}
}
