package libs.screen.transition;

import libs.screen.Screen;
import libs.screen.StopwatchView;

/**
 * this is a transition screen node, it runs an enter, hold and exit animation
 * and hands the host over to a callback screen node when it is finished
 */
public abstract class TransitionView extends Screen {
	Screen callback;
	volatile boolean ready = false;
	public StopwatchView animator;
	public int alpha = 255;
	/**
	 * Phases advance in this order, set by TransitionStep from its lap index on each draw; the
	 * phase stays IDLE until the first draw.
	 */
	public static int PHASE_IDLE = 0, PHASE_ENTER = 1, PHASE_HOLD = 2, PHASE_EXIT = 3, PHASE_LEAVE = 4, PHASE_DONE = 5;
	long stepTime, holdTime = 0;
	int inDuration = 0, outDuration = 0;
	/**
	 * Volatile so a change from another thread is seen by the animator on its next draw.
	 */
	volatile boolean loop = true, cancelled = false;
	int phase = PHASE_IDLE;

	/**
	 * constructor
	 * @param callback the screen shown once the transition is finished
	 * @param holdTime how long in millisecond you want to keep this view in visible state
	 * @param inDuration how long in millisecond you want the animation show going in
	 * @param outDuration how long in millisecond you want the animation show going out
	 * @param loop true to go on to the exit animation after holding, false to wait until cancelled
	 */
	public TransitionView(Screen callback, long holdTime, int inDuration, int outDuration, boolean loop) {
		this.callback = callback;
		this.holdTime = holdTime;
		this.inDuration = inDuration;
		this.outDuration = outDuration;
		this.loop = loop;
	}

	@Override
	protected void onSizeChanged(int w, int h) {
		setBounds(w, h);
		// The loader thread is only created here; the animator starts it when lap 0 is recorded.
		TransitionWorker loader = new TransitionWorker(this);
		Thread t = new Thread(loader);
		animator = new TransitionStep(this, this, getWidth(), getHeight(), t);
		addNode(animator);
		animator.start();// start animator before the thread!!!
	}
	
	@Override
	protected void onEnter() {

	}

	@Override
	protected void onLeave() {
		
	}

	@Override
	public void onFrameStart() {

	}

	@Override
	public void onUpdate() {

	}

	@Override
	public void onRemoved() {
		// With callback cleared, a worker that runs after removal skips loading, since it checks
		// for null.
		callback = null;
	}

	@Override
	public void onPausedAt(int index) {

	}

	@Override
	public void onResumedAt(int index) {

	}
	
	/**
	 * sets the bounds of the animation
	 */
	public abstract void setBounds(float width, float height);
}
