package app.coloring.picker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.ui.ActionButton;
import com.k.coloringpages.animal.R;
import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.NodeGrid;
import libs.screen.Widget;

/**
 * Basic widget to enable entry of colors
 */
public abstract class ColorPickerBase extends ContainerWidget {

    // initialize output variables
    public static int OK_RESULT = 1;
    public static int CANCEL_RESULT = 0;

    // member variables representing maximum respective size
    int barWidth, barHeight;

    // bitmaps for the hue, saturation and value gradients
    Bitmap[] gradientBitmaps;
    /**
     * Index 0 holds the hue bar, 1 the saturation bar and 2 the value bar. Each bar's gradient is
     * built from the pixel picked on the bar before it.
     */
    Canvas[] gradientCanvases;
    /**
     * The hue shader is used only once, in the constructor. updateColors swaps in a new shader on
     * every call.
     */
    Paint shaderPaint;

    // marker positions on the hue, saturation and value bars
    float huePos = 0;
    float saturationPos = 0;
    float valuePos = 0;

    // color variable storing the selected ARGB value
    int color;
    /**
     * The color in effect when the picker opened, put back on cancel.
     */
    int savedColor;

    // create the input panel for specifying RGB color
    public ColorPickerBase(libs.screen.Screen host, float width, float height) {
        super(host, width, height);

        // ignore touches until the picker is shown
        setTouchable(false);

        // calculate length of HSV bars
        barWidth = (int)(width * 0.8f);
        // Both sizes must be at least 1 for createBitmap. updateColors also reads pixel row 1,
        // which needs barHeight of 2 or more.
        barHeight = (int)(height * 0.05f);

        // saturation and value start at their maximum
        saturationPos = barWidth;
        valuePos = barWidth;

        // create the offscreen buffers used to render the gradients
        gradientBitmaps = new Bitmap[3];
        gradientCanvases = new Canvas[gradientBitmaps.length];
        for (int i = 0; i < gradientBitmaps.length; i ++) {
            gradientBitmaps[i] = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
            gradientCanvases[i] = new Canvas(gradientBitmaps[i]);
        }

        BaseWidget[] widgets = new BaseWidget[3];

        // declare paint object used to draw the markers and borders of the bars
        Paint boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        boxPaint.setColor(Color.BLACK);
        boxPaint.setStrokeWidth(1);
        boxPaint.setStyle(Paint.Style.STROKE);

        // create the gradient for map the hue
        LinearGradient gradient = new LinearGradient(0, 0, barWidth, 0,
                new int[]{ 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
                        0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 },
                null, Shader.TileMode.CLAMP);

        // create the gradient shader object to paint the map
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setShader(gradient);

        // paint the hue map
        gradientCanvases[0].drawRect(0, 0, barWidth, barHeight, shaderPaint);

        // declare HSV bar objects and also define actions to happen during touch
        widgets[0] = new HueBar(this, host, barWidth, barHeight, boxPaint);
        widgets[0].setTouchHandler(new HueTouchListener(this, widgets));

        widgets[1] = new SaturationBar(this, host, barWidth, barHeight, boxPaint);
        widgets[1].setTouchHandler(new SaturationTouchListener(this, widgets));

        widgets[2] = new ValueBar(this, host, barWidth, barHeight, boxPaint);
        widgets[2].setTouchHandler(new ValueTouchListener(this, widgets));

        // declare other objects for preview and the OK and Cancel buttons
        BaseWidget previewView = new PreviewView(this, host, 0, 0);

        // font size for the OK and Cancel labels
        float textSize = getAppResources().getDimension(R.dimen.font_size_normal);

        OkButton ok = new OkButton(this, host, 0, 0, R.drawable.img_round_rect, false, textSize);
        CancelButton cancel = new CancelButton(this, host, 0, 0, R.drawable.img_round_rect, false, textSize);

        ContainerWidget preview = new ContainerWidget(host, barWidth, barHeight * 1.9f);
        // Horizontal weights of 1:2:2 give the preview swatch a fifth of the row and each button
        // two fifths.
        preview.layoutWeighted(new Widget[]{ previewView, ok, cancel}, new float[]{ 1.0f, 2.0f, 2.0f, }, 0, 0, 0, 0.05f, 0);

        // container holding the swatches, the HSV bars and the preview row
        ContainerWidget content = new ContainerWidget(host, 0, 0);

        // add progress bar on the middle column - for hue, saturation, and value
        ContainerWidget middleColumn = new ContainerWidget(host, 0, 0);
        middleColumn.layoutHorizontal(new Widget[]{ widgets[0], widgets[1], widgets[2] }, width / 24, width / 24, width / 28, 0, false);
        middleColumn.addBackground(R.drawable.img_round_rect2);

        // declare the left column containing the color swatches
        ContainerWidget leftColumn = new ContainerWidget(host, middleColumn.getWidth(), middleColumn.getHeight());
        leftColumn.addBackground(R.drawable.img_round_rect2);

        // declare the matrix that will hold the color swatches
        NodeGrid mosaic = new NodeGrid(host, leftColumn.getWidth(), leftColumn.getHeight(), 7, 3, width / 24, width / 24, width / 70, width / 70, 1);
        leftColumn.addChild(mosaic);

        // cells of the matrix, one per color
        ContainerWidget[] bits = mosaic.getCells();

        // generate a list of colors that the user can choose from
        int[] colorSample = getPalette();

        // assign a swatch to each particular color from the list
        for (int i = 0; i < bits.length; i ++) {
            // swatch showing the color
            BaseWidget icon = new SwatchView(this, host, bits[i].getWidth(), bits[i].getHeight(), colorSample, i);
            // assign the particular color value when a user clicks on the icon
            icon.setListener(new SwatchSelectListener(this, colorSample, i));
            // add the icon on the matrix
            bits[i].addChild(icon);
        }

        content.layoutHorizontal(new Widget[]{ leftColumn, middleColumn, preview }, width / 24, width / 24, width / 30, 0, false);

        // Fills the whole content area. Its click listener is cleared so taps on it do nothing.
        ActionButton spacerA = new GapButton(this, host, content.getWidth(), content.getHeight(), R.drawable.img_round_rect2, true);
        spacerA.clearClickListener();
        content.insertChild(spacerA, 0);

        // set the reference point of the whole menu
        content.centerAt(width / 2, height / 2);

        // include the content in the parent panel
        addChild(content);

        BaseWidget dimView = new DimView(this, host, width, height);
        // Full-screen dimming layer, inserted as the container's first child.
        dimView.activate();
        insertChild(dimView, 0);

        // initialize the default color
        setColor(Color.RED);
    }

