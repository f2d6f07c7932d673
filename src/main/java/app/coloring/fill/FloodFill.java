/*
 * Fills connected areas of a width-by-height image and turns the result into a dimming mask.
 * setBoundary marks pixels no fill may cross. floodFillColor and floodFillRegion write a color
 * into pixels row by row through scanSpan, and recurse into the leftover columns that
 * Span.subtract reports. The color fill matches and rewrites originalColors, while the region fill
 * records progress in visited. reset clears visited between fills, render draws pixels into bitmap
 * as an alpha mask, and release drops the arrays and the drawing objects.
 */
package app.coloring.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class FloodFill {
    /**
     * Values for state: READY after construction, reset or a finished fill, ERROR when the
     * outermost fill call rejects its seed or catches an error, and DONE after render. They are
     * static but not final.
     */
    public static int STATE_READY = 0;
    public static int STATE_ERROR = 1;
    public static int STATE_DONE = 2;
    /**
     * Source colors, row-major at y * width + x, that floodFillColor matches against replaceColor.
     * It overwrites the entries it fills with newColor, so they stop matching while newColor
     * differs from replaceColor. The array must hold width * height entries before floodFillColor
     * or replaceColor runs.
     */
    protected int[] originalColors;
    /**
     * Nested fill calls write this too. A nested call that rejects its seed sets STATE_ERROR, and
     * the enclosing call's final STATE_READY overwrites it, so only the outermost result remains.
     */
    public int state = STATE_READY;
    private int width;
    private int height;
    /**
     * Indexed [x][y], unlike the flat pixels array. floodFillRegion marks each pixel it fills, and
     * both scanSpan versions mark boundary pixels they sweep past beside a seed they cannot fill.
     */
    private boolean[][] visited;
    /**
     * Boundary flags, also indexed [x][y], copied in by setBoundary; neither fill ever writes a
     * blocked pixel.
     */
    private boolean[][] blocked;
    protected int[] pixels;
    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;

    public FloodFill(int width, int height) {
        this.width = width;
        this.height = height;
        visited = new boolean[this.width][this.height];
        blocked = new boolean[this.width][this.height];
        // pixel data array
        pixels = new int[this.width * this.height];
        // ALPHA_8 keeps one alpha byte per pixel, so only the alpha of pixels and of paint reaches
        // the mask.
        bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ALPHA_8);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        // translucent black used to dim the unfilled areas
        paint.setColor(Color.argb(120, 0, 0, 0));
        // only draws where the bitmap is still transparent
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    /**
     * data is row-major like pixels: index i maps to x = i % width and y = i / width, so with
     * width 4, i = 9 sets blocked[1][2]. Data longer than width * height throws, and shorter data
     * leaves the remaining flags as they were.
     */
    public void setBoundary(boolean[] data) {
        for (int i = 0; i < data.length; i++) {
            blocked[i % width][i / width] = data[i];
        }
    }

    /**
     * Both fills stop at visited pixels, so the flags must be cleared before a new fill. With
     * clearPixels every pixel also becomes 0, fully transparent, which render then dims.
     */
    public void reset(boolean clearPixels) {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                visited[x][y] = false;
                if (clearPixels) {
                    pixels[y * width + x] = 0x0;

                }
            }
        }
        state = STATE_READY;
    }

    /**
     * Every entry whose originalColors value equals replaceColor gets newColor in pixels.
     * originalColors itself is left unchanged.
     */
    public void replaceColor(int replaceColor, int newColor) {
        // The loop is bounded by originalColors, so pixels must be at least as long. It ignores
        // blocked and visited and also changes pixels that are not connected to each other.
        for (int s = originalColors.length - 1; s >= 0; --s) {
            if (originalColors[s] == replaceColor) {
                pixels[s] = newColor;
            }
        }
    }

    /**
     * Scanline fill of the area around (x, y) whose originalColors equal replaceColor. It fills
     * the seed row, then walks up and then down one row at a time, each time scanning from the
     * midpoint of the previous row's span and retrying leftover columns through recursive calls.
     */
    public void floodFillColor(int x, int y, int replaceColor, int newColor) {
        try {
            // Only a seed that is not blocked, not visited and matching replaceColor starts a
            // fill. An x or y outside the image throws here, and the last catch rethrows it.
            if (blocked[x][y] ||
                    visited[x][y] ||
                    replaceColor != originalColors[y * width + x]) {
                state = STATE_ERROR;
                return;
            }

            Span span = scanSpan(x, y, replaceColor, newColor);
            // Move up and check all pixels.
            Span upSpan = span;
            Span newSpan;
            int nCheckY = y - 1;
            while (nCheckY >= 0) {
                newSpan = scanSpan(upSpan.midpoint(), nCheckY, replaceColor, newColor);
                if (newSpan == null) {
                    break;
                }
                // Pass 0 retries, on the new row, the previous span's columns that the new span
                // misses. Pass 1 runs only when the new row was filled, and retries, on the
                // previous row, the new span's columns that stick out. Example: previous 2..10 and
                // new 0..6 give columns 7 to 10 on the new row, then 0 and 1 on the previous row.
                for (int i = 0; i < 2; i++) {
                    Span[] subtraction = null;
                    if (i == 0) {
                        subtraction = upSpan.subtract(newSpan);
                    } else if (newSpan.complete) {
                        subtraction = newSpan.subtract(upSpan);
                    }
                    if (subtraction != null) {
                        for (Span aSubtraction : subtraction) {
                            for (int nCheckX = aSubtraction.start; nCheckX <= aSubtraction.end; nCheckX++) {
                                if (i == 0) {
                                    floodFillColor(nCheckX, nCheckY, replaceColor, newColor);
                                } else {
                                    floodFillColor(nCheckX, nCheckY + 1, replaceColor, newColor);
                                }
                            }
                        }
                    }
                }
                // Only a filled row continues the walk, and its span becomes the reference for the
                // next row.
                if (newSpan.complete) {
                    nCheckY--;
                    upSpan = newSpan;
                } else {
                    // The span at the midpoint could not be filled; stop in this direction.
                    break;
                }
            }
            // Move down and check all pixels.
            nCheckY = y + 1;
            // The downward walk starts again from the seed row's span.
            while (nCheckY < height) {
                newSpan = scanSpan(span.midpoint(), nCheckY, replaceColor, newColor);
                if (newSpan == null) {
                    break;
                }
                for (int i = 0; i < 2; i++) {
                    Span[] subtraction = null;
                    if (i == 0) {
                        subtraction = span.subtract(newSpan);
                    } else if (newSpan.complete) {
                        subtraction = newSpan.subtract(span);
                    }
                    if (subtraction != null) {
                        for (Span aSubtraction : subtraction) {
                            for (int nCheckX = aSubtraction.start; nCheckX <= aSubtraction.end; nCheckX++) {
                                if (i == 0) {
                                    floodFillColor(nCheckX, nCheckY, replaceColor, newColor);
                                } else {
                                    floodFillColor(nCheckX, nCheckY - 1, replaceColor, newColor);
                                }
                            }
                        }
                    }
                }
                if (newSpan.complete) {
                    nCheckY++;
                    span = newSpan;
                } else {
                    // The span at the midpoint could not be filled; stop in this direction.
                    break;
                }
            }
        } catch (StackOverflowError _ignored) {
            state = STATE_ERROR;
            return;
        } catch (Throwable error) {
            state = STATE_ERROR;
            throw error;
        }
        state = STATE_READY;
    }

    /**
     * Fills the run of matching pixels in row startY around startX, writing newColor to both
     * pixels and originalColors, and returns it as a complete Span. If the seed cannot be filled,
     * it instead sweeps over the adjacent blocked, unvisited, non-matching pixels, marks them
     * visited and returns that run as incomplete. Either way the span contains startX: a seed at 5
     * whose fill reaches 3 and 8 gives start 3 and end 8.
     */
    private Span scanSpan(int startX, int startY, int replaceColor, int newColor) {
        boolean complete = false;
        if (!blocked[startX][startY] && !visited[startX][startY]
                && originalColors[startY * width + startX] == replaceColor) {
            pixels[startY * width + startX] = newColor;
            originalColors[startY * width + startX] = newColor;
            complete = true;
        }
        int start;
        int end;
        if (complete) {
            start = startX - 1;
            while (start >= 0) {
                if (!blocked[start][startY] && !visited[start][startY]
                        && originalColors[startY * width + start] == replaceColor) {
                    pixels[startY * width + start] = newColor;
                    originalColors[startY * width + start] = newColor;
                } else {
                    break;
                }
                start--;
            }
            // Each loop stops one column past the last pixel it accepts, at -1 or width at the
            // edges, so start and end step back by one.
            start++;
            end = startX + 1;
            while (end < width) {
                if (!blocked[end][startY] && !visited[end][startY]
                        && originalColors[startY * width + end] == replaceColor) {
                    pixels[startY * width + end] = newColor;
                    originalColors[startY * width + end] = newColor;
                } else {
                    break;
                }
                end++;
            }
            end--;
        } else {
            start = startX - 1;
            while (start >= 0) {
                if (blocked[start][startY] && !visited[start][startY]
                        && originalColors[startY * width + start] != replaceColor) {
                    visited[start][startY] = true;
                } else {
                    break;
                }
                start--;
            }
            start++;
            end = startX + 1;
            while (end < width) {
                if (blocked[end][startY] && !visited[end][startY]
                        && originalColors[startY * width + end] != replaceColor) {
                    visited[end][startY] = true;
                } else {
                    break;
                }
                end++;
            }
            end--;
        }
        Span span = new Span(start, end);
        span.complete = complete;
        return span;
    }

    /**
     * Same walk as floodFillColor, but colors are ignored: the area ends only at blocked or
     * already visited pixels. visited records what has been filled, so a later fill can cover the
     * same pixels only after reset.
     */
    public void floodFillRegion(int x, int y, int newColor) {
        try {
            if (blocked[x][y] ||
                    visited[x][y]) {
                state = STATE_ERROR;
                return;
            }

            Span span = scanSpan(x, y, newColor);
            // Move up and check all pixels.
            Span upSpan = span;
            Span newSpan;
            int nCheckY = y - 1;
            while (nCheckY >= 0) {
                newSpan = scanSpan(upSpan.midpoint(), nCheckY, newColor);
                if (newSpan == null) {
                    break;
                }
                for (int i = 0; i < 2; i++) {
                    Span[] subtraction = null;
                    if (i == 0) {
                        subtraction = upSpan.subtract(newSpan);
                    } else if (newSpan.complete) {
                        subtraction = newSpan.subtract(upSpan);
                    }
                    if (subtraction != null) {
                        for (Span aSubtraction : subtraction) {
                            for (int nCheckX = aSubtraction.start; nCheckX <= aSubtraction.end; nCheckX++) {
                                if (i == 0) {
                                    floodFillRegion(nCheckX, nCheckY, newColor);
                                } else {
                                    floodFillRegion(nCheckX, nCheckY + 1, newColor);
                                }
                            }
                        }
                    }
                }
                if (newSpan.complete) {
                    nCheckY--;
                    upSpan = newSpan;
                } else {
                    // The span at the midpoint could not be filled; stop in this direction.
                    break;
                }
            }
            // Move down and check all pixels.
            nCheckY = y + 1;
            while (nCheckY < height) {
                newSpan = scanSpan(span.midpoint(), nCheckY, newColor);
                if (newSpan == null) {
                    break;
                }
                for (int i = 0; i < 2; i++) {
                    Span[] subtraction = null;
                    if (i == 0) {
                        subtraction = span.subtract(newSpan);
                    } else if (newSpan.complete) {
                        subtraction = newSpan.subtract(span);
                    }
                    if (subtraction != null) {
                        for (Span aSubtraction : subtraction) {
                            for (int nCheckX = aSubtraction.start; nCheckX <= aSubtraction.end; nCheckX++) {
                                if (i == 0) {
                                    floodFillRegion(nCheckX, nCheckY, newColor);
                                } else {
                                    floodFillRegion(nCheckX, nCheckY - 1, newColor);
                                }
                            }
                        }
                    }
                }
                if (newSpan.complete) {
                    nCheckY++;
                    span = newSpan;
                } else {
                    // The span at the midpoint could not be filled; stop in this direction.
                    break;
                }
            }
        } catch (StackOverflowError _ignored) {
            state = STATE_ERROR;
            return;
        } catch (Throwable error) {
            state = STATE_ERROR;
            throw error;
        }
        state = STATE_READY;
    }

    /**
     * Region counterpart of the color scanSpan. It fills unblocked, unvisited pixels and marks
     * them visited. When the seed is blocked or visited, it instead marks the adjacent run of
     * blocked, unvisited pixels visited and returns that run as incomplete.
     */
    private Span scanSpan(int startX, int startY, int newColor) {
        boolean complete = false;
        if (!blocked[startX][startY] && !visited[startX][startY]) {
            pixels[startY * width + startX] = newColor;
            visited[startX][startY] = true;
            complete = true;
        }
        int start;
        int end;
        if (complete) {
            start = startX - 1;
            while (start >= 0) {
                if (!blocked[start][startY] && !visited[start][startY]) {
                    pixels[startY * width + start] = newColor;
                    visited[start][startY] = true;
                } else {
                    break;
                }
                start--;
            }
            start++;
            end = startX + 1;
            while (end < width) {
                if (!blocked[end][startY] && !visited[end][startY]) {
                    pixels[startY * width + end] = newColor;
                    visited[end][startY] = true;
                } else {
                    break;
                }
                end++;
            }
            end--;
        } else {
            start = startX - 1;
            while (start >= 0) {
                if (blocked[start][startY] && !visited[start][startY]) {
                    visited[start][startY] = true;
                } else {
                    break;
                }
                start--;
            }
            start++;
            end = startX + 1;
            while (end < width) {
                if (blocked[end][startY] && !visited[end][startY]) {
                    visited[end][startY] = true;
                } else {
                    break;
                }
                end++;
            }
            end--;
        }
        Span span = new Span(start, end);
        span.complete = complete;
        return span;
    }
    /**
     * Later calls that touch these fields fail with a NullPointerException.
     */
    public void release() {
        pixels = null;
        visited = null;
        blocked = null;
        bitmap.recycle();
        bitmap = null;
        canvas = null;
        paint = null;
    }

    /**
     * After the clear and the copy, the SRC_OUT rectangle leaves each pixel with about 120 * (255
     * - a) / 255 alpha, where a is the alpha copied from pixels. A pixel filled with alpha 255
     * ends at 0, and a pixel left at 0 ends at 120.
     */
    public void render() {
        // erase the bitmap Canvas
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // copy the pixel array into the alpha mask
        canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, true, null);
        // dim the areas the pixel array left transparent
        canvas.drawRect(0, 0, width, height, paint);
        state = STATE_DONE;
    }

}
