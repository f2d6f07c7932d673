/*
 * Cursor that PaintTool.onDraw draws: nothing, a crosshair, or a brush circle.
 */
package app.coloring.fill;

public enum CursorStyle 
{
	None,Spot,Brush;
}
