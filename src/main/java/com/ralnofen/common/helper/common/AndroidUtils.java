package com.ralnofen.common.helper.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.Toast;

import com.ralnofen.common.R;
import com.ralnofen.common.helper.callback.Callback;
import com.ralnofen.common.helper.callback.CallbackProvider;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.helper.share.ShareAppDetails;
import com.ralnofen.common.helper.share.ShareApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers. Methods that read the stored Application need setApplication to have run first:
 * the screen getters return 0 until then, and the resource getters dereference it directly.
 */
public class AndroidUtils {

  /**
   * Returned by getCallback when no provider is set, so callers never receive null.
   */
  private static final Callback noOpCallback = new Callback() {
    @Override
    public void onResult(Object o) {
      // An empty callback handler
    }
  };

  private static CallbackProvider callbackProvider;

  /**
   * Application
   */
  @SuppressLint("StaticFieldLeak")
  private static Application application;

  /**
   * check string is empty
   */
  public static boolean isNullOrBlank(String text) {
    // Trimming means a string of only whitespace also counts as blank.
    return text == null || text.trim().equals("");
  }

  /**
   * Checks if a given collection is null or has zero elements
   */
  public static boolean isNullOrEmpty(Collection collection) {
    return collection == null || collection.isEmpty();
  }

  /**
   * Checks if a given array is null or has zero elements
   */
  public static boolean isNullOrEmpty(Object[] array) {
    return array == null || array.length == 0;
  }


  /**
   * Checks if two objects (possibly null) are equal.
   */
  public static boolean areEqual(Object o1, Object o2) {
    // Null-safe equality: two nulls are equal, and a null never equals a non-null.
    return o1 == null ? o2 == null : (o2 != null && o1.equals(o2));
  }


  /**
   * Divides by the display density and truncates toward zero. For example, 301 px at density 2.0
   * gives 150 dp.
   */
  static public int pxToDp(int px, Context context) {
    float density = context.getResources().getDisplayMetrics().density;
    int dp = (int) (px / density);
    return dp;
  }

