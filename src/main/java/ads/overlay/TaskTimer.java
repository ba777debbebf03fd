/*
 * Runs a callback once or repeatedly after a delay. A java.util.Timer thread does the waiting and,
 * on each firing, posts a TickRunnable to the given Handler, so the callback runs on the handler's
 * thread. The Factory creates a Handler with no arguments, which binds to the calling thread's
 * Looper, and then starts the timer. cancel stops the Timer and also blocks any ticks already
 * posted.
 */
package ads.overlay;

import android.os.Handler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

public final class TaskTimer {

	public long delayMillis;
	public long periodMillis;
	public boolean repeating;
	/**
	 * Needed because ticks already queued on the handler can still run after cancel; TickRunnable
	 * checks this flag and skips them.
	 */
	public boolean cancelled;
	public Timer timer;
	public Handler handler;
	public Function0<?> runnable;

	public TaskTimer() {
	}

	/**
	 * All fields are set before scheduling so the first tick sees them; each call creates a new
	 * Timer thread.
	 */
	public void start(long delayMillis, long periodMillis, boolean repeating, Handler handler, Function0<?> runnable) {
		this.periodMillis = periodMillis;
		this.delayMillis = delayMillis;
		this.runnable = runnable;
		this.repeating = repeating;
		this.handler = handler;
		this.cancelled = false;

		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.post(new TickRunnable(TaskTimer.this));
			}
		};
		if (this.repeating) {
			// The Timer schedules with a fixed delay, so a late tick shifts the ones after it.
			timer.schedule(task, delayMillis, periodMillis);
		} else {
			// A non-repeating task uses this overload because Timer rejects a period of 0 or less,
			// which is the value scheduleOnce passes.
			timer.schedule(task, delayMillis);
		}
	}

	private static class TickRunnable implements Runnable {
		private final TaskTimer taskTimer;

		public TickRunnable(TaskTimer taskTimer) {
			this.taskTimer = taskTimer;
		}

		@Override
		public void run() {
			if (taskTimer.cancelled || taskTimer.runnable == null) {
				return;
			}

			taskTimer.runnable.invoke();
			// A one-shot timer cancels itself after its first run, which also ends its Timer
			// thread.
			if (!taskTimer.isRepeating()) {
				taskTimer.cancel();
			}
		}
	}

	public boolean isRepeating() {
		return repeating;
	}

	public void cancel() {
		cancelled = true;
		if (timer != null) {
			Timer t = timer;
			// The field is cleared first, so a second cancel skips the Timer calls; purge drops
			// the cancelled task from the queue.
			timer = null;
			t.cancel();
			t.purge();
		}
		// Clearing the runnable also releases the callback, which may reference views.
		runnable = null;
	}

	public static final Factory factory = new Factory();

	public static final class Factory {
		public TaskTimer scheduleOnce(Function0<?> runnable, long delayMillis) {
            Intrinsics.checkNotNullParameter(runnable, "runnable");
			return create(delayMillis, 0, false, new Handler(), runnable);
		}

		/**
		 * The interval comes first and the delay last; CountdownText passes 1000 and 0.
		 */
		public TaskTimer scheduleRepeating(long intervalMillis, Function0<?> runnable, long delayMillis) {
            Intrinsics.checkNotNullParameter(runnable, "runnable");
			return create(delayMillis, intervalMillis, true, new Handler(), runnable);
		}

		public TaskTimer create(long delayMillis, long periodMillis, boolean repeating, Handler handler, Function0<?> runnable) {
			TaskTimer task = new TaskTimer();
			task.start(delayMillis, periodMillis, repeating, handler, runnable);
			return task;
		}
	}
}
