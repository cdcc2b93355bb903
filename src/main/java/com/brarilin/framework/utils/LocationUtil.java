/*
 * Computes the great-circle distance between two points given in degrees, in metres rounded to
 * four decimal places.
 */
package com.brarilin.framework.utils;

/**
 * 描 述 : 地理位置工具
 */

public class LocationUtil {
    private static final double EARTH_RADIUS = 6378137;

    /**
     * Each point is passed longitude first, then latitude. Two identical points give 0.0.
     */
    public static double getDistance(double longt1, double latt1, double longt2, double latt2) {
        // 角度转换为弧度
        double ns1 = rad(latt1);
        double ns2 = rad(latt2);
        // 经度差
        double dew = rad(longt1) - rad(longt2);
        // 半正矢公式求球面距离，保留四位小数
        return Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin((ns1 - ns2) / 2.0), 2.0)
                + Math.cos(ns1) * Math.cos(ns2) * Math.pow(Math.sin(dew / 2.0), 2.0))) * 2.0 * EARTH_RADIUS * 10000.0)
                / 10000.0;
    }


    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
