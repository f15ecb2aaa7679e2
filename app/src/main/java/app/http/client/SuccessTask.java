/*
 * Posted once the body is saved; it reports success with an empty string as the response.
 */
package app.http.client;

public class SuccessTask implements Runnable {

    public final ResponseCallback owner;

    public SuccessTask(ResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess("");
    }
    
}
