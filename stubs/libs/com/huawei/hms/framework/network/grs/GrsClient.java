// Stand-in for Huawei HMS Core kits (served only by Huawei's repository) whose internals the tree
// keeps as its own code; GRS (route service) client: looks up a service URL by name and key. No
// route service is reachable here, so there is no URL to give (null, as GRS answers an unknown route).
package com.huawei.hms.framework.network.grs;

public class GrsClient {
    public String synGetGrsUrl(String serviceName, String key) {
        return null;
    }
}
