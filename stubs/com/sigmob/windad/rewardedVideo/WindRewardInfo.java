// Stand-in for the Sigmob ad SDK: what a closed rewarded play hands its listener (the adapter reads nothing from it).
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
