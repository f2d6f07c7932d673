/*
 * The fifteen tool kinds. ToolButton has icons for all of them except Blur and ChooseColor.
 */
package app.coloring.tool;

public enum ToolType {
    Selection,
    Pen,
    Bucket,
    AirBrush,
    Water,
    Blur,
    Hand,
    PickColor,
    ZoomIn,
    ZoomOut,
    Property,
    ChooseColor,
    Redo,
    Undo,
    Option;
}
