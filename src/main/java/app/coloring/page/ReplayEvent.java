/*
 * Holds one decoded replay event: a type and two 16-bit halves.
 */
package app.coloring.page;

public class ReplayEvent {
	public int type = 0;
	public int lowWord;
	public int highWord;
	
	public int toPacked() {
		return highWord << 16 | lowWord;
	}
}
