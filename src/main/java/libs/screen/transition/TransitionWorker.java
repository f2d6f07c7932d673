/*
 * Runs on the thread started at lap 0: it attaches the callback screen to the host, then sets
 * ready so holding can end.
 */
package libs.screen.transition;

import libs.screen.Screen;

class TransitionWorker implements Runnable {
	final TransitionView owner;
	TransitionWorker(TransitionView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.stepTime = owner.elapsedTime;
		Screen callback = owner.callback;
		if (callback != null) callback.attachTo(owner.getHostScreen());
		owner.ready = true;
	}
}
