package core.manager;

import ad.adapter.AdAdapter;
import ad.adapter.OnewayAdapter;
import ad.adapter.SigmobAdapter;
import core.constant.Platforms;

/**
 * The adapter of a platform prefix; null for a network this build has no adapter for.
 */
public final class AdapterFactory {

    public static AdAdapter create(String platform) {
        if (Platforms.SIGMOB.equals(platform)) {
            return new SigmobAdapter();
        }
        if (Platforms.ONEWAY.equals(platform)) {
            return new OnewayAdapter();
        }
        return null;
    }
}
