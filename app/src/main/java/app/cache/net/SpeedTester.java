/*
 * Measures download speed by streaming testUrl over a plain socket, within bounds on time and
 * size. Reads are grouped into timed samples in a shared NetworkSpeedInfo. run resets that info
 * once, then calls measureSpeed up to retryCount times until a limit marks the test finished or it
 * is cancelled, so samples from every attempt accumulate together. Speeds are in KB/s, and byte
 * counts include the HTTP response headers because the stream is read raw.
 */
package app.cache.net;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;

/**
 * Downloads the file of testUrl over a raw socket and records throughput samples into info.
 */
public class SpeedTester implements Runnable {
    /** The file downloaded; a setting, like PingUtil.host. */
    public static String testUrl = "http://static.iqiyi.com/ext/common/IQIYIsetup_appstore.exe";
    public NetworkSpeedInfo info;
    public int retryCount = 3;
    /**
     * Checked before and after each chunk is counted, so a cancel stops both the current attempt
     * and any further retries.
     */
    public volatile boolean cancelled;
    /**
     * Set only when a time or size limit is hit, which ends the retry loop in run. An error or an
     * early end of stream leaves it false, so another attempt follows.
     */
    public boolean finished;

    public SpeedTester() {
        info = new NetworkSpeedInfo();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    /**
     * Relies on run having called info.reset() first, since the sample lists are created there.
     */
    public final void measureSpeed() {
        InputStream reader = null;
        BufferedWriter writer = null;
        Socket socket = null;
        try {
            String urlPath = testUrl;
            String host = "";
            int port = 80;
            if (!TextUtils.isEmpty(urlPath)) {
                URL url = new URL(urlPath);
                host = url.getHost();
                // A URL without an explicit port falls back to 80.
                port = url.getPort() == -1 ? port : url.getPort();
            }
            SocketAddress sockaddr = new InetSocketAddress(host, port);
            socket = new Socket();
            socket.connect(sockaddr, 5000);
            int size = 4096 * 1000;
            socket.setReceiveBufferSize(size);
            socket.setSoTimeout(5000);
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            // The request line carries the full URL rather than just the path.
            writer.write("GET " + urlPath + " HTTP/1.1\r\n");
            writer.write("Host: " + host + "\r\n");
            writer.write("Connection: close \r\n");
            writer.write("User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n");
            writer.write("\r\n");
            writer.flush();

            reader = socket.getInputStream();
            long tmp_duration = 0;

            int tmp_count = 0;
            long tmp_bytes = 0;
            long start = System.currentTimeMillis();
            long last = start;
            byte[] buffer = new byte[10 * 1024];
            int len;
            boolean checked = false;
            while ((len = reader.read(buffer)) != -1) {
                if (cancelled || finished) {
                    break;
                }
                long current = System.currentTimeMillis();
                tmp_count++;
                tmp_bytes += len;
                info.finishedBytes += len;
                // A sample closes once at least 100 KB or more than 20 reads have gathered, timed
                // from the close of the previous sample. A zero-millisecond interval is not
                // recorded, but the counters still reset.
                if (tmp_bytes >= 100 * 1024 || tmp_count > 20) {
                    long duration = current - last;
                    if (duration > 0) {
                        info.sizes.add(tmp_bytes);
                        info.durations.add(duration);
                        // The shown speed updates only if this interval is at least a tenth of the
                        // last accepted one. After a 500 ms interval, a 40 ms interval is recorded
                        // but does not change speed.
                        if (tmp_duration <= 0 || duration >= tmp_duration / 10) {
                            info.speed = tmp_bytes * 1000 / (duration * 1024);
                            tmp_duration = duration;
                        }
                    }
                    last = current;
                    tmp_count = 0;
                    tmp_bytes = 0;
                }
                // Checked once, when the total first passes 4 MB: if more than 8 whole seconds
                // have passed, the test ends as finished. Integer division means 9000 ms counts
                // and 8999 ms does not.
                if (!checked && info.finishedBytes > 4 * 1024 * 1024) {
                    if ((current - start) / 1000 > 8) {
                        finished = true;
                        break;
                    }
                    checked = true;
                }
                // Hard caps: the test finishes at over 100 MB downloaded or over 10 whole seconds
                // elapsed.
                if (info.finishedBytes > 100 * 1024 * 1024) {
                    finished = true;
                    break;
                }

                if ((current - start) / 1000 > 10) {
                    finished = true;
                    break;
                }

                if (cancelled) {
                    break;
                }

            }

            long now = System.currentTimeMillis();

            // The average speed is computed once the download has stopped
            if (info.finishedBytes >= 1024) {
                if (now - start > 0) {
                    // avgSpeed keeps its previous value when fewer than 1024 bytes arrived or when
                    // computeStableSpeed returns -1.
                    long stableSpeed = info.computeStableSpeed();
                    if (stableSpeed != -1) {
                        info.avgSpeed = stableSpeed;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public NetworkSpeedInfo getInfo() {
        return info;
    }

    @Override
    public void run() {
        // Clears samples and flags once for the whole run, not per attempt.
        info.reset();
        cancelled = false;
        finished = false;
        for (int i = 0; i < retryCount; i++) {
            if (cancelled || finished) {
                break;
            }
            measureSpeed();
        }
    }
}
