/*
 * Asks the channel service for a two-member group channel built from a ChannelInfo, off the main
 * thread, and reports the outcome to a caller-supplied callback. The constructor captures the
 * context, channel info and callback and obtains the service. After execute(), doInBackground
 * makes the service call, and onPostExecute then hands either the channel or a fixed error message
 * to the callback on the UI thread.
 */
package com.applozic.mobicomkit.uiwidgets.async;

import android.content.Context;
import android.os.AsyncTask;

import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.applozic.mobicomkit.channel.service.ChannelService;
import com.applozic.mobicomkit.feed.ChannelFeedApiResponse;
import com.applozic.mobicommons.people.channel.Channel;

public class GetChannelFromChannelInfo extends AsyncTask<Void, Void, Channel> {
    Context context;
    GetChannelCallback getChannelCallback;
    ChannelService channelService;
    ChannelInfo channelInfo;


    public GetChannelFromChannelInfo(Context context, ChannelInfo channelInfo, GetChannelCallback getChannelCallback) {
        this.context = context;
        this.getChannelCallback = getChannelCallback;
        this.channelInfo = channelInfo;
        channelService = ChannelService.getInstance(context);
    }

    @Override
    protected Channel doInBackground(Void... params) {
        // A null channelInfo skips the service call entirely, so the task ends in the failure
        // callback.
        if (channelInfo != null) {
            return channelService.createGroupOfTwo(channelInfo);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Channel channel) {
        super.onPostExecute(channel);
        // A null result, whether from missing input or from the service, is reported only as the
        // fixed message.
        if (channel != null) {
            getChannelCallback.onSuccess(channel, context);
        } else {
            getChannelCallback.onFailure("Error in finding channel", context);
        }
    }

    public interface TaskListenerInterface {
        void onSuccess(Channel channel, Context context);
        void onFailure(ChannelFeedApiResponse channelFeedApiResponse, Context context);
    }

    public interface GetChannelCallback {
        void onSuccess(Channel channel, Context context);
        void onFailure(String error, Context context);
    }

}
