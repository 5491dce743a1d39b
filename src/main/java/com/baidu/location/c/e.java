/*
 * Detects walking steps from accelerometer data and reports each step's estimated length and
 * heading to a callback. a() registers the shared listener b for the accelerometer and orientation
 * sensors and schedules a repeating timer task; b() unregisters and cancels them. detectStep works
 * on copies of the shared linearAcceleration and smoothedOrientation arrays. It feeds each
 * acceleration magnitude into a 31-sample window and a 6-sample ring; a sharp drop in the ring,
 * more than 440 ms after the last step, counts a step. Window variance drives motionState and the
 * motionFlags bitmask, which c() reads and e() clears.
 */
package com.baidu.location.c;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;

public class e {
	private int windowIndex;
	private int windowSize;

	private float[] gravity;
	private a callback;
	private int minStepInterval;
	/**
	 * Ring of the last six magnitudes; recentIndex is the slot after the newest one.
	 */
	private double[] recentMagnitudes;
	private int recentIndex;

	private double minStepLength;
	private int H;
	private double stepLengthScale;
	private double stepLength;
	private double A;
	private double maxStepLength;

	private double minMagnitude;
	private double maxMagnitude;
	private int samplesSinceStep;
	private int stepCount;
	private long lastStepTime;
	private double peakThreshold;
	private boolean started;
	int orientationSamples;
	private int sensorDelay;
	private float headingOffset;
	int linearMagnitudeCount;
	int linearMagnitudeIndex;
	double[] linearMagnitudes;
	/**
	 * Bitmask that addMotionFlag fills and e() clears; it starts at 1.
	 */
	private int motionFlags;
	private final long updatePeriod = 30L;
	private double[] magnitudeWindow;
	boolean hasHeading = false;

	SensorManager sensorManager;
	private Sensor accelerometer;
	public SensorEventListener b;
	Timer timer;
	float[] linearAcceleration;
	Sensor orientationSensor;
	double[] smoothedOrientation;
	volatile int motionState;
	int accelerometerSamples;

	/**
	 * Receives each step's length, clamped to 0.5 to 0.85, and its heading in degrees wrapped once
	 * into 0 to 360.
	 */
	public static interface a {
		public void a(double stepLength, double heading);
	}

	private e(Context context, int delay) {
		this.motionState = 1;
		this.motionFlags = 1;

		this.gravity = new float[3];
		this.linearAcceleration = new float[] { 0.0F, 0.0F, 0.0F };
		this.smoothedOrientation = new double[] { 0.0D, 0.0D, 0.0D };
		this.windowSize = 31;
		this.magnitudeWindow = new double[this.windowSize];
		this.windowIndex = 0;
		this.recentMagnitudes = new double[6];
		this.recentIndex = 0;

		this.lastStepTime = 0L;
		this.stepCount = 0;
		this.samplesSinceStep = 0;
		this.minMagnitude = 100.0D;
		this.A = 0.0D;
		this.maxMagnitude = 0.0D;

		// Step length is kept between minStepLength and maxStepLength, 0.5 to 0.85, with
		// stepLengthScale as scale.
		this.minStepLength = 0.5D;
		this.stepLength = minStepLength;
		this.maxStepLength = 0.85D;
		this.stepLengthScale = 0.42D;

		this.H = -1;
		this.headingOffset = 0.0F;
		this.linearMagnitudeCount = 20;
		this.linearMagnitudeIndex = 0;
		this.linearMagnitudes = new double[linearMagnitudeCount];
		this.hasHeading = false;
		this.b = new StepSensorListener(this);

		this.peakThreshold = 1.6D;
		this.minStepInterval = 440;

		// If a lookup throws, the exception is dropped and any sensor field not yet assigned stays
		// null, so a() registers nothing for it and starts no timer without an accelerometer.
		try {
			this.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
			this.sensorDelay = delay;
			this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		} catch (Exception ex) {
		}
	}

	public e(Context context, a callback) {
		this(context, SensorManager.SENSOR_DELAY_GAME);
		this.callback = callback;
	}

