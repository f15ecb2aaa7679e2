package app.http.client;

import okhttp3.Call;

import java.io.IOException;

/**
 * Runs on the main thread. If call.isCanceled() is true the callback gets onCancel, otherwise
 * onFailure with the exception text.
 */
public class FailureTask implements Runnable {

    public final ResponseCallback owner;
    public final Call call;
    public final IOException e;

    public FailureTask(ResponseCallback owner, Call call, IOException e) {
        this.owner = owner;
        this.call = call;
        this.e = e;
    }

    @Override
    public void run() {
        if (call.isCanceled()) {
            owner.callback.onCancel();
        } else {
            owner.callback.onFailure(e.toString());
        }
    }

}
