/*
 * Helpers for maps: adding to counters, ordering entries by value, counting strings across sets,
 * building MD2 ids from field values, parsing "k:v,k:v" text and flattening nested maps into a
 * list. The sortBy methods end in sortByValue, which returns a LinkedHashMap whose insertion order
 * holds the ordering. Most methods change the map passed in; sortByValue, sub, clone, sortByCount,
 * sortByValueSize and getMap_str build new maps.
 */
package com.veldafen.whale.util;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

public class MapUtil {
    /**
     * Adds addVal to the current count, or starts the count at addVal; a null addVal counts as 0,
     * so the key is still created.
     */
    public static void putCount(Map<String, Integer> map, String key, Integer addVal) {
        if (addVal == null) {
            addVal = 0;
        }
        if (map.containsKey(key)) {
            map.put(key, map.get(key) + addVal);
        } else {
            map.put(key, addVal);
        }
    }

    public static void putCount(Map<String, Long> map, String key, Long addVal) {
        if (addVal == null) {
            addVal = 0L;
        }
        if (map.containsKey(key)) {
            map.put(key, map.get(key) + addVal);
        } else {
            map.put(key, addVal);
        }
    }

    /**
     * 按照value值，对Map进行排序
     */
    public static Map sortByValue(Map map, final Ordination ordination) {
        if (map == null) {
            return null;
        }
        // Values must be mutually Comparable; null values sort first, so they come last in DESC
        // order.
        List list = new LinkedList(map.entrySet());
        // 排序
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Object v1 = ((Map.Entry) o1).getValue();
                Object v2 = ((Map.Entry) o2).getValue();
                if(v1 == null && v2 == null) {
                    return 0;
                }
                if(v1 == null && v2 != null) {
                    return -1;
                }
                if(v1 != null && v2 == null) {
                    return 1;
                }
                return ((Comparable) v1).compareTo(v2);
            }
        });

        Map result = new LinkedHashMap();
        // Any ordination other than ASC, including null, gives descending order by walking the
        // sorted list backwards.
        if (Ordination.ASC.equals(ordination)) {

            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                result.put(entry.getKey(), entry.getValue());
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                Map.Entry entry = (Map.Entry) list.get(i);
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    /**
     * Copies the first endIndex - startIndex + 1 entries in the map's iteration order, not the
     * entries at those positions; for example, start 2 and end 4 copy three entries. The result is
     * a HashMap, so it keeps no order.
     */
    public static Map sub(Map map, int startIndex, int endIndex) {
        Map subMap = new HashMap();
        Set<Map.Entry> entrySet = map.entrySet();
        Iterator<Map.Entry> iterator = entrySet.iterator();
        for (; iterator.hasNext();) {
            Map.Entry tempEntry = iterator.next();
            if (startIndex > endIndex) {
                return subMap;
            }
            subMap.put(tempEntry.getKey(), tempEntry.getValue());
            startIndex++;
        }
        return subMap;
    }

    /**
     * Makes a new map of the same class through its no-arg constructor.
     */
    public static Map clone(Map map) {
        if (map == null) {
            return null;
        }
        Map newInstance = null;
        try {
            // Values are shared with the source, except Strings, which are copied into new String
            // objects.
            newInstance = (Map)map.getClass().newInstance();
            Set keySet = map.keySet();
            for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
                Object key = iterator.next();
                Object value = map.get(key);
                if (null != value && value instanceof String) {
                    value = new String((String) value);
                }
                newInstance.put(key, value);
            }
            return newInstance;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached when the map class cannot be instantiated reflectively.
        return null;
    }

    public static String print(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each entry is followed by a comma, so {a=1,b=2} prints as "{a:1,b:2,}".
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
        }
        sb.append("}");
        return sb.toString();
    }

    public static Map<String, Integer> sortByCount(Map<String, Set<String>> oriDatas) {
        return sortByCount(oriDatas, null);
    }

    /**
     * Counts, for each non-blank string, how many of the value sets contain it; a string counts at
     * most once per set because the values are sets.
     */
    public static Map<String, Integer> sortByCount(Map<String, Set<String>> oriDatas, final Integer minCount) {
        Map<String, Integer> results = new LinkedHashMap<String, Integer>();
        for (Set<String> values : oriDatas.values()) {
            if (null == values || values.isEmpty()) {
                continue;
            }
            for (String target : values) {
                if (StringUtils.isNotBlank(target)) {
                    if (!results.containsKey(target)) {
                        results.put(target, 1);
                    } else {
                        results.put(target, results.get(target) + 1);
                    }
                }
            }
        }
        // Drops strings seen in fewer than minCount sets; a null minCount or one of 0 or less
        // keeps all of them.
        if (null != minCount && minCount > 0) {
            Set<String> toRemoveKeys = new HashSet<String>();
            for (Map.Entry<String, Integer> entry : results.entrySet()) {
                if (entry.getValue() < minCount) {
                    toRemoveKeys.add(entry.getKey());
                }
            }
            for (String toRemove : toRemoveKeys) {
                results.remove(toRemove);
            }
        }
        // Returns the strings ordered by count, highest first.
        return MapUtil.sortByValue(results, Ordination.DESC);
    }

    /**
     * Maps each key to the size of its set, skipping null or empty sets, and returns them sorted
     * by size, highest first.
     */
    public static Map<String, Integer> sortByValueSize(Map<String, Set<String>> oriDatas, Integer minCount) {
        Map<String, Integer> results = new LinkedHashMap<String, Integer>();
        for (String key : oriDatas.keySet()) {
            Set<String> values = oriDatas.get(key);
            if (null == values || values.isEmpty()) {
                continue;
            }
            // With minCount set, only sets of at least minCount entries are kept.
            if (minCount != null) {
                if (values.size() >= minCount) {
                    results.put(key, values.size());
                }
            } else {
                results.put(key, values.size());
            }
        }

        return MapUtil.sortByValue(results, Ordination.DESC);
    }

    public enum Ordination {
        ASC,
        DESC;
    }

    /**
     * Builds a stable id from the named fields only, so maps that agree on those fields get the
     * same id.
     */
    @SuppressWarnings("rawtypes")
    public static String getId(Map m, String mustfiels) {
        String returns = "";
        StringBuffer sb = new StringBuffer();
        // Field names are separated by ';'.
        String[] mustfiels_s = mustfiels.split(Pattern.quote(";"));
        for (String f : mustfiels_s) {
            String v = "";
            if (m.get(f) instanceof Double) {
                v = m.get(f) + "";
            } else {
                v = m.get(f) == null ? null : String.valueOf(m.get(f));
            }
            // Null and blank values count as "", so fields a;b with a=1 and no b hash the text
            // "1||".
            v = StringUtils.isBlank(v) ? "" : v;
            sb.append(v + "|");
        }

        // MD2 digest in hex.
        returns = DigestUtils.md2Hex(sb.toString());
        return returns;
    }

    /**
     * Hashes every value in the map's iteration order, so the same data in a different order gives
     * a different id. Keys are not hashed and must be Strings.
     */
    @SuppressWarnings("rawtypes")
    public static String getId(Map m) {
        String returns = "";
        StringBuffer sb = new StringBuffer();

        for (Object key : m.keySet()) {
            String v = "";
            String k = (String) key;
            if (m.get(k) instanceof Double) {
                v = m.get(k) + "";
            } else {
                v = m.get(k) == null ? null : String.valueOf(m.get(k));
            }
            v = StringUtils.isBlank(v) ? "" : v;
            sb.append(v + "|");
        }
        returns = DigestUtils.md2Hex(sb.toString());
        return returns;
    }

    /**
     * Sets the value when the key is absent, mapped to null, or mapped to a blank String; other
     * existing values are kept.
     */
    @SuppressWarnings("rawtypes")
    public static void putIfBlank(Map oriMap, Object key, Object value) {
        if (!oriMap.containsKey(key)) {
            oriMap.put(key, value);
        } else if (oriMap.get(key) == null) {
            oriMap.put(key, value);
        } else if (oriMap.get(key) instanceof String && StringUtils.isBlank((String) oriMap.get(key))) {
            oriMap.put(key, value);
        }
    }

    /**
     * Parses "a:1,b:2" into {a=1, b=2}.
     */
    public static synchronized Map getMap_str(String str) {
        Map retm = new HashMap();

        String plit_tag_0 = ":";
        String plit_tag = ",";
        String[] strs = str.split(Pattern.quote(plit_tag));
        for (String str_0 : strs) {
            // "c" alone maps to an empty string; in "a:1:2", the parts after the second colon are
            // dropped.
            String[] str_0_Array = str_0.split(Pattern.quote(plit_tag_0));
            String oldstr = "";
            String newstr = "";
            if (str_0_Array.length > 0) {
                oldstr = str_0_Array[0];

            }
            if (str_0_Array.length > 1) {
                newstr = str_0_Array[1];
            }
            // Pairs with an empty key are skipped; a later duplicate key overwrites an earlier
            // one.
            if (!StringUtils.isEmpty(oldstr)) {
                retm.put(oldstr, newstr);
            }
        }

        return retm;
    }

    /**
     * Creates the set on first use; a null map is ignored.
     */
    public static void putSet(Map<String, Set<String>> map, String key, String setVal) {
        if (null != map) {
            if (!map.containsKey(key)) {
                map.put(key, new HashSet<String>());
            }
            map.get(key).add(setVal);
        }
    }

    /**
     * 递归函数------------关联结果集
     */
    @SuppressWarnings("rawtypes")
    public static List<Map> map2ListMap(Map<String, Object> m, List<Map> lm, String pkey) {
        // One map per level collects this level's values under dotted keys, for example "a.b" for
        // key b inside a.
        Map _m = new HashMap();
        for (Map.Entry<String, Object> entry : m.entrySet()) {
            String k = entry.getKey();
            if (StringUtils.isNotBlank(pkey)) {
                k = pkey + "." + k;
            }
            Object v = entry.getValue();
            // Nested maps recurse with the dotted key as prefix, so their values go into a
            // separate map.
            if (v instanceof Map) {
                Map<String, Object> m0 = (Map<String, Object>) v;
                map2ListMap(m0, lm, k);
            } else if (v instanceof BasicDBList) {
                BasicDBList ls = (BasicDBList) v;
                // Each list element is put under the same key, so the last one wins. Elements that
                // are BasicDBObject also recurse into their own map.
                for (int i = 0; i < ls.size(); i++) {
                    if (ls.get(i) instanceof Object) {
                        _m.put(k, ls.get(i));
                    }
                    if (ls.get(i) instanceof BasicDBObject) {
                        BasicDBObject o = (BasicDBObject) ls.get(i);
                        if (o instanceof Map) {
                            map2ListMap(o.toMap(), lm, k);
                        }
                        if (o instanceof Object) {
                            _m.put(k, o);
                        }
                    }
                }
            } else {
                // This level's map is appended once per scalar entry, so lm can hold the same
                // instance several times, and all those copies show later puts.
                _m.put(k, v);
                lm.add(_m);
            }
        }
        return lm;
    }
}
