/*
 * Application singleton that starts the native device SDK and other libraries, lays out the app's
 * media folders on external storage, and tracks running activities. onCreate configures the SDK,
 * the language and the decoding mode, then publishes the instance for getInstance. onCreatePath
 * derives MEDIA_PATH and DEFAULT_PATH, then builds and creates the folders held in the static
 * PATH_ fields. All folder creation goes through makeRootDirectory, which needs MEDIA_PATH set
 * first, so the static path getters only give usable values after onCreatePath has run. A
 * lifecycle callback counts started activities to track the foreground state, and drops destroyed
 * activities from the list that addActivity fills.
 */
package com.mobile.myeye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.activeandroid.ActiveAndroid;
import com.basic.G;
import com.facebook.FacebookSdk;
import com.lib.FunSDK;
import com.lib.decoder.DecoderManaer;
import com.lib.sdk.struct.SInitParam;
import com.mobile.myeye.data.fisheye.FishEyeParamsCache;
import com.mobile.myeye.data.fisheye.SpecialFunction;
import com.mobile.myeye.utils.EFUN_ATTR;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.utils.XUtils;
import com.ui.controls.dialog.PasswordErrorDlg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyEyeApplication extends Application {
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Root folder for the app's files, always ending with a separator; the PATH_ fields below are
     * built by appending to it, and all stay null until onCreatePath runs.
     */
    public static String DEFAULT_PATH;
    //磁盘挂载路径
    public static String MEDIA_PATH;
    public static String PATH_PHOTO;
    public static String PATH_VIDEO;
    public static String PATH_PUSH_PHOTO_OLD; //推送的图片
    public static String PATH_PUSH_PHOTO;     //推送的图片
    public static String PATH_AD;             //广告
    /**
     * onCreatePath creates only the dot-prefixed folders and never the _OLD ones.
     */
    public static String PATH_CAPTURE_TEMP_OLD;
    public static String PATH_CAPTURE_TEMP;
    public static String PATH_FACE_TEMP_OLD;
    public static String PATH_FACE_TEMP;
    public static String PATH_UPGRADE_FILE;
    public static String PATH_PHOTO_TEMP;
    public static String PATH_PHOTO_TEMP_OLD;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyEyeApplication application;
    public static int serverVersion = 2;
    public static String adName;
    private List<Activity> actList;
    /**
     * One shared instance; every caller of getMywmParams receives and edits this same object.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    private SPUtil util;
    /**
     * Holds the return value of FunSDK.Init; stays -1 until onCreate has run.
     */
    private int initVal = -1;
    private boolean isAfterAlarmSDestroyDo;
    private boolean isForeground;
    /**
     * Started minus stopped activities, used to derive isForeground.
     */
    private int activityCount = 0;

    public static MyEyeApplication getInstance() {
        return application;
    }

    public void onCreatePath() {
        SpecialFunction.getInstance().init(this);
        // Fisheye parameters are cached in the app's private files folder, not under DEFAULT_PATH,
        // and keyed with the app version from getVersion.
        String feParamsPath = getFilesDir().getAbsolutePath() + "/fe.json";
        FishEyeParamsCache.getInstance().init(feParamsPath, getVersion());
        // getDefaultPath also assigns MEDIA_PATH, which makeRootDirectory checks, so this call
        // must come before any folder below is created.
        DEFAULT_PATH = getDefaultPath();
        PATH_PHOTO = DEFAULT_PATH + "snapshot";
        PATH_PHOTO_TEMP_OLD = DEFAULT_PATH + "temp_images";
        PATH_PHOTO_TEMP = DEFAULT_PATH + ".temp_images";
        PATH_VIDEO = DEFAULT_PATH + "videorecord";
        PATH_PUSH_PHOTO_OLD = DEFAULT_PATH + "push" + File.separator + "img";
        PATH_PUSH_PHOTO = DEFAULT_PATH + ".push" + File.separator + "img";
        PATH_CAPTURE_TEMP_OLD = DEFAULT_PATH + "temp_capture";
        PATH_CAPTURE_TEMP = DEFAULT_PATH + ".temp_capture";
        PATH_FACE_TEMP_OLD = DEFAULT_PATH + "temp_face";
        PATH_FACE_TEMP = DEFAULT_PATH + ".temp_face";
        PATH_UPGRADE_FILE = DEFAULT_PATH + "update";
        PATH_AD = DEFAULT_PATH + ".temp_ad";

        // The SDK is told to keep its user password store under DEFAULT_PATH; this only sets the
        // path, and the ConfigPath folder is not created here.
        String path = DEFAULT_PATH + "ConfigPath/password.txt";
        FunSDK.SetFunStrAttr(EFUN_ATTR.USER_PWD_DB, path);

        // Each folder is created only if missing; makeRootDirectory's result is ignored, so a
        // failed mkdir leaves the field set but the folder absent.
        File f = new File(DEFAULT_PATH);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }
        f = new File(PATH_PHOTO);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }

        f = new File(PATH_PHOTO_TEMP);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }

        f = new File(PATH_VIDEO);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }

        f = new File(PATH_PUSH_PHOTO);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }

        f = new File(PATH_CAPTURE_TEMP);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }
        f = new File(PATH_FACE_TEMP);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }
        f = new File(PATH_UPGRADE_FILE);
        if (!f.exists()) {
            makeRootDirectory(f.getPath());
        }
    }


    /**
     * Creates filePath and any missing parent folders below MEDIA_PATH, one segment at a time.
     * Returns false for null or for paths outside MEDIA_PATH, and on the first mkdir that fails;
     * folders made before the failure stay. MEDIA_PATH must be set first, since startsWith throws
     * on a null argument.
     */
    public static boolean makeRootDirectory(String filePath) {
        if (filePath == null || !filePath.startsWith(MEDIA_PATH)) {
            return false;
        }
        // Example: with MEDIA_PATH "/sdcard" and filePath "/sdcard/App/snapshot", the parts are
        // "", "sdcard", "App", "snapshot", giving the prefixes "", "/sdcard", "/sdcard/App" and
        // "/sdcard/App/snapshot".
        String[] filepaths = filePath.split(File.separator);
        String pathTmp = null;
        for (int i = 0; i < filepaths.length; i++) {
            if (pathTmp == null) {
                pathTmp = filepaths[i];
            } else {
                pathTmp = pathTmp + File.separator + filepaths[i];
            }

            // 跳过挂载路径本身及其上级目录
            if (StringUtils.isStringNULL(pathTmp) || MEDIA_PATH.contains(pathTmp)) {
                continue;
            }

            // In that example the first two prefixes are substrings of MEDIA_PATH and are skipped,
            // so only "/sdcard/App" and "/sdcard/App/snapshot" reach this point.
            File file = new File(pathTmp);
            if (!file.exists()) {
                if (!file.mkdir()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getPathPhoto() {
        return PATH_PHOTO;
    }

    /**
     * Returns PATH_PHOTO/sn/<today as yyyy-MM-dd> and creates it when XUtils.isSn accepts sn; a
     * null or rejected sn gives plain PATH_PHOTO. On an exception, the path built so far is
     * returned.
     */
    public static String getPathPhoto(String sn) {
        String photoPath = PATH_PHOTO;
        if (sn != null) {
            try {
                if (XUtils.isSn(sn)) {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat simpFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    // The date uses the device's default time zone, so each serial gets a new
                    // subfolder per local day.
                    photoPath = PATH_PHOTO + File.separator + sn + File.separator + simpFormatter.format(
                            System.currentTimeMillis());
                    File f = new File(photoPath);
                    if (!f.exists()) {
                        makeRootDirectory(f.getPath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return photoPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        // Registered here, in Application.onCreate, so activityCount and isForeground see every
        // activity start and stop.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        FacebookSdk.sdkInitialize(getApplicationContext());
        actList = new ArrayList<>();
        SInitParam initParam = new SInitParam();
        initParam.st_0_nAppType = 6;
        G.SetValue(initParam.st_1_nSource, "xmshop");
        String language = Locale.getDefault().getLanguage();
        G.SetValue(initParam.st_2_language, language);
        // The init parameters are turned into bytes by G.ObjToBytes, and the SDK's result is kept
        // in initVal.
        initVal = FunSDK.Init(0, G.ObjToBytes(initParam));
        FunSDK.SetApplication(this);
        // util must be assigned before InitLanguage and onConfigurationChanged, which both read
        // the language setting from it.
        util = SPUtil.getInstance(this);
        InitLanguage();
        PasswordErrorDlg.initLayout(R.layout.dlg_pass_err_xmeye);
        // getInstance returns null until this line has run.
        application = MyEyeApplication.this;
        adName = "/xmeye/";
        // Hardware decoding follows the saved setting and is off when nothing is saved.
        boolean isOpenHardDec = SPUtil.getInstance(this).getSettingParam("device_decoding_type", false);
        DecoderManaer.SetEnableHDec(isOpenHardDec);

        try {
            // Cloud platform credentials come from the manifest meta-data; if the package lookup
            // fails, the error is printed and the cloud platform is not initialised.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String APP_UUID = appInfo.metaData.getString("APP_UUID");
            String APP_KEY = appInfo.metaData.getString("APP_KEY");
            String APP_SECRET = appInfo.metaData.getString("APP_SECRET");
            int APP_MOVECARD = appInfo.metaData.getInt("APP_MOVECARD");
            //初始化云平台
            FunSDK.XMCloundPlatformInit(APP_UUID, APP_KEY, APP_SECRET, APP_MOVECARD);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: A starts (count 1), B starts (2), A stops (1, still foreground), B stops (0,
     * background). Destroyed activities are removed from actList, which only addActivity fills.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount == 0) {
                //当前台切换到后台时
                isForeground = false;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            isForeground = true;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            actList.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    // 初始化语言码
    public void InitLanguage() {
        // Applies the saved language mode, 0 when unset; the third argument is true here and false
        // on configuration changes.
        MyUtils.setLanguage(this, util.getSettingParam("is_language_auto", 0), true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language each time the system configuration changes.
        MyUtils.setLanguage(this, util.getSettingParam("is_language_auto", 0), false);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public void addActivity(Activity activity) {
        if (actList == null) {
            actList = new ArrayList<>();
        }
        // Adding the same activity twice stores it twice, and onActivityDestroyed's remove takes
        // out only the first entry.
        actList.add(activity);
    }


    /**
     * Uses the folder named after app_name in Chinese if it already exists, otherwise the
     * English-named one, which may not exist yet. Assigns MEDIA_PATH as a side effect.
     */
    private String getDefaultPath() {
        MEDIA_PATH = XUtils.getMediaPath(this);
        String path_zh = MEDIA_PATH + File.separator + getResourcesByLocale(getResources(), new Locale("zh", "CN")).getString(R.string.app_name) + File.separator;
        String path_en = MEDIA_PATH + File.separator + getResourcesByLocale(getResources(), new Locale("en")).getString(R.string.app_name) + File.separator;

        if (isDirExist(path_zh)) {
            return path_zh;
        } else {
            return path_en;
        }
    }

    Resources getResourcesByLocale(Resources resources, Locale desiredLocale) {
        // Copies the current configuration so the app's own Resources keep their locale; only the
        // new context sees desiredLocale.
        Configuration conf = new Configuration(resources.getConfiguration());
        conf.locale = desiredLocale;
        return createConfigurationContext(conf).getResources();
    }

    /**
     * Returns true for any existing path, whether file or folder.
     */
    private boolean isDirExist(String path) {
        try {
            File f = new File(path);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finishes the tracked activities; each leaves actList when it is destroyed. The SDK
     * teardown runs on its own thread so the caller does not wait for it.
     */
    public void exit() {
        for (Activity act : actList) {
            act.finish();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FunSDK.MyUnInitNetSDK();
            }
        }).start();
    }

    /**
     * 清除缓存图片
     */
    public static void clearCache() {
        // Clears only the current hidden temp and push image folders; the _OLD folders are left as
        // they are.
        FileUtils.deleteFiles(new File(PATH_PHOTO_TEMP));
        FileUtils.deleteFiles(new File(PATH_PUSH_PHOTO));
    }

    /**
     * 获取缓存图片大小
     */
    public static String getCacheSize() {
        // Adds up the sizes of the two folders that clearCache empties, then formats the total.
        return FileUtils.FormatFileSize(FileUtils.getFileOrFilesSize(PATH_PHOTO_TEMP)
                + FileUtils.getFileOrFilesSize(PATH_PUSH_PHOTO), 0);
    }

    /**
     * Returns an empty string when the package lookup fails; onCreatePath passes this value to
     * FishEyeParamsCache.
     */
    public String getVersion() {
        try {
            PackageManager pckMan = getPackageManager();
            PackageInfo packageInfo = pckMan.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPathForPhoto() {
        // A folder stored under img_save_path in the my_pref preferences overrides PATH_PHOTO.
        String path = getSharedPreferences("my_pref", MODE_PRIVATE).getString("img_save_path", null);
        return path == null ? PATH_PHOTO : path;
    }

    public String getPathForVideo() {
        // A folder stored under video_save_path in my_pref overrides PATH_VIDEO.
        String path = getSharedPreferences("my_pref", MODE_PRIVATE).getString("video_save_path", null);
        return path == null ? PATH_VIDEO : path;
    }

    public static String getLogPath() {
        // DEFAULT_PATH already ends with a separator, so the log file sits directly inside it.
        return MyEyeApplication.DEFAULT_PATH + "logging.log";
    }

    /**
     * Matches by simple class name only, so classes with the same name in different packages count
     * as the same.
     */
    public boolean isActivityExist(Class<?> clazz) {

        if (actList != null) {
            for (Activity act : actList) {
                if (act.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes every tracked activity whose simple class name differs from className, then empties
     * the whole list, so the kept activities are no longer tracked.
     */
    public void returnToActivity(String className) {
        if (actList != null) {
            for (Activity act : actList) {
                if (!act.getClass().getSimpleName().equals(className)) {
                    act.finish();
                }
            }
            actList.clear();
        }
    }

    public boolean isAfterAlarmSDestroyDo() {
        return isAfterAlarmSDestroyDo;
    }

    public void setAfterAlarmSDestroyDo(boolean isAfterAlarmSDestroyDo) {
        this.isAfterAlarmSDestroyDo = isAfterAlarmSDestroyDo;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Returns PATH_AD/boot/ with a trailing separator and creates the folder if needed; an
     * exception gives an empty string.
     */
    public static String getAdBootPath() {
        try {
            String path = PATH_AD + File.separator + "boot";
            File file = new File(path);
            if (!file.exists()) {
                makeRootDirectory(file.getPath());
            }
            return path + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a file path inside the boot folder; if getAdBootPath yields an empty string, this is
     * just "adinfo".
     */
    public static String getAdInfoBootPath() {
        try {
            return getAdBootPath() + "adinfo";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works like getAdBootPath, but for the interstital folder under PATH_AD.
     */
    public static String getAdInterstitial() {
        try {
            String path = PATH_AD + File.separator + "interstital";
            File file = new File(path);
            if (!file.exists()) {
                makeRootDirectory(file.getPath());
            }
            return path + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    public static String getAdInfoInterstitialPath() {
        try {
            return  getAdInterstitial() + "adinfo";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPathVideo() {
        return PATH_VIDEO;
    }

    /**
     * Mirrors getPathPhoto(String) under PATH_VIDEO: a dated folder per serial for accepted
     * serials, otherwise plain PATH_VIDEO.
     */
    public static String getPathVideo(String sn) {
        String videoPath = PATH_VIDEO;
        if (sn != null) {
            try {
                if (XUtils.isSn(sn)) {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat simpFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    videoPath = PATH_VIDEO + File.separator + sn + File.separator + simpFormatter.format(
                            System.currentTimeMillis());
                    File f = new File(videoPath);
                    if (!f.exists()) {
                        makeRootDirectory(f.getPath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoPath;
    }

}
