// Stand-in for the PDF pager library (es.voghdev.pdfviewpager): downloads a file with OkHttp on a
// worker thread and reports progress, success or failure to the listener on the main thread.
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadFile {

    public interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }

    private static OkHttpClient sClient;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;

    public DownloadFile(Listener listener) {
        this.listener = listener;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Fetches url into destinationPath; progress is in bytes (total -1 when the size is unknown). */
    public void download(final String url, final String destinationPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File destination = new File(destinationPath);
                Response response = null;
                OutputStream out = null;
                try {
                    response = client().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final int total = (int) body.contentLength();
                    File parent = destination.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    out = new FileOutputStream(destination);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = done;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressUpdate(progress, total);
                            }
                        });
                    }
                    out.close();
                    out = null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(url, destinationPath);
                        }
                    });
                } catch (final Exception e) {
                    destination.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (response != null) {
                        response.close();
                    }
                }
            }
        }, "DownloadFile").start();
    }
}