    /**
     * Clamps the three marker positions to 0..barWidth-1 so that getPixel stays in range. It then
     * rebuilds the saturation and value bars and takes the final color from the value bar.
     */
    final void updateColors() {
        if (huePos < 0) {
            huePos = 0;
        }
        else if (huePos >= barWidth) {
            huePos = barWidth - 1;
        }
        if (saturationPos < 0) {
            saturationPos = 0;
        }
        else if (saturationPos >= barWidth) {
            saturationPos = barWidth - 1;
        }
        if (valuePos < 0) {
            valuePos = 0;
        }
        else if (valuePos >= barWidth) {
            valuePos = barWidth - 1;
        }

        // The order matters: saturation is built from the hue pixel, and value is built from the
        // saturation pixel.
        int dotColor = gradientBitmaps[0].getPixel((int)huePos, 1);
        LinearGradient boxGradient = new LinearGradient(0, 0, barWidth, 0, Color.WHITE, dotColor, Shader.TileMode.CLAMP);
        shaderPaint.setShader(boxGradient);
        gradientCanvases[1].drawRect(0, 0, barWidth, barHeight, shaderPaint);

        dotColor = gradientBitmaps[1].getPixel((int)saturationPos, 1);
        boxGradient = new LinearGradient(0, 0, barWidth, 0, Color.BLACK, dotColor, Shader.TileMode.CLAMP);
        shaderPaint.setShader(boxGradient);
        gradientCanvases[2].drawRect(0, 0, barWidth, barHeight, shaderPaint);

        dotColor = gradientBitmaps[2].getPixel((int)valuePos, 1);
        color = dotColor;
    }

