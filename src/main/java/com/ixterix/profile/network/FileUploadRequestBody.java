/*
 * OkHttp request body that streams a file to the sink in 2048-byte chunks and reports percentage
 * progress to a listener when one is set. writeTo reads, writes and reports in one loop, and
 * closes the input stream in finally.
 */
package com.ixterix.profile.network;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileUploadRequestBody extends RequestBody {

    public static final String TAG = FileUploadRequestBody.class.getSimpleName();

    private UploadProgressListener listener;
    private File file;

    public interface UploadProgressListener {
        void onProgress(int progress);
        void onError(BaseError e);
        void onComplete();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("*/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        // One percent of the file in bytes. For files under 100 bytes this is 0, so every chunk
        // reports progress.
        long increament = fileLength / 100;
        int count = 1;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                Logger.debug(TAG," File length :"+fileLength+" Uploaded : "+uploaded);
                sink.write(buffer, 0, read);
                if (listener != null) {
                    // For example, a 10000-byte file gives increament 100. The first 2048-byte
                    // chunk passes 1*100, reports 20 and moves count to 2. Since count rises by
                    // only one per chunk, every later chunk reports too, and the last chunk
                    // reaches 10000 and reports 100.
                    if (uploaded >= fileLength) {
                        listener.onProgress((int) (100 * uploaded / fileLength));
                    } else if (uploaded >= (count * increament)) {
                        count++;
                        listener.onProgress((int) (100 * uploaded / fileLength));
                    }
                }
            }
        } catch (Exception e) {
            // Read or write failures are printed and swallowed, so writeTo returns normally after
            // a partial body. A missing file still throws from the stream constructor, which sits
            // outside the try.
            e.printStackTrace();
        } finally {
            in.close();
        }
    }
}
