/*
 * Provides one shared entry point that starts a multi-platform ad layer and sends each ad request
 * to the adapter chosen for that platform. init prepares logging, the native runtime, event
 * reporting and image loading. It then calls initSdk, which asks AdManager for the remote
 * configuration; when the configuration arrives, initAdapters picks one weighted configuration per
 * platform and fills the adapters map. Every public load method passes through runWhenInitialized,
 * which rejects calls made off the main thread or after a failed native load, then waits for
 * initialization before running the request. A request resolves an AdSlot through resolveAdConfig
 * and passes it to the adapter stored under the slot's platform, together with a callback that
 * reports events and forwards them to the caller's listener while the activity is alive. Shared
 * state is initState, initListeners, handler and the two reward throttle fields, and init must be
 * called before any other instance method.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.mob.adsdk.activity.WebActivity;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;

import ad.adapter.AdAdapter;
import core.config.PositionConfig;
import core.config.SdkConfig;
import core.config.SdkConfig.AdSlot;
import core.config.SdkConfig.PlatformConfig;
import core.config.SdkConfig.PlatformInfo;
import core.config.WebConfig;
import core.constant.AdTypes;
import core.constant.Platforms;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import core.lifecycle.ActivityEvent;
import core.lifecycle.ActivityListener;
import core.lifecycle.ActivityTracker;
import core.log.Logger;
import core.manager.AdException;
import core.manager.AdManager;
import core.manager.AdRuntime;
import core.manager.AdapterFactory;
import core.manager.EventReporter;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import core.util.ActivityUtils;
import core.util.AppUtils;
import core.util.Checks;
import core.util.IdGenerator;
import core.util.Initializer;
import core.util.Strings;
import core.widget.FloatView;
import core.widget.PendingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Used as a process-wide singleton through getInstance. The instance fields are read and written
 * without locks, so the load and init paths expect main-thread callers; runWhenInitialized
 * enforces this for every ad request.
 */
public class AdSdk {
    /**
     * Returned unchanged by getVersionCode.
     */
    private static final int VERSION_CODE = 114;
    public static final String TAG = Strings.text("");
    /**
     * Manifest meta-data key that applyManifestTestFlag reads to override the configured test
     * flag.
     */
    public static final String TEST_KEY = Strings.text("");

    /**
     * Created in init on the thread that calls init, so the splash and reward timeout runnables
     * posted to it run on that thread's looper. It stays null until init runs.
     */
    public Handler handler;
    /**
     * Set once in init. Methods guarded by Checks.check(config != null, ...) depend on init having
     * been called first.
     */
    public AdConfig config;
    /**
     * Set to true at the start of init, before the native runtime starts, so it stays true even
     * when that start fails; isWorking also checks sdkAvailable for this reason.
     */
    public boolean initialized;
    /**
     * Cleared only when the native runtime throws UnsatisfiedLinkError. After that,
     * runWhenInitialized answers every request with -10008 and never starts initialization.
     */
    public boolean sdkAvailable = true;

    // 初始化状态：0 未初始化，1 初始化中，2 初始化完成
    public int initState = 0;
    /**
     * Holds the listeners that arrive while initState is 1. onInit copies the list, clears it and
     * then notifies each copied listener once.
     */
    public final List<InitListener> initListeners = new ArrayList<InitListener>();

    /**
     * Maps a chosen platform configuration id to its initialized adapter. Only initAdapters fills
     * it, and it adds an entry only when adapter.initialize returns true. Load paths look up the
     * slot's platform string here, so that string must match one of these keys.
     */
    public final Map<String, AdAdapter> adapters = new HashMap<String, AdAdapter>();
    /**
     * Activities that onActivityDestroyed watches for. This file only removes entries when an
     * activity is destroyed; getActivities exposes the set to other code.
     */
    public final Set<Activity> activities = new HashSet<Activity>();

    // 激励视频频率限制
    public long lastRewardRequestTime = 0;
    /**
     * True from an accepted reward request until its timeout fires, its slot resolution fails, or
     * setRewardLoading resets it. loadRewardVideo uses it for the second throttle rule.
     */
    public boolean rewardLoading = false;

    /**
     * Delegates to the holder class, so the JVM builds the instance on first access.
     */
    public static AdSdk getInstance() {
        return SdkHolder.getInstance();
    }

    /**
     * The order of steps matters. The log level is set first so later steps log at the right
     * level, and the manifest test flag is applied before the config is stored. If the native
     * runtime throws UnsatisfiedLinkError, init returns before initSdk, so the listener passed
     * here gets no callback and isWorking reports false.
     */
    public void init(Context context, AdConfig config, InitListener listener) {
        // Debug configurations log at DEBUG; all others log errors only.
        Logger.setLevel(config.isDebug() ? Log.DEBUG : Log.ERROR);

        Checks.check(config, Strings.text(""));
        Checks.check(config, Strings.text(""));

        initialized = true;
        // The no-argument Handler binds to the calling thread's looper, so the timeout callbacks
        // later run on the thread that called init.
        handler = new Handler();
        // From here on, only the application context is used, so the stored adapters and runtime
        // never hold a reference to the caller's activity.
        context = context.getApplicationContext();
        // Runs before anything reads config.isTest(), so the manifest value is the one seen by
        // AdRuntime, reporting and the adapters.
        applyManifestTestFlag(context, config);
        this.config = config;

        if (this.config.isDebug()) {
            // 验证文件读写权限
            checkFileProviderPaths(context);
        }

        // 开启SDK
        try {
            // A missing native library shows up here as UnsatisfiedLinkError. That is an Error
            // rather than an Exception, so it needs its own catch.
            AdRuntime.getInstance().start(context, this.config);
        } catch (UnsatisfiedLinkError e) {
            // 捕获SO库文件无法找到的情况
            e.printStackTrace();
            Logger.error(TAG, Strings.text(""));
            // After this, runWhenInitialized rejects every request with -10008 instead of trying
            // to initialize.
            sdkAvailable = false;
            return;
        }
        // 初始化上报
        EventReporter.getInstance().setConfig(this.config);
        // 初始化图片
        initImageLoader(context);

        // Only runs when the config asks for it. The method itself also skips the main process and
        // devices before API 28.
        if (this.config.isWebViewSetDataDirectorySuffix()) {
            // 设置WebView数据目录后缀，避免多进程冲突
            setWebViewDirectorySuffix(context);
        }

        // 初始化广告SDK
        initSdk(context, listener);
        // 开启上报
        EventReporter.getInstance().start(context);
        // 注册Activity生命周期监听
        ActivityTracker.register(context);
        // Gives initialization another chance after a failure. initSdk sets initState to 1
        // synchronously, so 0 here means the last attempt ended in onFailure. Any activity event
        // then retries with a null callback.
        ActivityTracker.addListener(new ActivityListener() {
            @Override
            public void onEvent(Context context) {
                // nothing to do
            }

            @Override
            public void onEvent(Context context, ActivityEvent event) {
                // Passing null for the listener, callback and failure runnable means the retry
                // only re-runs initSdk and notifies nobody.
                if (initState == 0) {
                    // 尚未初始化时重新发起初始化
                    runWhenInitialized(context, null, null, null, null);
                }
            }
        });
    }

    /**
     * Needs init to have run, because the user id is written into the stored config.
     */
    public void setUserId(String userId) {
        Checks.check(config != null, Strings.text(""));
        config.setUserId(userId);
    }

    public AdConfig getConfig() {
        Checks.check(config != null, Strings.text(""));
        return config;
    }

    /**
     * True only when init was called and the native runtime loaded.
     */
    public boolean isWorking() {
        return initialized && sdkAvailable;
    }

