/*
 * Events for one request: finish, cancel, success, failure text, and bytes read against total
 * size.
 */
package app.http.client;

public abstract class HttpCallback {

    public abstract void onFinish();

    public abstract void onCancel();

    public abstract void onSuccess(String response);

    public abstract void onFailure(String error);

    public abstract void onProgress(long bytesRead, long totalSize, boolean done);
}
