package libs.screen.transition;

import android.graphics.Canvas;

import libs.screen.Screen;
import libs.screen.StopwatchView;

class TransitionStep extends StopwatchView {
	final TransitionView owner;
	private final Thread thread;
	TransitionStep(TransitionView owner, Screen hostScreen, float w, float h, Thread thread) {
		super(hostScreen, w, h);
		this.owner = owner;
		this.thread = thread;
	}

	@Override
	protected void onTicked() {

	}

	@Override
	protected void onLapped() {
		if (lapIndex == 0) {// the thread loading the callback starts at lap 0
			thread.start();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		updateLap();
		if (lapIndex == 0) {
			owner.phase = TransitionView.PHASE_ENTER;
			// Alpha falls from 255 to 0 over the enter lap, e.g. a lap ratio of 0.5 gives 255 -
			// 127 = 128.
			owner.alpha = 255 - (int)(255.0f * getLapRatio());
		}
		else if (lapIndex == 1) {
			owner.phase = TransitionView.PHASE_HOLD;
			owner.alpha = 0;
			if (owner.ready) {
				// The hold lap ends only once loading is ready and the elapsed time plus the two
				// remaining lap lengths reaches holdTime.
				if (getElapsed() + lapTimes[2] + lapTimes[3] >= owner.holdTime)
					recordLap();
			}
		}
		else if (lapIndex == 2) {
			owner.phase = TransitionView.PHASE_EXIT;
			if (owner.loop || owner.cancelled) recordLap();// nothing to update for the alpha of the animation view
		}
		else if (lapIndex == 3) {
			owner.phase = TransitionView.PHASE_LEAVE;
			// Alpha rises from 0 back to 255 over the leave lap.
			owner.alpha = (int)(255.0f * getLapRatio());
		}
		else {
			owner.phase = TransitionView.PHASE_DONE;
			owner.alpha = 255;
		}
	}

	// when finished, the host switches to the callback screen
	@Override
	protected void onFinished() {
		host.getHostScreen().showScreen(owner.callback);
	}

	@Override
	protected void onStarted() {
		// Durations of 0 or less become 1 ms so the lap still has a positive length; the last lap
		// keeps alpha at 255 for 300 ms.
		lapTimes = new long[]{
				owner.inDuration > 0 ? owner.inDuration : 1,// the enter animation
				-1,// the hold lap, ended by recordLap() once loading is done and the hold time has passed
				-1,// ended by recordLap() once looping or cancelled
				owner.outDuration > 0 ? owner.outDuration : 1,// the exit animation
				300
		};
	}

}
