// Stand-in for the older chat kit's group request (com.applozic.mobicomkit, the Applozic SDK):
// what the older detail screen asks ChannelService to create for a one-to-one chat about an ad.
package com.applozic.mobicomkit.api.people;

import java.util.List;
import java.util.Map;

public class ChannelInfo {
    private final String groupName;
    private final List<String> groupMemberList;
    private Short type;
    private String clientGroupId;
    private Map<String, String> metadata;

    public ChannelInfo(String groupName, List<String> groupMemberList) {
        this.groupName = groupName;
        this.groupMemberList = groupMemberList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getGroupMemberList() {
        return groupMemberList;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public String getClientGroupId() {
        return clientGroupId;
    }

    public void setClientGroupId(String clientGroupId) {
        this.clientGroupId = clientGroupId;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
