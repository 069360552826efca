/*
 * Bridges the Sigmob WindAds SDK to the AdAdapter contract, serving splash and rewarded video ads
 * and rejecting the other formats with -50001. initialize keeps the platform config and app id,
 * then starts the shared SDK. Before each splash or rewarded request, the activity is handed to
 * the SDK, which restarts with consents reset if ConsentHelper's stored app id differs from the
 * one kept at start-up. Each request then builds an SDK request for the slot's position id,
 * forwards listener events to the callback and shows the ad once it has loaded. Error code 500432
 * from either ad type also triggers a reset restart.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import core.config.SdkConfig.PlatformConfig;
import core.config.SdkConfig.AdSlot;
import ad.util.ConsentHelper;
import ad.util.SdkInitializer;
import core.util.Strings;

public class SigmobAdapter implements AdAdapter
{
	/**
	 * startSdk reads the app id and key from this field, so it must be set before the first start.
	 */
	public PlatformConfig adConfig;
	/**
	 * Captured once in initialize, and refreshSdkIfChanged compares the stored id against this
	 * value.
	 */
	public String appId;
	/**
	 * No looper is passed, so this binds to the looper of the thread that calls initialize, and
	 * the unsupported-format errors are delivered there.
	 */
	public Handler handler;

	@Override
	public boolean initialize(Context context, PlatformConfig adConfig, boolean multiProcess, boolean debug)
	{
		// Placeholder activity that only supplies the application context
		Activity activity = new Activity()
		{
			@Override
			public Context getApplicationContext()
			{
				return context.getApplicationContext();
			}
		};
		// SdkInitializer receives the placeholder activity and the application context before the
		// SDK is started.
		SdkInitializer.init(activity, Strings.text(""), context.getApplicationContext(), true);
		handler = new Handler();
		// The config is stored before startSdk, which reads it, so reversing these steps would
		// dereference a null adConfig.
		this.adConfig = adConfig;
		appId = adConfig.getAppId();
		startSdk(activity, false);
		return true;
	}

	/**
	 * Runs after every reported error, and any code other than 500432 is ignored.
	 */
	public final void handleErrorCode(Activity activity, int code)
	{
		// This error code makes the SDK restart with a reset
		if (code == 500432)
			startSdk(activity, true);
	}

	/**
	 * When resetConsents is true, ConsentHelper is reset before the shared SDK is started with the
	 * config's app id and key.
	 */
	public final void startSdk(Activity activity, boolean resetConsents)
	{
		if (resetConsents)
			ConsentHelper.reset();
		WindAds.sharedAds().startWithOptions(activity, new WindAdOptions(adConfig.getAppId(), adConfig.getAppKey(), false));
	}

	/**
	 * Example: with appId "A", a stored "B" triggers a reset restart, while a stored null, empty
	 * or "A" does nothing.
	 */
	public final void refreshSdkIfChanged(Activity activity)
	{
		String newAppId = ConsentHelper.getStoredAppId();
		if (!TextUtils.isEmpty(newAppId) && !newAppId.equals(appId))
			startSdk(activity, true);
	}

	@Override
	public void showSplashAd(Activity activity, AdSlot adSlot, ViewGroup container, View skipView, int splashTimeout, SplashCallback callback)
	{
		// The activity reaches the shared SDK before the possible restart and before the request
		// is built.
		WindAds.sharedAds().setActivity(activity);
		refreshSdkIfChanged(activity);
		WindSplashAdRequest request = new WindSplashAdRequest(adSlot.getPosId(), null, null);
		request.setDisableAutoHideAd(true);
		request.setFetchDelay(5);
		WindSplashAD ad = new WindSplashAD(activity, request, new WindSplashADListener()
		{
			@Override
			public void onSplashAdSuccessPresent()
			{
				callback.onAdShow();
			}

			@Override
			public void onSplashAdFailToLoad(WindAdError error, String placementId)
			{
				reportError(error);
			}

			@Override
			public void onSplashAdSuccessLoad()
			{
				callback.onAdLoaded();
			}

			@Override
			public void onSplashClosed()
			{
				callback.onAdDismiss();
			}

			@Override
			public void onSplashAdClicked()
			{
				callback.onAdClick();
			}

			// The no-ads error keeps its code but carries a fixed text in place of the SDK
			// message. Every error then goes to handleErrorCode, so 500432 also restarts the SDK.
			public final void reportError(WindAdError error)
			{
				if (error.getErrorCode() == WindAdError.RTB_SIG_DSP_NO_ADS_ERROR.getErrorCode())
					callback.onError(error.getErrorCode(), Strings.text(""));
				else
					callback.onError(error.getErrorCode(), error.getMessage());
				handleErrorCode(activity, error.getErrorCode());
			}
		});
		// loadAdAndShow loads and shows into container in one call, so nothing more is needed
		// after onSplashAdSuccessLoad.
		ad.loadAdAndShow(container);
	}

	@Override
	public void loadRewardedAd(Activity activity, AdSlot adSlot, boolean vertical, boolean[] timedOut, String requestId, RewardCallback callback)
	{
		WindAds.sharedAds().setActivity(activity);
		refreshSdkIfChanged(activity);
		WindRewardAdRequest request = new WindRewardAdRequest(adSlot.getPosId(), null, null);
		// Final so the listener below can call show on it once the video has loaded.
		final WindRewardedVideoAd ad = new WindRewardedVideoAd(activity, request);
		ad.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener()
		{
			@Override
			public void onVideoAdLoadSuccess(String placementId)
			{
				// A successful load marks the video cached and starts playback at once, while
				// onAdLoaded comes from the preload-success event instead.
				callback.onVideoCached();
				ad.show(activity, null);
			}

			@Override
			public void onVideoAdPreLoadFail(String placementId)
			{
			}

			@Override
			public void onVideoAdClicked(String placementId)
			{
				callback.onAdClick();
			}

			@Override
			public void onVideoAdClosed(WindRewardInfo info, String placementId)
			{
				callback.onAdClose();
			}

			// Reaching the end of playback grants the reward, with null reward data.
			@Override
			public void onVideoAdPlayEnd(String placementId)
			{
				callback.onVideoComplete();
				callback.onReward(null);
			}

			@Override
			public void onVideoAdPlayError(WindAdError error, String placementId)
			{
				reportError(error);
			}

			// Works like the splash reportError, and both load and play errors come through here.
			public final void reportError(WindAdError error)
			{
				if (error.getErrorCode() == WindAdError.RTB_SIG_DSP_NO_ADS_ERROR.getErrorCode())
					callback.onError(error.getErrorCode(), Strings.text(""));
				else
					callback.onError(error.getErrorCode(), error.getMessage());
				handleErrorCode(activity, error.getErrorCode());
			}

			@Override
			public void onVideoAdPreLoadSuccess(String placementId)
			{
				callback.onAdLoaded();
			}

			@Override
			public void onVideoAdLoadError(WindAdError error, String placementId)
			{
				reportError(error);
			}

			@Override
			public void onVideoAdPlayStart(String placementId)
			{
				callback.onAdShow();
			}
		});
		ad.loadAd();
	}

	@Override
	public void loadBannerAd(Activity activity, AdSlot adSlot, ViewGroup container, float expectedWidthDp, float expectedHeightDp, BannerCallback callback)
	{
		// Unsupported formats post -50001 through handler, so the callback runs after this call
		// returns, and native and feed errors take an extra leading null.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(-50001, Strings.text(""));
			}
		});
	}

	@Override
	public void loadNativeAd(Activity activity, AdSlot adSlot, float expectedWidthDp, int maxAdCount, NativeCallback callback)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(null, -50001, Strings.text(""));
			}
		});
	}

	@Override
	public void loadInterstitialAd(Activity activity, AdSlot adSlot, float expectedWidthDp, InterstitialCallback callback)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(-50001, Strings.text(""));
			}
		});
	}

	@Override
	public void loadFeedAd(Activity activity, AdSlot adSlot, int maxAdCount, FeedCallback callback)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(null, -50001, Strings.text(""));
			}
		});
	}

	@Override
	public void loadFullScreenAd(Activity activity, AdSlot adSlot, FullScreenCallback callback)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(-50001, Strings.text(""));
			}
		});
	}

	/**
	 * No fragment forms are provided, and each factory returns null.
	 */
	@Override
	public Fragment createNativeFragment(Activity activity, AdSlot adSlot, NativeFragmentCallback callback)
	{
		return null;
	}

	@Override
	public Fragment createBannerFragment(AdSlot adSlot, BannerFragmentCallback callback)
	{
		return null;
	}

	@Override
	public Fragment createInterstitialFragment(AdSlot adSlot, InterstitialFragmentCallback callback)
	{
		return null;
	}
}
