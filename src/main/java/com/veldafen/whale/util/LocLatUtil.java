/*
 * Reads a cell record from Redis and splits it into a map with lat, loc and locationcn keys,
 * leaving out any part that is missing.
 */
package com.veldafen.whale.util;

import com.veldafen.whale.redis.RedisUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Looks up base cell locations stored in Redis as "lat,loc|locationcn".
 */
public class LocLatUtil {
    public static String tag_loc = "loc";
    public static String tag_lat = "lat";
    public static String tag_locationcn = "locationcn";

    private static String getLocString(String mcc_lac_cid) {
        String rets = "";

        // The key is the cell id prefixed with "basecell:".
        rets = RedisUtil.getV3("basecell:" + mcc_lac_cid);
        return rets;
    }

    /**
     * Returns an empty map when no record is found or it is blank.
     */
    public static Map<String, String> getLoc(String mcc_lac_cid) {
        Map<String, String> retm = new HashMap<String, String>();
        String locstr = getLocString(mcc_lac_cid);
        if (StringUtils.isNotBlank(locstr)) {
            // Example: "30.5,114.3|X" gives lat "30.5", loc "114.3" and locationcn "X".
            String[] locs = locstr.split(Pattern.quote("|"));
            if (locs.length > 0) {

                String latloc = locs[0];
                // The lat/loc pair is read only when it contains a comma.
                if (latloc.contains(",")) {
                    String[] latlocs = latloc.split(",");
                    retm.put(tag_lat, latlocs[0]);
                    retm.put(tag_loc, latlocs[1]);
                }
            }
            if (locs.length > 1) {
                retm.put(tag_locationcn, locs[1]);
            }

        }
        return retm;
    }


    public static void main(String[] args) {

    }
}
