// Stand-in for the older chat kit's group reply (com.applozic.mobicomkit, the Applozic SDK),
// named by GetChannelFromChannelInfo.TaskListenerInterface.
package com.applozic.mobicomkit.feed;

public class ChannelFeedApiResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
