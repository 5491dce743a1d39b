package com.baidu.location.c;

import java.util.TimerTask;

/** Timer task of the step detector e: runs its step test e.g() on each tick (every 30 ms). */
class g extends TimerTask {
	private final e a;

	g(e detector) {
		this.a = detector;
	}

	public void run() {
		a.g();
	}
}
