/*
 * Process-wide singleton that passes comment actions to one registered listener. changeState sends
 * them by flag: true asks the listener to call the commenter using country code and number, and
 * false asks it to delete the comment by id. If no listener is set, nothing happens and the stored
 * state stays unchanged.
 */
package com.dravemex.models;

public class CustomCommunicationModel {

    private static CustomCommunicationModel mInstance;
    private OnCustomStateListener mListener;
    private boolean mState;


    public interface OnCustomStateListener {
        void onCallCommenter(String commenterCountryCode, String commenterNumber);

        void onDeleteComment(String commentID);

    }

    private CustomCommunicationModel() {}

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static CustomCommunicationModel getInstance() {
        if (mInstance == null) {
            mInstance = new CustomCommunicationModel();
        }
        return mInstance;
    }

    /**
     * Only one listener is held, so each call replaces the previous one; passing null turns
     * changeState into a no-op.
     */
    public void setListener(OnCustomStateListener listener) {
        mListener = listener;
    }

    public void changeState(boolean newState, String comment_id, String commenter_CountryCode, String commenter_number) {
        if (mListener != null) {
            // Recorded only when a listener exists, so getState returns the last state that was
            // actually sent.
            mState = newState;
            if (newState) {
                notifyStateChange(true, null, commenter_CountryCode, commenter_number);
            }else {
                notifyStateChange(false, comment_id, null,null);
            }
        }
    }

    public boolean getState() {
        return mState;
    }

    /**
     * notify the listener, that the state changed.
     */
    private void notifyStateChange( boolean isCall, String commentID, String commenter_CountryCode, String commenter_number) {

        if (isCall) {
            mListener.onCallCommenter(commenter_CountryCode, commenter_number);
        } else {
            mListener.onDeleteComment(commentID);
        }
    }


}
