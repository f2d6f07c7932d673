/*
 * Timer task that, when it fires, reports the given network as failed unless the sequence is
 * loaded; SlotStepCallback ignores the report if that network is no longer the current slot.
 */
package libs.ads;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final AdSequence sequence;
    private final AdLoadListener listener;
    private final String adName;

    TimeoutTask(AdSequence sequence, AdLoadListener listener, String adName)
    {
        this.sequence = sequence;
        this.listener = listener;
        this.adName = adName;
    }

    public void run()
    {
        synchronized (listener)
        {
            if (!sequence.loaded)
                listener.onAdFailed(adName);
        }
    }
}