	// Interpolates between two angles in degrees along the shorter way.
	double interpolateAngle(double from, double to, double ratio) {
		// Example: from 350 to 10 gives delta -340, shifted to 20; ratio 0.5 returns 360, which is
		// not wrapped back to 0.
		double delta = to - from;
		if (delta < -180.0D)
			delta += 360.0D;
		else if (delta > 180.0D)
			delta -= 360.0D;
		return delta * ratio + from;
	}

	// Sample variance of the values.
	private double variance(double[] values) {
		double squares = 0.0D;
		int index = 0;
		int count = values.length;
		double sum = 0.0D;
		while (index < count)
			sum += values[(index++)];
		double mean = sum / count;
		for (int pos = 0; pos < count; pos++)
			squares += (values[pos] - mean) * (values[pos] - mean);
		// Divides by count minus one, so the 31-sample window uses 30; a one-element array gives
		// 0/0, which is NaN.
		return squares / (count - 1);
	}

	private void addRecentMagnitude(double value) {
		this.recentMagnitudes[(this.recentIndex % 6)] = value;
		this.recentIndex = ((1 + this.recentIndex) % 6);
	}
	
	private synchronized void addMotionFlag(int flag) {
		// Or-ing only adds bits; or-ing 0 leaves the flags unchanged.
		this.motionFlags |= flag;
	}

	// Low-pass filters gravity out of the acceleration.
	float[] removeGravity(float x, float y,
			float z) {
		float[] linear = new float[3];
		// The gravity estimate keeps 80% of its old value and takes 20% of the sample; starting
		// from zero, a steady z of 9.8 first gives gravity 1.96 and linear 7.84, and the linear
		// part then shrinks toward 0.
		this.gravity[0] = (0.8F * this.gravity[0] + 0.19999999F * x);
		this.gravity[1] = (0.8F * this.gravity[1] + 0.19999999F * y);
		this.gravity[2] = (0.8F * this.gravity[2] + 0.19999999F * z);
		linear[0] = (x - this.gravity[0]);
		linear[1] = (y - this.gravity[1]);
		linear[2] = (z - this.gravity[2]);
		return linear;
	}

	// True if one of the five previous magnitudes exceeds the latest by more than the threshold.
	private boolean hasDropped(double threshold) {
		for (int back = 1; back <= 5; back++) {
			// Adding 12 keeps the index non-negative: with recentIndex 0 and back 5, -1-5+12 = 6,
			// slot 0, while the newest value sits in slot 5.
			double earlier = this.recentMagnitudes[((-1 + this.recentIndex - back + 6 + 6) % 6)];
			double latest = this.recentMagnitudes[((-1 + (this.recentIndex + 6)) % 6)];
			if (earlier - latest > threshold)
				return true;
		}
		return false;
	}

	/**
	 * True once any of the 20 stored linear magnitudes exceeds 1e-7; while the array holds only
	 * its initial zeros it returns false.
	 */
	final boolean hasLinearAcceleration() {
		boolean moved = false;
		for (int index = 0; index < this.linearMagnitudeCount; index++) {
			if (this.linearMagnitudes[index] > 1.0E-007D) {
				moved = true;
				break;
			}
		}
		return moved;
	}

