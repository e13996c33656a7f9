package com.belmelor.axy.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.belmelor.axy.R;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new version of the app. Started with the extras "downloadUrl" and "apkName"; the
 * file is written to files/AXJ/download/&lt;apkName&gt; in the app's private storage, then the
 * system installer is opened on it. YHMApplication.isLoading is cleared when the download ends
 * either way.
 */
public class UpdateService extends Service {

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String downloadUrl = intent.getStringExtra("downloadUrl");
        final String apkName = intent.getStringExtra("apkName");
        ToastUtil.showToastSafe(R.string.core_update_start);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(downloadUrl, apkName);
                YHMApplication.isLoading = false;
                if (apk != null) {
                    ToastUtil.showToastSafe(R.string.core_update_done);
                    openInstaller(apk);
                } else {
                    ToastUtil.showToastSafe(R.string.core_update_fail);
                }
                stopSelf(startId);
            }
        }, "UpdateService").start();
        return START_NOT_STICKY;
    }

    /**
     * The downloaded file, or null when the download failed.
     */
    private File download(String downloadUrl, String apkName) {
        File dir = new File(getFilesDir(), ConstantValue.DOWNLOAD_CACHE);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File apk = new File(dir, apkName);
        InputStream in = null;
        OutputStream out = null;
        try {
            Response response = client.newCall(new Request.Builder().url(downloadUrl).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return null;
            }
            in = response.body().byteStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            apk.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Opens the package installer on the file, handed over as a content:// link from the app's
     * FileProvider with read access granted, as the file lies in the app's private storage.
     */
    private void openInstaller(File apk) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
