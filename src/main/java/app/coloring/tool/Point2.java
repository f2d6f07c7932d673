package app.coloring.tool;

/**
 * Mutable pair of ints. The menus read it as two slider values.
 */
public class Point2 {
	public int x;
	public int y;

	public Point2(int px, int py) {
		x = px;
		y = py;
	}
}
