/*
 * Returns the square of a long, which wraps silently past Long.MAX_VALUE.
 */
package com.symeren.kitaplik;

public class Matematik {

	public long Karesi(long buSayi) {
		return buSayi*buSayi;
	}
}
