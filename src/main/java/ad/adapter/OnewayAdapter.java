/*
 * Bridges the Oneway SDK to the AdAdapter contract, serving only splash and rewarded video ads.
 * initialize creates a main-looper handler and configures the SDK with the app id. It must run
 * before any load call, because the unsupported formats post their errors through that handler.
 * Splash and rewarded loads each create an SDK ad object and forward its listener events to the
 * caller's callback. They show the ad as soon as it is ready and release it when it finishes or
 * closes.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import core.config.SdkConfig.PlatformConfig;
import core.config.SdkConfig.AdSlot;
import core.util.Strings;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayAdapter implements AdAdapter
{
	/**
	 * Created in initialize and null until then, so the unsupported-format load methods below
	 * would throw if called first.
	 */
	public Handler handler;

	@Override
	public boolean initialize(Context context, PlatformConfig adConfig, boolean multiProcess, boolean debug)
	{
		handler = new Handler(Looper.getMainLooper());
		OnewaySdk.configure(context, adConfig.getAppId());
		return true;
	}

	@Override
	public void showSplashAd(Activity activity, AdSlot adSlot, ViewGroup container, View skipView, int splashTimeout, SplashCallback callback)
	{
		// The one-element array lets the anonymous listener reach the ad being built in this same
		// expression, since a captured local must be effectively final and could not be assigned
		// from inside it.
		final OWSplashAd splashAds[] = new OWSplashAd[1];
		splashAds[0] = new OWSplashAd(activity, adSlot.getPosId(), new OWSplashAdListener()
		{
			@Override
			public void onAdFinish()
			{
				// Dismiss is reported to the caller before the SDK ad object is released.
				callback.onAdDismiss();
				splashAds[0].destory();
			}

			@Override
			public void onAdReady()
			{
				callback.onAdLoaded();
				// The ad is shown as soon as it is ready, right after the caller hears it loaded,
				// so there is no separate show step.
				splashAds[0].showSplashAd(container);
			}

			@Override
			public void onAdShow()
			{
				callback.onAdShow();
			}

			@Override
			public void onAdClick()
			{
				callback.onAdClick();
			}

			// Example: an error whose ordinal is 3 reaches the caller as code -90003.
			@Override
			public void onAdError(OnewaySdkError error, String message)
			{
				// SDK errors are mapped below -90000 by their ordinal
				callback.onError(-90000 - error.ordinal(), message);
			}
		}, splashTimeout);
		// splashTimeout was handed to the constructor, and everything after this call proceeds
		// through the listener.
		splashAds[0].loadSplashAd();
	}

	@Override
	public void loadRewardedAd(Activity activity, AdSlot adSlot, boolean vertical, boolean[] timedOut, String requestId, RewardCallback callback)
	{
		final OWRewardedAd rewardedAds[] = new OWRewardedAd[1];
		rewardedAds[0] = new OWRewardedAd(activity, adSlot.getPosId(), new OWRewardedAdListener()
		{
			// These flags give the caller at most one error and destroy the SDK ad at most once,
			// because onSdkError, an error finish and onAdClose all call destroyAd.
			public boolean errored, destroyed;

			public final void reportError(int code, String message)
			{
				if (!errored)
				{
					errored = true;
					callback.onError(code, message);
				}
			}

			public final void destroyAd()
			{
				if (!destroyed)
				{
					destroyed = true;
					rewardedAds[0].destory();
				}
			}

			@Override
			public void onAdReady()
			{
				// Cached and loaded are reported together, then playback starts at once in the
				// same activity.
				callback.onVideoCached();
				callback.onAdLoaded();
				rewardedAds[0].show(activity);
			}

			@Override
			public void onSdkError(OnewaySdkError error, String message)
			{
				// Uses the same ordinal mapping as the splash path, so ordinal 0 becomes -90000.
				reportError(-90000 - error.ordinal(), message);
				destroyAd();
			}

			@Override
			public void onAdShow(String placementId)
			{
				callback.onAdShow();
			}

			@Override
			public void onAdClick(String placementId)
			{
				callback.onAdClick();
			}

			@Override
			public void onAdFinish(String placementId, OnewayAdCloseType finishType, String transactionId)
			{
				// An error finish reports -90200 once and releases the ad. A completed finish
				// grants the reward with null reward data. Any other finish type sends nothing and
				// leaves cleanup to onAdClose.
				if (finishType == OnewayAdCloseType.ERROR)
				{
					reportError(-90200, Strings.text(""));
					destroyAd();
				}
				else if (finishType == OnewayAdCloseType.COMPLETED)
				{
					callback.onVideoComplete();
					callback.onReward(null);
				}
			}

			@Override
			public void onAdClose(String placementId, OnewayAdCloseType finishType)
			{
				callback.onAdClose();
				destroyAd();
			}
		});
		rewardedAds[0].loadAd();
	}

	@Override
	public void loadBannerAd(Activity activity, AdSlot adSlot, ViewGroup container, float expectedWidthDp, float expectedHeightDp, BannerCallback callback)
	{
		// Banner is unsupported. The -90100 error is posted to the main thread, so it arrives
		// after this call returns and never inside it, and the other unsupported formats below do
		// the same.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(-90100, Strings.text(""));
			}
		});
	}

	@Override
	public void loadNativeAd(Activity activity, AdSlot adSlot, float expectedWidthDp, int maxAdCount, NativeCallback callback)
	{
		// Native and feed errors carry an extra leading argument, which is passed as null here.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onError(null, -90100, Strings.text(""));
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
				callback.onError(-90100, Strings.text(""));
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
				callback.onError(null, -90100, Strings.text(""));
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
				callback.onError(-90100, Strings.text(""));
			}
		});
	}

	@Override
	public Fragment createNativeFragment(Activity activity, AdSlot adSlot, NativeFragmentCallback callback)
	{
		// No fragment forms are offered, and all three fragment factories return null.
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
