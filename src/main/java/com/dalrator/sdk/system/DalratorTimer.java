/*
 * A Timer that registers every instance in a static list so that cancelAllTimer can stop them all
 * at once; a timer stays listed until that call, even after its own cancel.
 */
package com.dalrator.sdk.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DalratorTimer extends Timer {
    private static final List<DalratorTimer> timers = new ArrayList<DalratorTimer>();

    public DalratorTimer() {
        timers.add(this);
    }

    public void aySchedule(TimerTask task, long delay, long period) {
        scheduleAtFixedRate(task, delay, period);
    }

    public static void cancelAllTimer() {
        for (DalratorTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }
}
