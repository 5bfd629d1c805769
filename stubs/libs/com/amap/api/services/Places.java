/*
 * Part of the stand-in for the AMap (Gaode) search and location SDKs (com.amap.api), whose real
 * jars ask the vendor's servers (with a key) and a location device, none of which exist here. Not an
 * AMap class: it reads the invented places in places.csv beside it, which the place search, the
 * input tips and the location client search instead of the vendor's servers.
 */
package com.amap.api.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static List<Place> places;

    private Places() {
    }

    public static final class Place {
        public final String id;
        public final String name;
        public final String type;
        public final String address;
        public final String district;
        public final String city;
        public final String cityCode;
        public final String cityAdCode;
        public final double latitude;
        public final double longitude;

        Place(String[] fields) {
            id = fields[0];
            name = fields[1];
            type = fields[2];
            address = fields[3];
            district = fields[4];
            city = fields[5];
            cityCode = fields[6];
            cityAdCode = fields[7];
            latitude = Double.parseDouble(fields[8]);
            longitude = Double.parseDouble(fields[9]);
        }

        /**
         * True for an empty city, or one that is this place's city name, city code or city adcode.
         */
        public boolean inCity(String query) {
            return query == null || query.isEmpty() || query.equalsIgnoreCase(city)
                    || query.equals(cityCode) || query.equals(cityAdCode);
        }

        /**
         * True when the text is empty or found (ignoring case) in the name, address or type.
         */
        public boolean matches(String text) {
            if (text == null || text.isEmpty()) return true;
            String needle = text.toLowerCase(Locale.ROOT);
            return name.toLowerCase(Locale.ROOT).contains(needle)
                    || address.toLowerCase(Locale.ROOT).contains(needle)
                    || type.toLowerCase(Locale.ROOT).contains(needle);
        }

        /**
         * True for an empty category, or one that is this place's type (ignoring case).
         */
        public boolean ofType(String category) {
            return category == null || category.isEmpty() || category.equalsIgnoreCase(type);
        }

        public double distanceTo(double lat, double lon) {
            return distance(latitude, longitude, lat, lon);
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> loaded = new ArrayList<Place>();
            InputStream in = Places.class.getResourceAsStream("places.csv");
            if (in == null) {
                throw new IllegalStateException("places.csv is missing from the class path");
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8))) {
                boolean header = true;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    if (header) {
                        header = false;
                        continue;
                    }
                    loaded.add(new Place(line.split(",", -1)));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.csv", e);
            }
            places = Collections.unmodifiableList(loaded);
        }
        return places;
    }

    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place place : all()) {
            if (best == null || place.distanceTo(lat, lon) < best.distanceTo(lat, lon)) {
                best = place;
            }
        }
        return best;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
