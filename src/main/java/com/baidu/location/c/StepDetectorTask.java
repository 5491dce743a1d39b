package com.baidu.location.c;

import java.util.TimerTask;

/** Timer task of the step detector e: runs its step test e.detectStep() on each tick (every 30 ms). */
class StepDetectorTask extends TimerTask {
	private final e detector;

	StepDetectorTask(e detector) {
		this.detector = detector;
	}

	/**
	 * Called on the Timer's own thread at each scheduled tick.
	 */
	public void run() {
		detector.detectStep();
	}
}
