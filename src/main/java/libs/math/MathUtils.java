package libs.math;

import java.util.Random;

public class MathUtils
{
	static Random random = new Random();

    public static int ceilFloat(float f) {
        int i = (int) f;
        // Rounds up only when a fraction is cut off, e.g. 2.3 gives 3 and 2.0 gives 2. The cut
        // already rounds negatives up, e.g. -2.3 gives -2.
        return (i == f || f < 0) ? i : i + 1;
    }

    public static int ceilDouble(double f) {
        int i = (int) f;
        return (i == f || f < 0) ? i : i + 1;
    }

}
