/*
 * Provides a fixed map-source value and the great-circle distance in metres between two points.
 */
package com.valvavia.android.util;

import com.valvavia.android.model.bean.LatLngBean;

public class MapHelper {

    public static int getMapSource() {
        return 0;
    }


    /**
     * 球面余弦公式计算两点间距离，单位米
     */
    public static double getDistance(LatLngBean from, LatLngBean to) {
        // Degrees become radians; one degree of longitude on the equator gives acos(cos 1°) =
        // 0.01745 rad, times 6,371,000 m ≈ 111,195 m.
        double lng1 = from.longitude * 0.017453292519943295;
        double lng2 = to.longitude * 0.017453292519943295;
        double lat1 = from.latitude * 0.017453292519943295;
        double lat2 = to.latitude * 0.017453292519943295;
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1);
        // 浮点误差可能使结果略超出[-1, 1]
        cos = Math.max(-1.0, Math.min(1.0, cos));
        return Math.acos(cos) * 6371.0 * 1000.0;
    }

}
