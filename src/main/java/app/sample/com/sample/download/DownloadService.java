/*
 * Downloads the file named by the "url" extra on the IntentService worker thread into a
 * timestamped .mp4 under external Downloads. Progress goes to the "receiver" ResultReceiver as
 * "downloadPercent" with result code 8344. A failure shows a toast and sends "downloadFail". On
 * success the file is passed to MediaScannerConnection, and the scan callback sends a last bundle
 * with "canshare", 100 percent and "filepath".
 */
package app.sample.com.sample.download;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.mimeza.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
}

    @Override
    @SuppressLint("ToastUsedDirectly")
    protected void onHandleIntent(Intent intent) {
        boolean isExceptionOccurred = true;
        Bundle resultData = null;
        String url = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        String fileName="";

        try {
            URL link = new URL(url);
            URLConnection connection = link.openConnection();
            connection.connect();

            // This is -1 when the server gives no length. In that case the loop below writes data
            // but reports no progress.
            int fileLength = connection.getContentLength();

            InputStream input = new BufferedInputStream(connection.getInputStream());

            fileName = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS
                    + "/Mimeza_Download"+System.currentTimeMillis()+".mp4";
            OutputStream output = new FileOutputStream(fileName);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            // Integer division: 250,000 bytes give a step of 2,500, so about one report per
            // percent. Below 100 bytes the step is 0 and every read reports.
            long onePercentOfWholeFile = fileLength/100;
            int progress=1;

            while ((count = input.read(data)) != -1) {
                total += count;
                // A new Bundle is made for each read. The last one is reused by the failure
                // report, so it may already hold a percent.
                resultData = new Bundle();
                output.write(data, 0, count);
                // Skipping when the length is unknown or zero also avoids dividing by zero below.
                if(fileLength <= 0)
                    continue;
                // Once total reaches the length, every later read reports, for example 100,
                // without moving progress on.
                if(total>=fileLength)
                {
                    resultData.putInt("downloadPercent", (int) (total * 100 / fileLength));
                    receiver.send(8344, resultData);
                    continue;
                }
                // progress goes up by at most one step per read, so after a read longer than a
                // step, later reads keep reporting until it catches up.
                if(total>=progress*onePercentOfWholeFile) {
                    resultData.putInt("downloadPercent", (int) (total * 100 / fileLength));
                    receiver.send(8344, resultData);
                    progress++;
                }
            }

            output.flush();
            output.close();
            input.close();

            isExceptionOccurred=false;

        } catch (Exception e) {
            isExceptionOccurred = true;
        }

        if (isExceptionOccurred) {
            Toast.makeText(this, (getResources().getString(R.string.toast_msg_download_failed)), Toast.LENGTH_SHORT).show();
            if(resultData == null)
                resultData = new Bundle();
            if(receiver != null){
                resultData.putBoolean("downloadFail", true);
                receiver.send(8344, resultData);
            }


        } else {
            // The success bundle is sent from the scan callback, so "canshare" arrives only after
            // the scanner has handled the file. The path sent is the one the scanner reports.
            MediaScannerConnection.scanFile(this, new String[]{new File(fileName).toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Bundle resultData = new Bundle();
                            resultData.putBoolean("canshare",true);
                            resultData.putInt("downloadPercent",100);
                            resultData.putString("filepath", path);
                            receiver.send(8344, resultData);
                        }
                    });
        }
    }
}
