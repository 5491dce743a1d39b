package com.baidu.location.c;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Sensor listener of the step detector e. Accelerometer: filters gravity out into
 * e.linearAcceleration, keeps the magnitude in the ring e.linearMagnitudes and counts the sample in
 * e.accelerometerSamples. Orientation: the first sample is taken as is, later ones are blended into
 * e.smoothedOrientation along the shorter way; from then on e reports steps (e.hasHeading).
 */
class StepSensorListener implements SensorEventListener {
	private final e detector;

	StepSensorListener(e detector) {
		this.detector = detector;
	}

	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// TYPE_ACCELEROMETER values still hold gravity; only the filtered vector feeds the
			// ring below.
			float[] linear = detector.removeGravity(v[0], v[1], v[2]);
			detector.linearMagnitudes[detector.linearMagnitudeIndex] = Math.sqrt(linear[0] * linear[0] + linear[1] * linear[1] + linear[2] * linear[2]);
			// Wraps after the last slot, so the ring keeps the newest linearMagnitudeCount
			// magnitudes.
			detector.linearMagnitudeIndex = (detector.linearMagnitudeIndex + 1) % detector.linearMagnitudeCount;
			detector.linearAcceleration = linear;
			detector.accelerometerSamples++;
		} else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			double[] blended = new double[3];
			for (int i = 0; i < 3; i++) {
				// A ratio of 0.3 smooths the heading without lagging a turn by more than a few samples.
				blended[i] = detector.orientationSamples == 0 ? v[i] : detector.interpolateAngle(detector.smoothedOrientation[i], v[i], 0.3D);
			}
			// Only the heading (index 0) is wrapped, and only once: 361 becomes 1, -2 becomes 358.
			if (blended[0] >= 360.0D)
				blended[0] -= 360.0D;
			else if (blended[0] < 0.0D)
				blended[0] += 360.0D;
			detector.smoothedOrientation = blended;
			detector.orientationSamples++;
			// Set from the first orientation sample on; nothing here clears it.
			detector.hasHeading = true;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
