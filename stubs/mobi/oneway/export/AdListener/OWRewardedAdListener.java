// Stand-in for the Oneway ad SDK: rewarded ad events.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdShow(String placementId);

    void onAdClick(String placementId);

    void onAdFinish(String placementId, OnewayAdCloseType finishType, String transactionId);

    void onAdClose(String placementId, OnewayAdCloseType finishType);

    void onSdkError(OnewaySdkError error, String message);
}
