/*
 * Tool modes of PaintTool; it branches on each value except Blur.
 */
package app.coloring.fill;

public enum ToolMode 
{
	Select,Pen,Bucket,AirBrush,Water,Blur,Hand,PickColor;
}
