package com.belmelor.axy.androidcrash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: logs the stack trace, writes it with the app and device details to
 * files/crash/crash-&lt;time&gt;.log, then hands the exception to the handler that was the
 * default before init() (normally the system's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    /**
     * Synchronized so two threads asking first still share one instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Remembers the current default handler; the caller then installs this one with
     * Thread.setDefaultUncaughtExceptionHandler.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // After this handler is installed, a second init would find itself as the default;
        // remembering it would make uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = getStackTrace(ex);
        Log.e(TAG, "uncaught exception in thread " + thread.getName() + "\n" + trace);
        // Saved before delegating, because the default handler normally ends the process.
        saveCrashInfo(thread, trace);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, String trace) {
        // Before init there is no context, so nothing is written.
        if (mContext == null) {
            return;
        }
        FileWriter writer = null;
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // If the folder can't be made the log is skipped; the exception is still passed on.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // Milliseconds in the name keep two crashes within one second in separate files.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
            writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
            String versionName = "";
            int versionCode = 0;
            // If the lookup fails, versionName stays "" and versionCode 0 in the log.
            try {
                versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            } catch (Exception ignored) {
            }
            writer.write("time=" + time + "\n");
            writer.write("versionName=" + versionName + "\n");
            writer.write("versionCode=" + versionCode + "\n");
            writer.write("brand=" + Build.MANUFACTURER + "\n");
            writer.write("model=" + Build.MODEL + "\n");
            writer.write("sdk=" + Build.VERSION.SDK_INT + "\n");
            writer.write("thread=" + thread.getName() + "\n\n");
            writer.write(trace);
        } catch (Exception e) {
            Log.e(TAG, "could not save the crash log", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String getStackTrace(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
