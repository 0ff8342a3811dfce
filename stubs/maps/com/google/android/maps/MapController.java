// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: moves its map's
// centre and zoom at once, without animation.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	public int setZoom(int zoomLevel) {
		// This stub does not clamp the zoom. Google Maps clamps it to 1–21.
		mapView.zoom = zoomLevel;
		return zoomLevel;
	}
}
