// Stand-in for Google-Directions-Android (com.directions.route, not served): asks the Google
// Directions endpoint (through the project's ProxyInterceptor) on a background thread, parses its JSON
// into routes and calls the listener on the main thread.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.altetor.wave.api.proxy.ProxyInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Routing extends AbstractRouting {
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
    private static OkHttpClient client;

    private final Builder b;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Routing(Builder builder) {
        b = builder;
    }

    /**
     * The real Routing is an AsyncTask: its execute calls onRoutingStart on the calling thread
     * before returning and runs requests one after another. This stub posts onRoutingStart to the
     * main looper, so it arrives later, and it starts a new daemon thread for each call.
     */
    public void execute() {
        main.post(new Runnable() {
            @Override
            public void run() {
                b.listener.onRoutingStart();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(fetch());
            }
        }, "routing");
        worker.setDaemon(true);
        worker.start();
    }

    private Object fetch() {
        try (Response response = client().newCall(new Request.Builder().url(url()).build()).execute()) {
            if (!response.isSuccessful()) {
                return new RouteException(null, "HTTP " + response.code());
            }
            JSONObject json = new JSONObject(response.body().string());
            String status = json.optString("status");
            JSONArray routes = json.optJSONArray("routes");
            if (!"OK".equals(status) || routes == null || routes.length() == 0) {
                return new RouteException(status, json.optString("error_message", status));
            }
            ArrayList<Route> found = new ArrayList<>();
            for (int i = 0; i < routes.length(); i++) {
                found.add(parseRoute(routes.getJSONObject(i)));
            }
            return found;
        } catch (Exception e) {
            return new RouteException(null, e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Object result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof RouteException) {
                    b.listener.onRoutingFailure((RouteException) result);
                    return;
                }
                ArrayList<Route> routes = (ArrayList<Route>) result;
                int shortest = 0;
                for (int i = 1; i < routes.size(); i++) {
                    if (routes.get(i).getDistanceValue() < routes.get(shortest).getDistanceValue()) shortest = i;
                }
                b.listener.onRoutingSuccess(routes, shortest);
            }
        });
    }

    private String url() {
        StringBuilder url = new StringBuilder(DIRECTIONS_URL)
                .append("?origin=").append(point(b.waypoints.get(0)))
                .append("&destination=").append(point(b.waypoints.get(b.waypoints.size() - 1)));
        for (int i = 1; i < b.waypoints.size() - 1; i++) {
            url.append(i == 1 ? "&waypoints=" : "|").append(point(b.waypoints.get(i)));
        }
        url.append("&mode=").append(b.travelMode.getValue());
        if (b.alternativeRoutes) url.append("&alternatives=true");
        if (b.key != null) url.append("&key=").append(b.key);
        return url.toString();
    }

    private static String point(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static Route parseRoute(JSONObject route) throws Exception {
        JSONArray legs = route.getJSONArray("legs");
        int distance = 0, duration = 0;
        StringBuilder distanceText = new StringBuilder(), durationText = new StringBuilder();
        for (int i = 0; i < legs.length(); i++) {
            JSONObject d = legs.getJSONObject(i).getJSONObject("distance");
            JSONObject t = legs.getJSONObject(i).getJSONObject("duration");
            distance += d.getInt("value");
            duration += t.getInt("value");
            distanceText.append(i > 0 ? " + " : "").append(d.optString("text"));
            durationText.append(i > 0 ? " + " : "").append(t.optString("text"));
        }
        List<LatLng> points = decode(route.getJSONObject("overview_polyline").getString("points"));
        return new Route(points, distance, distanceText.toString(), duration, durationText.toString());
    }

    /** Decodes Google's encoded polyline format (5 decimal places, zigzag varints of 5-bit chunks). */
    private static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, value = 0, chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    value |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                delta[k] = (value & 1) != 0 ? ~(value >> 1) : value >> 1;
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ProxyInterceptor()).build();
        }
        return client;
    }

    public static class Builder {
        private TravelMode travelMode = TravelMode.DRIVING;
        private List<LatLng> waypoints;
        private RoutingListener listener;
        private String key;
        private boolean alternativeRoutes;

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder waypoints(LatLng... points) {
            waypoints = Arrays.asList(points);
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder alternativeRoutes(boolean alternativeRoutes) {
            this.alternativeRoutes = alternativeRoutes;
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
