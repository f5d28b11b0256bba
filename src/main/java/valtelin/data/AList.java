/*
 * Wraps an ArrayList with plain list operations plus a cursor, _index, for one-pass iteration:
 * next() moves it forward and get() returns the element under it. The cursor starts at -1, before
 * the first element. It is not adjusted when elements are added or removed, so changing the list
 * during a pass can skip or repeat positions.
 */
package valtelin.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 对java.util.List的一个封装，以方便于对列表进行操作。
 */

public class AList {
    private List _alist = new ArrayList();

    private int _index = -1;

    public AList() {
    }

    /**
     * 复制一份list。
     */
    public List cloneList() {
        // A shallow copy: the new list shares its elements with this one.
        return new ArrayList(_alist);
    }

    public void add(Object obj) {
        _alist.add(obj);
    }

    public void addAll(AList list) {
        // Copies the other list's elements by index and ignores its cursor.
        for (int i = 0; i < list.size(); i++) {
            _alist.add(list.get(i));
        }
    }

    public void addAll(List list) {
        _alist.addAll(list);
    }

    public void set(int index, Object obj) {
        _alist.set(index, obj);
    }

    public Object delete(int index) {
        return _alist.remove(index);
    }

    public boolean delete(Object obj) {
        return _alist.remove(obj);
    }

    public Object get(int index) {
        return _alist.get(index);
    }

    public void clear() {
        _alist.clear();
    }

    public int size() {
        return _alist.size();
    }

    public boolean isEmpty() {
        if (_alist.size() == 0) {
            return true;
        }

        return false;
    }

    //------------------功能包装类
    /**
     * 当前将移动到的列表索引
     */
    public void incIndex() {
        // Moves the cursor without a bounds check; next() is the checked way to advance.
        _index++;
    }

    /**
     * 取当前行索引 如果没有触动过，返回-1；第一行索引为0。
     */
    public int getIndex() {
        return _index;
    }

    public boolean hasNext() {
        if (_alist != null && _alist.size() > 0) {
            // True while at least one element lies after the cursor, for example with size 3 and
            // index 1.
            if (_index < _alist.size() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移到下一行
     */
    public boolean next() {
        boolean bool = false;
        if (_alist != null && _alist.size() > 0) {
            if (_index < _alist.size() - 1) {
                bool = true;
                incIndex();
            } else {
                bool = false;
            }
        }
        return bool;
    }

    /**
     * 返回当前行 当前行指向为空时，返回null。 首次使用要以next()方法取到第一行。
     */
    public Object get() {
        Object obj = null;
        // An out-of-range cursor, including -1 before the first next(), yields null rather than an
        // exception.
        if (_alist != null && _alist.size() > 0 && _index < _alist.size() && _index >= 0) {
            obj = _alist.get(_index);
        }
        return obj;
    }

    /**
     * 指向列表的开始，即第一行之前。
     * 
     * @return 总是返回true
     */
    public boolean beforeFirst() {
        boolean flag = true;
        if (_alist != null && _alist.size() > 0) {
            // On an empty list the cursor is left where it was, yet true is still returned.
            _index = -1;
        }
        return flag;
    }

    @Override
    public String toString() {
        return _alist.toString();
    }

}
