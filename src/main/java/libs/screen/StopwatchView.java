/*
 * Times a sequence of laps against host.elapsedTime and reports progress through the abstract
 * callbacks. After start, the owner calls updateLap regularly, and each call works out the time
 * spent in the current lap, steps past any laps that have run out, and finishes after the last
 * one. Laps with a length of zero or less are ended by recordLap instead. Finishing restores the
 * saved active flag and sets startTime to -1.
 */
package libs.screen;

/**
 * A timer/stopwatch control that supports animation laps.
 */
public abstract class StopwatchView extends BaseWidget {
    protected long startTime;
    protected long stopTime;
    protected long[] lapTimes;
    public int lapIndex;
    public long elapsed;
    public long tickInterval;

    /**
     * Sum of the lengths of completed laps, subtracted from the total run time to get the time
     * within the current lap.
     */
    private long totalLapTime;
    private long lastTickTime;

    public boolean keepRunning = false;
    private boolean wasActive = false;

    public StopwatchView(Screen host, float width, float height) {
        super(host, width, height);
    }

    public void start() {
        beginTiming();
    }

    protected void beginTiming() {
        // A finished run leaves startTime at -1, so start does nothing until startTime is reset.
        if (startTime >= 0) {
            startTime = host.elapsedTime;
            // The active flag is saved in both cases for onFinished; only when keepRunning is
            // false is the widget deactivated while timing.
            if (keepRunning) {
                wasActive = isActive();
                setActive(wasActive);
            }
            else {
                wasActive = isActive();
                setActive(false);
            }

            onStarted();
        }
    }

    protected abstract void onStarted();

    /**
     * While stopTime is not positive, the clock is still running and elapsed is measured against
     * host.elapsedTime.
     */
    public long getElapsed() {
        return stopTime > 0 ? (stopTime - startTime) : (host.elapsedTime - startTime);
    }

    public float getLapRatio() {
        return (float)elapsed / lapTimes[lapIndex];
    }

    public void updateLap() {
        if (startTime <= 0)
            return;

        if (lapTimes == null)
            return;

        if (stopTime <= 0) {
            long newTime = host.elapsedTime;
            elapsed = (newTime - startTime) - totalLapTime;

            // Example: laps {1000, 500} with 1700 ms since start leave 700 after the first lap and
            // 200 after the second; the loop ends at lapIndex 2 and the run finishes with elapsed
            // set to 500.
            do {
                // current lap still running (a negative length means manual)
                if (lapTimes[lapIndex] < 0 || elapsed < lapTimes[lapIndex]) {
                    // time since the previous tick
                    if (lastTickTime > 0)
                        tickInterval = host.elapsedTime - lastTickTime;

                    onTicked();
                    lastTickTime = host.elapsedTime;
                    return;
                }

                // subtract current length
                elapsed -= lapTimes[lapIndex];
                // add to total
                totalLapTime += lapTimes[lapIndex];
                onLapped();
                // next
                lapIndex++;
            } while (lapIndex < lapTimes.length);

            elapsed = lapTimes[lapIndex - 1];
            setActive(wasActive);
            onFinished();
            startTime = -1;
        }
    }

    public void recordLap() {
        // add new time
        if (lapTimes[lapIndex] <= 0) {
            // record negative to indicate manual
            lapTimes[lapIndex] = -elapsed;
            totalLapTime += elapsed;
            // next
            lapIndex++;

            if (lapIndex >= lapTimes.length) {
                elapsed = lapTimes[lapIndex - 1];
                setActive(wasActive);
                onFinished();
                startTime = -1;
            }
        }
    }

    protected abstract void onTicked();

    protected abstract void onLapped();

    protected abstract void onFinished();
}
