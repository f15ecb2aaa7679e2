/*
 * Wraps a response body so that reading it reports progress. Length and type pass straight
 * through. source() wraps the original source in a ProgressSource only once and caches the
 * buffered result, so every reader shares one stream and one byte count. The ProgressTasks go to
 * the main thread through handler.
 */
package app.http.client;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
	public final ResponseBody body;
	public final HttpCallback callback;
	public BufferedSource bufferedSource;

	public Handler handler = new Handler(Looper.getMainLooper());

	public ProgressResponseBody(ResponseBody body, HttpCallback callback) {
		this.body = body;
		this.callback = callback;
	}

	@Override
	public long contentLength() {
		return body.contentLength();
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public BufferedSource source() {
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(wrapSource(body.source()));
		}
		return bufferedSource;
	}

	public final Source wrapSource(Source source) {
		return new ProgressSource(this, source);
	}

}
