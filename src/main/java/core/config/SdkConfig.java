package core.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the ad server returns for an app id (read by fastjson from its public fields).
 */
public class SdkConfig {
    public Map<String, PlatformConfig> platforms = new HashMap<String, PlatformConfig>();
    public Map<String, PlatformInfo> placements = new HashMap<String, PlatformInfo>();
    public Map<String, PositionConfig> positions;
    public Map<String, WebConfig> webConfigs;
    public List<String> activityList;
    public List<String> activityNames;
    public boolean serverVerify;

    public Map<String, PlatformConfig> getPlatforms() {
        return platforms;
    }

    public Map<String, PlatformInfo> getPlacements() {
        return placements;
    }

    public Map<String, PositionConfig> getPositions() {
        return positions;
    }

    public Map<String, WebConfig> getWebConfigs() {
        return webConfigs;
    }

    public List<String> getActivityList() {
        return activityList;
    }

    public List<String> getActivityNames() {
        return activityNames;
    }

    public boolean isServerVerify() {
        return serverVerify;
    }

    /** One ad network account; the key of its map entry is the platform config id. */
    public static class PlatformConfig {
        public String appId;
        public String appKey;
        public int weight;
        public String conflict;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getWeight() {
            return weight;
        }

        public String getConflict() {
            return conflict;
        }
    }

    /** One placement: its ad type, whether a failed load may retry, and the slots to choose from. */
    public static class PlatformInfo {
        public String type;
        public boolean retry;
        public List<AdSlot> slots;

        public String getType() {
            return type;
        }

        public boolean isRetry() {
            return retry;
        }

        public List<AdSlot> getSlots() {
            return slots;
        }
    }

    /** One choice of a placement: the platform config id and that network's placement id. */
    public static class AdSlot {
        public String platform;
        public String posId;
        public int weight;

        public String getPlatform() {
            return platform;
        }

        public String getPosId() {
            return posId;
        }

        public int getWeight() {
            return weight;
        }
    }
}
