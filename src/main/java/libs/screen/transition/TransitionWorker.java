package libs.screen.transition;

class TransitionWorker implements Runnable {
	final TransitionView owner;
	TransitionWorker(TransitionView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.stepTime = owner.elapsedTime;
		if (owner.callback != null) owner.callback.attachTo(owner.getHostScreen());
		// Set only after load returns; the hold lap waits on this flag.
		owner.ready = true;
	}
}
