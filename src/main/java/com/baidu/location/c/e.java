package com.baidu.location.c;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;

/**
 * Step detector: counts steps from the accelerometer and reports each step's length and heading to
 * a callback.
 */
public class e {
	private int q;
	private int o;

	private float[] l;
	private a c;
	private int w;
	private double[] t;
	private int u;

	private double D;
	private int H;
	private double G;
	private double E;
	private double A;
	private double F;

	private double C;
	private double B;
	private int z;
	private int y;
	private long x;
	private double v;
	private boolean e;
	int s;
	private int f;
	private float I;
	int J;
	int K;
	double[] L;
	private int k;
	private final long i = 30L;
	private double[] p;
	boolean M = false;

	SensorManager d;
	private Sensor g;
	public SensorEventListener b;
	Timer a;
	float[] m;
	Sensor h;
	double[] n;
	volatile int j;
	int r;

	public static interface a {
		public void a(double stepLength, double heading);
	}

	private e(Context context, int delay) {
		this.j = 1;
		this.k = 1;

		this.l = new float[3];
		this.m = new float[] { 0.0F, 0.0F, 0.0F };
		this.n = new double[] { 0.0D, 0.0D, 0.0D };
		// Window of 31 magnitudes used for the variance test; a ring of 6 feeds the peak test.
		this.o = 31;
		this.p = new double[this.o];
		this.q = 0;
		this.t = new double[6];
		this.u = 0;

		this.x = 0L;
		this.y = 0;
		this.z = 0;
		this.C = 100.0D;
		this.A = 0.0D;
		this.B = 0.0D;

		// Step length is kept between D and F, 0.5 to 0.85, with G as scale.
		this.D = 0.5D;
		this.E = D;
		this.F = 0.85D;
		this.G = 0.42D;

		this.H = -1;
		this.I = 0.0F;
		this.J = 20;
		this.K = 0;
		this.L = new double[J];
		this.M = false;
		this.b = new f(this);

		this.v = 1.6D;
		// At least 440 ms must pass between two counted steps.
		this.w = 440;

		try {
			this.d = ((SensorManager) context.getSystemService("sensor"));
			this.f = delay;
			this.g = this.d.getDefaultSensor(1);
			this.h = this.d.getDefaultSensor(3);
		} catch (Exception ex) {
		}
	}

	public e(Context context, a callback) {
		this(context, 1);
		this.c = callback;
	}

	// Interpolates between two angles in degrees along the shorter way.
	private double a(double from, double to, double ratio) {
		double delta = to - from;
		// Wraps the difference into -180..180, e.g. 350 to 10 gives +20, not -340.
		if (delta < -180.0D)
			delta += 360.0D;
		else if (delta > 180.0D)
			delta -= 360.0D;
		return delta * ratio + from;
	}

	static double access$4500(e detector, double from, double to, double ratio) {
		return detector.a(from, to, ratio);
	}

	// Sample variance of the values.
	private double a(double[] values) {
		double squares = 0.0D;
		int index = 0;
		int count = values.length;
		double sum = 0.0D;
		while (index < count)
			sum += values[(index++)];
		double mean = sum / count;
		for (int pos = 0; pos < count; pos++)
			squares += (values[pos] - mean) * (values[pos] - mean);
		// Divides by count minus one, so a single value gives a division by zero.
		return squares / (count - 1);
	}

	private void a(double value) {
		this.t[(this.u % 6)] = value;
		this.u = ((1 + this.u) % 6);
	}
	
	private synchronized void a(int flag) {
		this.k |= flag;
	}

	// Low-pass filters gravity out of the acceleration.
	private float[] a(float x, float y,
			float z) {
		float[] linear = new float[3];
		// Smoothing factor 0.8 keeps a slow gravity estimate; subtracting it leaves the fast
		// motion.
		this.l[0] = (0.8F * this.l[0] + 0.19999999F * x);
		this.l[1] = (0.8F * this.l[1] + 0.19999999F * y);
		this.l[2] = (0.8F * this.l[2] + 0.19999999F * z);
		linear[0] = (x - this.l[0]);
		linear[1] = (y - this.l[1]);
		linear[2] = (z - this.l[2]);
		return linear;
	}

