/*
 * Holds one row of a structured dataset: a list of column values plus an optional list of attached
 * child objects, which may be nested MemTreeDataSet instances or any other object. The child list
 * is created lazily by the first addChild, so getChildren returns null until a child is added or
 * setChildren is called. addChildTreeDS attaches a child tree dataset and points its parent row
 * back here. getChildByName scans the attached children for the first tree dataset whose name
 * matches, ignoring case.
 */
package valtelin.data;

import java.util.ArrayList;

/***********************************************************************************
 * Function:结构式数据集行数据，包含行附属子数据 
 **********************************************************************************/
public class MemDataSetRow
{
    /**
     * 附属子数据对象集合(可存放其他对象数据：如子结构数据集、DAO对象、XML对象……)
     */
    private ArrayList _childDS = null;

    /**行数据*/
    private ArrayList _rowData = null;
    
    /**是否删除*/
    private boolean _delete = false;
    
    /**
     * 构造方法
     */
    public MemDataSetRow()
    {
    	
    }
    /**
     * Stores the given list itself as this row's data, so setColumnValue writes into that same
     * list.
     */
    public MemDataSetRow(ArrayList data){
    	this.setRowData(data);
    }
    public void setColumnValue(int idx, Object value)
    {
        // idx is zero-based as in ArrayList.set and must be below the list's size; before any row
        // data is set, _rowData is null and this throws NullPointerException.
        this._rowData.set(idx, value);
    }

    /**
     * 设置行数据
     * 
     * @param data
     *            行数据
     */
    public void setRowData(ArrayList data)
    {
        _rowData = data;
    }

    /**
     * 获取行数据
     * 
     * @return data 行数据
     */
    public ArrayList getRowData()
    {
        return _rowData;
    }
    
    /**
     * 获取某数据集附属行数据
     * 
     * @param dsName 数据集名
     * @return 附属数据集
     */
    public MemTreeDataSet getChildByName(String dsName)
    {
        MemTreeDataSet child = null;
    
        if(_childDS != null && !_childDS.isEmpty())
        {
            // Returns null when there are no children or none matches; children that are not tree
            // datasets are skipped by the instanceof check.
            for(int i=0;i<_childDS.size();i++)
            {
                Object obj = _childDS.get(i);
                
                if(obj instanceof MemTreeDataSet)
                {
                    MemTreeDataSet tmp = (MemTreeDataSet)obj;
                   
                    // dsName must be non-null because the comparison is called on it; a child
                    // whose name is null never matches.
                    if(dsName.equalsIgnoreCase(tmp.getName()))
                    {
                        child = tmp;                      
                        break;
                    }                    
                }
            }
        }
        return child;
    }
    
    /**
     * 增加附属子数据集
     * 
     * @param mtds 
     * 		附属子数据集
     */
    public void addChildTreeDS(MemTreeDataSet mtds)
    {
        this.addChild(mtds);
        
        // Without this back link the child could not reach its owning row through getParentRow.
        mtds.setParentRow(this);
    }
    
    /**
     * 设置附属子数据对象
     * 
     * @param children
     */
    public void setChildren(ArrayList children)
    {
        this._childDS = children;
    }
    
    /**
     * 获取附属子数据对象（可为子数据集,DAO节点等)
     * 
     * @return 附属子数据集
     */
    public ArrayList getChildren()
    {
        return _childDS;
    }

    /**
     * 增加附属子数据对象（可为子数据集,DAO节点等)
     * 
     * @param obj 附属子数据集
     */
    public void addChild(Object obj)
    {
        // Lazy creation keeps rows without children at a null list, which callers here test for
        // before iterating.
        if(_childDS == null)
        {
            _childDS = new ArrayList();                    
        }    
        
        _childDS.add(obj);
    }

	public boolean isDelete() {
		return _delete;
	}

	public void setDelete(boolean delete) {
		_delete = delete;
	}
    
}
