/*
 * Keeps per-component sums of every sample since construction and returns their running mean in a
 * new array. For example, samples 2 then 4 give 2 then 3.
 */
package com.ixlerix.sdk.sensor;

public class MeanFilter
{
	private float[] mData;
	private int mSampleCount;
	private int mDataLength;
	
	public MeanFilter(int dataLength)
	{
		mDataLength = dataLength;
		mData = new float[mDataLength];
	}
	
	public float[] addSamples(float[] sample)
	{
		float[] result;
		mSampleCount ++;
		result = new float[mDataLength];
		for(int i=0; i<mDataLength; i++)
		{
			// sample needs at least mDataLength entries.
			mData[i] += sample[i];
			result[i] = mData[i] / mSampleCount;
		}
		return result;
	}
	
	public float[] filterFloat(float[] acceleration) 
	{
		return addSamples(acceleration);
	}	  
}
