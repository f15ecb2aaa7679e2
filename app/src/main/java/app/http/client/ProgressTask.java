/*
 * Reports one progress step on the main thread. bytesRead is read when the task runs, so it can
 * already include later reads.
 */
package app.http.client;

public class ProgressTask implements Runnable {

    public final ProgressSource source;
    public final long read;

    public ProgressTask(ProgressSource source, long read) {
        this.source = source;
        this.read = read;
    }

    @Override
    public void run() {
        // done is true only for the task posted after the read that reached end of stream.
        source.owner.callback.onProgress(source.bytesRead, source.owner.body.contentLength(), read == -1);
    }

}
