/*
 * Helpers over the JXL library for reading a cell's value through merged areas, testing cells for
 * any content, and converting between column letters and numbers. getColumn counts from 1 and
 * getColumnNumber from 0, so they are not exact inverses.
 */
package valtelin.util.excel;

import jxl.Cell;
import jxl.Range;
import jxl.Sheet;

/*
    # JXL自定义函数类
*/
public class JXLUtil
{
    public static String getCellContent(Sheet sheet,Cell cell){
        String content=cell.getContents();
        // An empty cell inside a merged area takes the area's top-left contents; null comes back
        // when no merged area holds it.
        if(content ==null || "".equals(content)){
           content=getContentFromMargeCell(sheet,cell);
        }
        return content;
    }

    public static String getContentFromMargeCell(Sheet sheet,Cell cell){
        String content=null;
        Range[] ranges= sheet.getMergedCells();
        for(int i=0;i<ranges.length;i++){
           Cell topLeft=ranges[i].getTopLeft();
           Cell bottomRight=ranges[i].getBottomRight();
           int topLeft_col =topLeft.getColumn();
           int topLeft_row =topLeft.getRow();
           int bottomRight_col=bottomRight.getColumn();
           int bottomRight_row=bottomRight.getRow();

           int col=cell.getColumn();
           int row=cell.getRow();
           // Bounds are inclusive and the first matching range wins.
           if(col>=topLeft_col && row>=topLeft_row
           && col<=bottomRight_col &&row<=bottomRight_row){
              content=topLeft.getContents();
              break;
           }
        }
        return content;
    }
    
    //判断Cell列数据是否含有有效数据
    public static boolean checkCellsValid(Cell[] cells){
    	boolean isValid=false;
    	for(int i=0;i<cells.length;i++){
    		// An empty array gives false.
    		if(cells[i].getContents()!=null && !cells[i].getContents().equals("")){
    			isValid=true;
         		break;
    		}
        }
    	return isValid;
    }
    
    
    
    public static int getColumn(String columnNumber){
    	final char[] c1=new char[1];
    	int result= 0;
    	columnNumber=columnNumber.toUpperCase();
        columnNumber.getChars(0,1, c1, 0);
        // "a" or "A" gives 1 and "AB" gives 1*26+2 = 28; longer strings give 0.
        if(columnNumber.length()==1){
        	result =c1[0] - 64;                	
        	
        }else if(columnNumber.length()==2){
        	char[] c2=new char[1];
            columnNumber.getChars(1,2,c2,0);
            result = (c1[0] - 64 )*26+c2[0]-64;
        }
        return result;
    }
    
    public static String getColumnNumber(int column){
    	char firstChar=0;
    	// 0 gives "A", 25 gives "Z", and 27 gives perch 1 and "AB", which getColumn maps to 28.
    	char secondChar=(char)(column % 26 + 65);
    	int perch=column / 26;
    	if(perch==0){
    		return secondChar+"";
    	}
    	firstChar=(char)(perch + 64);
    	return firstChar+""+secondChar;
    	
    }
}
