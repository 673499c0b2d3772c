/*
 * Application entry point. onCreate records the instance and the application context in statics,
 * runs the x.Ext setup, and builds the dependency graph around an AppModule for this application.
 * It also registers lifecycle callbacks that keep actList in creation order. Static face-check
 * settings are shared between screens, and destroyMap holds named activities that
 * clearDestroyActivity finishes together. The exit methods walk a copy of actList, so the removals
 * done by onActivityDestroyed never change the list being iterated.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.bravelin.exammaster.di.component.AppComponent;
import com.bravelin.exammaster.di.component.DaggerAppComponent;
import com.bravelin.exammaster.di.module.AppModule;
import com.bravelin.exammaster.face.QualityConfigManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app-wide graph, the face-capture settings and the list of open activities.
 * Kotlin reads both BaseApplication.instance and BaseApplication.getInstance(), so both stay.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate and null before it, so getInstance and direct field reads both depend
     * on onCreate having run.
     */
    public static BaseApplication instance;
    /**
     * Holds the application context rather than an activity, so this static field keeps no screen
     * alive.
     */
    public static Context context;

    // 活体检测设置: SplashActivity fills the action list, LoginActivity and CoursePlayActivity read them.
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    /**
     * Defaults in force until another screen changes them: normal quality, a fixed action order,
     * sound on and the action check on.
     */
    public static int qualityLevel = QualityConfigManager.QUALITY_NORMAL;
    public static boolean isLivenessRandom = false;
    public static boolean isOpenSound = true;
    public static boolean isActionLive = true;

    // Activities that must close once MainActivity is back in front (the face screens).
    private static final Map<String, Activity> destroyMap = new HashMap<>();

    // Every activity still alive, oldest first.
    private final List<Activity> actList = new ArrayList<>();
    /**
     * Built once in onCreate and returned by getAppComponent; it is null if read before then.
     */
    private AppComponent appComponent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        x.Ext.init(this);
        // The graph is built after instance and context are set, so the module and anything it
        // provides can already reach them.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added at creation and removed at destruction, so the list holds only live
                // activities, oldest first.
                actList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                actList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * 友盟初始化. SplashActivity runs it off the main thread once privacy consent is given.
     */
    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "official", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APPID", "YOUR_WECHAT_APPSECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
    }

    public static void addDestroyActivity(Activity activity, String activityName) {
        // The map is keyed by name, so registering a second activity under the same name replaces
        // the earlier entry.
        destroyMap.put(activityName, activity);
    }

    public static void clearDestroyActivity() {
        for (Activity activity : destroyMap.values()) {
            // Entries that are already finishing are skipped, and the map is emptied afterwards so
            // it holds no references to them.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        destroyMap.clear();
    }

    /**
     * 退出程序: finishes every open activity.
     */
    public void exit() {
        exitAllActivity();
    }

    public void exitAllActivity() {
        // Iterates over a copy so that removals by onActivityDestroyed never change the list being
        // walked.
        for (Activity activity : new ArrayList<>(actList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity except the newest one, the screen that calls this.
     */
    public void exitOther() {
        List<Activity> others = new ArrayList<>(actList);
        if (!others.isEmpty()) {
            // The last entry is the most recently created activity still alive. For example, with
            // live activities A, B and C, only A and B are finished.
            others.remove(others.size() - 1);
        }
        for (Activity activity : others) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void clearActList() {
        // Only empties the list and finishes no activity; activities created later are added
        // again.
        actList.clear();
    }
}
