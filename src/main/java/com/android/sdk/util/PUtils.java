/*
 * Static helpers for an Android SDK: toasts and progress dialogs, manifest meta-data lookup,
 * persistent device identifiers, activity launching, permission checks, input validation and log
 * upload. Device identifiers go through setDeviceInfo and getDeviceInfo. Each value is stored in
 * the "deviceId" SharedPreferences and also mirrored on external storage as an empty file named
 * after the value, inside a directory named after the key; reads try the preferences first and
 * then those directories. getCusDeviceID builds a new id from getMac, getDeviceId and a random
 * UUID. getDeviceId prefers the advertising id that initGps_adId caches under "GPS_ID", so that
 * background thread must finish before getDeviceId can see it. The class holds no fields;
 * everything persistent lives in preferences and files.
 */
package com.android.sdk.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.sdk.log.LogUpLoad;
import com.android.sdk.log.Logger;
import com.android.sdk.widget.CusProgressDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class PUtils {

    /**
     * Shows a progress dialog that neither the back key nor an outside touch can dismiss, so the
     * caller owns the returned dialog and must dismiss it itself.
     */
    public static CusProgressDialog genProDialog(Activity context) {
        CusProgressDialog progressDialog = new CusProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * Posting to the main looper lets any thread call this, because Toast.makeText on a thread
     * without a Looper throws.
     */
    public static void showToast(final Context context, final String content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showNote(context, content);
            }
        });
    }

    /**
     * Must run on a thread with a Looper, normally the main thread; from other threads use
     * showToast or showNoteInLoop.
     */
    public static void showNote(Context context, String note) {
        Toast toast = Toast.makeText(context, note, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 在主线程中显示Toast，任何线程都可调用。
     */
    public static void showNoteInLoop(Context context, String note) {
        // The try only covers posting the runnable; an exception inside the posted toast code
        // happens later on the main thread and is not caught here.
        try {
            showToast(context, note);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNote(Context context, String msgId, Class<?> cl) {
        // The message text is looked up by resource name through ResLibs; when it is empty nothing
        // is shown, and a debug line is logged only if a class is given.
        String msg = ResLibs.getIns().getResString(msgId);
        if (!TextUtils.isEmpty(msg)){
            showNote(context,msg);
        } else if (cl != null) {
            Logger.d(cl.getSimpleName() + "-->note context is empty.msgId : " + msgId);
        }
    }

    /**
     * Bundle.getString yields null when the key is missing or the value is not a String. For
     * example, manifest meta-data written as a plain number such as 123 is stored as an Integer
     * and returns null here, so use getMetas for it. A missing package is printed and also gives
     * null.
     */
    public static String getMeta(Context context, String key) {
        String str = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (null != appInfo) {
                bundle = appInfo.metaData;
            }
            if (null != bundle) {
                str = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the raw meta-data object (String, Integer, Boolean and so on), so the caller must
     * cast it; it is null in the same cases as getMeta.
     */
    public static Object getMetas(Context context, String key) {
        Object str = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (null != appInfo) {
                bundle = appInfo.metaData;
            }
            if (null != bundle) {
                str = bundle.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Writes the value to up to three places in order: preferences, a directory under
     * getSaveFilePath, and a directory under the external storage root. Each external copy is
     * attempted only if the earlier checks pass, and every failure is logged, never thrown.
     */
    public static void setDeviceInfo(String key, String value, Context context) {
        Logger.d("setDeviceInfo----->  sharedPreferences    key:" + key + "  value:" + value);

        String dirPath;
        File f;

        try {

            // The "deviceId" preference file is the one getDeviceInfo reads first; apply() commits
            // asynchronously, so a later read in the same process still sees the value in memory.
            SharedPreferences sharedPreferences = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(key, value).apply();
            Logger.d("setDeviceInfo----->sharedPreferences     key:" + key + "  value:" + value);


            // When external storage is not mounted, the value survives only in preferences.
            if (!isExternalStorageAvailable()) {
                return;
            }
            dirPath = getSaveFilePath(context);
            if (TextUtils.isEmpty(dirPath)) {
                return;
            }
            try {
                // Free bytes equal block size times available blocks, computed as long to avoid
                // int overflow: 4096 × 1,000,000 = 4,096,000,000, which exceeds Integer.MAX_VALUE.
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                int blockSize = statFs.getBlockSize();
                int blockCount = statFs.getAvailableBlocks();
                long size = (long) blockSize * (long) blockCount;
                // 空间不足时跳过此目录，继续尝试外部存储根目录
                if (size >= 10240) {
                    // The value becomes the name of an empty file inside a directory named by the
                    // key. For example, key "com_example_app" and value "ab12" give
                    // <dir>/com_example_app/ab12. Old files are deleted first so the directory
                    // holds one entry, which getDeviceInfo reads as the first listed name.
                    String path = dirPath + File.separator + key;
                    File pathFile = new File(path);
                    if (pathFile.exists()) {
                        File[] files = pathFile.listFiles();
                        for (File oldFile : files) {
                            oldFile.delete();
                        }
                    } else {
                        pathFile.mkdirs();
                    }
                    File valueFile = new File(pathFile, value);
                    boolean created = valueFile.createNewFile();
                    Logger.d("setDeviceInfo----->TokenFile   isCreat:" + created + " TokenFile:" + valueFile.getAbsolutePath());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The second copy lives directly under the external storage root; getExternalStorage
            // returns null without write permission or when the media is not mounted, and then
            // this copy is skipped.
            f = getExternalStorage(context, key);
            if (f == null) {
                return;
            }
            try {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                int blockSize = statFs.getBlockSize();
                int blockCount = statFs.getAvailableBlocks();
                long size = (long) blockSize * (long) blockCount;
                // With less than 10240 bytes free, the root copy is not written and the method
                // returns.
                if (size < 10240) {
                    return;
                }

                if (f.exists()) {
                    File[] files = f.listFiles();
                    for (File oldFile : files) {
                        oldFile.delete();
                    }
                } else {
                    f.mkdirs();
                }
                File valueFile = new File(f, value);
                boolean created = valueFile.createNewFile();
                Logger.d("setDeviceInfo----->TokenFile   isCreat:" + created + " TokenFile:" + valueFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("setDeviceInfo----->" + e.getMessage());
        }
    }

    /**
     * Returns the preference value if it is non-empty. Otherwise it reads the first file name in
     * each external key directory, and a name found under the storage root overrides one found
     * under getSaveFilePath. If neither directory has an entry, defaultValue is returned,
     * including after any exception.
     */
    public static String getDeviceInfo(String key, Context context, String defaultValue) {
        String value;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
            value = sharedPreferences.getString(key, "");
            Logger.d("getDeviceInfo----->SharedPreferences   key:" + key + "  value:" + value);
            // An empty preference string counts as missing, which is why setDeviceInfo with an
            // empty value cannot be read back from preferences.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }

            if (!isExternalStorageAvailable()) {
                return defaultValue;
            }
            String path = getSaveFilePath(context);
            if (!TextUtils.isEmpty(path)) {
                String pathDir = path + File.separator + key;
                File pathFile = new File(pathDir);
                if (pathFile.exists() && pathFile.isDirectory()) {
                    // File.list order is unspecified, so taking array[0] only gives a defined
                    // value because setDeviceInfo leaves a single file in the directory.
                    String[] array = pathFile.list();
                    if (array != null && array.length > 0) {
                        defaultValue = array[0];
                        Logger.d("getDeviceInfo----->path   defValue:" + defaultValue + "  path:" + path);
                    }
                }
            }
            File pathFile = getExternalStorage(context, key);
            if (pathFile == null) {
                return defaultValue;
            }
            pathFile = new File(pathFile.getAbsolutePath());
            if (pathFile.exists()) {
                String[] array = pathFile.list();
                if (array != null && array.length > 0) {
                    String value1 = array[0];
                    if (!value1.equals("")) {
                        defaultValue = value1;
                        Logger.d("getDeviceInfo----->pathFile   defValue:" + defaultValue + "  pathFile:" + pathFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("getDeviceInfo----->" + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * /sdcard/Android/data/<application package>/files/保存的文件是App卸载就会清除的文件
     * 有写权限时返回其上两级目录，否则返回该目录本身
     */
    private static String getSaveFilePath(Context context) {
        // getExternalFilesDir(null) is null when shared storage is unavailable; callers then skip
        // the app-directory copy.
        File filesDir = context.getExternalFilesDir(null);
        File parentDir = null;
        if (filesDir == null) {
            return null;
        }
        boolean hasPermission = checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission){
            Logger.d("获取权限！");
            // Example: for /storage/emulated/0/Android/data/<pkg>/files, this returns
            // /storage/emulated/0/Android/data, so the key directory survives uninstall of this
            // app.
            parentDir = filesDir.getParentFile();
            return parentDir.getParent();
        } else {
            Logger.d("未获取权限！");
            return filesDir.getAbsolutePath();
        }
    }

    private static File getExternalStorage(Context context, String key) {
        // Returns <external root>/<key> without creating it, and only when write permission is
        // granted and the state is MEDIA_MOUNTED; otherwise it returns null.
        String state = Environment.getExternalStorageState();
        File sdCardDir = null;
        boolean hasPermission = checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission){
            Logger.d("Please add read and write permissions!");
            return null;
        }
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + key);
        }
        return sdCardDir;
    }

    /**
     * The username is written under both "extra" and "username" so readers of either key find it.
     */
    public static Bundle getSuccessBundle(String token, String uid, String username, int userType) {
        Bundle bundle = new Bundle();
        bundle.putString("accessToken", token);
        bundle.putString("userId", uid);
        bundle.putString("extra", username);
        bundle.putString("username", username);
        bundle.putInt("userType", userType);
        return bundle;
    }

    /**
     * This variant carries a region and a separate extra value and puts no "username" key.
     */
    public static Bundle getSuccessBundle(String token, String uid, String region, String extra, int userType) {
        Bundle bundle = new Bundle();
        bundle.putString("accessToken", token);
        bundle.putString("userId", uid);
        bundle.putString("extra", extra);
        bundle.putInt("userType", userType);
        bundle.putString("region", region);
        return bundle;
    }

    public static String autoMatchCountry(Context context) {
        // The resource array "txt_country_name" is read as flat pairs: with elements [a, b, c, d],
        // a maps to b and c maps to d. The array must have even length, since the loop reads i +
        // 1. The trimmed country is looked up, and the untrimmed original is returned when there
        // is no match.
        String country = PlatformInfo.getInstance().getCountryName(context);
        int keyId = ResLibs.getInstance(context).getResArrayId("txt_country_name");
        String[] countryNames = context.getResources().getStringArray(keyId);
        int length = countryNames.length;
        HashMap<String, String> countryMap = new HashMap<>(length * 2 / 3 + 1);
        for (int i = 0; i < length; i += 2) {
            countryMap.put(countryNames[i], countryNames[i + 1]);
        }
        String matched = countryMap.get(country.trim());
        if (matched != null) {
            return matched;
        }
        return country;
    }

    public static void openActivity(Context context, Class<?> clazz, String[] bundleKey,
                                    String[] bundleValue, Serializable orderInformation) {
        // String extras are paired by index, and the loop runs to the longer array, so bundleKey
        // and bundleValue must have equal length. Otherwise the index runs past the shorter array,
        // the catch prints the exception, and no activity starts. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        try {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            Bundle b = new Bundle();
            if (bundleKey != null && bundleValue != null) {
                int maxLength = Math.max(bundleKey.length, bundleValue.length);
                for (int i = 0; i < maxLength; i++) {
                    b.putString(bundleKey[i], bundleValue[i]);
                }

            }
            if (orderInformation != null) {
                b.putSerializable("orderInformation", orderInformation);
            }
            intent.putExtras(b);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openActivityForResult(Activity activity, Class<?> clazz, String[] bundleKey,
                                             String[] bundleValue, Serializable orderInformation, int requestCode) {
        // Same extras as openActivity but with no NEW_TASK flag, so the result reaches the calling
        // activity's onActivityResult with requestCode.
        try {
            Intent intent = new Intent();
            intent.setClass(activity, clazz);
            Bundle b = new Bundle();
            if (bundleKey != null && bundleValue != null) {
                int maxLength = Math.max(bundleKey.length, bundleValue.length);
                for (int i = 0; i < maxLength; i++) {
                    b.putString(bundleKey[i], bundleValue[i]);
                }

            }
            if (orderInformation != null) {
                b.putSerializable("orderInformation", orderInformation);
            }

            intent.putExtras(b);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        // A null bundle starts the activity with no extras; any failure, such as an unregistered
        // class, is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.setClass(activity, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取assets目录下指定名称的配置文件
     */
    public static Properties getProperties(
            Context context, String fileName) {
        // Returns null on any failure, such as a missing asset or a read error, so callers must
        // null-check the result.
        try {
            Properties props = new Properties();
            InputStream in = context.getAssets().open(
                    fileName);
            BufferedInputStream bis = new BufferedInputStream(in);
            props.load(bis);
            bis.close();
            return props;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCusDeviceID(Context context, boolean isUpdate) {
        // The storage key is the package name with dots replaced, for example "com.example.app"
        // becomes "com_example_app". With isUpdate true, or when nothing is stored, a new id is
        // generated and persisted, replacing the old one. Because of the random UUID, each
        // regeneration yields a different id.
        String storageKey = context.getPackageName().replace(".", "_");
        String deviceId = null;
        if (!isUpdate) {
            deviceId = PUtils.getDeviceInfo(storageKey, context, "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            // StringBuilder appends a null String as the text "null", so a missing MAC or device
            // id still yields input; the whole string is lower-cased before going through
            // MD5Tool.md5Hex.
            deviceId = (new StringBuilder()).append(getMac(context)).append(getDeviceId(context)).append(UUID.randomUUID().toString().replace("-", "")).toString();
            deviceId = MD5Tool.md5Hex(deviceId.toLowerCase());
            PUtils.setDeviceInfo(storageKey, deviceId, context);
        }
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        // The cached advertising id comes first. Only when it is empty, on API 28 or lower, and
        // with READ_PHONE_STATE granted, does the code fall back to TelephonyManager.getDeviceId.
        // A non-empty result passes through md5Hex; null or empty is returned unchanged.
        String str = getGps_adId(context);
        if(TextUtils.isEmpty(str)){
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                boolean hasPermission = PUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (hasPermission) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    str = tm.getDeviceId();
                }
            }
        }
        if ((!TextUtils.isEmpty(str))) {
            return MD5Tool.md5Hex(str);
        }
        return str;
    }

    public static String getMac(Context context) {
        // Runs cat in a subprocess on the wlan0 sysfs address file and keeps only the first output
        // line, trimmed. The result is null when there is no output or an IOException occurs.
        String result = null;

        String cmd = "cat /sys/class/net/wlan0/address";
        try {
            Process pro = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(pro.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String temp = "";
            do {
                if (temp != null) {
                    temp = input.readLine();
                    if (temp != null) {
                        result = temp.trim();
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
            input.close();
            pro.destroy();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) reports false.
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return false;
        } else {
            return true;
        }
    }

    public static JsonObject getApkInfo(Context context, String logLevel, String logMsg) {
        // Assembles the log record sent by the upload path. "deviceVersion" holds the device model
        // and "osVersion" the release string, and "time" uses the compact yyyyMMddHHmmss pattern.
        // The "cpName" platform value must be non-null because toString is called on it.
        JsonObject jsonObject = new JsonObject();

        String channelId = PlatformInfo.getInstance().getChannelId(context);
        String appId = PlatformInfo.getInstance().getAppId(context);
        String cpId = PlatformInfo.getInstance().getCpId(context);
        String deviceType = getModel(context);
        String deviceVersion = getOsVersion();
        // labelRes is 0 when the manifest label is a literal string rather than a resource, and
        // getString(0) then throws Resources.NotFoundException.
        String appName = context.getString(context.getApplicationInfo().labelRes);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        jsonObject.addProperty("time", sdf.format(date));
        jsonObject.addProperty("cpId", cpId);
        jsonObject.addProperty("appId", appId);
        jsonObject.addProperty("channelId", channelId);
        jsonObject.addProperty("logLevel", logLevel);
        jsonObject.addProperty("logMsg", logMsg);
        jsonObject.addProperty("deviceVersion", deviceType);
        jsonObject.addProperty("osVersion", deviceVersion);
        jsonObject.addProperty("source", "PSDK_Android");
        jsonObject.addProperty("cpName", PlatformInfo.getInstance().getPlatformInfo("cpName").toString());
        jsonObject.addProperty("appName", appName);
        jsonObject.addProperty("extraInfor", "");
        return jsonObject;
    }

    public static String getTime() {
        // Uses the default-locale formatter, so digits follow the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();//获取当前时间
        return sdf.format(curDate);
    }

    public static String getAndroidId(Context context) {
        // A null context gives an empty string instead of an exception.
        if (context == null) {
            return "";
        }
        return android.provider.Settings.Secure.getString(context
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return android.os.Build.MODEL;
    }

    /**
     * @return Point
     * 获取屏幕的宽和高
     */
    public static Point getScreenHeightWidth(Context context) {
        // API 13 and later fill the Point through getSize; older versions use the separate width
        // and height getters. Any failure is logged, and the Point then stays at (0, 0).
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        try {
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 13) {
                display.getSize(size);
            } else {
                size = new Point();
                size.y = display.getHeight();
                size.x = display.getWidth();
            }
        } catch (Throwable t) {
            Logger.d("getScreenHeightWidth failed(Throwable): " + t.getMessage());
        }
        return size;
    }


    /**
     * 获取当前手机的IP
     */
    public static String getIp() {
        // Returns the host address of the first non-loopback address in enumeration order, which
        // may be IPv6. It returns null when the system lists no interfaces, and the text "null"
        // when none qualifies or a SocketException occurs.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return null;
            }
            for (; en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "null";
    }
    public static String getLanguage(Context context){
        // Locale.toString gives language and country joined by an underscore, such as "en_US", not
        // a language tag.
        return Locale.getDefault().toString();
    }

    public static View getView(Activity context, String id) {

        return ResLibs.getInstance(context).getResView(context, id);
    }


    public static HashMap<String, String> getRequestParam(String[] keys, String[] value) {
        // Keys and values are paired by index; on a length mismatch the method logs an error and
        // returns an empty map, and null arrays throw. The initial capacity of n * 4 / 3 + 1 (6
        // entries give 9) keeps n entries under the 0.75 load factor without a resize.
        int keyLength = keys.length;
        int valueLength = value.length;
        if (keyLength != valueLength) {
            Logger.e("param is error");
            return new HashMap<String, String>(1);
        }
        HashMap<String, String> hashMap = new HashMap<String, String>(valueLength * 4 / 3 + 1);
        for (int i = 0; i < keyLength; i++) {
            hashMap.put(keys[i], value[i]);
        }
        return hashMap;
    }

    /**
     * 判断触摸位置，如果超出当前窗体范围（含触摸容差）return true
     */
    public static boolean isOutOfBounds(Activity context, MotionEvent event) {
        // Coordinates are window-relative and the touch slop widens the window on every side. With
        // a slop of 16, x = -10 counts as inside and x = -20 as outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    /**
     * 请求权限，请求码为100
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(final Activity activity, String[] permissions) {
        // Below API 23 nothing is requested; results arrive in the activity's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, 100);
        }
    }


    public static boolean checkPermission(Context context, String permission) {
        // Before API 23, permissions are granted at install, so the result is true. From API 23
        // on, the result comes from PackageManager for this package.
        if (Build.VERSION_CODES.M > android.os.Build.VERSION.SDK_INT) {
            return true;
        }
        boolean result = true;
        PackageManager pm = context.getPackageManager();
        boolean permissonResult = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!permissonResult) {
            result = false;
        }
        return result;
    }

    /**
     * 6.0以上未获得存储写权限时请求读写权限，始终返回false
     */
    public static boolean checkPermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request uses request code 1 and asks for read and write access together; the
            // boolean result carries no information, so callers must use the permission callback.
            int permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return false;
        }
        return false;
    }


    public static String addPrefix(String str) {
        // The prefix depends on the platform "countryName": "CN", case-insensitive, selects the
        // first prefix, and anything else, including null, selects the second. With CN, "abc"
        // becomes "10001abc".
        String countryName = (String) PlatformInfo.getInstance().getPlatformInfo("countryName");
        if ("CN".equalsIgnoreCase(countryName)) {
            return "10001" + str;
        } else {
            return "20001" + str;
        }
    }

    public static String rePrefix(String str) {
        // Strips only the prefix for the current countryName and only at the start, so it reverses
        // addPrefix only if countryName has not changed between the two calls.
        String countryName = (String) PlatformInfo.getInstance().getPlatformInfo("countryName");
        if ("CN".equalsIgnoreCase(countryName)) {
            return str.replaceFirst("^10001", "");
        } else {
            return str.replaceFirst("^20001", "");
        }
    }

    // 检测网络
    public static boolean checkNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static Drawable getLoginLogo(String name) {
        return ResLibs.getIns().getResDrawable("p_icon_p");
    }

    public static boolean checkPasswordPattern(String password) {
        // Accepts 8 to 12 ASCII letters and digits that are neither all digits nor all letters.
        // For example, "abcd1234" passes, "12345678" and "abcdefgh" fail, and "abc123" is too
        // short.
        return !TextUtils.isEmpty(password)
                && password.length() >= 8
                && password.length() <= 12
                && !password.matches("[0-9]+") && !password.matches("[a-zA-Z]+")
                && password.matches("[a-zA-Z0-9]{8,12}");
    }

    public static boolean checkUsernamePattern(String userName) {
        // Accepts 6 to 16 ASCII letters and digits that are not all digits; all letters is
        // allowed. For example, "user01" and "abcdef" pass, while "123456" fails.
        return !TextUtils.isEmpty(userName)
                && userName.length() >= 6
                && userName.length() <= 16
                && !userName.matches("[0-9]+") && userName.matches("[a-zA-Z0-9]{6,16}");
    }

    /**
     * @param fm format
     * @return 格式化后的当前时间
     * 获取格式化时间
     */
    public static String getFormatData(String fm) {
        Calendar calendar = Calendar.getInstance();
        // fm must be a valid SimpleDateFormat pattern, or the constructor throws
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(fm, Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public static String getGps_adId(Context context) {
        // Returns "" until initGps_adId has stored an id, and getDeviceId treats that as absent.
        return PUtils.getDeviceInfo("GPS_ID", context, "");
    }

    public static void initGps_adId(final Context context) {
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the new thread;
        // the id is persisted through setDeviceInfo. The listed checked failures are only printed,
        // and other exceptions end the thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String id = info.getId();
                    setDeviceInfo("GPS_ID", id, context);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 上报日志
     */
    public static void reportLog(String logmsg, Context context) {
        // Always uses the level "googlePlay".
        upLoadLog("googlePlay", logmsg, context);
    }

    /**
     * 上报日志信息
     *
     * @param level   日志类型
     */
    public static void upLoadLog(String level, String logmsg, Context context) {
        // Hands the entry to the LogUpLoad instance for this context.
        LogUpLoad.getInstance(context).saveLog(level, logmsg);
    }
}
