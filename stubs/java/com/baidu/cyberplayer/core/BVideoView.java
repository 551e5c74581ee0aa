// Stand-in for Baidu CyberPlayer (com.baidu.cyberplayer.core.BVideoView), served by no public registry.
// The app only implements the player's listener interfaces (the player view itself is the app's own
// PlayerView), so only those are here.
package com.baidu.cyberplayer.core;

public class BVideoView {
    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }
}
