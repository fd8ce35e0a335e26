package app.stats;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Measures the CPU use of this process between two samples, from the user and system clock
 * ticks in /proc/self/stat (100 ticks a second).
 */
public class StatsReporter {
    private long lastTicks = -1;
    private long lastTimeMs;

    // The CPU use in percent since the previous sample, or -1 when it cannot be read yet.
    public synchronized int sample() {
        long ticks;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            // The process name in parentheses may hold spaces, so splitting starts after the last
            // ')'. From there, fields[11] and fields[12] are the user and system ticks.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        long now = System.currentTimeMillis();
        int percent = -1;
        if (lastTicks >= 0 && now > lastTimeMs) {
            // One tick is 10 ms. For example, 50 ticks over 1000 ms give 50 * 10 * 100 / 1000 = 50
            // percent. With several cores the result can exceed 100.
            percent = (int) ((ticks - lastTicks) * 10 * 100 / (now - lastTimeMs));
        }
        lastTicks = ticks;
        lastTimeMs = now;
        return percent;
    }
}
