/*
 * Downloads the blob named by the starting intent while a screen shows a progress bar, a hint
 * message and a cancel button. onCreate reads the intent extras and binds the views before
 * onPostCreate starts a background download thread, so those fields are set before the thread
 * exists. copyResponse streams a response body to an in-memory buffer, a temporary file, or both,
 * and posts progress to the UI thread. The flags cancelled and destroyed are set on the UI thread
 * and checked after each chunk, which stops the copy early.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wiyun.game.proxy.NetworkMonitor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class DownloadBlob extends Activity implements View.OnClickListener {
    private void readIntentExtras() {
        Intent intent = getIntent();
        blobUrl = intent.getStringExtra("blob_url");
        message = intent.getStringExtra("message");
        useTmpFile = intent.getBooleanExtra("use_tmp_file", false);
    }

    /**
     * Returns true only when the stream reaches its end; it returns false when the entity has no
     * content, when cancelled or destroyed is set, or when any exception is thrown. Either target
     * may be null, and the file's parent directories are created first if they do not exist.
     */
    final boolean copyResponse(HttpResponse in, ByteArrayOutputStream out, File tmpFile) throws IOException {
        int toRead = 4096;
        byte buf[] = new byte[toRead];
        FileOutputStream fileOut = null;

        InputStream bufIn = in.getEntity().getContent();
        if (null == bufIn) {
            return false;
        }

        try {
            if (tmpFile != null) {
                if (!tmpFile.getParentFile().exists()) {
                    tmpFile.getParentFile().mkdirs();
                }

                fileOut = new FileOutputStream(tmpFile);
            }

            // bytesRead starts at 0, so the first pass writes nothing and only the update clause
            // reads data; once read returns -1 the condition ends the loop before -1 is ever
            // passed to write.
            for (int bytesRead = 0; bytesRead != -1; bytesRead = bufIn.read(buf)) {
                if (out != null) {
                    out.write(buf, 0, bytesRead);
                }

                if (fileOut != null) {
                    fileOut.write(buf, 0, bytesRead);
                }

                // Stop once the activity is gone or the user cancelled.
                if (destroyed || cancelled) {
                    return false;
                }

                // The cancel check comes after the write, so a chunk already read is still stored
                // before the copy stops; bytes are only counted while uiHidden is false, and each
                // counted chunk posts a new ProgressUpdater.
                if (!uiHidden) {
                    downloadedBytes += bytesRead;
                    runOnUiThread(new ProgressUpdater(this));
                }
            }

            return true;
        } catch (Exception e) {
            // Any failure while reading or writing fails the download.
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception e) {
                    // Ignored.
                }
            }
        }

        // Reached only after an exception, once the finally block has closed the file.
        return false;
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(ResourceIds.getId("wy_pb_download"));
        progressHint = (TextView) findViewById(ResourceIds.getId("wy_tv_progress_hint"));
        progressHint.setText(message);

        Button b = (Button) findViewById(ResourceIds.getId("wy_b_cancel"));
        b.setOnClickListener(this);
    }

    final void notifyFinished() {
        runOnUiThread(new FinishNotifier(this));
    }

    final DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // Default connection and socket timeout of 10 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);

        // Don't send "Expect: 100-continue".
        HttpProtocolParams.setUseExpectContinue(params, false);

        DefaultHttpClient mHttpClient = new DefaultHttpClient(params);

        // Route requests through the proxy when one is configured.
        if (!NetworkMonitor.isConnected() && NetworkMonitor.isProxyEnabled()) {
            // The proxy is set only when isConnected() is false, a proxy is enabled and
            // getProxyHost() returns a host; otherwise the client keeps its default route.
            HttpHost proxy = NetworkMonitor.getProxyHost();
            if (proxy != null) {
                mHttpClient
                        .getParams()
                        .setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }

        return mHttpClient;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getId("wy_b_cancel")) {
            // The flag is set before finish so a copy in progress returns false at its next chunk.
            cancelled = true;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.getLayout("wy_activity_download_blob"));

        readIntentExtras();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the download loop sees it on its next chunk.
        destroyed = true;

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Thread blobDownloadThread = new DownloadThread(this);
        // As a daemon the thread does not keep the process alive, and minimum priority keeps it
        // behind the UI thread.
        blobDownloadThread.setDaemon(true);
        blobDownloadThread.setName("Blob Download Thread");
        blobDownloadThread.setPriority(Thread.MIN_PRIORITY);
        blobDownloadThread.start();
    }

    String blobUrl;
    TextView progressHint;
    ProgressBar progressBar;
    private boolean destroyed;
    String message;
    boolean useTmpFile;
    boolean uiHidden;
    int downloadedBytes;
    int totalBytes;
    boolean cancelled;
}
