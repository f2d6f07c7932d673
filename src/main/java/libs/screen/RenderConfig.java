/*
 * Per-buffer settings: an integer downscale factor (1 means full size) and the paint flags for
 * scaled blits.
 */
package libs.screen;

public class RenderConfig {
    public int scale;
    public boolean filterBitmap;
    public boolean antiAlias;
    final RenderBuffer buffer;

    public RenderConfig(RenderBuffer buffer) {
        this.buffer = buffer;
        scale = 1;
        filterBitmap = true;
        antiAlias = true;
    }
}
