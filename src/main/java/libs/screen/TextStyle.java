package libs.screen;

/**
 * Look of text drawn by BaseWidget.drawStyledTextInBox. cornerRadius rounds the glyph outlines;
 * strokeWidth 0 draws the fill only, otherwise an outline in strokeColor goes under the fill.
 * An empty fontName picks the default face (bold or not); any other name loads
 * assets/fontName.ttf.
 */
public class TextStyle {
    public float size;
    public float cornerRadius;
    public float strokeWidth;
    public boolean bold;
    public int fillColor;
    public int strokeColor;
    public String fontName = "";

    public TextStyle(float size, float cornerRadius, float strokeWidth, boolean bold, int fillColor, int strokeColor) {
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.bold = bold;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}
