/*
 * Holds one sort key (a column name, a direction and a numeric flag) and compares two
 * MemDataSetRow rows of a MemDataSet on that column.
 */
package valtelin.data;

/**
 * Title:        SortInfo.java
 * Description:  singe column sort info which comes from dialog
 */


public class SortInfo {
  private String col; // sort column.
  private boolean asc; // ascending or descention.
  private boolean isNum = false; // string compare or number compare.

  public SortInfo() {

  }

  public SortInfo(String col, boolean asc) {
    setCol(col);
    setAsc(asc);
  }

  public SortInfo(String col, boolean asc, boolean isNum) {
    setCol(col);
    setAsc(asc);
    setNum(isNum);
  }

  public String getCol() {
    return col;
  }

  public void setCol(String col) {
    this.col = col;
  }

  public boolean isAsc() {
    return asc;
  }

  public void setAsc(boolean asc) {
    this.asc = asc;
  }

  public boolean isNum() {
    return isNum;
  }

  public void setNum(boolean isNum) {
    this.isNum = isNum;
  }

  /**
   * Returns a negative, zero or positive value as row1 sorts before, with or after row2.
   * Descending order swaps the operands instead of negating the result.
   */
  public int compare(MemDataSet ds, MemDataSetRow row1, MemDataSetRow row2) {
    if (isNum) {
      Double value1 = new Double(ds.getColValueNum(col, row1));
      Double value2 = new Double(ds.getColValueNum(col, row2));

      if (asc) {
        return value1.compareTo(value2);
      } else {
        return value2.compareTo(value1);
      }
    } else {
      // Text values compare with String.compareTo, character by character, so "10" sorts before
      // "9" unless isNum is set.
      String value1 = ds.getColValue(col, row1);
      String value2 = ds.getColValue(col, row2);

      if (asc) {
        return value1.compareTo(value2);
      } else {
        return value2.compareTo(value1);
      }
    }
  }
}
