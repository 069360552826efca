/*
 * The contract that each ad network behind the SDK implements. initialize takes the network's
 * PlatformConfig and reports success as a boolean. Each load or show method takes an AdSlot and
 * answers through its own callback interface, so every ad form has its own set of events. The
 * fragment factories return a Fragment and report only errors, except for native, whose callback
 * also carries video playback events.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mob.adsdk.AdSdk;

import java.util.List;

import core.config.SdkConfig.AdSlot;
import core.config.SdkConfig.PlatformConfig;

// One ad network behind the SDK
public interface AdAdapter
{
	/**
	 * multiProcess and debug are passed through to the network; false means the network could not
	 * be set up.
	 */
	boolean initialize(Context context, PlatformConfig config, boolean multiProcess, boolean debug);

	/**
	 * skipView and timeout are given with the container the splash is shown in.
	 */
	void showSplashAd(Activity activity, AdSlot adSlot, ViewGroup container, View skipView, int timeout, SplashCallback callback);

	/**
	 * The boolean array is mutable, so the caller and the adapter can share a timed-out flag
	 * through it; requestId tags this load.
	 */
	void loadRewardedAd(Activity activity, AdSlot adSlot, boolean vertical, boolean[] timedOut, String requestId, RewardCallback callback);

	/**
	 * Width and height are in dp, not pixels.
	 */
	void loadBannerAd(Activity activity, AdSlot adSlot, ViewGroup container, float widthDp, float heightDp, BannerCallback callback);

	/**
	 * count asks for that many native ads; they come back as a list in onAdLoad.
	 */
	void loadNativeAd(Activity activity, AdSlot adSlot, float widthDp, int count, NativeCallback callback);

	void loadInterstitialAd(Activity activity, AdSlot adSlot, float widthDp, InterstitialCallback callback);

	void loadFeedAd(Activity activity, AdSlot adSlot, int count, FeedCallback callback);

	void loadFullScreenAd(Activity activity, AdSlot adSlot, FullScreenCallback callback);

	/**
	 * Unlike the banner and interstitial factories, this one takes the Activity.
	 */
	Fragment createNativeFragment(Activity activity, AdSlot adSlot, NativeFragmentCallback callback);

	Fragment createBannerFragment(AdSlot adSlot, BannerFragmentCallback callback);

	Fragment createInterstitialFragment(AdSlot adSlot, InterstitialFragmentCallback callback);

	interface SplashCallback
	{
		void onAdLoaded();

		void onAdShow();

		void onAdClick();

		void onAdDismiss();

		void onError(int code, String msg);
	}

	/**
	 * Loading and video caching are reported separately; onReward carries a transaction string.
	 */
	interface RewardCallback
	{
		void onAdLoaded();

		void onVideoCached();

		void onAdShow();

		void onAdClick();

		void onVideoComplete();

		void onReward(String transaction);

		void onAdClose();

		void onError(int code, String msg);
	}

	/**
	 * onAdLoaded hands over the loaded BannerAd itself.
	 */
	interface BannerCallback
	{
		void onAdLoaded(AdSdk.BannerAd ad);

		void onAdShow();

		void onAdClick();

		void onAdClose();

		void onError(int code, String msg);
	}

	interface InterstitialCallback
	{
		void onAdLoaded();

		void onAdShow();

		void onAdClick();

		void onAdClose();

		void onError(int code, String msg);
	}

	/**
	 * onAdLoaded passes the DrawVideoEntry; clicks report the item's position.
	 */
	interface FullScreenCallback
	{
		void onAdLoaded(AdSdk.DrawVideoEntry entry);

		void onItemClick(int position);

		void onError(int code, String msg);
	}

	/**
	 * After the load, each event carries the requestId of the ad it concerns.
	 */
	interface FeedCallback
	{
		void onAdLoad(List<AdSdk.DrawVideoAd> ads);

		void onAdShow(String requestId);

		void onAdClick(String requestId);

		void onVideoStart(String requestId);

		void onVideoPause(String requestId);

		void onVideoResume(String requestId);

		void onVideoComplete(String requestId);

		void onError(String requestId, int code, String msg);
	}

	interface NativeCallback
	{
		void onAdLoad(List<AdSdk.NativeExpressAd> ads);

		void onAdShow(String requestId);

		void onAdClick(String requestId);

		void onAdClose(String requestId);

		void onError(String requestId, int code, String msg);
	}

	/**
	 * Video events carry the play duration; onVideoError passes what and extra.
	 */
	interface NativeFragmentCallback
	{
		void onAdLoad();

		void onVideoShow(String requestId, int playDuration);

		void onVideoStart(String requestId, int playDuration);

		void onVideoPause(String requestId, int playDuration);

		void onVideoResume(String requestId, int playDuration);

		void onVideoComplete(String requestId, int playDuration);

		void onVideoError(String requestId, int what, int extra);

		void onError(String msg);
	}

	/**
	 * Only failures are reported for banner fragments.
	 */
	interface BannerFragmentCallback
	{
		void onError(int code, String msg);
	}

	interface InterstitialFragmentCallback
	{
		void onError(int code, String msg);
	}
}
