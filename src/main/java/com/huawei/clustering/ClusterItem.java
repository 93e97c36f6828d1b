/*
 * Declares what a clusterable map point exposes: its location item, coordinates, and title,
 * snippet and price text.
 */
package com.huawei.clustering;

import net.sharewire.googlemapsclustering.LocationItem;

public interface ClusterItem extends QuadTreePoint {

	LocationItem getLocationItem();
	String getTitle();
	String getSnippet();
	String getPrice();
	double getLatitude();
	double getLongitude();


}
