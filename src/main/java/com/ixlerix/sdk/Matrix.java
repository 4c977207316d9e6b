/*
 * Holds a 3x3 matrix of doubles in row-major order, with entry (row, col) at index row*3+col.
 */
package com.ixlerix.sdk;

public class Matrix {
	
	private static final int ROW = 3;
	private static final int COLUMN = 3;
	private double[] m = new double[ROW*COLUMN];
			
	
	public Matrix() {
	}	
	
	public Matrix(double[] m) {
		this.m = m;
	}
	
	public void set(double m00, double m01, double m02,
			double m10, double m11, double m12,
			double m20, double m21, double m22)
	{
		m[0] = m00;
		m[1] = m01;
		m[2] = m02;
		m[3] = m10;
		m[4] = m11;
		m[5] = m12;
		m[6] = m20;
		m[7] = m21;
		m[8] = m22;
	}
	
	public void setIdentity()
	{
		m[0] = m[4] = m[8] = 1;
		m[1] = m[2] = m[3] = m[5] = m[6] = m[7] = 0;
	}
	
	public Vector3 getColumn(int col) 
	{
		Vector3 v = new Vector3();
		v.x = m[col];
		v.y = m[col + COLUMN];
		v.z = m[col + COLUMN * 2];
		return v;
	}

	/**
	 * Computes a*b one entry at a time: index i is row i/3 and column i%3, so i=5 takes the dot
	 * product of row 1 of a with column 2 of b. The result must be a separate instance, because it
	 * is written while a and b are still being read.
	 */
	public static void mult(Matrix a, Matrix b, Matrix result)
	{
		for(int i=0; i<ROW*COLUMN; i++)
		{
			double tmp = 0.0;
			for(int j=0; j<COLUMN; j++)
			{
				tmp += a.get(i / COLUMN * COLUMN + j) * b.get(i % COLUMN + j * COLUMN);
			}
			result.set(i, tmp);
		}
	}
	
	private void set(int index, double value) 
	{
		m[index] = value;
	}

	private double get(int index) 
	{
		return m[index];
	}

	public double[] getValues()
	{
		return m;
	}

}
