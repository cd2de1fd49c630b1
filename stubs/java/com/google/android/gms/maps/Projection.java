/*
 * Stand-in for Google Play services' Projection (com.google.android.gms.maps): turns positions into
 * pixels of the map view and back, in Web Mercator with 256 dp tiles like Google's maps.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Projection {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final double[] center;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.center = unit(camera.target);
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        PointF point = toScreen(location);
        return new Point(Math.round(point.x), Math.round(point.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromUnit(center[0] + (point.x - width / 2.0) / worldSize, center[1] + (point.y - height / 2.0) / worldSize);
    }

    PointF toScreen(LatLng location) {
        double[] p = unit(location);
        return new PointF((float) (width / 2.0 + (p[0] - center[0]) * worldSize), (float) (height / 2.0 + (p[1] - center[1]) * worldSize));
    }

    /** The camera that shows the bounds inside a width x height view, leaving the padding free. */
    static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double[] sw = unit(bounds.southwest);
        double[] ne = unit(bounds.northeast);
        double zoomX = Math.log(Math.max(1, width - 2 * padding) / (256 * density * (ne[0] - sw[0]))) / Math.log(2);
        double zoomY = Math.log(Math.max(1, height - 2 * padding) / (256 * density * (sw[1] - ne[1]))) / Math.log(2);
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        return new CameraPosition(fromUnit((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2), zoom);
    }

    /** Web Mercator on a world of size 1: x grows east, y grows south. */
    private static double[] unit(LatLng location) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(location.latitude))));
        return new double[] {(location.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    private static LatLng fromUnit(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
