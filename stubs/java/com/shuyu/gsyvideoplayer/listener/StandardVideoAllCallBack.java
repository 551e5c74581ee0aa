// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack), not served
// by Maven Central: told about a player's events; objects[0] is the title, objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onClickStartError(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
