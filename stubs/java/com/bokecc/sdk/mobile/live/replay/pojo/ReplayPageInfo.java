// Stand-in for CC live (com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo), served by no public registry: a type
// the replay SDK hands to its callbacks; the app reads nothing from it.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {
}
