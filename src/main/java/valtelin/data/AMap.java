/*
 * A thin wrapper that forwards each call to a HashMap, so it accepts null keys and values and
 * keeps no ordering.
 */
package valtelin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 对java.util.Map的一个封装，以方便于对映射进行操作。
 */
public class AMap {

    private Map _amap = new HashMap();

    public AMap() {
    }

    public void put(Object key, Object value) {
        _amap.put(key, value);
    }

    public Object get(Object key) {
        return _amap.get(key);
    }

    public Object delete(Object key) {
        return _amap.remove(key);
    }

    public void clear() {
        _amap.clear();
    }

    public boolean containsKey(Object key) {
        return _amap.containsKey(key);
    }

    public Set keySet() {
        // Returns the map's live key view; removing a key from it removes the entry from this map.
        return _amap.keySet();
    }

    public boolean isEmpty() {
        if (size() == 0) {
            return true;
        }

        return false;
    }

    public int size() {
        return _amap.size();
    }

    @Override
    public String toString() {
        return _amap.toString();
    }
}
