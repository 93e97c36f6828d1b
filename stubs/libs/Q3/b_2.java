// R8-renamed name kept by the code for Huawei UCS's report event (see
// com/huawei/wisesecurity/ucs/credential/outer/HACapability.java): the key/value pairs of one
// analytics event.
package Q3;

import java.util.LinkedHashMap;

public class b_2 {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();
}