  /**
   * validating email id
   */
  public static boolean isValidEmail(String email) {
    // The address must not be null, because creating the matcher throws on null input.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /**
   * Multiplies by the display density and truncates. For example, 10 dp at density 2.75 gives 27
   * px.
   */
  static public int dpToPx(int dp, Context context) {
    float density = context.getResources().getDisplayMetrics().density;
    int px = (int) (dp * density);
    return px;
  }

  public static boolean isNullOrEmpty(Map map) {
    return map == null || map.isEmpty();
  }

  /**
   * Get Network Status
   */
  public static boolean isNetworkConnected(Context context) {
    // A null context yields false rather than an exception.
    boolean isConnected = false;
    if (context != null) {
      ConnectivityManager connMgr = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
      isConnected = networkInfo != null && networkInfo.isConnected();
    }
    return isConnected;
  }

  /**
   * Get the Screen width
   *
   * @return - int - Width of the Screen in pixels
   */
  public static int getScreenWidth() {

    // Stays 0 while the Application is not set, so callers should treat 0 as unknown.
    int width = 0;
    if (application != null && application.getResources() != null &&
        application.getResources().getDisplayMetrics() != null) {
      width = application.getResources().getDisplayMetrics().widthPixels;
    }

    return width;
  }

  /**
   * Get the Screen Height
   *
   * @return Height of the Screen in pixels
   */
  public static int getScreenHeight() {

    int height = 0;
    if (application != null && application.getResources() != null &&
        application.getResources().getDisplayMetrics() != null) {
      height = application.getResources().getDisplayMetrics().heightPixels;
    }

    return height;
  }

  /**
   * Get the density of the screen
   *
   * @return Logical density of the screen
   */
  public static float getScreenDensity() {

    float density = 0.0f;
    if (application != null && application.getResources() != null &&
        application.getResources().getDisplayMetrics() != null) {
      density = application.getResources().getDisplayMetrics().density;
    }

    return density;
  }

  /**
   * Must be called before any getter below. The reference is kept for the life of the process.
   */
  public static void setApplication(Application application) {
    AndroidUtils.application = application;
  }

  /**
   * Get the Application
   *
   * @return Application object stored in the application
   */
  public static Application getApplication() {
    return application;
  }

/**
 * There is no null check, so calling this before setApplication throws NullPointerException. The
 * same holds for the resource getters below.
 */
public static String getString(int resourceId, Object... formatArgs) {
  return application.getString(resourceId, formatArgs);
}

public static String[] getStringArray(int resourceId) {
  return application.getResources().getStringArray(resourceId);
}

public static int getInteger(int resourceId) {
  return application.getResources().getInteger(resourceId);
}

public static int getDimensionPixelSize(int id) {
  return application.getResources().getDimensionPixelSize(id);
}

public static Drawable getDrawable(int id) {
  return application.getResources().getDrawable(id);
}


/**
 * Uses the shared AsyncTask pool, so long tasks here delay other work queued on it.
 */
public static void runInBackground(Runnable runnable) {
  //Run asynchronously
  AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
}

public static String getElapsedTimeString(long startTimeNs) {
  // Nanoseconds divided by 1e6 give milliseconds to one decimal. For example, 1,234,567 ns elapsed
  // gives "(1.2ms)". Formatting uses the default locale, so the decimal separator may differ.
  return String.format("(%.1fms)", (System.nanoTime() - startTimeNs) / 1e6);
}

@SuppressLint("ToastUsedDirectly")
public static void startActivitySafely(Activity activity, Intent intent) {
  // Any exception, not only a missing activity, is logged and shown as a short error toast.
  try {
    activity.startActivity(intent);
  } catch (Exception e) {
    Logger.caughtException(e);
    Toast.makeText(activity, R.string.unexpected_error_message, Toast.LENGTH_SHORT).show();
  }
}

@SuppressLint("ToastUsedDirectly")
public static void startActivityForResultSafely(Activity activity, Intent intent) {
  try {
    // Results arrive with request code 2. Only ActivityNotFoundException is caught here, so other
    // exceptions propagate.
    activity.startActivityForResult(intent, 2);
  } catch (ActivityNotFoundException e) {
    Logger.caughtException(e);
    Toast.makeText(activity, R.string.unexpected_error_message, Toast.LENGTH_SHORT).show();
  }
}

public static int resolveThemeAttribute(Context context, int themeAttrId) {
  // 0 means no attribute. 0 is also returned when the attribute does not resolve to a resource
  // reference.
  if (themeAttrId == 0) {
    // Attribute not present
    return 0;
  }
  TypedValue value = new TypedValue();
  context.getTheme().resolveAttribute(themeAttrId, value, true);
  return value.resourceId;
}

/**
 * The string must not be null.
 */
public static String withTrailingSlash(String s) {
  if (s.endsWith("/")) {
    // already with trailing slash
    return s;
  }
  return s + "/";
}

public static List<ShareAppDetails> getShareAppsList() {
  List<ShareAppDetails> shareAppNameList = new ArrayList<>();
  final Intent intent = new Intent(Intent.ACTION_SEND);
  intent.setType("text/plain");
  final PackageManager packageManager =
      AndroidUtils.getApplication().getApplicationContext().getPackageManager();
  List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);

  // A set, because one package can expose several send activities and should be listed once.
  Set<String> packagesForShare = new HashSet<>();
  for (ResolveInfo info : resInfo) {
    packagesForShare.add(info.activityInfo.applicationInfo.packageName);
  }

  for (String s : packagesForShare) {
    // Packages without known share details come back null and are left out.
    ShareAppDetails shareAppDetails = ShareAppDetails.fromPackageName(s);
    if (shareAppDetails != null) {
      shareAppNameList.add(shareAppDetails);
    }
  }

  // Sorted in reverse of ShareAppDetails' natural order.
  Collections.sort(shareAppNameList, Collections.reverseOrder());
  return shareAppNameList;
}

public static long getLastShareTime(String packageName) {
  // These two packages always report the current time, so they rank as just used. Other packages
  // read the stored time, or 0 if never shared.
  return ShareApplication.FACEBOOK_APP_PACKAGE.getPackageName().equalsIgnoreCase(packageName) || ShareApplication.WHATS_APP_PACKAGE.getPackageName().equalsIgnoreCase(packageName) ? System.currentTimeMillis() : PreferenceStore.getLong("share_time_" + packageName, 0L);
}

public static void setLastShareTime(String packageName) {
  // The key prefix must match the one read in getLastShareTime.
  PreferenceStore.putLong("share_time_" + packageName, System.currentTimeMillis());
}

public static String appendShareQuery(String quickShareUrl) {
  Uri uri = Uri.parse(quickShareUrl);
  Uri.Builder builder = uri.buildUpon();
  // Adds s=a even if the URL already carries an s parameter.
  builder.appendQueryParameter("s", "a");
  return builder.build().toString();
}

public static Callback getCallback() {
  return (callbackProvider == null) ? noOpCallback : callbackProvider.getCallback();
}

/**
 * Opens the Play Store app if it can handle the market url, else the web url.
 */
public static void openPlayStore(Activity activity, String playUrlWeb, String playUrlMarket) {
  try {
    activity.startActivity(buildPlayStoreIntent(activity, playUrlWeb, playUrlMarket));
  } catch (ActivityNotFoundException e) {
    Logger.caughtException(e);
  }
}

public static Intent buildPlayStoreIntent(Activity activity, String playUrlWeb, String playUrlMarket) {
  // The market URL is used only when the Play Store package is enabled and an activity resolves
  // it. Otherwise the web URL is returned, without the extra flags.
  boolean isMarketAppAvailable = false;
  Intent intent = null;
  if (!CommonUtils.isPackageDisabled("com.android.vending")) {
    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrlMarket));
    isMarketAppAvailable = activity.getPackageManager()
        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    if (isMarketAppAvailable) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
  }
  if (!isMarketAppAvailable) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(playUrlWeb));
  }
  return intent;
}

