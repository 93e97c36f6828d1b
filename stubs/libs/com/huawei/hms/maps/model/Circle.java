// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps, served only by Huawei's own repository): a
// plain map that keeps its markers, circles and camera position and calls its listeners; it draws
// no tiles.
package com.huawei.hms.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final float strokeWidth;
    private final int fillColor;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.strokeWidth = options.strokeWidth;
        this.fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }
}
