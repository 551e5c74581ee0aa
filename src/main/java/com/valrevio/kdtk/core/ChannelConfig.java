/*
 * Holds the channel name in a static field shared across the process; getChannelName returns "0"
 * until setChannelName stores a value.
 */
package com.valrevio.kdtk.core;

/**
 * 渠道
 */

public class ChannelConfig {

    private static String channelName;

    public static String getChannelName() {
        if (channelName == null) {
            return "0";
        }
        return channelName;
    }

    public static void setChannelName(String channelName) {
        ChannelConfig.channelName = channelName;
    }
}
