package com.ixlerix.sdk;

/**
 * Three-component vector of doubles, used for matrix columns and rotation axes.
 */
public class Vector3 {

	public double x;
	public double y;
	public double z;

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Euclidean length.
	 */
	public double magnitude()
	{
		return Math.sqrt(x * x + y * y + z * z);
	}

	public void scale(double factor)
	{
		x *= factor;
		y *= factor;
		z *= factor;
	}
}
