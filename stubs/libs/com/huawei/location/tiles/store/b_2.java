// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository): a plain one. The code reaches them only through R8 names of the kit's internals
// (lambda bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.huawei.location.tiles.store;

public class b_2 {
    // The app's bidding status answer that R8 placed here (binding ResponseParser.parseStatus): success and message.
    public int a;
    public String b;

    public b_2() {
    }
}