public static boolean isPostNotificationAllowed() {
  // Stays 0 if reflection fails, so any failure reports notifications as allowed. 0 is
  // AppOpsManager's allowed mode.
  int checkOp = 0;
  ApplicationInfo appInfo = getApplication().getApplicationInfo();
  String pkg = getApplication().getPackageName();
  int uid = appInfo.uid;
  Object opsManager = getApplication().getSystemService(Context.APP_OPS_SERVICE);
  Class<?> appOpsClass;
  try {
    // checkOpNoThrow and OP_POST_NOTIFICATION are not in the public SDK, hence the reflection.
    appOpsClass = Class.forName("android.app.AppOpsManager");
    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
    // This is a static field, so the argument passed to getInt is ignored.
    int value = opPostNotificationValue.getInt(Integer.class);
    Object result = checkOpNoThrowMethod.invoke(opsManager, value, uid, pkg);
    checkOp = Integer.parseInt( result.toString());
  } catch (Exception e) {
    Logger.caughtException(e);
  }
  return checkOp == 0 ;
}

public static ActivityManager getActivityManager() {
  return (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
}

public static String base64Encode(String text) {
  // Falls back to the original text if UTF-8 encoding fails. Base64.DEFAULT wraps lines and ends
  // the output with a newline.
  String base64 = text;
  try {
    base64 = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
  } catch (UnsupportedEncodingException e) {
    e.printStackTrace();
  }
  return base64;
}

/**
 * Performs blocking network I/O on the calling thread, so it must not run on the main thread. A
 * 200 response overwrites the private file "splash_img"; other codes and exceptions are only
 * logged.
 */
public static void downloadSplashImage(String fileUrl){
  if(!AndroidUtils.isNullOrBlank(fileUrl)) {
    try {
      URL url = new URL(fileUrl);
      HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("GET");
      urlConnection.connect();

      if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        //Creating a new file in the appInstance private directory
        FileOutputStream fileOutput = AndroidUtils.getApplication().openFileOutput("splash_img", Context.MODE_PRIVATE);

        //Using the InputStream to get the file
        InputStream inputStream = urlConnection.getInputStream();

        byte[] buffer = new byte[1024];
        int bufferLength = 0; //used to store a temporary size of the buffer

        //Now write the file, read from the buffer and write into the fileOutput
        while((bufferLength = inputStream.read(buffer)) > 0) {
          fileOutput.write(buffer, 0, bufferLength);
        }

        //Close the outputStream
        fileOutput.close();
        inputStream.close();
        return;
      }

      Log.e("Utils", "Server returned HTTP "+ urlConnection.getResponseCode()+" "+ urlConnection.getResponseMessage());

    } catch (Exception e){
      e.printStackTrace();
      Log.e("Utils", "Download Error Exception "+ e.getMessage());
    }
  }
}


