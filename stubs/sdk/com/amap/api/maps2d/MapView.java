// Stand-in for AMap's 2D MapView: no map tiles; a plain view that draws the markers as dots around the
// camera's centre (one degree of latitude or longitude spans the view at zoom 0, halving per zoom step).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.MarkerOptions;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xfff2efe9);
        paint.setColor(0xffe53935);
    }

    /**
     * Lifecycle calls do nothing here; AMap's MapView needs them forwarded to create, pause and
     * release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (MarkerOptions marker : map.markers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            if (camera != null && camera.target != null) {
                double span = 1 / Math.pow(2, camera.zoom);
                x += (float) ((marker.getPosition().longitude - camera.target.longitude) / span * getWidth());
                y -= (float) ((marker.getPosition().latitude - camera.target.latitude) / span * getHeight());
            }
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
