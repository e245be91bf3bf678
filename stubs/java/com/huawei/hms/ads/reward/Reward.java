// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.reward;

/** What onRewarded hands over; the project reads nothing from it. */
public class Reward {
}