private static final AndroidUtils instance = new AndroidUtils();

/**
 * The fragment resumed last, held weakly so it can be collected once gone.
 */
private WeakReference<Fragment> currentFragment;

public static AndroidUtils getInstance() {
  return instance;
}

public void setCurrentFragment(Fragment fragment) {
  currentFragment = new WeakReference<>(fragment);
}

/**
 * Checks if a text is null or has no characters. Unlike isNullOrBlank, whitespace counts as text.
 */
public static boolean isEmpty(CharSequence text) {
  return text == null || text.length() == 0;
}

/**
 * @throws IllegalArgumentException when the package name is null or blank
 */
public static void checkPackageName(String packageName) {
  if (isNullOrBlank(packageName)) {
    throw new IllegalArgumentException("Package name is empty");
  }
}

/**
 * The url as shown to people: without query string and fragment. Null gives "".
 */
public static String getDisplayUrl(String url) {
  if (url == null) {
    return "";
  }
  int end = url.length();
  int query = url.indexOf('?');
  int fragment = url.indexOf('#');
  if (query != -1) {
    end = query;
  }
  if (fragment != -1 && fragment < end) {
    end = fragment;
  }
  return url.substring(0, end);
}

/**
 * @return false for null, and for an activity that is finishing or destroyed
 */
public static boolean isValidContext(Context context) {
  if (context == null) {
    return false;
  }
  if (context instanceof Activity) {
    Activity activity = (Activity) context;
    return !activity.isFinishing() && !activity.isDestroyed();
  }
  return true;
}

/**
 * Posts the runnable to the main thread.
 */
public static void runOnMainThread(Runnable runnable) {
  CommonUtils.getMainHandler().post(runnable);
}

/**
 * Removes all whitespace, e.g. " 98765 43210 " gives "9876543210". Null stays null.
 */
public static String sanitize(String text) {
  return text == null ? null : text.replaceAll("\\s+", "");
}

/**
 * The custom toast view is added as an application window, which needs an activity window to
 * attach to. Below Android 11 the system toast exposes its text view and works from any context,
 * so it is used there; from Android 11 on the system toast has no view to style and the custom
 * one is used.
 */
public static boolean shouldUseLegacyToast() {
  return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R;
}

/**
 * Starts the activity; a missing target is only logged.
 */
public static void startActivityDefault(Activity activity, Intent intent) {
  try {
    activity.startActivity(intent);
  } catch (ActivityNotFoundException e) {
    Logger.caughtException(e);
  }
}

/**
 * Makes the language the app's language: stored as the app language and then selected as in
 * updateLanguageSelection. A blank code changes nothing.
 */
public static void updateAppLanguage(String languageCode) {
  if (isEmpty(languageCode)) {
    return;
  }
  PreferenceStore.putValue(com.ralnofen.common.helper.preference.GenericAppStatePreference.APP_LANGUAGE, languageCode);
  updateLanguageSelection(languageCode);
}

/**
 * Stores the language as the selected one and applies its locale to the application's resources,
 * so text read from the application context follows it. A blank code changes nothing.
 */
public static void updateLanguageSelection(String languageCode) {
  if (isEmpty(languageCode)) {
    return;
  }
  com.ralnofen.common.helper.preference.AppPreferences.setSelectedLanguage(languageCode);
  Application application = getApplication();
  if (application != null) {
    java.util.Locale locale = new java.util.Locale(languageCode);
    java.util.Locale.setDefault(locale);
    android.content.res.Configuration configuration =
        new android.content.res.Configuration(application.getResources().getConfiguration());
    configuration.setLocale(locale);
    application.getResources().updateConfiguration(configuration,
        application.getResources().getDisplayMetrics());
  }
}

}