    /**
     * Places the three markers for an RGB color, then calls updateColors. This means color ends up
     * as the color sampled from the bars, which can differ slightly from the argument.
     */
    public void setColor(int color) {
        this.color = color;

        Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Here max holds the largest of the three channels, which is the HSV value on the 0..255
        // scale.
        int max = (red >= green ? red : green) >= blue ? (red >= green ? red : green) : blue;
        int saturation, value;

        //scale colorRGB so the strongest channel reaches 255
        if (red != 0 || green != 0 || blue != 0) {
            red = red * 255 / max;
            green = green * 255 / max;
            blue = blue * 255 / max;
        }
        else {
            red = 255;
            green = 255;
            blue = 255;
        }

        //get min value of RGB
        int min = red > green ? green : red;
        min = min > blue ? blue : min;

        //stretch colorRGB so the weakest channel drops to 0
        if (min < 255) {
            red = (red - min) * 255 / (255 - min);
            green = (green - min) * 255 / (255 - min);
            blue = (blue - min) * 255 / (255 - min);
        }

        // Integer rounding can leave a channel just outside 0..255, so every channel is clamped
        // before the hue search.
        if (red < 0) {
            red = 0;
        }
        else if (red > 255) {
            red = 255;
        }
        if (green < 0) {
            green = 0;
        }
        else if (green > 255) {
            green = 255;
        }
        if (blue < 0) {
            blue = 0;
        }
        else if (blue > 255) {
            blue = 255;
        }

        // This step needs the hue bitmap to be painted already.
        seekClosestHue(red, green, blue);

        // Worked example for (200,100,50): max 200, scaled channels (255,127,63), min 63,
        // stretched (255,85,0). That gives saturation 192 and value 200.
        saturation = (255 - min) * 255 / 255;
        value = max * 255 / 255;

        // This is integer arithmetic. With barWidth 400, the example gives saturationPos 301 and
        // valuePos 313.
        saturationPos = barWidth * saturation / 255;
        valuePos = barWidth * value / 255;

        // Must come last, because it reads the positions set just above.
        updateColors();
    }

    /**
     * Scans the middle row of the hue bar for the pixel nearest in summed channel difference. The
     * strict < means the leftmost of equal matches wins. If barWidth is 0, huePos keeps its value.
     */
    private void seekClosestHue(int red, int green, int blue) {
        int minDistance = Integer.MAX_VALUE;
        int optimumX = -1;

        for (int i = 0; i < barWidth; i ++) {
            int pixel = gradientBitmaps[0].getPixel(i, barHeight / 2);
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int distance = Math.abs(red - r) + Math.abs(green - g) + Math.abs(blue - b);
            if (distance < minDistance) {
                minDistance = distance;
                optimumX = i;
            }
        }

        if (optimumX != -1) {
            huePos = optimumX;
        }
    }

    /**
     * Opens the picker. It saves the color as re-derived by setColor, not the raw argument, so a
     * cancel restores exactly what was shown.
     */
    public void previewColor(int color) {
        setTouchable(true);

        setColor(color);

        savedColor = this.color;
    }

    /**
     * Only CANCEL_RESULT puts the saved color back. Any other result keeps the current color. The
     * bar markers are not moved back in either case. Subclasses are told through onColorChanged.
     */
    public void restoreColor(int result) {
        // restore color selection
        setTouchable(false);

        if (result == CANCEL_RESULT) {
            this.color = savedColor;
        }

        onColorChanged(result);
    }

    public int getColor() {
        return this.color;
    }

    /**
     * 21 opaque colors, one per swatch cell, in the order of the grid cells.
     */
    public int[] getPalette() {
        return new int[]{
                Color.argb(255, 128, 0, 0),
                Color.argb(255, 255, 0, 0),
                Color.argb(255, 255, 128, 128),
                Color.argb(255, 128, 128, 0),
                Color.argb(255, 255, 255, 0),
                Color.argb(255, 255, 255, 128),
                Color.argb(255, 0, 128, 0),
                Color.argb(255, 0, 255, 0),
                Color.argb(255, 128, 255, 128),
                Color.argb(255, 0, 128, 128),
                Color.argb(255, 0, 255, 255),
                Color.argb(255, 128, 255, 255),
                Color.argb(255, 0, 0, 128),
                Color.argb(255, 0, 0, 255),
                Color.argb(255, 128, 128, 255),
                Color.argb(255, 128, 0, 128),
                Color.argb(255, 255, 0, 255),
                Color.argb(255, 255, 128, 255),
                Color.argb(255, 0, 0, 0),
                Color.argb(255, 128, 128, 128),
                Color.argb(255, 255, 255, 255),
        };
    }

    /**
     * Frees the gradient bitmaps. Once recycled, the bars must not be drawn again and updateColors
     * must not run, because both read these arrays.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();

        if (gradientBitmaps != null) {
            for (int i = 0; i < gradientBitmaps.length; i ++) {
                if (gradientBitmaps[i] != null) {
                    gradientBitmaps[i].recycle();
                    gradientBitmaps[i] = null;
                }
                gradientCanvases[i] = null;
            }
            gradientBitmaps = null;
            gradientCanvases = null;
        }
    }

    /**
     * Called after the picker closes, with OK_RESULT or CANCEL_RESULT.
     */
    public abstract void onColorChanged(int result);
}
