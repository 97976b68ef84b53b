/*
 * Drives one delayed task: progress restarts at 0 and grows by 100 per 100 ms sleep until it
 * reaches target or the task stops. onStep runs only if no stop or interrupt came, and a stop is
 * cleared afterwards.
 */
package cn.org.bjca.anysign.android.api.core.timer;

class AnimationThread extends Thread {
	final Animator2.AnimationTask task;
	AnimationThread (Animator2.AnimationTask task) {
		super();
		this.task = task;
	}
	@Override
	public void run() {
		super.run();
		task.progress = 0.0f;
		task.finished = false;
		while (task.running && task.progress < task.target) {
			task.progress += 100.0f;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				task.running = false;
			}
		}
		if (!task.running) {
			task.finished = true;
			task.running = true;
		} else {
			task.finished = true;
			task.onStep();
		}
	}
}
