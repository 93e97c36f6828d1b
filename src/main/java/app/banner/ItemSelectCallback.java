/*
 * Receives the banner object picked on an ImageBannerAdapter page.
 */
package app.banner;

public interface ItemSelectCallback {
    void onItemSelected(Object object);
}
