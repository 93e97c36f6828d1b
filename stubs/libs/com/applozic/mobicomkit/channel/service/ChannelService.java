// Stand-in for the older chat kit's group service (com.applozic.mobicomkit, the Applozic SDK).
// The kit's chat server is not part of this build: groups of two are kept on the device, one per
// clientGroupId, so asking again for the same ad and users gives the same channel.
package com.applozic.mobicomkit.channel.service;

import android.content.Context;

import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.applozic.mobicommons.people.channel.Channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelService {
    private static ChannelService instance;
    private final Map<String, Channel> channels = new HashMap<>();

    private ChannelService() {
    }

    public static synchronized ChannelService getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelService();
        }
        return instance;
    }

    public synchronized Channel createGroupOfTwo(ChannelInfo channelInfo) {
        if (channelInfo == null || channelInfo.getClientGroupId() == null) {
            return null;
        }
        Channel channel = channels.get(channelInfo.getClientGroupId());
        if (channel == null) {
            channel = new Channel(channels.size() + 1, channelInfo.getClientGroupId(), channelInfo.getGroupName(),
                    channelInfo.getType(), channelInfo.getMetadata());
            channels.put(channelInfo.getClientGroupId(), channel);
        }
        return channel;
    }
}
