// Stand-in for the older chat kit's group reply (com.beltabex.mobicomkit, Applozic-style SDK),
// named by GetChannelFromChannelInfo.TaskListenerInterface.
package com.beltabex.mobicomkit.feed;

public class ChannelFeedApiResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
