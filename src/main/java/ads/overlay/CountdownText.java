/*
 * Shows a countdown in a TextView by ticking once per second through TaskTimer and calls a
 * completion callback when it reaches zero. The number is written through Formatter, which fills a
 * "{}" placeholder in the format. stop cancels the ticker and is also called internally before
 * completion.
 */
package ads.overlay;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

public final class CountdownText {
	public final TextView textView;
	public final CharSequence format;
	public TaskTimer ticker;
	public int remainingSeconds;

	public CountdownText(TextView timerView, CharSequence format) {
		Intrinsics.checkNotNullParameter(timerView, "timerView");
		this.textView = timerView;
		this.format = format;
	}

	public final int getRemainingSeconds() {
		return this.remainingSeconds;
	}

	/**
	 * Trace for countdown 3: the text shows "3" at once and again on the first tick, then "2" and
	 * "1" one second apart, and at about 3 s the count of 0 stops the ticker and runs completion,
	 * so "0" is never shown.
	 */
	public final void start(int countdown, final Function0<?> completion) {
		Intrinsics.checkNotNullParameter(completion, "completion");

		remainingSeconds = countdown;
		updateText();

		ticker = TaskTimer.factory.scheduleRepeating(1000, new TickStep() {
			public Object invoke() {
				if (CountdownText.this.getRemainingSeconds() == 0) {
					CountdownText.this.stop();
					return completion.invoke();
				} else {
					CountdownText.this.updateText();
					CountdownText countdownText = CountdownText.this;
					int i = countdownText.remainingSeconds;
					countdownText.remainingSeconds = i - 1;
					return Integer.valueOf(i);
				}
			}
		}, 0L);
	}

	/**
	 * Zero-argument Lambda base, so the tick step can be passed as a Function0.
	 */
	private abstract class TickStep extends Lambda<Object> implements Function0<Object> {

        private TickStep() {
            super(0);
        }
    }

	/**
	 * Calling this when no ticker is running only clears the field.
	 */
	public final void stop() {
		TaskTimer taskTimer = this.ticker;
		if (taskTimer != null) {
			taskTimer.cancel();
		}
		this.ticker = null;
	}

	public final void updateText() {
		textView.setText(formatter.formatTime(String.valueOf(remainingSeconds), format));
	}

	public static final Formatter formatter = new Formatter();

	public static final class Formatter {
		public Formatter() {
		}

		/**
		 * With time "5": format "s left" becomes "{}s left" and then "5s left", "Skip in {}" gives
		 * "Skip in 5", and a null or empty format gives "5". Every "{}" is replaced.
		 */
		public String formatTime(String time, CharSequence format) {
            Intrinsics.checkNotNullParameter(time, "time");
			if (format != null && format.length() != 0) {
				// without a "{}" placeholder the time is put in front of the format
				if (!StringsKt.contains(format, "{}", false)) {
					format = "{}" + format;
				}
				return StringsKt.replace(format.toString(), "{}", time, false);
			}
			return time;
		}
	}
}
