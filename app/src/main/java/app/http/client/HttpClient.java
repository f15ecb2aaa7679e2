/*
 * Downloads a URL with a GET request into a file and reports the outcome through an HttpCallback
 * on the main thread. A client from getInstance collects the URL, tag and file path into
 * RequestParams, and setCallback is the last step, which starts the request. Each request builds
 * its own OkHttp client. Its interceptor wraps the response body so reads report progress. The
 * call is registered in pendingCalls under its tag so cancelCall can stop it. ResponseCallback
 * then writes the body to the file path and posts the result.
 */
package app.http.client;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {

    /**
     * Stands in for a null callback so executeRequest and the posted tasks can call it without
     * null checks.
     */
    public HttpCallback emptyCallback = new HttpCallback() {
        @Override
        public void onFinish() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onFailure(String error) {

        }

        @Override
        public void onProgress(long bytesRead, long totalSize, boolean done) {

        }
    };
    /**
     * Log tag returned by getTag and used by ErrorTask and ResponseCallback.
     */
    public static final String TAG = "assert";

    /**
     * Maps each request tag to its call so cancelCall can find it. A new request with the same tag
     * replaces the earlier entry; cancelCall and the call's completion remove entries.
     */
    public static HashMap<Object, Call> pendingCalls = new HashMap<>();
    /**
     * Main-looper handler that ResponseCallback uses to post its outcome tasks and its
     * pendingCalls removals onto the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cancels the call stored under tag unless it is already canceled, then drops the entry.
     * Unknown tags do nothing, and any exception is swallowed.
     */
    public static void cancelCall(Object tag) {
        try {
            if (pendingCalls != null && pendingCalls.size() > 0) {
                if (pendingCalls.containsKey(tag)) {
                    Call call = pendingCalls.get(tag);
                    if (call != null) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        pendingCalls.remove(tag);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Makes sure the parent directories and the file at filePath exist. The directory is the
     * prefix up to and including the last '/', so "/data/x/a.bin" gives "/data/x/". An existing
     * file is left untouched, and a failed create is only printed.
     */
    public static void createFileWithDirs(String filePath) {
        File dir = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1));
        File file = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a builder with 30-second connect, read and write timeouts. It trusts the platform's
     * default certificate store and checks host names with the platform's default verifier.
     */
    public static OkHttpClient.Builder newClientBuilder() {
        X509TrustManager trustManager = null;
        SSLContext sslContext = null;
        try {
            // Platform default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            // The first manager is cast to X509TrustManager because OkHttp's sslSocketFactory
            // takes both the socket factory and this trust manager.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        OkHttpClient.Builder okhttpBlockBuilder = new OkHttpClient.Builder();
        okhttpBlockBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        okhttpBlockBuilder.readTimeout(30000, TimeUnit.MILLISECONDS);
        okhttpBlockBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        okhttpBlockBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        okhttpBlockBuilder.hostnameVerifier(verifier);

        return okhttpBlockBuilder;
    }

    public static HttpClient instance = null;

    public RequestParams params = null;

    public HttpClient() {
        params = new RequestParams();
    }

    /**
     * Creates a new client on every call and stores it in instance; the setters return that stored
     * instance so calls can be chained.
     */
    public static HttpClient getInstance() {
        instance = new HttpClient();
        return instance;
    }


    /**
     * The setters only write into params and start nothing; the request begins in setCallback.
     */
    public HttpClient setTag(Object tag) {
        params.setTag(tag);
        return instance;
    }

    public HttpClient setUrl(String url) {

        params.setUrl(url);
        return instance;
    }

    public HttpClient setFilePath(String filePath) {

        params.setFilePath(filePath);
        return instance;

    }

    /**
     * Stores the callback, using emptyCallback in place of null, and starts the request at once.
     * URL, tag and file path must therefore be set before this call.
     */
    public void setCallback(HttpCallback callback) {

        if (callback == null) {
            callback = emptyCallback;
        }

        params.setCallback(callback);
        executeRequest();
    }


    /**
     * Builds a GET request from params, adds any headers, and enqueues it on a newly built OkHttp
     * client whose completion goes to ResponseCallback.
     */
    public final void executeRequest() {
        //请求参数初始化
        if (params == null)
            throw new NullPointerException("OkhttpRequestModel初始化失败");
        String url = params.getUrl();
        Object tag = params.getTag();
        //如果tag是null使用url作为标识
        if (tag == null) {
            tag = url;
        }

        Map<String, String> headers = params.getHeaders();
        String filePath = params.getFilePath();
        final HttpCallback callback = params.getCallback();

        OkHttpClient.Builder clientBuilder = newClientBuilder();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (headers != null && headers.size() > 0) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String headerKey = iterator.next();
                String headerValue = headers.get(headerKey);
                requestBuilder.addHeader(headerKey, headerValue);
            }
        }

        // Replaces each response body with a ProgressResponseBody, so the bytes ResponseCallback
        // reads are reported to callback.onProgress as they arrive.
        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);

                Response.Builder newBuilder = originalResponse.newBuilder();
                newBuilder.body(new ProgressResponseBody(originalResponse.body(), callback));

                return newBuilder.build();
            }
        });

        // onFinish is posted here, before the call is enqueued, so it does not wait for the
        // response.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });

        OkHttpClient okHttpClient = clientBuilder.build();

        requestBuilder.get();
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        // Registered before enqueue so cancelCall can find the call while it is still queued.
        // Example: two downloads of the same URL with no tag share one key, and the second
        // replaces the first entry.
        pendingCalls.put(tag, call);
        // ResponseCallback receives the callback and file path directly; it does not keep the
        // HttpClient it is given.
        call.enqueue(new ResponseCallback(this, callback, filePath));
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getTag() {
        return TAG;
    }

    public static void prepareFile(String filePath) {
        createFileWithDirs(filePath);
    }


}
