/*
 * Exposes a JDOM document as a data set. The root's first child holds the column definitions, and
 * each later child is one row whose children are its column values in order. The constructor
 * counts rows and columns from these children. beforeFirst, doNext, doPrevious, doLast and
 * absolute only move the _row index, and the value getters read the row element at that index.
 */
package valtelin.data;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * <p>Title: XmlDataSet.java </p>
 * <p>Description: provide the same methods and meta data to JDBC running.</p>
 */


public class XmlDataSet extends ADataSet {

    private Document _doc; // org.jdom.Document object
    private Element _root; // root node: dataset
    private Element _meta; // meta node info
    private int _count = 0; // row count
    private int _colCount = 0; // column count
    /**
     * 0 means before the first row. Values 1.._count are also the child positions of the row
     * elements under the root, because position 0 is the meta node.
     */
    private int _row = 0; // the row index move to.


    public XmlDataSet(Document doc) {
        super();
        _doc = doc;
        _root = _doc.getRootElement();
        // Subtracts one for the meta node, e.g. a root with 4 children holds 3 rows.
        _count = _root.getChildren().size() - 1;
        _meta = (Element) _root.getChildren().get(0);
        _colCount = _meta.getChildren().size();
    }

    /**
     * in order to build a XMBBDataSet, it has to read data from XML file, and build
     * this object, so offering a via method to save or re-modify the old report table
     * is very important.
     * @return xml file's root node.
     */
    public Element getRootElement() {
        return _root;
    }

    public boolean beforeFirst() {
        _row = 0;
        return true;
    }

    public boolean doNext() {
        if (_row < _count) {
            _row++;
            return true;
        } else {
            return false;
        }
    }

    public boolean doPrevious() {
        // Stops at row 1, so it never goes back to the before-first position.
        if (_row > 1) {
            _row--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no rows this leaves _row at 0 and still returns true.
     */
    public boolean doLast() {
        _row = _count;
        return true;
    }

    public int getRowCount() {
        return _count;
    }

    public int getColCount() {
        return _colCount;
    }

    public void buildMetaMap() {
        List cols = _meta.getChildren();

        for (int i = 0; i < cols.size(); i++) {
            Element col = (Element) cols.get(i);
            // Keys are the upper-cased element names of the meta children, each mapped to its
            // 1-based column index.
            _metaMap.put(col.getName().toUpperCase(), new Integer(i + 1));
        }
    }

    public String getColType(int colIdx) {
        try {
            List cols = _meta.getChildren();
            Element col = (Element) cols.get(colIdx - 1);
            // Read from the "type" attribute of the meta column element; JDOM gives null when the
            // attribute is missing.
            return col.getAttributeValue("type");
        } catch (Exception e) {
            return "";
        }
    }

    public int getColLength(int colIdx) {
        try {
            List cols = _meta.getChildren();
            Element col = (Element) cols.get(colIdx - 1);
            // A missing or non-numeric "length" attribute ends in the catch and gives 0.
            return Integer.parseInt(col.getAttributeValue("length"));
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean absolute(int row) {
        // Row numbers here are 1-based, from 1 to _count.
        if (row > 0 && row <= _count) {
            _row = row;
            return true;
        } else {
            return false;
        }
    }

    public int getAbsoluteIdx() {
        return _row;
    }

    public String getColValue(int idx) {
        // The column index is 1-based, so idx 1 reads the row element's first child.
        Element rownode = (Element) _root.getChildren().get(_row);
        Element colnode = (Element) rownode.getChildren().get(idx - 1);
        return colnode.getText();
    }

    public double getColValueNum(int idx) {
        try {
            return Double.parseDouble(getColValue(idx));
        } catch (Exception e) {
            return 0.0;
        }
    }

    public float getColValueFloat(int idx) {
        try {
            return Float.parseFloat(getColValue(idx));
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public int getColValueInt(int idx) {
        try {
            // Integer.parseInt does not trim, so text such as " 12" gives 0, while the double and
            // float parsers accept surrounding whitespace.
            return Integer.parseInt(getColValue(idx));
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getColValueBool(int idx) {
        try {
            // Boolean.valueOf is true only for "true" in any letter case; any other text, "1"
            // included, gives false.
            return Boolean.valueOf(getColValue(idx)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public String getColValue(String colName) {
        return getColValue(getColIndex(colName));
    }

}
