// Stand-in for com.google.android.gms.maps.MapView (play-services-maps): a view that draws no map. It hands
// its GoogleMap to getMapAsync callbacks on the main thread once onCreate has run, and passes a tap on it to
// the map's click listener. The other lifecycle calls have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;
    private float downX, downY;

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (created) deliver();
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliver();
    }

    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onLowMemory() {}
    public void onSaveInstanceState(Bundle outState) {}

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) map.onTap(event.getX(), event.getY());
        }
        return true;
    }

    private void deliver() {
        Handler main = new Handler(Looper.getMainLooper());
        for (OnMapReadyCallback callback : waiting) main.post(() -> callback.onMapReady(map));
        waiting.clear();
    }
}
