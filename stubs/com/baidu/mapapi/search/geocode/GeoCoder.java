// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers the nearest place of a small table, the cities of the server stand-in's seed (server/seed.json) with their province and centre. Answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class GeoCoder {
    private static final Iterable<JsonElement> PLACES = places();
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The address of a point is the province and city of the nearest place of the table. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : PLACES) {
            JsonObject place = e.getAsJsonObject();
            double dLat = place.get("latitude").getAsDouble() - option.location.latitude;
            double dLng = (place.get("longitude").getAsDouble() - option.location.longitude) * Math.cos(Math.toRadians(option.location.latitude));
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.get("province").getAsString() + nearest.get("city").getAsString(), option.location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** After destroy no answer reaches the listener. */
    public void destroy() {
        listener = null;
    }

    private static Iterable<JsonElement> places() {
        try (Reader in = new InputStreamReader(GeoCoder.class.getClassLoader().getResourceAsStream("server/seed.json"), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("cities");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