	final void detectStep() {
		// Nothing is measured until accelerometerSamples reaches 20.
		if (this.accelerometerSamples < 20)
			return;
		long now = System.currentTimeMillis();
		float[] accel = new float[3];
		// Later steps of this pass read only these local copies, not the shared arrays.
		System.arraycopy(this.linearAcceleration, 0, accel, 0, 3);
		double[] orientation = new double[3];
		System.arraycopy(this.smoothedOrientation, 0, orientation, 0, 3);
		double magnitude = Math.sqrt(accel[0] * accel[0] + accel[1]
				* accel[1] + accel[2] * accel[2]);
		this.magnitudeWindow[this.windowIndex] = magnitude;
		addRecentMagnitude(magnitude);
		this.samplesSinceStep = (1 + this.samplesSinceStep);
		// A new maximum skips the minimum check; minMagnitude starts at 100 and maxMagnitude at 0
		// until a step resets both to the current magnitude.
		if (magnitude > this.maxMagnitude)
			this.maxMagnitude = magnitude;
		else if (magnitude < this.minMagnitude)
			this.minMagnitude = magnitude;
		this.windowIndex = (1 + this.windowIndex);
		// Every 31 samples the variance decides motion: the still branch needs motionState already
		// 0 and variance below 0.3; otherwise bit 1 is set and motionState becomes 1.
		if (this.windowIndex == this.windowSize) {
			this.windowIndex = 0;
			double spread = variance(this.magnitudeWindow);
			if ((this.motionState == 0) && (spread < 0.3D)) {
				addMotionFlag(0);
				this.motionState = 0;
			} else {
				addMotionFlag(1);
				this.motionState = 1;
			}
		}
		// A step needs more than 440 ms since the last one and a fall of more than 1.6 from one of
		// the five previous magnitudes to the current one.
		if ((now - this.lastStepTime > this.minStepInterval)
				&& (hasDropped(this.peakThreshold))) {
			this.stepCount = (1 + this.stepCount);
			this.lastStepTime = now;
			double heading = orientation[0];
			// Only a gap of 1 to 39 samples uses the range-based length; 40 or more falls back to
			// minStepLength.
			if ((this.samplesSinceStep < 40) && (this.samplesSinceStep > 0)) {
				// Length is stepLengthScale times the fourth root of the magnitude range, e.g. range 4 gives
				// 0.42×1.414 ≈ 0.59.
				this.stepLength = (Math.sqrt(Math.sqrt(this.maxMagnitude
						- this.minMagnitude))
						* this.stepLengthScale);
				// Clamp example: range 20 gives about 0.89, cut to 0.85; range 1 gives 0.42,
				// raised to 0.5.
				if (this.stepLength > this.maxStepLength)
					this.stepLength = this.maxStepLength;
				else if (this.stepLength < this.minStepLength)
					this.stepLength = this.minStepLength;
			} else {
				this.stepLength = this.minStepLength;
			}
			// Single wrap: heading 350 plus an offset of 20 gives 370, reported as 10.
			double direction = heading + this.headingOffset;
			if (direction > 360.0D)
				direction -= 360.0D;
			if (direction < 0.0D)
				direction += 360.0D;
			// Resetting the count to 1 and both extremes to this magnitude starts the next step's
			// range from this sample.
			this.samplesSinceStep = 1;
			this.maxMagnitude = magnitude;
			this.minMagnitude = magnitude;
			// Steps are always counted, but reported to the callback only while hasHeading is set.
			if (this.hasHeading)
				this.callback.a(this.stepLength, direction);
		}
	}

	public void a() {
		// started turns true only when an accelerometer exists; the orientation sensor is
		// registered independently of it.
		if (!started) {
			if (accelerometer != null) {
				try {
					sensorManager.registerListener(b, accelerometer,
							sensorDelay);
				} catch (Exception ex) {
				}
				// The non-daemon timer named UpdateData runs the task first after 500 ms, then
				// every updatePeriod of 30 ms.
				this.timer = new Timer("UpdateData", false);
				StepDetectorTask updateTask = new StepDetectorTask(this);
				timer.schedule(updateTask, 500L, updatePeriod);
				started = true;
			}
			if (orientationSensor != null) {
				try {
					sensorManager.registerListener(b,
							orientationSensor, sensorDelay);
				} catch (Exception ex) {
				}
			}
		}
	}

	public void b() {
		if (started) {
			try {
				sensorManager.unregisterListener(b);
			} catch (Exception ee) {
			}
			// A cancelled Timer takes no new tasks, so it is dropped and a() builds a fresh one on
			// restart.
			timer.cancel();
			timer.purge();
			timer = null;
			started = false;
		}
	}

	public synchronized int c() {
		if (accelerometerSamples < 20)
			return 1;
		// Until accelerometerSamples reaches 20, reports 1 and -1 instead of the real flag and
		// count.
		return motionFlags;
	}

	public synchronized int d() {
		if (accelerometerSamples < 20)
			return -1;
		// Counts every detected step, including those not reported because hasHeading is false.
		return stepCount;
	}

	/**
	 * Clears the flags that addMotionFlag sets with bitwise or.
	 */
	public synchronized void e() {
		// Reading c() and then calling e() yields the motion bits gathered since the previous
		// clear.
		this.motionFlags = 0;
	}
}
