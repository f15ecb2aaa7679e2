/*
 * Reports an exception thrown while saving a response to the request's callback on the main
 * thread, logging it first and treating a "Socket closed" message as a cancel.
 */
package app.http.client;

import android.util.Log;

public class ErrorTask implements Runnable {

    public final ResponseCallback owner;
    public final Exception e;

    public ErrorTask(ResponseCallback owner, Exception e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        Log.e(HttpClient.getTag(), "onFailure:" + e.getMessage());
        if ("Socket closed".equals(e.getMessage())) {
            owner.callback.onCancel();
        } else {
            owner.callback.onFailure(e.toString());
        }
    }

}
