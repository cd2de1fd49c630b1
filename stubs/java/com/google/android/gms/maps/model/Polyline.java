/*
 * Stand-in for Google Play services' Polyline (com.google.android.gms.maps.model): a line on a
 * GoogleMap; changes redraw the map, remove() takes it off.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final boolean clickable;
    private final Runnable redraw;
    private final Consumer<Polyline> remover;
    private int color;
    private float zIndex;

    /** Made by GoogleMap.addPolyline, which passes how to redraw the map and take the line off it. */
    public Polyline(PolylineOptions options, Runnable redraw, Consumer<Polyline> remover) {
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.clickable = options.isClickable();
        this.color = options.getColor();
        this.zIndex = options.getZIndex();
        this.redraw = redraw;
        this.remover = remover;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        redraw.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        redraw.run();
    }

    public float getWidth() {
        return width;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        remover.accept(this);
    }
}
