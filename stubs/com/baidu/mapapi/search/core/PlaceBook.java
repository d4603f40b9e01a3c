// Part of the stand-in for the Baidu map SDK (com.baidu.mapapi.search), not an SDK class: the small
// place and bus-line list the stand-in searches answer from, in place of Baidu's servers, and the
// way answers reach the app (posted to the main looper, as the SDK calls back on the main thread).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Cities are compared with a trailing "市" and surrounding spaces dropped, and a blank city never
 * matches, except in line(), where a null or blank city skips the city check. geocode returns the
 * first place, in list order, whose name contains the trimmed address or is contained in it.
 * nearest keeps the closest place by haversine distance, and on a tie the later one. search puts
 * lines before places; a line's address is its first and last station, and a place's uid is
 * "city/name". Answers handed to deliver run only when the main looper is idled.
 */
public final class PlaceBook {
    private PlaceBook() {
    }

    public static final class Place {
        public final String city;
        public final String name;
        public final String address;
        public final double lat;
        public final double lon;

        Place(String city, String name, String district, double lat, double lon) {
            this.city = city;
            this.name = name;
            this.address = city + "市" + district + name;
            this.lat = lat;
            this.lon = lon;
        }

        public LatLng location() {
            return new LatLng(lat, lon);
        }
    }

    public static final class Line {
        public final String city;
        public final String uid;
        public final String name;
        public final boolean subway;
        public final List<Place> stations;

        Line(String city, String uid, String name, boolean subway, Place... stations) {
            this.city = city;
            this.uid = uid;
            this.name = name;
            this.subway = subway;
            this.stations = Collections.unmodifiableList(Arrays.asList(stations));
        }
    }

    private static final Place HZ_CUIYUAN = new Place("杭州", "翠苑小区", "西湖区", 30.2906, 120.1186);
    private static final Place HZ_HUANGLONG = new Place("杭州", "黄龙体育中心", "西湖区", 30.2700, 120.1370);
    private static final Place HZ_WULIN = new Place("杭州", "武林广场", "下城区", 30.2726, 120.1623);
    private static final Place HZ_WENHUA = new Place("杭州", "西湖文化广场", "下城区", 30.2776, 120.1638);
    private static final Place HZ_EAST = new Place("杭州", "杭州东站", "江干区", 30.2906, 120.2126);
    private static final Place NJ_NANJIAO = new Place("南京", "南郊花园", "雨花台区", 31.9720, 118.7800);
    private static final Place NJ_SOUTH = new Place("南京", "南京南站", "雨花台区", 31.9700, 118.7970);
    private static final Place NJ_FUZIMIAO = new Place("南京", "夫子庙", "秦淮区", 32.0224, 118.7897);
    private static final Place NJ_XINJIEKOU = new Place("南京", "新街口", "玄武区", 32.0416, 118.7845);

    static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(HZ_CUIYUAN, HZ_HUANGLONG,
            HZ_WULIN, HZ_WENHUA, HZ_EAST, NJ_NANJIAO, NJ_SOUTH, NJ_FUZIMIAO, NJ_XINJIEKOU));

    static final List<Line> LINES = Collections.unmodifiableList(Arrays.asList(
            new Line("杭州", "hz-k21", "K21路", false, HZ_CUIYUAN, HZ_HUANGLONG, HZ_WULIN, HZ_WENHUA),
            new Line("杭州", "hz-m1", "地铁1号线", true, HZ_WULIN, HZ_WENHUA, HZ_EAST),
            new Line("南京", "nj-y1", "游1路", false, NJ_NANJIAO, NJ_FUZIMIAO, NJ_XINJIEKOU),
            new Line("南京", "nj-m1", "地铁1号线", true, NJ_SOUTH, NJ_XINJIEKOU)));

    /** "杭州市" and "杭州" name the same city; an empty city matches none. */
    private static boolean sameCity(String a, String b) {
        return a != null && b != null && !city(a).isEmpty() && city(a).equals(city(b));
    }

    private static String city(String s) {
        String c = s.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /** The place of the city whose name the address contains (or that contains the address). */
    public static Place geocode(String cityName, String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        String a = address.trim();
        for (Place p : PLACES) {
            if (sameCity(cityName, p.city) && (a.contains(p.name) || p.name.contains(a))) {
                return p;
            }
        }
        return null;
    }

    /** The nearest place within maxMeters of the point, or null. */
    public static Place nearest(LatLng point, double maxMeters) {
        Place best = null;
        double bestD = maxMeters;
        for (Place p : PLACES) {
            double d = distance(point.latitude, point.longitude, p.lat, p.lon);
            if (d <= bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    /** Lines and places of the city whose names contain the keyword. */
    public static List<PoiInfo> search(String cityName, String keyword) {
        List<PoiInfo> out = new ArrayList<PoiInfo>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return out;
        }
        String k = keyword.trim();
        for (Line l : LINES) {
            if (sameCity(cityName, l.city) && l.name.contains(k)) {
                PoiInfo pi = new PoiInfo();
                pi.name = l.name;
                pi.uid = l.uid;
                pi.city = l.city;
                pi.address = l.stations.get(0).name + "-" + l.stations.get(l.stations.size() - 1).name;
                pi.type = l.subway ? PoiInfo.POITYPE.SUBWAY_LINE : PoiInfo.POITYPE.BUS_LINE;
                out.add(pi);
            }
        }
        for (Place p : PLACES) {
            if (sameCity(cityName, p.city) && p.name.contains(k)) {
                PoiInfo pi = new PoiInfo();
                pi.name = p.name;
                pi.uid = p.city + "/" + p.name;
                pi.city = p.city;
                pi.address = p.address;
                pi.location = p.location();
                pi.type = PoiInfo.POITYPE.POINT;
                out.add(pi);
            }
        }
        return out;
    }

    public static Line line(String cityName, String uid) {
        for (Line l : LINES) {
            if (l.uid.equals(uid) && (cityName == null || cityName.trim().isEmpty() || sameCity(cityName, l.city))) {
                return l;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Runs the delivery of an answer on the main thread, after the call that asked for it returns. */
    public static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
