// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps, served only by Huawei's own repository): a
// plain map that keeps its markers, circles and camera position and calls its listeners; it draws
// no tiles.
package com.huawei.hms.maps;

public class UiSettings {
    private boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
