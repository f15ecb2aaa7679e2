/*
 * Handles the OkHttp outcome on OkHttp's thread. On a response it streams the body into filePath
 * in 2048-byte chunks, then posts SuccessTask, or ErrorTask if anything throws. On failure it
 * posts FailureTask. Both paths post the removal of the call from pendingCalls to the main thread.
 */
package app.http.client;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseCallback implements Callback {
	
	public final HttpCallback callback;
	public final String filePath;

	public ResponseCallback(HttpClient owner, HttpCallback callback, String filePath) {

		this.callback = callback;
		this.filePath = filePath;
	}

	@Override
	public void onFailure(Call call, IOException e) {
        // Removing by value finds the entry whatever tag it was stored under.
        HttpClient.getMainHandler().post(() -> HttpClient.pendingCalls.values().remove(call));
		Log.e(HttpClient.getTag(), "onFailure:" + e.toString());
        HttpClient.getMainHandler().post(new FailureTask(this, call, e));
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		int len;
		byte[] buffer = new byte[2048];
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        // Creates the directories and the file first; opening the FileOutputStream then truncates
        // any existing content.
        HttpClient.prepareFile(filePath);
		try {
            inputStream = response.body().byteStream();

            File file = new File(filePath);
            fileOutputStream = new FileOutputStream(file);
            // Reading this stream drives ProgressSource, so onProgress updates are posted during
            // this loop.
            while ((len = inputStream.read(buffer)) != -1) {

                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            HttpClient.getMainHandler().post(new SuccessTask(this));

        } catch (Exception e) {
			
            HttpClient.getMainHandler().post(new ErrorTask(this, e));

		}finally {
            // Runs whether or not saving succeeded; errors while closing the streams are ignored.
            HttpClient.getMainHandler().post(() -> HttpClient.pendingCalls.values().remove(call));

			try{
				if(inputStream != null){
					inputStream.close();
				}
			}catch(IOException e){

            }

			try{
				if(fileOutputStream != null){
					fileOutputStream.close();
				}
			}catch(IOException e){

            }
		}
	}
}