    /**
     * Same as the full overload with no custom skip view.
     */
    public void loadSplashAd(Activity activity, String id, ViewGroup container, int timeout, final SplashAdListener listener) {
        loadSplashAd(activity, id, container, null, timeout, listener);
    }

    /**
     * The timeout is a total budget in milliseconds measured from this call, and initialization
     * time counts against it. For example, with timeout 3000, if initialization finishes 3500 ms
     * after the call, the listener gets -10001. If it finishes after 800 ms, the request continues
     * with an absolute deadline of start + 3000.
     */
    public void loadSplashAd(final Activity activity, final String id, final ViewGroup container,
            final View skip, final int timeout, final SplashAdListener listener) {
        final long start = System.currentTimeMillis();
        final String requestId = IdGenerator.next();

        // The null-container check only applies when a listener exists to receive -10002. The
        // error is skipped if the activity is already gone.
        if (container == null && listener != null) {
            // 避免非活动页面仍然调用加载广告
            if (ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, -10002,
                        Strings.text(""));
            }
            return;
        }

        runWhenInitialized(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // start + timeout is the absolute deadline. Reaching it during initialization ends
                // the request before any platform is asked.
                if (start + timeout <= now) {
                    Logger.error(getTag(), Strings.text(""));
                    // 避免非活动页面仍然调用加载广告
                    if (listener != null && ActivityUtils.isAlive(activity)) {
                        listener.onError(requestId, -10001,
                                Strings.text(""));
                    }
                } else {
                    // 避免非活动页面仍然调用加载广告
                    if (ActivityUtils.isAlive(activity)) {
                        // Passes the absolute deadline plus a batch budget of 5 and a batch
                        // deadline 1500 ms from now. SplashAdCallback receives these values
                        // through loadSplashWithTimeout.
                        loadSplashWithTimeout(activity, requestId, id, container, skip,
                                start + timeout, listener, 5, now + 1500);
                    }
                }
            }
        }, null);
    }

    /**
     * Returns silently for a null listener because there would be nowhere to deliver the entry.
     */
    public void loadDrawVideoEntry(final Activity activity, final String id,
            final DrawVideoEntryListener listener) {
        if (listener == null) {
            return;
        }

        final String requestId = IdGenerator.next();

        // The request id is created before waiting for init, so errors raised by
        // runWhenInitialized and by the later load share the same id.
        runWhenInitialized(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    loadDrawVideoEntryInternal(activity, requestId, id, listener);
                }
            }
        }, null);
    }

    /**
     * Runs the throttled reward path after initialization. Throttle rejections still reach the
     * listener through loadRewardVideo.
     */
    public void loadRewardVideoAd(final Activity activity, final String id, final boolean vertical,
            final RewardVideoAdListener listener) {
        final String requestId = IdGenerator.next();

        runWhenInitialized(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                // 避免非活动页面仍然调用加载广告
                if (ActivityUtils.isAlive(activity)) {
                    loadRewardVideo(activity, requestId, id, vertical, listener);
                }
            }
        }, null);
    }

    /**
     * Width and height go unchanged to the platform adapter's loadBannerAd.
     */
    public void loadBannerAd(final Activity activity, final String id, final ViewGroup container,
        final float width, final float height, final BannerAdListener listener) {
        final String requestId = IdGenerator.next();

        runWhenInitialized(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    loadBannerInternal(activity, requestId, id, container, width, height, listener);
                }
            }
        }, null);
    }

    /**
     * Resolves an interstitial slot after initialization and hands the width to the adapter.
     */
    public void loadInterstitialAd(final Activity activity, final String id, final float width,
            final InterstitialAdListener listener) {
        final String requestId = IdGenerator.next();

        runWhenInitialized(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    loadInterstitialInternal(activity, requestId, id, width, listener);
                }
            }
        }, null);
    }

    /**
     * No request id is created here, so initialization errors reach the listener with a null id.
     * Individual ads report their own ids later.
     */
    public void loadDrawVideoAd(final Activity activity, final String id, final int count,
            final DrawVideoAdListener listener) {
        if (listener == null) {
            return;
        }

        // A null listener was rejected above, so loadDrawVideoInternal can call the listener
        // without null checks.
        runWhenInitialized(activity, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    loadDrawVideoInternal(activity, id, count, listener);
                }
            }
        }, null);
    }

    public void loadNativeExpressAd(final Activity activity, final String id, final float width,
            final int count, final NativeExpressAdListener listener) {
        if (listener == null) {
            return;
        }

        runWhenInitialized(activity, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    loadNativeExpressInternal(activity, id, width, count, listener);
                }
            }
        }, null);
    }

    /**
     * Returns the FloatView at once. Its content is filled in only after initialization, when a
     * PositionConfig exists for the id; otherwise the listener gets -10013.
     */
    public View getFloatView(final Activity activity, final String id, int offset, final FloatViewListener listener) {
        final FloatView floatView = new FloatView(activity);
        floatView.setAttachMargin(offset);

        runWhenInitialized(activity, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    // Reads the position table from the SDK config that AdManager received during
                    // initialization.
                    PositionConfig config = findPositionConfig(id);
                    if (config != null) {
                        floatView.show(id, config, listener);
                    } else {
                        if (listener != null) {
                            listener.onError(null, -10013,
                                    Strings.text(""));
                        }
                    }
                }
            }
        }, null);

        return floatView;
    }

    /**
     * Returns a placeholder fragment straight away. The actual load runs when the PendingFragment
     * reports it is ready, and loadDrawVideoListFragment waits for initialization itself.
     */
    public Fragment getDrawVideoListFragment(final Activity activity, final String id,
            final DrawVideoListListener listener) {
        Checks.check(config != null, Strings.text(""));

        final String requestId = IdGenerator.next();
        final PendingFragment fragment = PendingFragment.create();

        fragment.runWhenReady(new Runnable() {
            @Override
            public void run() {
                loadDrawVideoListFragment(fragment, activity, requestId, id, listener);
            }
        });
        return fragment;
    }

    /**
     * Same placeholder pattern as the list fragment, but no request id is made here, so errors
     * carry a null id.
     */
    public Fragment getDrawVideoFragment(final Activity activity, final String id,
            final DrawVideoListener listener) {
        Checks.check(config != null, Strings.text(""));

        final PendingFragment fragment = PendingFragment.create();

        fragment.runWhenReady(new Runnable() {
            @Override
            public void run() {
                loadDrawVideoFragment(fragment, activity, id, listener);
            }
        });
        return fragment;
    }

    /**
     * Creates the placeholder with the argument -1 instead of the default factory, then defers the
     * load to loadHorizontalVideoFragment.
     */
    public Fragment getHorizontalVideoFragment(final Activity activity, final String id,
            final HorizontalVideoListener listener) {
        Checks.check(config != null, Strings.text(""));

        final String requestId = IdGenerator.next();
        final PendingFragment fragment = PendingFragment.create(-1);

        fragment.runWhenReady(new Runnable() {
            @Override
            public void run() {
                loadHorizontalVideoFragment(fragment, activity, requestId, id, listener);
            }
        });
        return fragment;
    }

    /**
     * Looks up a WebConfig by id in the SDK config after initialization. A missing table or a
     * missing entry gives -10013; otherwise WebActivity starts with that config.
     */
    public void startWebActivity(Activity activity, final String id, final WebListener listener) {
        runWhenInitialized(activity, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    Map<String, WebConfig> configs = AdManager.getInstance().getSdkConfig().getWebConfigs();
                    if (configs == null || configs.get(id) == null) {
                        if (listener != null) {
                            listener.onError(null, -10013,
                                    Strings.text(""));
                        }
                    } else {
                        WebConfig c = configs.get(id);
                        WebActivity.start(activity, c);
                    }
                }
            }
        }, null);
    }

    /**
     * WebView.setDataDirectorySuffix exists only from API 28 and must run before the process first
     * uses WebView. It is applied only in processes whose name differs from the package name, so
     * the main process keeps the default directory.
     */
    public final void setWebViewDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppUtils.getProcessName(context);
            if (!context.getPackageName().equals(processName)) {
                try {
                    // 设置WebView数据目录后缀，避免多进程冲突
                    WebView.setDataDirectorySuffix(processName);
                } catch (Throwable t) {
                    // setDataDirectorySuffix throws IllegalStateException once WebView is in use.
                    // Catching Throwable makes that only a logged error.
                    Logger.error(TAG, Strings.text("") + t.getMessage());
                }
            }
        }
    }

    /**
     * Here the timeout is an absolute deadline in epoch milliseconds, not a duration. A resolution
     * failure goes straight to the listener with the AdException's code and message, and no timer
     * is posted.
     */
    public final void loadSplashWithTimeout(Activity activity, String requestId, String id,
                                       ViewGroup container, View skip, long timeout,
                                       SplashAdListener listener, int batchLeft, long batchTimeout) {
        AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.SPLASH, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        // 标记是否已超时
        final boolean[] timeoutFlags = new boolean[] { false };
        // Sets the shared flag and reports -10005. The flag array and this runnable are both
        // passed to SplashAdCallback, which shares them with this method.
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, Strings.text(""));
                timeoutFlags[0] = true;
                // 避免非活动页面仍然调用加载广告
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(requestId, -10005,
                            Strings.text(""));
                }
            }
        };

        // This is the time left before the deadline, as an int. For example, a deadline 2700 ms
        // away gives end = 2700, and the adapter gets 2700 as its own limit. It can be zero or
        // negative if the deadline passed after the caller's check.
        int end = (int) (timeout - System.currentTimeMillis());
        // The SDK timer fires 200 ms after the adapter's limit, at 2900 ms in the example above,
        // so the adapter's own timeout comes first.
        handler.postDelayed(timeoutRunnable, end + 200);

        // One-element arrays act as mutable flags that the anonymous runnable and the callback
        // object can share and change.
        final boolean[] pending = { true };
        SplashAdCallback callback = new SplashAdCallback(this,
                pending, requestId, id, slot, timeoutFlags, timeoutRunnable, listener, activity,
                batchLeft, batchTimeout, container, skip, timeout);

        // The slot's platform string is the key initAdapters used when it stored the adapter.
        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert adapter != null; // 当存在配置时，adapter为必存在，不会为null
        adapter.showSplashAd(activity, slot, container, skip, end, callback);
    }

    /**
     * Two throttle rules apply. For example, if a request at t = 0 is accepted, a request at t =
     * 3000 gets -10003 and a toast. A request at t = 20000 while the first is still loading gets
     * -10004, and one at t = 70000 is accepted. Rejected requests do not move
     * lastRewardRequestTime, so they never extend the window.
     */
    public final void loadRewardVideo(final Activity activity, final String requestId, final String id,
                                 final boolean vertical, final RewardVideoAdListener listener) {
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - lastRewardRequestTime;

        // 1. 如果距离上次请求时间小于5秒，认为频率太高
        if (intervalTime < 5000) {
            if (listener != null) {
                // The toast is shown only when a listener exists, together with the -10003 error.
                listener.onError(requestId, -10003, Strings.text(""));
                Toast.makeText(activity, Strings.text(""),
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
        // 2. 如果距离上次请求没有超过1分钟，且上次加载还没结束，认为频率太高
        if (rewardLoading && intervalTime < 60 * 1000) {
            if (listener != null) {
                listener.onError(requestId, -10004,
                        Strings.text(""));
            }
            return;
        }

        // Recorded only for accepted requests. Both throttle windows are measured from the last
        // accepted request.
        lastRewardRequestTime = nowTime;
        rewardLoading = true;

        // Starts the first attempt with a batch budget of 8 and a batch deadline 2000 ms from now.
        // RewardVideoCallback receives both values.
        loadRewardVideoWithTimeout(activity, requestId, id, vertical, listener, 8, nowTime + 2000);
    }

    /**
     * Unlike splash, the SDK timeout here is a fixed 10 seconds, whatever the batch values are.
     */
    public final void loadRewardVideoWithTimeout(final Activity activity, final String requestId, final String id,
            final boolean vertical, final RewardVideoAdListener listener, int batchLeft, final long batchTimeout) {
        AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.REWARD_VIDEO, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            // Clears the loading flag so the next request is checked by the 5-second rule alone.
            rewardLoading = false;
            return;
        }

        final boolean[] timeoutFlags = new boolean[] { false };
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, Strings.text(""));
                timeoutFlags[0] = true;
                // Clears the loading flag so later requests are not blocked by the one-minute
                // rule.
                rewardLoading = false;

                // 避免非活动页面仍然调用加载广告
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(requestId, -10006,
                            Strings.text(""));
                }
            }
        };
        handler.postDelayed(timeoutRunnable, 10 * 1000);

        final boolean[] pending = { true };
        RewardVideoCallback callback = new RewardVideoCallback(this,
                pending, timeoutRunnable, requestId, id, slot, listener, activity,
                batchLeft, batchTimeout, vertical);

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert(adapter != null); // 当存在配置时，adapter为必存在，不会为null

        // The adapter gets the timeout flag array, so it can see that the SDK timer has already
        // fired.
        adapter.loadRewardedAd(activity, slot, vertical, timeoutFlags, requestId, callback);
    }

    /**
     * Banner loads have no SDK-side timer. Every later event goes through BannerAdCallback.
     */
    public final void loadBannerInternal(final Activity activity, final String requestId, final String id,
            final ViewGroup container, final float width, final float height, final BannerAdListener listener) {
        AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.BANNER, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert(adapter != null); // 当存在配置时，adapter为必存在，不会为null
        adapter.loadBannerAd(activity, slot, container, width, height, new BannerAdCallback(this,
                requestId, id, slot, activity, listener));
    }

    /**
     * Interstitial loads also have no SDK-side timer. InterstitialAdCallback receives the listener
     * and the activity.
     */
    public final void loadInterstitialInternal(final Activity activity, final String requestId, final String id,
            final float width, final InterstitialAdListener listener) {
        AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.INTERSTITIAL, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert(adapter != null); // 当存在配置时，adapter为必存在，不会为null

        adapter.loadInterstitialAd(activity, slot, width, new InterstitialAdCallback(this,
                requestId, id, slot, listener, activity));
    }

    /**
     * Calls resolveAdConfig once per requested ad and groups the results by (platform, slot) pair.
     * For example, three resolutions giving A, B, A produce the counts {A:2, B:1} and the order
     * list [A, B, A]. Then each group gets one loadFeedAd call with its count. A requestCount of
     * zero issues no load, so the listener gets no callback.
     */
    public final void loadDrawVideoInternal(final Activity activity, final String id, final int requestCount,
            final DrawVideoAdListener listener) {
        final Map<Pair<String, AdSlot>, Integer> platformAmountMap = new HashMap<Pair<String, AdSlot>, Integer>();

        // 计算每个平台需要的广告位数量
        final List<Pair<String, AdSlot>> platformFlagList = new ArrayList<Pair<String, AdSlot>>();
        for (int i = 0; i < requestCount; i++) {
            AdSlot slot;
            try {
                slot = resolveAdConfig(activity, AdTypes.DRAW_VIDEO, id);
            } catch (AdException e) {
                // Any single resolution failure ends the whole request before any platform is
                // asked, and the error carries a null request id.
                if (ActivityUtils.isAlive(activity)) {
                    listener.onError(null, e.getCode(), e.getMessage());
                }
                return;
            }

            // Pair equality compares both members with equals, so two resolutions share a group
            // only when their slots are equal.
            Pair<String, AdSlot> mergedId = Pair.create(slot.getPlatform(), slot);
            platformFlagList.add(mergedId);

            Integer count = platformAmountMap.get(mergedId);
            if (count == null) {
                count = 1;
            } else {
                count += 1;
            }
            platformAmountMap.put(mergedId, count);
        }

        // Collects each group's answer. It is complete when it holds one key per group, whether
        // that answer is an ad list or null.
        final Map<Pair<String, AdSlot>, List<DrawVideoAd>> allAds
                = new HashMap<Pair<String, AdSlot>, List<DrawVideoAd>>(platformAmountMap.size());

        for (final Map.Entry<Pair<String, AdSlot>, Integer> entry : platformAmountMap.entrySet()) {
            Pair<String, AdSlot> mergedId = entry.getKey();
            int count = entry.getValue();

            AdAdapter adapter = adapters.get(mergedId.first);
            assert(adapter != null); // 当存在配置时，adapter为必存在，不会为null
            // Every callback method uses entry.getKey() for reporting, so events stay tied to the
            // group that loaded them.
            adapter.loadFeedAd(activity, mergedId.second, count, new AdAdapter.FeedCallback() {
                @Override
                public void onAdLoad(List<DrawVideoAd> ads) {
                    Logger.debug(getTag(), Strings.text("") + entry.getKey().first + "" + ads.size());

                    EventReporter.getInstance().report(null, AdTypes.DRAW_VIDEO, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            6, 0, null);

                    // Completion is counted by keys, not by calls. The last group to answer
                    // triggers the merge, whatever order the groups finish in.
                    allAds.put(entry.getKey(), ads);
                    if (allAds.size() == platformAmountMap.size()) {
                        // The merge empties allAds, so a later onAdLoad from any group would start
                        // a fresh count.
                        final List<DrawVideoAd> results = mergeAdResults(platformFlagList, allAds);
                        if (ActivityUtils.isAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdLoad(results);
                                }
                            });
                        } else {
                            // Activity已不可用时，销毁已加载的广告
                            for (DrawVideoAd ad : results) {
                                ad.destroy();
                            }
                        }
                    }
                }

                @Override
                public void onAdClick(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            2, 0, null);

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onAdShow(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            1, 0, null);

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String requestId, final int errorCode, final String errorMessage) {
                    // The listener gets the sanitized message, while reportAdError and
                    // EventReporter get the raw errorMessage.
                    final String msg = sanitizeMessage(errorMessage);
                    Logger.debug(getTag(), Strings.text("") + entry.getKey().first + Strings.text("") + errorCode + Strings.text("") + msg);

                    reportAdError(AdTypes.DRAW_VIDEO, id, entry.getKey().second, requestId, errorCode, errorMessage);

                    EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            4,
                            errorCode, errorMessage);

                    // A null request id is treated as the group's load failing: its slot in allAds
                    // becomes null, so the merge can still finish. A non-null id is forwarded as
                    // an error for that single ad.
                    if (requestId == null) {
                        allAds.put(entry.getKey(), null);
                        if (allAds.size() == platformAmountMap.size()) {
                            final List<DrawVideoAd> results = mergeAdResults(platformFlagList, allAds);
                            if (ActivityUtils.isAlive(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Partial success is delivered as a load. For example, if
                                        // A returns two ads and B fails for [A, B, A], the
                                        // listener gets A's two ads. Only when every group fails
                                        // does it get this last group's error.
                                        if (!results.isEmpty()) {
                                            listener.onAdLoad(results);
                                        } else {
                                            listener.onError(null, errorCode, msg);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (ActivityUtils.isAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(requestId, errorCode, msg);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onVideoComplete(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    EventReporter.getInstance().report(requestId, AdTypes.DRAW_VIDEO, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            5, 0, null);

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoComplete(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoPause(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoPause(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoResume(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoResume(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoStart(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoStart(requestId);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Resolves a full-screen slot and lets DrawVideoEntryCallback deliver the entry or the error.
     */
    public final void loadDrawVideoEntryInternal(final Activity activity, final String requestId, final String id,
            final DrawVideoEntryListener listener) {
        AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.DRAW_VIDEO_ENTRY, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert(adapter != null); // 当存在配置时，adapter为必存在，不会为null

        adapter.loadFullScreenAd(activity, slot, new DrawVideoEntryCallback(this,
                requestId, id, slot, activity, listener));
    }

    /**
     * When initialization is not finished, this method re-queues itself through
     * runWhenInitialized. Success runs only after initState becomes 2, so the second call goes
     * past this check, and failure marks the placeholder as failed.
     */
    public final void loadDrawVideoFragment(final PendingFragment pendingFragment, final Activity activity,
                                       final String id, final DrawVideoListener listener) {
        if (2 != initState) {
            runWhenInitialized(activity, null, listener, new Runnable() {
                @Override
                public void run() {
                    loadDrawVideoFragment(pendingFragment, activity, id, listener);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    pendingFragment.fail(Strings.text(""));
                }
            });
            return;
        }

        final AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.DRAW_VIDEO_FRAGMENT, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(null, e.getCode(), e.getMessage());
            }
            // The placeholder's failure text joins the error code and message, and the listener
            // gets the same error.
            pendingFragment.fail("" + e.getCode() + "" + e.getMessage());
            return;
        }

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert adapter != null; // 当存在配置时，adapter为必存在，不会为null

        // The adapter builds the fragment and reports through this callback. Load and error events
        // are also sent to EventReporter; video events only go to the listener.
        Fragment fragment = adapter.createNativeFragment(activity, slot, new AdAdapter.NativeFragmentCallback() {

            @Override
            public void onAdLoad() {
                Logger.debug(getTag(), Strings.text(""));
                EventReporter.getInstance().report(null, AdTypes.DRAW_VIDEO_FRAGMENT, id,
                        slot.getPlatform(), slot.getPosId(), 6,
                        0, null);
            }

            @Override
            public void onVideoShow(String requestId, int playDuration) {
                Logger.debug(getTag(), Strings.text(""));
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onVideoShow(requestId, playDuration);
                }
            }

            @Override
            public void onVideoStart(String requestId, int playDuration) {
                Logger.debug(getTag(), Strings.text(""));
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onVideoStart(requestId, playDuration);
                }
            }

            @Override
            public void onVideoPause(String requestId, int playDuration) {
                Logger.debug(getTag(), Strings.text(""));
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onVideoPause(requestId, playDuration);
                }
            }

            @Override
            public void onVideoResume(String requestId, int playDuration) {
                Logger.debug(getTag(), Strings.text(""));
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onVideoResume(requestId, playDuration);
                }
            }

            @Override
            public void onVideoComplete(String requestId, int playDuration) {
                Logger.debug(getTag(), Strings.text(""));
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onVideoComplete(requestId, playDuration);
                }
            }

            @Override
            public void onVideoError(String requestId, int what, int extra) {
                Logger.debug(getTag(), Strings.text("") + extra);
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onVideoError(requestId, what, extra);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.debug(getTag(), Strings.text(""));
                EventReporter.getInstance().report(null, AdTypes.DRAW_VIDEO_FRAGMENT, id,
                        slot.getPlatform(), slot.getPosId(), 4,
                        -1, errorMessage);
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(null, -1, errorMessage);
                }
            }

        });

        // A null fragment from the adapter fails the placeholder. Otherwise the placeholder
        // receives the real fragment.
        if (fragment == null) {
            pendingFragment.fail(Strings.text(""));
        } else {
            pendingFragment.complete(fragment);
        }
    }

    /**
     * Uses the same deferral as loadDrawVideoFragment, but builds the fragment through
     * createBannerFragment. Errors carry the request id made in getDrawVideoListFragment.
     */
    public final void loadDrawVideoListFragment(final PendingFragment pendingFragment, final Activity activity,
                                            final String requestId,
                                           final String id, final DrawVideoListListener listener) {
        if (2 != initState) {
            runWhenInitialized(activity, null, listener, new Runnable() {
                @Override
                public void run() {
                    loadDrawVideoListFragment(pendingFragment, activity, requestId, id, listener);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    pendingFragment.fail(Strings.text(""));
                }
            });
            return;
        }

        final AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.DRAW_VIDEO_FRAGMENT, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            pendingFragment.fail("" + e.getCode() + "" + e.getMessage());
            return;
        }

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert adapter != null; // 当存在配置时，adapter为必存在，不会为null

        Fragment fragment = adapter.createBannerFragment(slot, new AdAdapter.BannerFragmentCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug(getTag(), Strings.text("") + errorCode + Strings.text("") + errorMessage);
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(requestId, errorCode, errorMessage);
                }
            }
        });

        if (fragment == null) {
            pendingFragment.fail(Strings.text(""));
        } else {
            pendingFragment.complete(fragment);
        }
    }

    /**
     * Uses the same deferral, resolving a HORIZONTAL_VIDEO slot and building the fragment through
     * createInterstitialFragment.
     */
    public final void loadHorizontalVideoFragment(final PendingFragment pendingFragment, final Activity activity,
                                             final String requestId,
                                             final String id, final HorizontalVideoListener listener) {
        if (2 != initState) {
            runWhenInitialized(activity, null, listener, new Runnable() {
                @Override
                public void run() {
                    loadHorizontalVideoFragment(pendingFragment, activity, requestId, id, listener);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    pendingFragment.fail(Strings.text(""));
                }
            });
            return;
        }

        final AdSlot slot;
        try {
            slot = resolveAdConfig(activity, AdTypes.HORIZONTAL_VIDEO, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            pendingFragment.fail("" + e.getCode() + "" + e.getMessage());
            return;
        }

        AdAdapter adapter = adapters.get(slot.getPlatform());
        assert adapter != null; // 当存在配置时，adapter为必存在，不会为null

        Fragment fragment = adapter.createInterstitialFragment(slot, new AdAdapter.InterstitialFragmentCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug(getTag(), Strings.text("") + errorCode + Strings.text("") + errorMessage);
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(requestId, errorCode, errorMessage);
                }
            }
        });

        if (fragment == null) {
            pendingFragment.fail(Strings.text(""));
        } else {
            pendingFragment.complete(fragment);
        }
    }

    /**
     * Uses the same grouping, counting and merging as loadDrawVideoInternal, but calls
     * loadNativeAd with a width. The listener must not be null because its callbacks are called
     * without checks.
     */
    public final void loadNativeExpressInternal(final Activity activity, final String id, final float width, int count, @NonNull final NativeExpressAdListener listener) {
        final Map<Pair<String, AdSlot>, Integer> platformAmountMap = new HashMap<Pair<String, AdSlot>, Integer>();

        // 计算每个平台需要的广告位数量
        final List<Pair<String, AdSlot>> platformFlagList = new ArrayList<Pair<String, AdSlot>>();
        for (int i = 0; i < count; i++) {
            AdSlot slot;
            try {
                slot = resolveAdConfig(activity, AdTypes.NATIVE_EXPRESS, id);
            } catch (AdException e) {
                if (ActivityUtils.isAlive(activity)) {
                    listener.onError(null, e.getCode(), e.getMessage());
                }
                return;
            }

            Pair<String, AdSlot> mergedId = Pair.create(slot.getPlatform(), slot);
            platformFlagList.add(mergedId);

            Integer amount = platformAmountMap.get(mergedId);
            if (amount == null) {
                amount = 1;
            } else {
                amount += 1;
            }
            platformAmountMap.put(mergedId, amount);
        }

        final Map<Pair<String, AdSlot>, List<NativeExpressAd>> allAds
                = new HashMap<Pair<String, AdSlot>, List<NativeExpressAd>>(platformAmountMap.size());

        for (final Map.Entry<Pair<String, AdSlot>, Integer> entry : platformAmountMap.entrySet()) {
            Pair<String, AdSlot> mergedId = entry.getKey();
            // The count parameter is reused here to hold each group's own count once the
            // resolution loop is done.
            count = entry.getValue();

            AdAdapter adapter = adapters.get(mergedId.first);
            assert(adapter != null); // 当存在配置时，adapter为必存在，不会为null
            adapter.loadNativeAd(activity, mergedId.second, width, count, new AdAdapter.NativeCallback() {
                @Override
                public void onAdLoad(List<NativeExpressAd> ads) {
                    Logger.debug(getTag(), Strings.text("") + entry.getKey().first + "" + ads.size());

                    EventReporter.getInstance().report(null, AdTypes.NATIVE_EXPRESS, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            6, 0, null);

                    allAds.put(entry.getKey(), ads);
                    if (allAds.size() == platformAmountMap.size()) {
                        final List<NativeExpressAd> results = mergeAdResults(platformFlagList, allAds);
                        if (ActivityUtils.isAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdLoad(results);
                                }
                            });
                        } else {
                            // Activity已不可用时，销毁已加载的广告
                            for (NativeExpressAd ad : results) {
                                ad.destroy();
                            }
                        }
                    }
                }

                @Override
                public void onAdClick(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    EventReporter.getInstance().report(requestId, AdTypes.NATIVE_EXPRESS, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            2, 0, null);

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick(requestId);
                            }
                        });
                    }
                }

                // Close events go only to the listener; nothing is sent to EventReporter.
                @Override
                public void onAdClose(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClose(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onAdShow(final String requestId) {
                    Logger.debug(getTag(), Strings.text(""));

                    EventReporter.getInstance().report(requestId, AdTypes.NATIVE_EXPRESS, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            1, 0, null);

                    if (ActivityUtils.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow(requestId);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String requestId, final int errorCode, final String errorMessage) {
                    final String msg = sanitizeMessage(errorMessage);
                    Logger.debug(getTag(), Strings.text("") + entry.getKey().first + Strings.text("") + errorCode + Strings.text("") + msg);

                    reportAdError(AdTypes.NATIVE_EXPRESS, id, entry.getKey().second, requestId, errorCode, errorMessage);

                    EventReporter.getInstance().report(requestId, AdTypes.NATIVE_EXPRESS, id,
                            entry.getKey().first, entry.getKey().second.getPosId(),
                            4,
                            errorCode, errorMessage);

                    // Has the same null request id rule as the draw video path: a failed group
                    // still counts toward completion, so partial results are delivered.
                    if (requestId == null) {
                        allAds.put(entry.getKey(), null);
                        if (allAds.size() == platformAmountMap.size()) {
                            final List<NativeExpressAd> results = mergeAdResults(platformFlagList, allAds);
                            if (ActivityUtils.isAlive(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!results.isEmpty()) {
                                            listener.onAdLoad(results);
                                        } else {
                                            listener.onError(null, errorCode, msg);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (ActivityUtils.isAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(requestId, errorCode, msg);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks the order list and takes the head of each group's list, so the result follows
     * resolution order. For example, A:[a1, a2] and B:null with order [A, B, A] give [a1, a2]. A
     * group with fewer ads than it was asked for simply gives fewer results. The group lists are
     * changed in place and the map is cleared.
     */
    public final <T> List<T> mergeAdResults(List<Pair<String, AdSlot>> platformFlagList, Map<Pair<String, AdSlot>, List<T>> adMap) {
        List<T> results = new ArrayList<T>(platformFlagList.size());
        for (Pair<String, AdSlot> entry : platformFlagList) {
            List<T> ads = adMap.get(entry);
            if (ads != null && !ads.isEmpty()) {
                results.add(ads.remove(0));
            }
        }
        adMap.clear();
        return results;
    }

    /**
     * Applies four replaceAll passes, then swaps one exact whole message for another. replaceAll
     * reads its first argument as a regular expression. A null message comes back as null.
     */
    public final String sanitizeMessage(String errorMessage) {
        if (errorMessage != null) {
            errorMessage = errorMessage.replaceAll(Strings.text(""), Strings.text(""))
                    .replaceAll(Strings.text(""), Strings.text(""))
                    .replaceAll(Strings.text(""), Strings.text(""))
                    .replaceAll(Strings.text(""), Strings.text(""));
            if (errorMessage.equals(Strings.text(""))) {
                errorMessage = Strings.text("");
            }
        }
        return errorMessage;
    }

    /**
     * Always reports the error once. For platforms whose id starts with Platforms.GDT and error
     * code 6000, it also reads the text after the first full-width colon as an integer and reports
     * again with that code. For example, a message ending in '：4001' gives a second report with
     * code 4001.
     */
    public final void reportAdError(String adType, String id, AdSlot slot, String requestId, int errorCode, String errorMessage) {
        AdManager.getInstance().report(adType, id, slot, requestId, errorCode, errorMessage);

        // 错误码6000时，错误信息中全角冒号后面的错误码再单独上报一次
        if (slot.getPlatform().startsWith(Platforms.GDT)) {
            if (6000 == errorCode) {
                int index = errorMessage.indexOf('：');
                if (index >= 0) {
                    index += 1;
                    try {
                        // The whole rest of the message after the colon must parse as an integer.
                        // Anything else, such as trailing text, throws, and the throw is
                        // swallowed, so only the first report is made.
                        errorCode = Integer.parseInt(errorMessage.substring(index));
                        AdManager.getInstance().report(adType, id, slot, requestId, errorCode, errorMessage);
                    } catch (Throwable ignored) {}
                }
            }
        }
    }

    /**
     * Runs three checks in order and throws the first failure: unknown id gives -10011, an ad type
     * that differs from the id's configured type gives -10012, and no slot gives -10013. Callers
     * pass the exception's code and message to their listener.
     */
    public final AdSlot resolveAdConfig(Context context, String adType, String id) throws AdException {
        PlatformInfo info = AdManager.getInstance().getPlatformInfo(id);
        if (info == null) {
            Logger.error(TAG, Strings.text(""));
            throw new AdException(-10011,
                    Strings.text(""));
        }
        if (!adType.equals(info.getType())) {
            Logger.error(TAG, Strings.text(""));
            throw new AdException(-10012,
                    Strings.text(""));
        }
        // Slot selection is left to AdManager and gets the context. Only a null result is treated
        // as an error here.
        AdSlot slot = AdManager.getInstance().getSlot(context, id);
        if (slot == null) {
            Logger.error(TAG, Strings.text(""));
            throw new AdException(-10013,
                    Strings.text(""));
        }

        Logger.debug(TAG, Strings.text("") + slot.getPlatform()
                + "" + slot.getPosId());

        return slot;
    }

    /**
     * Returns null when the SDK config has not arrived, when it has no position table, or when the
     * id is not in the table.
     */
    public final PositionConfig findPositionConfig(String id) {
        SdkConfig sdkConfig = AdManager.getInstance().getSdkConfig();
        if (sdkConfig == null) {
            return null;
        }

        Map<String, PositionConfig> positionConfigs = sdkConfig.getPositions();
        if (positionConfigs != null && positionConfigs.get(id) != null) {
            return positionConfigs.get(id);
        }

        return null;
    }

    /**
     * Sets up the shared image loader with 3 threads and a disk cache of 50 * 1024 * 1024 =
     * 52,428,800 bytes. LIFO order serves the most recent requests first, and images are cached in
     * memory and on disk by default.
     */
    public final void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPoolSize(3);
        config.writeDebugLogs();
        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build());

        // Turns the library's logging off globally, after writeDebugLogs was set on the builder.
        L.writeLogs(false);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Works as a three-state machine. When already initialized, it calls the listener at once, on
     * the caller's thread. While initialization is running, it only queues the listener. Otherwise
     * it sets the state to 1 and starts AdManager. For example, if three callers arrive during one
     * pending init, one request is sent and all three are notified when it ends.
     */
    public final void initSdk(final Context context, final InitListener listener) {
        if (2 == initState) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        if (listener != null) {
            initListeners.add(listener);
        }

        if (1 == initState) {
            return;
        }

        initState = 1;

        AdManager.getInstance().init(context, config.getAppId(), "", new AdManager.InitCallback() {
            @Override
            public void onInit(SdkConfig sdkConfig) {
                // 回调中可能再次发起初始化，先取出本次的监听
                List<InitListener> listeners = new ArrayList<InitListener>(initListeners);
                initListeners.clear();
                if (sdkConfig != null) {
                    // Adapters are created and the activity callbacks registered before the state
                    // becomes 2, so queued requests find their adapters when they are notified.
                    initAdapters(context);

                    registerActivityCallbacks(context, sdkConfig);
                    // Set before notifying so that a listener calling back into the SDK sees the
                    // finished state and does not queue itself again.
                    initState = 2;
                    for (InitListener listener : listeners) {
                        listener.onSuccess();
                    }
                } else {
                    // Going back to 0 allows a retry, either from the next request or from the
                    // activity listener added in init.
                    initState = 0;
                    for (InitListener listener : listeners) {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Works in three phases. It makes one adapter instance per platform prefix, then picks one
     * weighted configuration per platform and initializes the adapter with it. Finally it removes
     * every configuration id that ended up without an adapter from the map returned by
     * getPlatformConfigs.
     */
    public final void initAdapters(Context context) {
        final Map<String, PlatformConfig> configs = AdManager.getInstance().getPlatformConfigs();

        // 创建每个平台的Adapter
        Map<String, AdAdapter> instances = new HashMap<String, AdAdapter>();
        // Prefixes are tested in this fixed order, and the first match wins. An id that matches no
        // prefix gets no adapter and is removed in the last phase.
        for (String id : configs.keySet()) {
            if (id.startsWith(Platforms.SIGMOB)) {
                // Several configuration ids can share a platform prefix, but only one adapter
                // instance is made per platform.
                if (!instances.containsKey(Platforms.SIGMOB)) {
                    instances.put(Platforms.SIGMOB, AdapterFactory.create(Platforms.SIGMOB));
                }
                continue;
            }

            if (id.startsWith(Platforms.GDT)) {
                if (!instances.containsKey(Platforms.GDT)) {
                    instances.put(Platforms.GDT, AdapterFactory.create(Platforms.GDT));
                }
                continue;
            }

            if (id.startsWith(Platforms.CSJ)) {
                if (!instances.containsKey(Platforms.CSJ)) {
                    instances.put(Platforms.CSJ, AdapterFactory.create(Platforms.CSJ));
                }
                continue;
            }

            if (id.startsWith(Platforms.ONEWAY)) {
                if (!instances.containsKey(Platforms.ONEWAY)) {
                    instances.put(Platforms.ONEWAY, AdapterFactory.create(Platforms.ONEWAY));
                }
                continue;
            }

            if (id.startsWith(Platforms.KS)) {
                if (!instances.containsKey(Platforms.KS)) {
                    instances.put(Platforms.KS, AdapterFactory.create(Platforms.KS));
                }
                continue;
            }

            if (id.startsWith(Platforms.BD)) {
                if (!instances.containsKey(Platforms.BD)) {
                    instances.put(Platforms.BD, AdapterFactory.create(Platforms.BD));
                }
                continue;
            }

            if (id.startsWith(Platforms.MTG)) {
                if (!instances.containsKey(Platforms.MTG)) {
                    instances.put(Platforms.MTG, AdapterFactory.create(Platforms.MTG));
                }
                continue;
            }

            if (id.startsWith(Platforms.VG)) {
                if (!instances.containsKey(Platforms.VG)) {
                    instances.put(Platforms.VG, AdapterFactory.create(Platforms.VG));
                }
                continue;
            }

            if (id.startsWith(Platforms.UN)) {
                if (!instances.containsKey(Platforms.UN)) {
                    instances.put(Platforms.UN, AdapterFactory.create(Platforms.UN));
                }
                continue;
            }

            if (id.startsWith(Platforms.AM)) {
                if (!instances.containsKey(Platforms.AM)) {
                    instances.put(Platforms.AM, AdapterFactory.create(Platforms.AM));
                }
            }
        }

        // initialize the adapters
        for (Map.Entry<String, AdAdapter> instance : instances.entrySet()) {
            Map.Entry<String, PlatformConfig> entry = null;

            // 一个广告平台也会有多个配置的情况，按权重随机选取一个
            List<Map.Entry<String, PlatformConfig>> list = new ArrayList<Map.Entry<String, PlatformConfig>>(configs.size());
            int totalWeight = 0;
            // Collects the configurations whose id starts with this platform's key and that have
            // no conflict value, summing their weights.
            for (Map.Entry<String, PlatformConfig> conf : configs.entrySet()) {
                if (conf.getKey().startsWith(instance.getKey())) {
                    if (conf.getValue().getConflict() == null) {
                        list.add(conf);
                        totalWeight += conf.getValue().getWeight();
                    }
                }
            }
            if (totalWeight > 0) {
                // 随机数
                int random = new Random().nextInt(totalWeight);
                int weightSum = 0;
                for (Map.Entry<String, PlatformConfig> conf : list) {
                    weightSum += conf.getValue().getWeight();
                    if (random < weightSum) {
                        entry = conf;
                        break;
                    }
                }
            }

            if (entry != null) {
                String id = entry.getKey();
                PlatformConfig config = entry.getValue();
                try {
                    Logger.debug(TAG, Strings.text("") + id);

                    AdAdapter adapter = instance.getValue();
                    // Only a true result stores the adapter, under the chosen configuration id
                    // rather than the platform key. That id is what slot.getPlatform() must match
                    // later.
                    if (adapter.initialize(context, config, this.config.isMultiProcess(), this.config.isDebug())) {
                        Logger.debug(TAG, Strings.text("") + id);
                        adapters.put(id, adapter);
                    } else {
                        Logger.debug(TAG, Strings.text("") + id);
                    }
                } catch (Throwable t) {
                    // Catching Throwable keeps one platform's failing initialize from stopping the
                    // rest.
                    Logger.error(TAG, Strings.text(""), t);
                }
            }
        }

        // 切除不可用的平台
        for (Iterator<Map.Entry<String, PlatformConfig>> iterator = configs.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, PlatformConfig> entry = iterator.next();
            if (!adapters.containsKey(entry.getKey())) {
                iterator.remove();
            }
        }
    }

    /**
     * The manifest wins when the key is present. getBoolean falls back to config.isTest() when it
     * is not, so a missing key leaves the setting unchanged.
     */
    public final void applyManifestTestFlag(Context context, AdConfig config) {
        // 同步MANIFEST的测试模式配置读取到config中
        Bundle metaData = AppUtils.getMetaData(context);
        if (metaData != null) {
            config.setTest(metaData.getBoolean(TEST_KEY, config.isTest()));
        }
    }

    /**
     * Only called in debug. It asks FileProvider for content URIs for external cache and files
     * paths and logs an error when a call throws or the URI lacks the expected ending.
     * FileProvider.getUriForFile throws IllegalArgumentException when the path is outside the
     * provider's configured roots.
     */
    public final void checkFileProviderPaths(Context context) {
        // 单独测试cache路径
        final File cacheDir = new File(context.getExternalCacheDir() + Strings.text(""));
        boolean success = false;
        Uri filePathUri = null;
        try {
            filePathUri = FileProvider.getUriForFile(context, context.getPackageName() + Strings.text(""),
                    cacheDir);
            Logger.debug(TAG, Strings.text("") + filePathUri);
            success = true;
        } catch (Exception ignored) {
        }
        if (!success || filePathUri == null || !filePathUri.toString().endsWith(Strings.text(""))) {
            Logger.error(TAG, Strings.text(""));
        }

        // 单独测试file路径
        final File filesDir = new File(context.getExternalFilesDir(null) + Strings.text(""));
        success = false;
        try {
            filePathUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + Strings.text(""), filesDir);
            Logger.debug(TAG, Strings.text("") + filePathUri);
            success = true;
        } catch (Exception ignored) {
        }
        if (!success || filePathUri == null || !filePathUri.toString().endsWith(Strings.text(""))
                && !filePathUri.toString().endsWith(Strings.text(""))) {
            Logger.error(TAG, Strings.text(""));
        }
    }

    /**
     * Registration is skipped only when the activity list is present but empty and no activity
     * names are set. In every other case a lifecycle listener is added whose only action runs in
     * onActivityDestroyed.
     */
    public final void registerActivityCallbacks(Context context, final SdkConfig sdkConfig) {
        if (sdkConfig.getActivityList() != null && sdkConfig.getActivityList().isEmpty()
                && sdkConfig.getActivityNames() == null) {
            // 不用监听Activity的onDestroy，因此不需要注册Activity生命周期回调
            return;
        }

        // Lifecycle callbacks can only be registered on an Application, so a different application
        // context type means nothing is registered.
        Context ctx = context.getApplicationContext();
        if (!(ctx instanceof Application)) {
            // 无法注册Activity生命周期事件
            return;
        }

        ((Application) ctx).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStopped(Activity a) {
                // do nothing
            }

            public void onActivityStarted(Activity a) {
                // do nothing
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // do nothing
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // do nothing
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // do nothing
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // An activity qualifies if it is in the activities set or its class name is in the
                // configured names. It is removed from the set before the dialog call.
                if (activities.contains(activity)
                        || (sdkConfig.getActivityNames() != null
                        && sdkConfig.getActivityNames().contains(activity.getClass().getName()))) {
                    activities.remove(activity);

                    // Asks the GDT SDK to show its open-or-install app dialog. Button clicks are
                    // ignored.
                    GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                        @Override
                        public void onButtonClick(int which) {

                        }
                    });
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // do nothing
            }
        });
    }

    /**
     * Runs its checks in order: config present, native runtime available (-10008), main thread
     * (-10007). Then it routes through initSdk. When already initialized, the callback runs at
     * once on the caller's thread. On failure, initFailRunnable runs first, then the listener gets
     * -10000 unless the activity is already dead.
     */
    public final void runWhenInitialized(final Context context, final String requestId, final BaseListener listener, final Runnable callback, final Runnable initFailRunnable) {
        Checks.check(config != null, Strings.text(""));

        if (!sdkAvailable) {
            // 如果SDK无法加载，无需再进行后续的操作
            if (listener != null) {
                if (context instanceof Activity) {
                    // 避免非活动页面仍然调用加载广告
                    if (!ActivityUtils.isAlive((Activity) context)) {
                        return;
                    }
                }
                listener.onError(requestId, -10008,
                        Strings.text(""));
            }
            return;
        }

        // 只允许在主线程调用
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (listener != null) {
                if (context instanceof Activity) {
                    // 避免非活动页面仍然调用加载广告
                    if (!ActivityUtils.isAlive((Activity) context)) {
                        return;
                    }
                }
                listener.onError(requestId, -10007,
                        Strings.text(""));
            }
            return;
        }

        initSdk(context.getApplicationContext(), new InitListener() {
            @Override
            public void onSuccess() {
                // Called on every success, before the request callback runs.
                Initializer.finish();
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFailure() {
                Logger.error(getTag(), Strings.text(""));
                if (initFailRunnable != null) {
                    initFailRunnable.run();
                }
                if (listener != null) {
                    if (context instanceof Activity) {
                        // 避免非活动页面仍然调用加载广告
                        if (!ActivityUtils.isAlive((Activity) context)) {
                            return;
                        }
                    }
                    listener.onError(requestId, -10000,
                            Strings.text(""));
                }
            }
        });
    }

    /**
     * This and the static methods after it are pass-throughs that give other code holding the
     * instance access to its private-style helpers and state.
     */
    public static String sanitizeMessageOf(AdSdk sdk, String errorMessage) {
        return sdk.sanitizeMessage(errorMessage);
    }

    public static void callReportAdError(AdSdk sdk, String adType, String id, AdSlot slot, String requestId,
            int errorCode, String errorMessage) {
        sdk.reportAdError(adType, id, slot, requestId, errorCode, errorMessage);
    }

    /**
     * Setting false lets the next reward request pass the one-minute rule and be checked only by
     * the 5-second rule.
     */
    public static void setRewardLoading(AdSdk sdk, boolean loading) {
        sdk.rewardLoading = loading;
    }

    /**
     * Moves the start of both reward throttle windows to the given time.
     */
    public static void setLastRewardRequestTime(AdSdk sdk, long time) {
        sdk.lastRewardRequestTime = time;
    }

    public static Handler getHandler(AdSdk sdk) {
        return sdk.handler;
    }

    public static Set<Activity> getActivities(AdSdk sdk) {
        return sdk.activities;
    }

    public static AdConfig readConfig(AdSdk sdk) {
        return sdk.config;
    }

    public static void callLoadRewardVideoTimed(AdSdk sdk, Activity activity, String requestId, String id,
            boolean vertical, RewardVideoAdListener listener, int batchLeft, long batchTimeout) {
        sdk.loadRewardVideoWithTimeout(activity, requestId, id, vertical, listener, batchLeft, batchTimeout);
    }

    public static void callLoadSplashWithTimeout(AdSdk sdk, Activity activity, String requestId, String id,
            ViewGroup container, View skip, long timeout, SplashAdListener listener, int batchLeft, long batchTimeout) {
        sdk.loadSplashWithTimeout(activity, requestId, id, container, skip, timeout, listener, batchLeft, batchTimeout);
    }

    public static String getTag() {
        return TAG;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return "";
    }

    public AdSdk() {
    }

    /**
     * The JVM creates INSTANCE when this holder is first used, and class initialization runs only
     * once even with several threads.
     */
    public static class SdkHolder {
        public static final AdSdk INSTANCE = new AdSdk();

        public static AdSdk getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Shared error callback, so runWhenInitialized can report failures for any listener type. The
     * draw video, native express, float view, web and placeholder-fragment paths pass a null
     * request id for errors raised before or outside an individual ad.
     */
    public interface BaseListener {

        void onError(String requestId, int errorCode, String errorMessage);

    }

    /**
     * Splash events, all keyed by the request id made in loadSplashAd.
     */
    public interface SplashAdListener extends BaseListener {

        void onAdLoad(String requestId);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdDismiss(String requestId);

    }

    /**
     * Reward video events. Its errors include the -10003 and -10004 throttle rejections and the
     * -10006 timeout.
     */
    public interface RewardVideoAdListener extends BaseListener {

        void onAdLoad(String requestId);

        void onVideoCached(String requestId);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

        void onVideoComplete(String requestId);

        void onReward(String requestId);

    }

    /**
     * Each initSdk attempt calls exactly one of these on every listener it queued. When
     * initialization is already done, onSuccess is called at once.
     */
    public interface InitListener {

        void onSuccess();

        void onFailure();

    }

    public interface DrawVideoEntry {

        String getId();

        void render(ViewGroup container);

    }

    /**
     * Gives the caller a DrawVideoEntry to render through onLoad.
     */
    public interface DrawVideoEntryListener extends BaseListener {

        void onLoad(String requestId, DrawVideoEntry entry);

        void onClick(String requestId, int btnNameId);

    }

    public interface InterstitialAdListener extends BaseListener {

        void onAdLoad(String requestId);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

    }

    public interface BannerAdListener extends BaseListener {

        void onAdLoad(String requestId, BannerAd ad);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

    }

    /**
     * Lets the caller change the refresh interval, in seconds, and release the banner.
     */
    public interface BannerAd {

        void setRefreshInterval(int seconds);

        void destroy();

    }

    public interface DrawVideoAdListener extends BaseListener {

        void onAdLoad(List<DrawVideoAd> ads);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onVideoStart(String requestId);

        void onVideoPause(String requestId);

        void onVideoResume(String requestId);

        void onVideoComplete(String requestId);

    }

    /**
     * Items delivered as a merged list. The SDK calls destroy on each loaded item itself when the
     * activity is gone at merge time.
     */
    public interface DrawVideoAd {

        String getId();

        String getImgUrl();

        void render(ViewGroup container);

        void destroy();

        void startVideo();

        void pauseVideo();

        void resumeVideo();

        void stopVideo();

        int getVideoDuration();

    }

    public interface NativeExpressAdListener extends BaseListener {

        void onAdLoad(List<NativeExpressAd> ads);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

    }

    /**
     * Items of the merged native list. Like draw video ads, they are destroyed by the SDK when the
     * activity is gone at merge time.
     */
    public interface NativeExpressAd {
        String getId();
        void render(ViewGroup container);
        void destroy();
    }

    /**
     * Besides errors such as -10013 for an unknown position, the float view reports show, click
     * and close.
     */
    public interface FloatViewListener extends BaseListener {

        void onShow();

        void onClick();

        void onClose();

    }

    /**
     * Adds no callbacks of its own. The fragment path reports only errors through it.
     */
    public interface DrawVideoListListener extends BaseListener {

    }

    /**
     * Video events from the native fragment, each with the adapter's play duration value.
     */
    public interface DrawVideoListener extends BaseListener {

        void onVideoShow(String requestId, int playDuration);

        void onVideoStart(String requestId, int playDuration);

        void onVideoPause(String requestId, int playDuration);

        void onVideoResume(String requestId, int playDuration);

        void onVideoComplete(String requestId, int playDuration);

        void onVideoError(String requestId, int what, int extra);

    }

    /**
     * Only errors are reported. The horizontal video fragment path sends adapter and resolution
     * errors through it.
     */
    public interface HorizontalVideoListener extends BaseListener {

    }

    /**
     * Only errors are reported. startWebActivity uses it for -10013 and for initialization
     * failures.
     */
    public interface WebListener extends BaseListener {

    }

}
