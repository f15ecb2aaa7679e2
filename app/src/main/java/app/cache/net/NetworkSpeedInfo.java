/*
 * Holds throughput samples as two parallel lists: the bytes in each interval and that interval's
 * milliseconds. It also holds the latest and averaged speeds in KB/s. reset must run before any
 * sample is added or read, because it creates the lists. getBaselineSpeed averages the later
 * samples, and computeStableSpeed uses that baseline to filter samples and pick a representative
 * interval speed.
 */
package app.cache.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkSpeedInfo {
    public volatile long speed = 0;
    public volatile long avgSpeed = 0;
    public long finishedBytes = 0;
    public List<Long> durations;
    public List<Long> sizes;

    public void reset() {
        speed = 0;
        avgSpeed = 0;
        finishedBytes = 0;
        durations = new ArrayList<>();
        sizes = new ArrayList<>();
    }

    /**
     * Returns -1 when the baseline has no duration. An interval counts only if its speed is
     * strictly above the baseline and below 1.4 times it. With more than ten kept, the result is
     * the tenth largest; with two to ten, the smallest; otherwise the baseline.
     */
    public long computeStableSpeed() {
        long baselineSpeed = getBaselineSpeed();
        if (baselineSpeed == -1) {
            return -1;
        }
        List<Long> speedList = new ArrayList<>();
        for (int i = 0; i < durations.size(); i++) {
            long duration = durations.get(i);
            long bytes = sizes.get(i);
            if (duration <= 0) {
                continue;
            }
            // 102400 bytes in 100 ms gives 102400*1000/(100*1024) = 1000 KB/s.
            long speed = bytes * 1000 / (duration * 1024);
            if (speed > baselineSpeed && speed < baselineSpeed * 1.4) {
                speedList.add(speed);
            }
        }
        Collections.sort(speedList);
        int size = speedList.size();
        if (size > 10) {
            return speedList.get(size - 10);
        }
        if (size > 1) {
            return speedList.get(0);
        }
        return baselineSpeed;
    }

    public long getBaselineSpeed() {
        long total_bytes = 0;
        long total_duration = 0;
        // The first third of the samples is skipped: with 7 samples, start is 2 and indices 2 to 6
        // are summed.
        int start = sizes.size() / 3;
        for (int i = start; i < sizes.size(); i++) {
            total_bytes += sizes.get(i);
        }

        for (int i = start; i < durations.size(); i++) {
            total_duration += durations.get(i);
        }
        if (total_duration == 0) {
            return -1;
        }
        return total_bytes * 1000 / (total_duration * 1024);
    }

    public long getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "NetworkSpeedInfo{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", hadFinishedBytes=" + finishedBytes +
                ", tmpDurList=" + durations +
                ", tmpBytesList=" + sizes +
                '}';
    }
}
