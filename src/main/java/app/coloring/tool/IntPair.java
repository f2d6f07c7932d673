/*
 * Mutable pair of ints; the menus read x and y as their two values.
 */
package app.coloring.tool;

public class IntPair {
	public int x;
	public int y;

	public IntPair(int px, int py) {
		x = px;
		y = py;
	}
}
