/*
 * Integrates gyroscope angular rates into an orientation matrix. Each sensor event turns the rate
 * and the time since the previous event into a small rotation quaternion, converts it to a 3x3
 * matrix and right-multiplies it onto mMatrix, which starts as the identity. getOrientation reads
 * azimuth, pitch and roll from that accumulated matrix. startListenor and stopListenor bound the
 * period in which events arrive.
 */
package com.ixlerix.sdk.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixlerix.sdk.Matrix;
import com.ixlerix.sdk.Vector3;

public class HeadTracker implements SensorEventListener {
	
	/**
	 * At angular speeds of this many rad/s or less, the axis is left unnormalised, which avoids
	 * dividing by a near-zero magnitude.
	 */
	private static final float EPSILON = 0.01f;
	/**
	 * Converts the nanosecond event timestamps to seconds.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Matrix mMatrix = new Matrix();
	/**
	 * Zero until the first event. That event therefore builds an all-zero quaternion whose matrix
	 * is the identity, so mMatrix stays unchanged.
	 */
	private long timestamp;

	public HeadTracker(Activity activity)
	{
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		mMatrix.setIdentity();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] deltaVector = new float[4];
		if (timestamp != 0) {
			// For example, events 20,000,000 ns apart give dT = 0.02 s.
			final float dT = (event.timestamp - timestamp) * NS2S;
			Vector3 axis = new Vector3(event.values[0], event.values[1],event.values[2]);
			double omegaMagnitude = axis.magnitude();

			if (omegaMagnitude > EPSILON) {
				axis.scale(1.0 / omegaMagnitude);
			}
			// Half the rotation angle, used to build a quaternion (axis*sin, cos) with w stored
			// last. For example, 1 rad/s over 0.02 s gives thetaOverTwo 0.01, sin about 0.01 and
			// cos about 0.99995.
			double thetaOverTwo = omegaMagnitude * dT / 2.0;
			double sinThetaOverTwo = Math.sin(thetaOverTwo);
			double cosThetaOverTwo = Math.cos(thetaOverTwo);
			deltaVector[0] = (float)(sinThetaOverTwo * axis.x);
			deltaVector[1] = (float)(sinThetaOverTwo * axis.y);
			deltaVector[2] = (float)(sinThetaOverTwo * axis.z);
			deltaVector[3] = (float)cosThetaOverTwo;
		}
		// Stored after the delta is built, so the next event measures its interval from this one.
		timestamp = event.timestamp;
		double[] deltaMatrix = new double[9];
		getRotationMatrixFromVector(deltaMatrix, deltaVector);
		Matrix mat = new Matrix();
		// The product goes into a fresh Matrix because mult must not write into an operand it is
		// still reading.
		Matrix.mult(mMatrix, new Matrix(deltaMatrix), mat);
		mMatrix = mat;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public void startListenor()
	{
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void stopListenor()
	{
		mSensorManager.unregisterListener(this);
	}
	
	/**
	 * Builds a rotation matrix from a quaternion (x, y, z[, w]). A 4-entry vector supplies w; a
	 * 3-entry vector derives w from unit length, clamped to 0 if the squares exceed 1. An output
	 * of length 9 is filled as a row-major 3x3, and length 16 as a 4x4 with the rotation in the
	 * upper-left block. Any other length is left untouched.
	 */
	private void getRotationMatrixFromVector(double rotationMatrix[], float rotationVector[]) {

	    float q1 = rotationVector[0];
	    float q2 = rotationVector[1];
	    float q3 = rotationVector[2];

	    float q0;

	    if (rotationVector.length == 4) {
	        q0 = rotationVector[3]; 
	    } else {
	        q0 = 1 - q1*q1 - q2*q2 - q3*q3;
	        if(q0 > 0)
	        {
	        	q0 = (float) Math.sqrt(q0);	
	        }
	        else
	        {
	        	q0 = 0;
	        }
	    }

	    float sq_q1 = 2 * q1 * q1;
	    float sq_q2 = 2 * q2 * q2;
	    float sq_q3 = 2 * q3 * q3;
	    float q1_q2 = 2 * q1 * q2;
	    float q3_q0 = 2 * q3 * q0;
	    float q1_q3 = 2 * q1 * q3;
	    float q2_q0 = 2 * q2 * q0;
	    float q2_q3 = 2 * q2 * q3;
	    float q1_q0 = 2 * q1 * q0;

	    if(rotationMatrix.length == 9) {
	        rotationMatrix[0] = 1 - sq_q2 - sq_q3;
	        rotationMatrix[1] = q1_q2 - q3_q0;
	        rotationMatrix[2] = q1_q3 + q2_q0;

	        rotationMatrix[3] = q1_q2 + q3_q0;
	        rotationMatrix[4] = 1 - sq_q1 - sq_q3;
	        rotationMatrix[5] = q2_q3 - q1_q0;

	        rotationMatrix[6] = q1_q3 - q2_q0;
	        rotationMatrix[7] = q2_q3 + q1_q0;
	        rotationMatrix[8] = 1 - sq_q1 - sq_q2;                

	    } else if (rotationMatrix.length == 16) {
	        rotationMatrix[0] = 1 - sq_q2 - sq_q3;
	        rotationMatrix[1] = q1_q2 - q3_q0;
	        rotationMatrix[2] = q1_q3 + q2_q0;
	        rotationMatrix[3] = 0.0f;

	        rotationMatrix[4] = q1_q2 + q3_q0;
	        rotationMatrix[5] = 1 - sq_q1 - sq_q3;
	        rotationMatrix[6] = q2_q3 - q1_q0;
	        rotationMatrix[7] = 0.0f;

	        rotationMatrix[8] = q1_q3 - q2_q0;
	        rotationMatrix[9] = q2_q3 + q1_q0;
	        rotationMatrix[10] = 1 - sq_q1 - sq_q2;                
	        rotationMatrix[11] = 0.0f;

	        rotationMatrix[12] = 0.0f;
	        rotationMatrix[13] = 0.0f;
	        rotationMatrix[14] = 0.0f;
	        rotationMatrix[15] = 1.0f;
	    }
	}

	/**
	 * Azimuth, pitch and roll in radians of the rotation integrated so far.
	 */
	public float[] getOrientation() {
		// Returns a new array on each call, read from the live backing array of mMatrix.
		return getOrientation(mMatrix.getValues(), new float[3]);
	}

	/**
	 * values needs at least three slots. Any matrix length other than 9 is read with the 4x4
	 * indices.
	 */
	float[] getOrientation(double rotationMatrix[], float values[]) {
	        /*
	         * 4x4 (length=16) case:
	         *   /  R[ 0]   R[ 1]   R[ 2]   0  \
	         *   |  R[ 4]   R[ 5]   R[ 6]   0  |
	         *   |  R[ 8]   R[ 9]   R[10]   0  |
	         *   \  0       0       0       1  /
	         *
	         * 3x3 (length=9) case:
	         *   /  R[ 0]   R[ 1]   R[ 2]  \
	         *   |  R[ 3]   R[ 4]   R[ 5]  |
	         *   \  R[ 6]   R[ 7]   R[ 8]  /
	         *  
	         */
	        if (rotationMatrix.length == 9) {
	            // For the identity matrix, atan2(0, 1), asin(0) and atan2(0, 1) all give 0.
	            values[0] = (float)Math.atan2(rotationMatrix[1], rotationMatrix[4]);
	            values[1] = (float)Math.asin(-rotationMatrix[7]);
	            values[2] = (float)Math.atan2(-rotationMatrix[6], rotationMatrix[8]);
	        } else {
	            values[0] = (float)Math.atan2(rotationMatrix[1], rotationMatrix[5]);
	            values[1] = (float)Math.asin(-rotationMatrix[9]);
	            values[2] = (float)Math.atan2(-rotationMatrix[8], rotationMatrix[10]);
	        }


	        return values;
	}

}
