/*
 * Feeds made-up accelerometer and orientation readings through Robolectric's shadow sensor manager
 * and checks the detector's step count and the {length, heading} pairs its callback collects.
 * setUp adds both shadow sensors before it builds the detector, then calls a(); tearDown calls
 * b(). Samples go out in real time with sleeps between them, so each test runs about as long as
 * the motion it acts out: a little over five seconds for four steps, one and a half seconds for
 * the still phone.
 */
package com.baidu.location.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The step detector e on sensor events made here and sent through the sensor manager to the
 * listener e registered; e's own 30 ms timer does the step test in real time.
 */
@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {
    /**
     * Each entry holds one callback's {length, heading}. A copy-on-write list keeps adds made on
     * another thread visible to the test thread's reads.
     */
    private final List<double[]> reports = new CopyOnWriteArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor orientation;
    private e detector;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // Both sensors are registered with the shadow manager, because the first test expects
        // listeners on exactly these Sensor instances.
        sensors.addSensor(accelerometer);
        sensors.addSensor(orientation);
        // The callback only records what it is given; the tests assert on reports and never on the
        // callback's timing.
        detector = new e(context, (length, heading) -> reports.add(new double[] {length, heading}));
        detector.a();
    }

    @After
    public void tearDown() {
        detector.b();
    }

    @Test
    public void countsEachJoltAsOneStepAndReportsLengthAndHeading() throws InterruptedException {
        // The test expects the object held in field b of the detector to listen to both sensors
        // once a() has run.
        assertTrue(sensors.hasListener(detector.b, accelerometer));
        assertTrue(sensors.hasListener(detector.b, orientation));
        // The heading goes out once, before any motion, so that every step reported later should
        // carry 90.
        send(orientation, 90f, 0f, 0f);
        // One second of plain gravity comes first. Then each step is 90 ms at 8 m/s² over gravity,
        // about 9 samples at the 10 ms pace, followed by 600 ms at rest, about 60 samples.
        accelerate(0f, 1000);
        for (int step = 0; step < 4; step++) {
            accelerate(8f, 90);
            accelerate(0f, 600);
        }
        assertEquals(4, detector.d());
        assertEquals(4, reports.size());
        for (double[] report : reports) {
            // Length is only checked against the range (0.5, 0.85], as the number of real-time
            // samples in each phase varies from run to run.
            assertTrue("length " + report[0], report[0] > 0.5 && report[0] <= 0.85);
            assertEquals(90.0, report[1], 1e-9);
        }
    }

    @Test
    public void stillPhoneTakesNoStep() throws InterruptedException {
        send(orientation, 90f, 0f, 0f);
        // Gives 1.5 s of samples at exactly gravity. With no jolt the test expects neither a count
        // nor any callback.
        accelerate(0f, 1500);
        assertEquals(0, detector.d());
        assertTrue(reports.isEmpty());
    }

    /** Upright phone: gravity plus jolt on z, one sample every 10 ms for the given time. */
    private void accelerate(float jolt, long millis) throws InterruptedException {
        // Runs on wall-clock time, so the sample count depends on how long each send and sleep
        // takes. A 600 ms phase gives at most about 60 samples.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Only z varies while x and y stay zero, so the vector's magnitude is GRAVITY_EARTH +
            // jolt, about 17.8 for a jolt of 8.
            send(accelerometer, 0f, 0f, SensorManager.GRAVITY_EARTH + jolt);
            Thread.sleep(10);
        }
    }

    private void send(Sensor sensor, float x, float y, float z) {
        // The event goes to the listeners registered for this sensor, as a real sensor would
        // deliver it.
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build(), sensor);
    }
}
