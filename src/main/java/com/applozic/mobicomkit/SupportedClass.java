/*
 * Picks the other participant's name, photo or phone number out of a channel's metadata map, as
 * seen by the current user. All three methods branch the same way. If the metadata holds a sender
 * entry, the stored sender phone is compared with the user's saved contact number to choose
 * between the receiver and sender fields. Otherwise a fixed fallback key is read. A channel whose
 * string form lacks "key" yields the literal "error".
 */
package com.applozic.mobicomkit;

import android.content.Context;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicommons.people.channel.Channel;

public class SupportedClass {
    public static  String getUserName(Channel channel, Context activity){
        // A null channel concatenates to "null", which lacks "key", so null input returns "error"
        // instead of throwing.
        if((channel+"").contains("key")){
            if(channel.getMetadata().containsKey("sender")){
                // The comparison ignores case, and the empty-string concatenation turns a null
                // contact number into "null" instead of throwing; a match means the user is the
                // sender, so the receiver's value is returned.
                if(channel.getMetadata().get("senderPhone").equalsIgnoreCase(""+MobiComUserPreference.getInstance(activity).getContactNumber())){
                    return channel.getMetadata().get("receiver");
                }else {
                    return channel.getMetadata().get("sender");
                }
            }else{
                return channel.getMetadata().get("value1");

            }
        }
        return "error";
    }
    public static  String getUserPhoto(Channel channel, Context activity){
        if((channel+"").contains("key")){
            if(channel.getMetadata().containsKey("sender")){
                if(channel.getMetadata().get("senderPhone").equalsIgnoreCase(""+MobiComUserPreference.getInstance(activity).getContactNumber())){
                    return channel.getMetadata().get("receiverPhoto").toString();
                }else {
                    return channel.getMetadata().get("senderPhoto").toString();
                }
            }else{
                return channel.getMetadata().get("key1");
            }
        }
        return "error";
    }

    public static  String getUserMobileNumber(Channel channel, Context activity){
        if((channel+"").contains("key")){
            if(channel.getMetadata().containsKey("sender")){
                if(channel.getMetadata().get("senderPhone").equalsIgnoreCase(""+MobiComUserPreference.getInstance(activity).getContactNumber())){
                    return channel.getMetadata().get("receiverPhone").toString();
                }else {
                    return channel.getMetadata().get("senderPhone").toString();
                }
            }else{
                return channel.getMetadata().get("key3");
            }
        }
        return "error";
    }

}
