/*
 * OkHttp request body that streams a file from disk in 2 KB chunks and reports the upload
 * percentage to a listener as bytes are written. The same ProgressListener interface also carries
 * the final success and error callbacks that FileUploader fires.
 */
package app.sample.com.sample.upload.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;

public class ProgressRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;

    public ProgressRequestBody (File file, ProgressListener listener){
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // accepts any file type
        return MediaType.parse("*/*");
    }

    @Override
    public long contentLength() {
        // Reporting the file size lets OkHttp send a fixed Content-Length instead of chunked
        // encoding.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        // increment is one percent of the file size in bytes, and counter is the next percent
        // threshold to report.
        long increment = fileLength/100;
        int counter = 1;

        try {
            int read;

            while ((read = in.read(buffer)) != -1) {

                uploaded += read;
                sink.write(buffer, 0, read);
                // report progress roughly once per percent
                if(listener != null) {
                    // Example with a 1,000,000-byte file: increment is 10,000, so after five
                    // 2,048-byte reads uploaded is 10,240, 1 is reported and counter moves to 2. A
                    // read that jumps several thresholds reports once, and later reads catch up
                    // one threshold each. After the last byte, 100 is reported.
                    if(uploaded >= fileLength){
                        listener.onProgress((int)((uploaded*100)/fileLength));
                    } else if (uploaded >= counter * increment) {
                        listener.onProgress((int)((uploaded*100)/fileLength));
                        counter = counter + 1;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        finally {
            in.close();
        }
    }

    public interface ProgressListener {
        void onProgress(int percentage);
        void onError(Call<Object> call, Throwable t);
        void onComplete();
    }

}
