/*
 * Replacement for osmbonuspack's Marker, which no registry serves: an osmdroid overlay that draws
 * its icon at its position with its anchor, calls its listener when a single tap hits the icon,
 * and shows the app's bonuspack_bubble layout above it on the map as its bubble.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker, MapView mapView);
    }

    private final MapView mapView;
    private GeoPoint position;
    /**
     * Unset anchors are 0, so in this stub the icon's top left lies on the position, while the
     * library's Marker starts at 0.5 and 1, the bottom centre.
     */
    private float anchorU;
    private float anchorV;
    private Drawable icon;
    private String title;
    private String subDescription;
    private Drawable image;
    private Object relatedObject;
    private OnMarkerClickListener onMarkerClickListener;
    private View bubble;

    public Marker(MapView mapView) {
        super(mapView.getContext());
        this.mapView = mapView;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public Object getRelatedObject() {
        return relatedObject;
    }

    public void setRelatedObject(Object relatedObject) {
        this.relatedObject = relatedObject;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public boolean isInfoWindowShown() {
        return bubble != null;
    }

    /**
     * Builds the bubble from the current title, sub line and image, and pins its bottom centre
     * just above the icon.
     */
    public void showInfoWindow() {
        hideInfoWindow();
        Context context = mapView.getContext();
        bubble = LayoutInflater.from(context).inflate(getResourceId(context, "layout", "bonuspack_bubble"), mapView, false);
        ((TextView) bubble.findViewById(getResourceId(context, "id", "bubble_title"))).setText(title);
        ((TextView) bubble.findViewById(getResourceId(context, "id", "bubble_subdescription"))).setText(subDescription);
        ImageView imageView = (ImageView) bubble.findViewById(getResourceId(context, "id", "bubble_image"));
        if (image != null) {
            imageView.setImageDrawable(image);
        } else {
            imageView.setVisibility(View.GONE);
        }
        int offsetY = icon != null ? -(int) (icon.getIntrinsicHeight() * anchorV) : 0;
        mapView.addView(bubble, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position, MapView.LayoutParams.BOTTOM_CENTER, 0, offsetY));
    }

    public void hideInfoWindow() {
        if (bubble != null) {
            mapView.removeView(bubble);
            bubble = null;
        }
    }

    private int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow && icon != null && position != null) {
            icon.setBounds(getIconBounds(mapView));
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        // With no listener set this stub ignores the tap and returns false, while the library's
        // Marker then shows the bubble and moves the map to the marker.
        if (icon != null && position != null && onMarkerClickListener != null) {
            Point touch = mapView.getProjection().fromMapPixels((int) event.getX(), (int) event.getY(), null);
            if (getIconBounds(mapView).contains(touch.x, touch.y)) {
                return onMarkerClickListener.onMarkerClick(this, mapView);
            }
        }
        return false;
    }

    // The icon's rectangle in map pixels, placed so that its anchor point lies on the position.
    private Rect getIconBounds(MapView mapView) {
        Point point = mapView.getProjection().toMapPixels(position, null);
        int left = point.x - (int) (icon.getIntrinsicWidth() * anchorU);
        int top = point.y - (int) (icon.getIntrinsicHeight() * anchorV);
        return new Rect(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
    }
}
