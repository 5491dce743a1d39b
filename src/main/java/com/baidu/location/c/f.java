package com.baidu.location.c;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Sensor listener of the step detector e. Accelerometer: filters gravity out into e.m, keeps the
 * magnitude in the ring e.L and counts the sample in e.r. Orientation: the first sample is taken as
 * is, later ones are blended into e.n along the shorter way; from then on e reports steps (e.M).
 */
class f implements SensorEventListener {
	private final e a;

	f(e detector) {
		this.a = detector;
	}

	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		if (event.sensor.getType() == 1) {
			float[] linear = e.access$6800(a, v[0], v[1], v[2]);
			a.L[a.K] = Math.sqrt(linear[0] * linear[0] + linear[1] * linear[1] + linear[2] * linear[2]);
			a.K = (a.K + 1) % a.J;
			a.m = linear;
			a.r++;
		} else if (event.sensor.getType() == 3) {
			double[] blended = new double[3];
			for (int i = 0; i < 3; i++) {
				// A ratio of 0.3 smooths the heading without lagging a turn by more than a few samples.
				blended[i] = a.s == 0 ? v[i] : e.access$4500(a, a.n[i], v[i], 0.3D);
			}
			if (blended[0] >= 360.0D)
				blended[0] -= 360.0D;
			else if (blended[0] < 0.0D)
				blended[0] += 360.0D;
			a.n = blended;
			a.s++;
			a.M = true;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
