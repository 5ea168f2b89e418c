/*
 * Maps a distance to the band index used by ProximityEngine's filters.
 */
package com.caldenex.proximity.corelibrary.util;

/**
 * 信号强度分段，距离信号强度映射为4段。
 */
public class DistanceBand {
    public static int toBand(double distance) {
        // Example: 0.5 gives 1, 2.5 gives 2 and 3.2 gives 3; zero or a negative distance gives 0.
        if (distance <= 0){
            return 0;
        }
        else if (distance <=1) {
           return 1;
        }
        else if (distance <=3){
            return 2;
        }
        else {
            return 3;
        }
    }
}
