// Stand-in for the older chat kit's group (com.applozic.mobicommons, the Applozic SDK): a chat
// channel with its key, name, type and metadata.
package com.applozic.mobicommons.people.channel;

import java.util.HashMap;
import java.util.Map;

public class Channel {

    public enum GroupType {
        /**
         * Only two of the kit's group types are kept here; the kit's enum has more, such as
         * private and open groups.
         */
        PUBLIC((short) 2), GROUPOFTWO((short) 7);

        private final Short value;

        GroupType(Short value) {
            this.value = value;
        }

        public Short getValue() {
            return value;
        }
    }

    private final Integer key;
    private final String clientGroupId;
    private final String name;
    private final Short type;
    private final Map<String, String> metadata;

    public Channel(Integer key, String clientGroupId, String name, Short type, Map<String, String> metadata) {
        this.key = key;
        this.clientGroupId = clientGroupId;
        this.name = name;
        this.type = type;
        this.metadata = metadata != null ? metadata : new HashMap<>();
    }

    public Integer getKey() {
        return key;
    }

    public String getClientGroupId() {
        return clientGroupId;
    }

    public String getName() {
        return name;
    }

    public Short getType() {
        return type;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "Channel{key=" + key + ", clientGroupId=" + clientGroupId + ", name=" + name + ", type=" + type
                + ", metadata=" + metadata + "}";
    }
}
