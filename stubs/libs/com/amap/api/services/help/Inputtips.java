/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), whose real jar asks the
 * vendor's servers with a key, which can't be had here. Input tips search the stand-in's places
 * data file (com.amap.api.services.Places) for names, addresses or types containing the text,
 * places in the query's city first, at most ten. The listener hears the result on the main looper,
 * asynchronously like the real client; an empty text gives an empty list and
 * CODE_AMAP_CLIENT_INVALID_PARAMETER.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;
    private InputtipsQuery query;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        final int code;
        if (query == null || query.keyword == null || query.keyword.trim().isEmpty()) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            String keyword = query.keyword.trim();
            List<Tip> others = new ArrayList<Tip>();
            for (Places.Place place : Places.all()) {
                if (!place.matches(keyword)) continue;
                Tip tip = new Tip(place.name, place.city + " " + place.district);
                if (query.city != null && !query.city.isEmpty() && place.inCity(query.city)) {
                    tips.add(tip);
                } else {
                    others.add(tip);
                }
            }
            tips.addAll(others);
            while (tips.size() > MAX_TIPS) {
                tips.remove(tips.size() - 1);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, code);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
