// Stand-in for the ad SDK's interstitial manager under the R8 name the code uses (ads.AdsManager).
// A plain stand-in of the ad service: show() has no ad to show.
package ads;

public final class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void show() {
    }
}
