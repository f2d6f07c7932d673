/*
 * A horizontal run of columns, start to end inclusive, used by the scanline fill; complete records
 * whether the run was filled.
 */
package app.coloring.fill;

public class Span {
    boolean complete = true;
    int start;
    int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int midpoint() {
        return start + (end - start + 1) / 2;
    }

    /**
     * Returns the parts of this run that other does not cover, or null when other covers all of
     * it; 2..10 minus 4..6 gives 2..3 and 7..10.
     */
    public Span[] subtract(Span other) {
        if (other.start <= start) {
            // Other span starts at or before this span's start
            if (other.end >= end) {
                return null;
            } else {
                return new Span[]{new Span(other.end + 1, end)};
            }
        } else {
            // Other span starts after start
            if (other.end >= end) {
                return new Span[]{new Span(start, other.start - 1)};
            }
            return new Span[]{new Span(start, other.start - 1), new Span(other.end + 1, end)};
        }
    }
}
