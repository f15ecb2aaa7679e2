/*
 * Holds one request's settings between the HttpClient setters and executeRequest. headers has a
 * getter but no setter; executeRequest adds its entries only when it is non-null and non-empty.
 */
package app.http.client;

import java.util.Map;

public class RequestParams {
    public String url;
    public Object tag;
    public String filePath;
    public Map<String, String> headers;
    public HttpCallback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }
}
