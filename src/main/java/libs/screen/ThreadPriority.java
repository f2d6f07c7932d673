/*
 * Only stores the priority passed to its constructor; the other counters keep their initial zero.
 */
package libs.screen;

public class ThreadPriority {
	private int priority = 0;
	private int spinCount = 0;
	private long startTime = 0;
	private long totalTime = 0;

	public ThreadPriority(int p) {
		priority = p;
	}
}
