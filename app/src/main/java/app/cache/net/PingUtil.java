/*
 * Measures round-trip latency by running the system ping command three times against host on a
 * worker thread. It parses the average from the command's summary line. ping waits at most five
 * seconds for that thread, then returns whatever latency the task holds, which is -1 if none was
 * set.
 */
package app.cache.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingUtil {
    public static String host = "www.baidu.com";

    public static String getHost() {
        return host;
    }

    //  avg延时
    public static int ping() {
        int latency = -1;
        try {
            PingTask pingTask = new PingTask();
            Thread thread = new Thread(pingTask);
            thread.start();
            thread.join(1000 * 5);
            latency = pingTask.getLatency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latency;
    }

    public static final class PingTask implements Runnable {
        public int latency = -1;

        public int getLatency() {
            return latency;
        }

        @Override
        public void run() {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("ping -c 3 " + getHost());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                String info = null;
                // Only the first line containing avg is used; without one, or if parsing fails,
                // latency stays -1.
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains("avg")) {
                        info = line;
                        break;
                    }
                }
                if (info != null) {
                    // For a line like "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234 ms",
                    // searching from index 20 skips the slashes in the label. The slash found is
                    // the one after 10.123, and the text up to the next dot, 20, becomes the
                    // latency in whole milliseconds.
                    int s = info.indexOf("/", 20);
                    int a = info.indexOf(".", s);
                    int from = s + 1;
                    String substring = info.substring(from, a);
                    latency = Integer.parseInt(substring);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }
}