	static float[] access$6800(e detector, float x, float y, float z) {
		return detector.a(x, y, z);
	}

	// True if one of the five previous magnitudes exceeds the latest by more than the threshold.
	private boolean b(double threshold) {
		for (int back = 1; back <= 5; back++) {
			// The +6+6 keeps the index positive before the modulo.
			double earlier = this.t[((-1 + this.u - back + 6 + 6) % 6)];
			double latest = this.t[((-1 + (this.u + 6)) % 6)];
			if (earlier - latest > threshold)
				return true;
		}
		return false;
	}

	final boolean f() {
		boolean moved = false;
		for (int index = 0; index < this.J; index++) {
			if (this.L[index] > 1.0E-007D) {
				moved = true;
				break;
			}
		}
		return moved;
	}

	final void g() {
		// Nothing is measured until r reaches 20.
		if (this.r < 20)
			return;
		long now = System.currentTimeMillis();
		float[] accel = new float[3];
		System.arraycopy(this.m, 0, accel, 0, 3);
		double[] orientation = new double[3];
		System.arraycopy(this.n, 0, orientation, 0, 3);
		double magnitude = Math.sqrt(accel[0] * accel[0] + accel[1]
				* accel[1] + accel[2] * accel[2]);
		this.p[this.q] = magnitude;
		a(magnitude);
		this.z = (1 + this.z);
		if (magnitude > this.B)
			this.B = magnitude;
		else if (magnitude < this.C)
			this.C = magnitude;
		this.q = (1 + this.q);
		if (this.q == this.o) {
			this.q = 0;
			double spread = a(this.p);
			// Only drops to still when already still with low spread; any other window sets
			// moving.
			if ((this.j == 0) && (spread < 0.3D)) {
				a(0);
				this.j = 0;
			} else {
				a(1);
				this.j = 1;
			}
		}
		if ((now - this.x > this.w)
				&& (b(this.v))) {
			this.y = (1 + this.y);
			this.x = now;
			double heading = orientation[0];
			// Only when the step took fewer than 40 samples is the range used; slower steps get
			// the minimum length.
			if ((this.z < 40) && (this.z > 0)) {
				// Length is G times the fourth root of the magnitude range, e.g. range 4 gives
				// 0.42×1.414 ≈ 0.59.
				this.E = (Math.sqrt(Math.sqrt(this.B
						- this.C))
						* this.G);
				if (this.E > this.F)
					this.E = this.F;
				else if (this.E < this.D)
					this.E = this.D;
			} else {
				this.E = this.D;
			}
			double direction = heading + this.I;
			if (direction > 360.0D)
				direction -= 360.0D;
			if (direction < 0.0D)
				direction += 360.0D;
			this.z = 1;
			this.B = magnitude;
			this.C = magnitude;
			// Steps are always counted, but reported to the callback only while M is set.
			if (this.M)
				this.c.a(this.E, direction);
		}
	}

	public void a() {
		if (!e) {
			if (g != null) {
				try {
					d.registerListener(b, g,
							f);
				} catch (Exception ex) {
				}
				this.a = new Timer("UpdateData", false);
				g updateTask = new g(this);
				// Samples every 30 ms after a 500 ms start delay.
				a.schedule(updateTask, 500L, 30L);
				e = true;
			}
			if (h != null) {
				try {
					d.registerListener(b,
							h, f);
				} catch (Exception ex) {
				}
			}
		}
	}

	public void b() {
		if (e) {
			try {
				d.unregisterListener(b);
			} catch (Exception ee) {
			}
			a.cancel();
			a.purge();
			a = null;
			e = false;
		}
	}

	public synchronized int c() {
		if (r < 20)
			return 1;
		// Until r reaches 20, reports 1 and -1 instead of the real flag and count.
		return k;
	}

	public synchronized int d() {
		if (r < 20)
			return -1;
		return y;
	}

	/**
	 * Clears the flags that a(int) sets with bitwise or.
	 */
	public synchronized void e() {
		this.k = 0;
	}
}
