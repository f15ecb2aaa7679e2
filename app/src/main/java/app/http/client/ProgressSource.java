/*
 * Counts the bytes that pass through the wrapped source and, after each read, posts a ProgressTask
 * to the main thread.
 */
package app.http.client;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

public class ProgressSource extends ForwardingSource {
	public long bytesRead = 0;
	public final ProgressResponseBody owner;

	public ProgressSource(ProgressResponseBody owner, Source delegate) {
		super(delegate);
		this.owner = owner;
	}

	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		long read = super.read(sink, byteCount);
		// End of stream returns -1, which adds nothing, so the total stays exact.
		bytesRead += read == -1 ? 0 : read;
		owner.handler.post(new ProgressTask(this, read));

		return read;
	}
}
