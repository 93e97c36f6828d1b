/*
 * Holds one user entry in a follow or block list, with profile text, counts, follow flags and a
 * numeric id, filled through setters and read back through getters. Only the name getter does more
 * than return its field: it substitutes a placeholder when no name is stored.
 */
package com.dravemex.models;

import android.text.TextUtils;

import androidx.navigation.a_2;

public class Follows {

    /**
     * Counts and flags are kept as text, not numbers. isUserFollowed starts as an empty string,
     * and every other field on this line starts as null until it is set.
     */
    private String blockedDate,countOfAds,countOfFollowers,countOfFollowings,isUserFollowed="",isUserFollowing,userAvatar,userCountry,userDescription,userName,userPhone,userViews;
    /**
     * A primitive long, so an entry whose id was never set reads as 0 rather than null.
     */
    private long userId;

    public String getBlockedDate() {
        return blockedDate;
    }
    public void setBlockedDate(String blockedDate) { this.blockedDate = blockedDate; }

    public String getCountOfAds() {
        return countOfAds;
    }

    public void setCountOfAds(String countOfAds) { this.countOfAds = countOfAds; }

    public String getCountOfFollowers() {
        return countOfFollowers;
    }

    public void setCountOfFollowers(String countOfFollowers) { this.countOfFollowers = countOfFollowers; }

    public String getCountOfFollowings() {
        return countOfFollowings;
    }

    public void setCountOfFollowings(String countOfFollowings) { this.countOfFollowings = countOfFollowings; }


    public String getIsUserFollowed() {
        return isUserFollowed;
    }

    public void setIsUserFollowed(String isUserFollowed) {  this.isUserFollowed = isUserFollowed; }

    public String getIsUserFollowing() {
        return isUserFollowing;
    }

    public void setIsUserFollowing(String isUserFollowing) { this.isUserFollowing = isUserFollowing; }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) { this.userCountry = userCountry; }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) { this.userDescription = userDescription; }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) { this.userId = userId; }

    /**
     * Never returns null or empty, because TextUtils.isEmpty treats both null and "" as empty. The
     * setter still stores whatever it is given, so the field itself may be empty even though the
     * getter hides it.
     */
    public String getUserName() {
        if (!TextUtils.isEmpty(userName))
            return userName;
        else {
            // The placeholder depends on a_2.y("ar"): when it returns true the Arabic text is
            // returned, otherwise "No name".
            if (a_2.y("ar"))
                return "لايوجد اسم";
            else
                return "No name";
        }
    }

    public void setUserName(String userName) { this.userName = userName; }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) { this.userPhone = userPhone; }

    public String getUserViews() {
        return userViews;
    }

    public void setUserViews(String userViews) { this.userViews = userViews; }

}
