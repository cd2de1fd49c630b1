/*
 * Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps): keeps the camera and
 * the markers and polylines added to it, and shows them in a plain view: each marker is a child
 * view showing its icon, polylines are drawn beneath. Clicking a marker's view goes to the marker
 * click listener (then, unless it consumed the click, the camera centres on the marker as the
 * real map does; the code's markers have no title, so no info window opens); a tap elsewhere goes
 * to the nearest clickable polyline's listener, or else to the map click listener. The camera does
 * not animate, it moves at once.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    private CameraPosition camera;
    private CameraUpdate pendingUpdate;
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnPolylineClickListener polylineClickListener;
    private MapSurface view;

    GoogleMap(CameraPosition initialCamera) {
        camera = initialCamera != null ? initialCamera : new CameraPosition(new LatLng(0, 0), 2f);
    }

    View createView(Context context) {
        view = new MapSurface(context);
        for (Map.Entry<Marker, MarkerOptions> entry : markers.entrySet()) {
            view.addMarkerView(entry.getKey(), entry.getValue());
        }
        return view;
    }

    void detachView() {
        view = null;
    }

    public void moveCamera(CameraUpdate update) {
        pendingUpdate = update;
        applyPendingUpdate();
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return view == null ? new Projection(camera, 0, 0, density())
                : new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker);
        markers.put(marker, options);
        if (view != null) {
            view.addMarkerView(marker, options);
        }
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this::redraw, this::removePolyline);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    private void applyPendingUpdate() {
        if (pendingUpdate == null) {
            return;
        }
        CameraPosition next = view == null ? pendingUpdate.apply(0, 0, density())
                : pendingUpdate.apply(view.getWidth(), view.getHeight(), density());
        if (next != null) {
            camera = next;
            pendingUpdate = null;
        }
    }

    private float density() {
        return (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    private void removeMarker(Marker marker) {
        if (markers.remove(marker) != null && view != null) {
            view.removeMarkerView(marker);
        }
    }

    private void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        redraw();
    }

    private List<Polyline> polylinesByZIndex() {
        List<Polyline> sorted = new ArrayList<>(polylines);
        sorted.sort(Comparator.comparingDouble(Polyline::getZIndex));
        return sorted;
    }

    private void markerClicked(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), camera.zoom)));
    }

    private void mapTapped(float x, float y) {
        Projection projection = getProjection();
        List<Polyline> fromTop = polylinesByZIndex();
        for (int i = fromTop.size() - 1; i >= 0; i--) {
            Polyline polyline = fromTop.get(i);
            if (polyline.isClickable() && isNear(projection, polyline, x, y)) {
                if (polylineClickListener != null) {
                    polylineClickListener.onPolylineClick(polyline);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private boolean isNear(Projection projection, Polyline polyline, float x, float y) {
        float reach = Math.max(polyline.getWidth() / 2, 12 * density());
        PointF previous = null;
        for (LatLng point : polyline.getPoints()) {
            PointF current = projection.toScreen(point);
            PointF from = previous != null ? previous : current;
            float dx = current.x - from.x;
            float dy = current.y - from.y;
            float lengthSquared = dx * dx + dy * dy;
            float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - from.x) * dx + (y - from.y) * dy) / lengthSquared));
            if (Math.hypot(x - (from.x + t * dx), y - (from.y + t * dy)) <= reach) {
                return true;
            }
            previous = current;
        }
        return false;
    }

    /** The map's view: marker views placed by the projection over the drawn polylines. */
    private final class MapSurface extends FrameLayout {
        private final Map<Marker, View> markerViews = new LinkedHashMap<>();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;

        MapSurface(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
            setContentDescription("Google Map");
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void addMarkerView(final Marker marker, MarkerOptions options) {
            View markerView;
            if (options.getIcon() != null) {
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(options.getIcon().getBitmap());
                markerView = image;
            } else {
                TextView pin = new TextView(getContext());
                pin.setText("\u25BC");
                pin.setTextColor(Color.RED);
                markerView = pin;
            }
            markerView.setZ(options.getZIndex());
            markerView.setOnClickListener(v -> markerClicked(marker));
            markerViews.put(marker, markerView);
            addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void removeMarkerView(Marker marker) {
            View markerView = markerViews.remove(marker);
            if (markerView != null) {
                removeView(markerView);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            applyPendingUpdate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Projection projection = getProjection();
            for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
                MarkerOptions options = markers.get(entry.getKey());
                View markerView = entry.getValue();
                PointF at = projection.toScreen(options.getPosition());
                int x = Math.round(at.x - options.getAnchorU() * markerView.getMeasuredWidth());
                int y = Math.round(at.y - options.getAnchorV() * markerView.getMeasuredHeight());
                markerView.layout(x, y, x + markerView.getMeasuredWidth(), y + markerView.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = getProjection();
            for (Polyline polyline : polylinesByZIndex()) {
                Path path = new Path();
                for (LatLng point : polyline.getPoints()) {
                    PointF at = projection.toScreen(point);
                    if (path.isEmpty()) {
                        path.moveTo(at.x, at.y);
                    } else {
                        path.lineTo(at.x, at.y);
                    }
                }
                linePaint.setColor(polyline.getColor());
                linePaint.setStrokeWidth(polyline.getWidth());
                canvas.drawPath(path, linePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                mapTapped(event.getX(), event.getY());
            }
            return true;
        }
    }
}
