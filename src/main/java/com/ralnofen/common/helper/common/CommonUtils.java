package com.ralnofen.common.helper.common;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * List of common utils used frequently
 *
 *
 */
public class CommonUtils {

    /**
     * Bound to the main looper when the class loads, so anything posted runs on the UI thread
     * whatever thread the caller is on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param packagname
     * @return If the package is installed
     */
    public static boolean isPackageInstalled(String packagname) {
        // Any lookup failure, including a missing context, reports the package as not installed.
        boolean isPackageInstalled = false;
        try {
            AndroidUtils.getApplication().getPackageManager().getApplicationInfo(packagname, 0);
            isPackageInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isPackageInstalled = false;
        } catch (Exception e) {
            isPackageInstalled = false;
        }
        return isPackageInstalled;
    }

    /**
     * @param packagname
     * @return If the package is disabled
     */
    public static boolean isPackageDisabled(String packagname) {
        // Starts as true, so a package that is not installed, or any failed lookup, counts as
        // disabled.
        boolean isPackageDisabled = true;
        try {
            if (isPackageInstalled(packagname)) {
                ApplicationInfo ai = AndroidUtils.getApplication().getPackageManager()
                        .getApplicationInfo(packagname, 0);
                isPackageDisabled = !ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isPackageDisabled = true;
        } catch (Exception e) {
            isPackageDisabled = true;
        }
        return isPackageDisabled;
    }

    /**
     * Utility to copy content to clipboard
     */
    @SuppressLint("ToastUsedDirectly")
    public static void copyToClipboard(Context context, String label, String value, String toastText) {
        // Needs a non-null context providing the clipboard service. The confirmation toast is
        // shown on every call.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, value);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Utility to flush cookies to persistent storage
     */
    public static boolean flushCookies() {
        // This flushes cookies to storage and does not delete them. API 21 and later use
        // CookieManager.flush, older versions CookieSyncManager. Any exception is logged and
        // reported as false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }

    /**
     * Util method to get a main thread handler
     *
     * @return The main thread handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Util method to create a single threaded executor
     *
     * @param threadName
     * @return
     */
    public static ExecutorService createSingleThreadExecutor(final String threadName) {
        // Every thread this executor creates carries exactly threadName, with no suffix.
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, threadName);
            }
        });
    }

    /**
     * Util method to create a Scheduled executor with the specified pool size
     *
     * @param size       Size of the thread pool
     * @param threadName The name that prefixes the thread name
     * @return The ScheduledExecutorService created
     */
    public static ScheduledExecutorService createScheduledExecutor(int size, final String threadName) {
        return Executors.newScheduledThreadPool(size, new ThreadFactory() {
            // The counter belongs to one factory. With threadName "io" the threads are "io-1",
            // "io-2", and replacement threads keep counting up.
            private int count = 0;

            @Override
            public Thread newThread(Runnable r) {
                count += 1;
                return new Thread(r, threadName + '-' + count);
            }
        });
    }

}
