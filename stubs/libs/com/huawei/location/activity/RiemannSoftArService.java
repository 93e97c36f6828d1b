// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository): a plain one. The code reaches them only through R8 names of the kit's internals
// (lambda bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.huawei.location.activity;

public class RiemannSoftArService {
    private static final RiemannSoftArService INSTANCE = new RiemannSoftArService();
    private int status = -1;
    private int inOrOut = 0;

    public static RiemannSoftArService getInstance() {
        return INSTANCE;
    }

    /** Records the activity status last reported: inOrOut 1 entered, 2 left. */
    public synchronized void onStatusChanged(int status, int inOrOut) {
        this.status = status;
        this.inOrOut = inOrOut;
    }
}
