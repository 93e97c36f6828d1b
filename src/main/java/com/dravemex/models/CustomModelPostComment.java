/*
 * Process-wide singleton that relays a boolean state and a message body to a single registered
 * listener. changeState stores the state only while a listener is set, then calls
 * PostCommentAction when the state is true or PostCommentActionChat when it is false. With no
 * listener the call is ignored and getState keeps its old value.
 */
package com.dravemex.models;

public class CustomModelPostComment {
    private static CustomModelPostComment mInstance = null;
    private boolean mState;
    private CustomModelPostComment.OnCustomStateListener mListener;

    private CustomModelPostComment() {

    }

    public static CustomModelPostComment getInstance() {
        if (mInstance == null) {
            mInstance = new CustomModelPostComment();
        }
        return mInstance;
    }

    public boolean getState() {
        return mState;
    }

    public void changeState(boolean state, String body) {
        if (mListener != null) {
            mState = state;
            notifyStateChange(body);
        }
    }

    public void setListener(CustomModelPostComment.OnCustomStateListener listener) {
        // Replaces any earlier listener; setting null makes later changeState calls do nothing.
        this.mListener = listener;
    }

    private void notifyStateChange(String body) {
        if (mState) {
            mListener.PostCommentAction(body);
        } else {
            mListener.PostCommentActionChat(body);
        }

    }

    public interface OnCustomStateListener {
        void PostCommentAction(String body);

        void PostCommentActionChat(String body);
    }
}
