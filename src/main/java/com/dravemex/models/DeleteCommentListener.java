/*
 * Callbacks for blocking a commenter, finishing a delete and starting registration.
 */
package com.dravemex.models;

public interface DeleteCommentListener {
    void blockCommentUser(String userCountryCode,String userMobileNumber);
    void onDeleteCommentFinish();
    void doRegistrationStart();
}
