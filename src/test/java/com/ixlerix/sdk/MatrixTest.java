/*
 * Checks that set fills a matrix row by row, that mult multiplies rows by columns, and that
 * getColumn reads one column downward.
 */
package com.ixlerix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixTest {

	@Test
	public void multIsRowByColumnAndGetColumnReadsDown() {
		Matrix a = new Matrix();
		a.set(1, 2, 3, 4, 5, 6, 7, 8, 9);
		Matrix b = new Matrix();
		b.set(9, 8, 7, 6, 5, 4, 3, 2, 1);
		Matrix result = new Matrix();
		Matrix.mult(a, b, result);
		// Row (1, 2, 3) times column (9, 6, 3) gives 9 + 12 + 9 = 30, the first entry.
		assertArrayEquals(new double[] {30, 24, 18, 84, 69, 54, 138, 114, 90}, result.getValues(), 0);

		Vector3 column = a.getColumn(1);
		assertEquals(2, column.x, 0);
		assertEquals(5, column.y, 0);
		assertEquals(8, column.z, 0);
	}
}
