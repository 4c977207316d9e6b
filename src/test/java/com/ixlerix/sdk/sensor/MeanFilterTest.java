/*
 * Checks that filterFloat returns the running mean of every array given so far, per index.
 */
package com.ixlerix.sdk.sensor;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MeanFilterTest {

	@Test
	public void averagesEverySampleSoFar() {
		MeanFilter filter = new MeanFilter(2);
		assertArrayEquals(new float[] {2, -2}, filter.filterFloat(new float[] {2, -2}), 0);
		assertArrayEquals(new float[] {3, 0}, filter.filterFloat(new float[] {4, 2}), 0);
		// (2 + 4 + 6) / 3 = 4 and (-2 + 2 + 3) / 3 = 1, so all three samples count although the
		// filter was built with 2.
		assertArrayEquals(new float[] {4, 1}, filter.filterFloat(new float[] {6, 3}), 0);
	}
}
