package com.caldenex.proximity.myna.sensor;

import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.caldenex.proximity.myna.model.Sample;

public class OrientationCalculator {
	/**
	 * Computes the orientation of a sample and its acceleration in world coordinates.
	 * 
	 * @param sample
	 */
	public static void updateOrientation(Sample sample) {
		// Rotation matrix based on gravity and magnetic field.
		float[] rotationMatrix = new float[16];

		// Sixteen-element arrays give 4x4 matrices, the layout android.opengl.Matrix works with.
		float[] inclinationMatrix = new float[16];

		// Get Yaw-Pitch-Roll angles.
		float[] res = new float[3];
		SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
				sample.gravity, sample.magneticField);
		SensorManager.getOrientation(rotationMatrix, res);
		System.arraycopy(res, 0, sample.orientation, 0, 3);

		// Transform acceleration into world coordinate.
		float[] inV = new float[4];
		float[] outV = new float[4];
		float[] invertedMatrix = new float[16];
		System.arraycopy(sample.acceleration, 0, inV, 0, 3);
		// Setting w to 0 makes the vector a direction, so only the rotation applies.
		inV[3] = 0;
		// The inverse of a rotation matrix equals its transpose. The result still includes
		// gravity, because acceleration does.
		Matrix.invertM(invertedMatrix, 0, rotationMatrix, 0);
		Matrix.multiplyMV(outV, 0, invertedMatrix, 0, inV, 0);
		System.arraycopy(outV, 0, sample.linearAcceleration, 0, 3);
	}
}
