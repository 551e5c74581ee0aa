/*
 * Reads the duration metadata of a media source as the string MediaMetadataRetriever returns,
 * which is in milliseconds, or returns null on failure. A non-null URI is opened with a fixed
 * browser User-Agent header. The retriever is released in the finally block on every path.
 */
package com.valrevio.kdtk._backbone.util;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class MediaplayerUtil {
    /**
     * 取得音乐时长。
     */
    public static String getRingDuring(String uri) {

        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Any exception thrown in this block is swallowed, so the method returns null instead of
        // propagating the failure. With a null URI, no data source is set before extraction.
        try {
            if (uri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent",
                            "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }

                mmr.setDataSource(uri, headers);
            }

            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } catch (Exception ex) {
        } finally {
            // release() declares IOException on newer SDKs
            try {
                mmr.release();
            } catch (java.io.IOException ignored) {
            }
        }
        return duration;
    }
}
