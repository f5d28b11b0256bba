/*
 * Extends the base in-memory dataset into a tree in which each row can own child tree datasets, so
 * a master row carries its detail datasets. A tree is built from a base dataset and its slave
 * datasets, or read back from XML whose root holds a meta section (one element per dataset name,
 * one colN element per column) and a data section (row elements holding c values, with a nested
 * slaves element for children). Writing and reading share this layout, and a name-keyed map makes
 * sure each dataset name's metadata is emitted once. Most traversals move cursors with beforeFirst
 * and next and rewind them afterwards; markTree and resetTree call mark and reset on every dataset
 * in the tree.
 */
package valtelin.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import valtelin.util.ADebug;

/***********************************************************************************
 * Function:结构式数据集
 **********************************************************************************/
public class MemTreeDataSet extends MemDataSet
{
    /**
     * 数据集
     */
    private MemDataSet _mds = null;

    /**
     * 上级数据集行对象
     */
    private MemDataSetRow _parentRow = null;
    
    /**
     * 快照索引元素
     */
    private List _treeMemRowIndexList = null;
    
    /**
     * 构造函数
     */
    public MemTreeDataSet()
    {
    }

    /**
     * 构造方法
     * 
     * @param mds
     *            基础数据集
     */
    public MemTreeDataSet(MemDataSet mds)
    {
        // Keeps the base dataset for loadFromMDS and hands its name and metadata objects to this
        // dataset's setters, so the tree starts with the same column layout but no rows.
        this._mds = mds;

        this.setName(mds.getName());
        this.setMetaMap(mds.getMetaMap());
        this.setMetas(mds.getMetas());
        this.setCurMetaLen(mds.getCurMetaLen());        
    }

    /**
     * 加载基础数据集数据
     * 
     * @param allRow
     *            是否加载全部行数据
     */
    public void loadFromMDS(boolean allRow)
    {
        // Nothing is copied when the base row index is below 1 or isOver() is true, that is, when
        // the base cursor is not on a row this code will copy.
        if(_mds.getRowIdx() < 1 || _mds.isOver())
        {
            return;
        }

        // The do/while copies the current base row before testing anything, so with allRow false
        // exactly one row is copied; with allRow true it continues for as long as the base next()
        // returns true.
        do
        {
        	// The base row's data list and child list are passed into the newly added row rather
        	// than rebuilt.
        	this.addRow(_mds.getCurRow().getRowData());
            
            this.getCurRow().setChildren(_mds.getCurRow().getChildren());

            /**
             * 获取主从DS从数据集数据
             */
            List slaves = _mds.getSlaves();

            // Each slave dataset becomes a tree dataset attached under the row just added, so
            // every copied row gets one child per slave.
            if(slaves != null)
            {
                for(int i = 0; i < slaves.size(); i++)
                {
                    MemDataSet mds = (MemDataSet) slaves.get(i);

                    MemTreeDataSet mtds = mds.createMemTreeDS(true);

                    this.getCurRow().addChildTreeDS(mtds);
                }
            }
        }
        while(allRow && _mds.next());
    }
    
    /**
     * Rewinds and then steps onto the first row; returns false when rewinding fails or there is no
     * row to step onto.
     */
    public boolean movetoFirst()
    {
        if(beforeFirst())
        {
            return next();
        }
        
        return false;
    }

    /**
     * 递归树生成xml保存到文件中
     * 
     * @param mtdses 递归数据结构
     * @param filePath 文件路径
     */
    public static void writeToFile(MemTreeDataSet[] mtdses, String filePath)
    {
        // Creates missing parent directories, overwrites the file (append is false) with the XML
        // of the given datasets, and only logs an IOException, so the caller is not told a write
        // failed.
        FileOutputStream fos = null;
        
        try
        {
            MemTreeDataSet.createParentPath(new File(filePath));
            
            fos = new FileOutputStream(filePath, false);
            
            // The text is encoded as GBK, matching the encoding that dsToXml declares in the
            // document.
            fos.write(MemTreeDataSet.dsToXml(mtdses).asXML().getBytes("GBK"));
            
            fos.flush();            
        }
        catch(IOException e)
        {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }
        finally
        {
            // A failure while closing is ignored.
            try
            {
                if(fos != null)
                {
                    fos.close();
                }
            }
            catch(IOException e)
            {
                //不作处理
            }
        }        
    }
    
    /**
     * 递归树生成xml保存到文件中
     * 
     * @param root 递归数据结构
     * @param filePath 文件路径
     */
    public static void writeToFile(MemTreeDataSet root, String filePath)
    {
        // Same flow as the array form, except that dsToXml(root) first collects every dataset
        // reachable from root.
        FileOutputStream fos = null;
        
        try
        {
            MemTreeDataSet.createParentPath(new File(filePath));
            
            fos = new FileOutputStream(filePath, false);
            
            fos.write(MemTreeDataSet.dsToXml(root).asXML().getBytes("GBK"));
            
            fos.flush();            
        }
        catch(IOException e)
        {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }
        finally
        {
            try
            {
                if(fos != null)
                {
                    fos.close();
                }
            }
            catch(IOException e)
            {
                //不作处理
            }
        }        
    }
    
    /**
     * 将递归树生成xml返回
     * @param mtdses 递归数据结构
     * @return xml字符串
     */
    public static String getXmlString(MemTreeDataSet[] mtdses)
    {
        // Returns the text; the GBK encoding appears only in the declaration, and no bytes are
        // encoded here.
        return dsToXml(mtdses).asXML();
    }

    /**
     * 将递归树生成xml返回
     * 
     * @param root 递归数据结构
     * @return xml字符串
     */
    public static String getXmlString(MemTreeDataSet root)
    {
        return dsToXml(root).asXML();
    }
    
    /**
     * 将递归树生成Document对象
     * 
     * @param mtdses 递归数据结构
     * @return xml document
     */
    private static Document dsToXml(MemTreeDataSet[] mtdses)
    {
        // Builds a dfm root with a meta child and then a data child. Each pass removes a name from
        // its map once handled, so the first dataset carrying a name supplies the output and later
        // datasets with the same name are skipped.
        Document doc = DocumentHelper.createDocument();

        doc.setXMLEncoding("GBK");
        
        Element dfm = doc.addElement("dfm");

        Element meta = new DOMElement("meta");
        
        dfm.add(meta);
        
        Map map = buildDsMap(mtdses);
        
        for(int i = 0; i < mtdses.length; i++)
        {
            if(map.containsKey(mtdses[i].getName()))
            {
                map.remove(mtdses[i].getName()) ;
                createMetaXml(mtdses[i], meta);
            }
        }

        Element data = new DOMElement("data");

        dfm.add(data);
        // The map is rebuilt because the meta pass emptied it. During this pass createDataXml also
        // removes the names of nested children, so datasets already written inside a parent's
        // slaves are not written again at top level. Example: for the array MAIN, CARD, DETAIL,
        // DETAIL, MAIN is written and nests CARD and both DETAIL blocks, removing their names; the
        // loop then finds CARD and DETAIL absent and writes nothing more.
        map = buildDsMap(mtdses);
        
        for(int i = 0; i < mtdses.length; i++)
        {
            if(map.containsKey(mtdses[i].getName()))
            {
                map.remove(mtdses[i].getName()) ;
                createDataXml(mtdses[i], data, map);
            }
        }
        
        return doc;        
    }

    /**
     * 将以传入树为根的递归树生成Document对象
     * 
     * @param root 递归数据结构
     * @return xml document
     */
    public static Document dsToXml(MemTreeDataSet root)
    {
        // Flattens the tree depth-first with root first, so the array form writes root at top
        // level with its descendants nested inside it.
        List allDs = new ArrayList();
        
        addAllDs(root, allDs);
        
        MemTreeDataSet[] mtdses = (MemTreeDataSet[]) allDs.toArray(new MemTreeDataSet[allDs.size()]);

        return MemTreeDataSet.dsToXml(mtdses);
    }
    
    /**
     * 获取递归树所有的对象
     * 
     * @param root 递归数据结构根
     * @param allDs 递归树所有的对象集合
     */
    private static void addAllDs(MemTreeDataSet root, List allDs)
    {
        // Every child held by any row is cast to MemTreeDataSet, so rows reached here must hold
        // only tree datasets; datasets sharing a name are all added. The root cursor is walked and
        // then rewound, so its earlier position is lost.
        allDs.add(root);
        
        root.beforeFirst();
        
        while(root.next())
        {
            if(root.getChildren() != null && !root.getChildren().isEmpty())
            {
                for(int i = 0; i < root.getChildren().size(); i++)
                {
                    addAllDs((MemTreeDataSet)root.getChildren().get(i), allDs);
                }    
            }
        }
        
        root.beforeFirst();
    }
    
    /**
     * A later dataset with the same name replaces an earlier one; callers only test whether a name
     * is present, so which instance is stored does not affect them.
     */
    private static Map buildDsMap(MemTreeDataSet[] mtdses)
    {
        Map map = new HashMap();

        for(int i = 0; i < mtdses.length; i++)
        {
            map.put(mtdses[i].getName(), mtdses[i]);
        }        
        
        return map;
    }
    
    /**
     * 将递归树生成Meta Document对象，返回
     * 
     * @param mtdses 递归数据结构
     * @return xml meta标签
     */
    public static Document metaToXml(MemTreeDataSet[] mtdses)
    {
        // Meta-only form of dsToXml: one element per distinct dataset name, directly under a meta
        // root.
        Document doc = DocumentHelper.createDocument();

        doc.setXMLEncoding("GBK");
        
        Element meta = doc.addElement("meta");
        
        Map map = buildDsMap(mtdses);
        
        for(int i = 0; i < mtdses.length; i++)
        {
            if(map.containsKey(mtdses[i].getName()))
            {
                map.remove(mtdses[i].getName()) ;
                createMetaXml(mtdses[i], meta);
            }
        }
        
        return doc;        
    }
    
    /**
     * 递归生成meta节点元素
     * 
     * @param mtds 递归数据结构
     * @param elm 父节点
     */
    private static void createMetaXml(MemTreeDataSet mtds, Element elm)
    {
        // The dataset name becomes the element name, so it must be a valid XML name. Columns are
        // written as col1, col2 and so on, counting from 1, each with name, type, class, size and
        // precision attributes; the trim flag is not written.
        Element dsMeta = new DOMElement(mtds.getName());

        elm.add(dsMeta);
        
        MemDataSetMeta[] mdsms = mtds.getMetas();
        
        for(int i = 0; i < mdsms.length; i++)
        {
            Element col = new DOMElement(new StringBuilder("col").append(i+1).toString());
            
            col.addAttribute("name", mdsms[i].getColName());
            col.addAttribute("type", mdsms[i].getColType());
            col.addAttribute("class", mdsms[i].getClassName());
            col.addAttribute("size", mdsms[i].getSize() + "");
            col.addAttribute("precision", mdsms[i].getPrecision() + "");            
            
            dsMeta.add(col);
        }        
    }
    
    /**
     * 将递归树生成data Document对象，返回
     * 
     * @param mtdses 递归数据结构
     * @return xml data标签
     */
    public static Document dataToXml(MemTreeDataSet[] mtdses)
    {
        // Data-only form of dsToXml, using the same name map so nested datasets are written only
        // inside their parents' slaves elements.
        Document doc = DocumentHelper.createDocument();

        doc.setXMLEncoding("GBK");
        
        Element data = doc.addElement("data");
        
        Map map = buildDsMap(mtdses);
        
        for(int i = 0; i < mtdses.length; i++)
        {
            if(map.containsKey(mtdses[i].getName()))
            {
                map.remove(mtdses[i].getName()) ;
                createDataXml(mtdses[i], data, map);
            }
        }
        
        return doc;        
    }
    
    /**
     * 递归树快照
     */
    public void markTree()
    {
    	// The list is created once and kept; markTree calls made without a resetTree in between
    	// append the same datasets again.
    	if(_treeMemRowIndexList == null)
    	{
    		_treeMemRowIndexList = new ArrayList();
    	}
    	
    	this.createTreeSnap(this, _treeMemRowIndexList);
    }
    
    /**
     * mark() is called before the walk below moves the cursor, and each dataset is recorded before
     * its children, depth-first. The walk leaves every cursor wherever next() stopped, and only
     * resetTree's reset calls bring positions back.
     */
    private void createTreeSnap(MemTreeDataSet treeDs, List list)
    {
    	//保存数据
    	treeDs.mark();
    	list.add(treeDs);
    	
    	treeDs.beforeFirst();
        
    	while(treeDs.next())
        {
        	List childrenList = treeDs.getChildren();
    		
        	if(childrenList == null || childrenList.isEmpty())
        	{
        		continue;
        	}
        	
        	for(int i = 0;i < childrenList.size();i++)
        	{
        		MemTreeDataSet childDs = (MemTreeDataSet)childrenList.get(i);
        		
        		this.createTreeSnap(childDs, list);
        	}
        }
    }
    
    /**
     * 恢复递归树
     */
    public void resetTree()
    {
    	// Calls reset on every dataset recorded by markTree, in recording order, then clears the
    	// record so a second resetTree does nothing.
    	if(_treeMemRowIndexList == null || _treeMemRowIndexList.isEmpty())
    	{
    		return;
    	}
    	
    	for(int i = 0;i < _treeMemRowIndexList.size();i++)
    	{
    		((MemTreeDataSet)_treeMemRowIndexList.get(i)).reset();
    	}
    	
    	_treeMemRowIndexList.clear();
    }

    /**
     * 递归生成data节点元素
     * 
     * @param mtds 递归树节点
     * @param elm 父节点
     * @param map 递归树所有节点对象集合
     */
    private  static void createDataXml(MemTreeDataSet mtds, Element elm, Map map)
    {
        // Rewinds before writing so every row is included whatever the cursor position, and
        // rewinds again at the end. Values are written as unnamed c elements in column order, so
        // reading back relies on their position matching the meta column order.
        mtds.beforeFirst();
        
        Element dsData = new DOMElement(mtds.getName());

        elm.add(dsData);
        
        Element row = null;
        
        while(mtds.next())
        {
            row = new DOMElement("row");
            
            dsData.add(row);
            
            // Column indexes here run from 1 to getColCount inclusive.
            for(int i = 1; i <= mtds.getColCount(); i++)
            {
            	Element c = new DOMElement("c");
                
            	c.addText(mtds.getColValue(i));
                
                row.add(c);                
            }
        
            if(mtds.getChildren() == null || mtds.getChildren().isEmpty())
            {
            	continue;
            }
            
            // A slaves element is added only for rows that have children, matching the optional
            // slaves lookup in insertDataToSpecifyDs.
            Element slaves = new DOMElement("slaves");
            
            row.add(slaves);
            
            for(int i=0;i<mtds.getChildren().size();i++)
            {
            	MemTreeDataSet child = (MemTreeDataSet)mtds.getChildren().get(i);
                
                // Removing the child's name tells the top-level loop in dsToXml or dataToXml that
                // this dataset's data is already nested here.
                map.remove(child.getName());
                
                createDataXml(child, slaves, map);
            }
        }
        
        mtds.beforeFirst();
    }

    /**
     * 根据meta和data节点元素构造递归树数据集对象
     * 
     * @param meta
     *            meta元素
     * @param data
     *            data元素
     * @return 递归树数据集对象集合(类型:MemTreeDataSet[])
     */
    public static MemTreeDataSet[] createDsFromElement(Element meta, Element data)
    {
        // Builds empty templates from meta keyed by name, then creates fresh datasets from data;
        // the result lists every dataset created, top-level and nested, in the order met.
        List list = new ArrayList();
        
        Map map = createDsByMeta(meta);
        
        insertData(data, list, map);
        
        return (MemTreeDataSet[]) list.toArray(new MemTreeDataSet[list.size()]);
    }

    /**
     * 将xml字符串根据定义规则转换为递归树数据集数组
     * 
     * @param xmlString xml字符串
     * @return 递归数据集数组
     */
    public static MemTreeDataSet[] xmlStringToDs(String xmlString)
    {
        // Turns off DOCTYPE declarations before parsing; if the parser rejects the feature, the
        // exception is only logged and parsing goes ahead.
        SAXReader reader = new SAXReader();

        //禁止DOCTYPE声明，防止外部实体注入
        try
        {
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch(SAXException e)
        {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }

        Document doc = null;

        List list = null;

        try
        {
            // The list exists before read is called, so a parse error is logged and an empty array
            // is returned; a missing meta or data element is not caught here.
            list = new ArrayList();

            doc = reader.read(new StringReader(xmlString));
            
            Element root = doc.getRootElement();
            
            Element meta = root.element("meta");
            
            Map map = createDsByMeta(meta);
            
            Element data = root.element("data");
            
            MemTreeDataSet.insertData(data, list, map);
        }
        catch(DocumentException e)
        {
           ADebug.printStackTrace(ADebug.DEBUG1, e);
        }

        return (MemTreeDataSet[]) list.toArray(new MemTreeDataSet[list.size()]);
    }
    
    /**
     * 将xml文件根据定义规则转换为递归树数据集数组
     * 
     * @param filePath xml文件路径
     * @return 递归数据集数组
     */
    public static MemTreeDataSet[] xmlFileToDs(String filePath)
    {
        // Same flow as xmlStringToDs, except that the XML is read from the file at filePath.
        SAXReader reader = new SAXReader();

        //禁止DOCTYPE声明，防止外部实体注入
        try
        {
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch(SAXException e)
        {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }

        Document doc = null;

        List list = null;

        try
        {
            list = new ArrayList();

            doc = reader.read(new File(filePath));
            
            Element root = doc.getRootElement();
            
            Element meta = root.element("meta");
            
            Map map = createDsByMeta(meta);
            
            Element data = root.element("data");
            
            MemTreeDataSet.insertData(data, list, map);
        }
        catch(DocumentException e)
        {
           ADebug.printStackTrace(ADebug.DEBUG1, e);
        }

        return (MemTreeDataSet[]) list.toArray(new MemTreeDataSet[list.size()]);
    }
    
    /**
     * 依据元素描述创建空的数据集，即没有数据行
     * 
     * @param meta 描述元素
     * @return 空数据集
     */
    private static Map createDsByMeta(Element meta)
    {
        // Each child of meta names a dataset, and each of that child's elements is one column,
        // read in document order. size and precision must be integer text, otherwise
        // Integer.parseInt throws NumberFormatException. A repeated dataset name replaces the
        // earlier template.
        Map map = new HashMap();
        
        List dses = meta.elements();
        
        for(int i=0;i<dses.size();i++)
        {
            Element ds = (Element)dses.get(i);
            
            MemTreeDataSet mtds = new MemTreeDataSet();
            
            mtds.setName(ds.getName());
            
            List cols = ds.elements();
            
            for(int j=0;j<cols.size();j++)
            {
                Element col = (Element)cols.get(j);
                
                mtds.addMetaColumn(col.attributeValue("name"), col.attributeValue("type"),
                        col.attributeValue("class"), Integer.parseInt(col.attributeValue("size")),
                        Integer.parseInt(col.attributeValue("precision")));
            }
            
            // Called once all columns are added, the same order main uses after its addMetaColumn
            // calls.
            mtds.buildMetaMap();
            
            map.put(mtds.getName(), mtds);
        }
        
        return map;
    }
    
    /**
     * 将数据插入到递归树数据集数组中
     * 
     * @param data data标签元素
     * @param list
     *            递归树数据集数组
     * @param map
     *            key-递归树数据集对象名,value-数据集对象
     */
    private static void insertData(Element data, List list, Map map)
    {
        // Each direct child of data starts a top-level dataset; nested ones are reached through
        // insertDataToSpecifyDs.
        List dses = data.elements();
        
        for(int i=0;i<dses.size();i++)
        {
            Element ds = (Element)dses.get(i);
            
            MemTreeDataSet.insertDataToSpecifyDs(ds, list, map);
        }
    }
    
    /**
     * 根据递归树数据集元素描述构造递归树数据集对象，并将数据插入
     * 
     * @param ds
     *            递归树数据集元素
     * @param list
     *            递归树数据集对象集合
     * @param map key-递归树数据集对象名,value-数据集对象
     * @return 递归树数据集对象
     */
    private static MemTreeDataSet insertDataToSpecifyDs(Element ds, List list, Map map)
    {
        // A new dataset is made for every data element, even when its name was seen before, so
        // each DETAIL block under a different row becomes its own dataset. A name with no meta
        // entry leaves tmp null, and the next line throws NullPointerException.
        MemTreeDataSet mtds = new MemTreeDataSet();
        
        MemTreeDataSet tmp = (MemTreeDataSet)map.get(ds.getName());
        
        mtds.setName(tmp.getName());
        mtds.setMetaMap(tmp.getMetaMap());
        mtds.setMetas(tmp.getMetas());
        
        // Added before its rows are read, so a parent comes before its children in the list.
        list.add(mtds);
        
        List rows = ds.elements();
        
        for(int i=0;i<rows.size();i++)
        {
            mtds.addRow();
            
            // Only c children supply values, added in order with surrounding whitespace trimmed;
            // the slaves element is handled separately below.
            List cs = ((Element)rows.get(i)).elements("c");
            
            for(int j=0;j<cs.size();j++)
            {
                Element c = (Element)cs.get(j);
                
                mtds.addColumn(c.getTextTrim());
            }
            
            Element slaves = ((Element)rows.get(i)).element("slaves");
            
            if(slaves != null)
            {
                List slaveList = slaves.elements();
                
                for(int j=0;j<slaveList.size();j++)
                {
                    Element child = (Element)slaveList.get(j);
                    
                    // Children attach to the current row of mtds, and each recursive call also
                    // appends the child dataset to list.
                    mtds.getCurRow().addChildTreeDS(MemTreeDataSet.insertDataToSpecifyDs(child, list, map));
                }
            }
        }
        
        return mtds;
    }
    
    /**
     * 递归创建路径
     * 
     * @param file 文件
     */
    private static void createParentPath(File file)
    {
        // Recurses upward first so ancestors are created before descendants. The result of mkdir
        // is ignored, so a failure shows up later, when FileOutputStream cannot open the file and
        // the IOException is logged.
        File parentFile = file.getParentFile();
        
        if(parentFile == null)
        {
            return;
        }
        
        if(!parentFile.exists() || !parentFile.isDirectory())
        {
            MemTreeDataSet.createParentPath(parentFile);
            
            parentFile.mkdir();
        }
    }

    /**
     * Set by MemDataSetRow.addChildTreeDS when this dataset is attached under a row.
     */
    public void setParentRow(MemDataSetRow parentRow)
    {
        this._parentRow = parentRow;
    }

    public MemDataSetRow getParentRow()
    {
        return _parentRow;
    }
    
    public List getChildren()
    {
        // Only the current row's children are returned: null when the cursor is not on a row or
        // that row has no children.
        if(this.getCurRow()==null){
            return null;
        }

        return this.getCurRow().getChildren();
    }
    

    /**
     * 在整个递归树下查找第一个指定名称的子数据集对象
     * 
     * @param dsName
     *            数据集名
     * @return 附属数据集
     */
    public MemTreeDataSet getAllOffspring(String dsName)
    {
        // Searches every row regardless of the cursor. For each row it checks the direct children
        // by name, then recurses into each child tree dataset, and stops at the first hit. A
        // direct child of a later row is therefore found only after all descendants of earlier
        // rows have been searched. Returns null when nothing matches.
        MemTreeDataSet child = null;
        
        for(int i = 0; i < this.getRows().size(); i++)
        {
            MemDataSetRow mdsr = (MemDataSetRow) this.getRows().get(i);
            
            child = mdsr.getChildByName(dsName);
            
            if(child != null)
            { 
                break;
            }

            List children = mdsr.getChildren();
            
            if(children!=null && !children.isEmpty())
            {
                for(int j=0;j<children.size();j++)
                {
                    Object obj = children.get(j);
                    
                    if(obj instanceof MemTreeDataSet)
                    {
                        MemTreeDataSet tmp = (MemTreeDataSet)obj;
                        
                        child = tmp.getAllOffspring(dsName);
                                                                        
                        if(child != null)
                        { 
                            break;
                        }
                    }
                }
            }
            
            if(child != null)
            { 
                break;
            }
        }

        return child;
    }    
    
    /**
     * 获取子数据集数据 1、不指向数据行，返回null
     * 
     * @param dsName
     *            数据集名
     * @return 附属数据集
     */
    public MemTreeDataSet getOffspringByName(String dsName)
    {
        // Unlike getAllOffspring, this follows only current rows: the current row's direct
        // children first, then each child tree dataset through its own current row, recursively.
        if(this.getCurRow() == null)
        {
            return null;
        }

        MemTreeDataSet child = this.getCurRow().getChildByName(dsName);

        if(child != null)
        {
            return child;
        }
        
    	List childrenList = this.getCurRow().getChildren();
    	
    	if(childrenList == null || childrenList.isEmpty())
    	{
    		return child;
    	}
    	
    	for(int i = 0;i < childrenList.size();i++)
    	{
    		Object obj = childrenList.get(i);
    		
    		if(obj instanceof MemTreeDataSet)
    		{
    			MemTreeDataSet tmp = (MemTreeDataSet)obj;
    			
    			child = tmp.getOffspringByName(dsName);
    			
    			if(child != null)
    			{ 
    				break;
    			}
    		}
    	}
    	
        return child;
    }
    
    /**
     * 获取子数据集行数
     * 
     * @param dsName
     *            数据集名
     * @return 附属数据集记录数
     */
    public int getOffspringDsRowCountByName(String dsName,boolean current)
    {   
        // -1 means no dataset with that name was found, which is different from finding one with 0
        // rows. With current false the counts from all rows are summed, and count stays -1 only
        // when no row finds a match.
        int count = -1;
        
        if(!current)
        {
            List rows = this.getRows();
            
            for(int i = 0;i < rows.size();i++)
            {
                MemDataSetRow row = (MemDataSetRow)rows.get(i);
                
                int retCnt = this.getOffspringDsRowCountByName(dsName ,row);
                
                if(retCnt > -1)
                {
                    if(count < 0)
                    {
                        count = 0;
                    }
                    
                    count += retCnt;
                }
            }
            
            return count;
        }
        
        return this.getOffspringDsRowCountByName(dsName, this.getCurRow());
    }
    
    /**
     * 获取某条记录子数据集行数
     * 
     * @param dsName
     *            数据集名
     * @return 附属数据集记录数
     */
    public int getOffspringDsRowCountByName(String dsName ,MemDataSetRow row)
    {   
        int count = -1;

        if(row == null)
        {
            return count;
        }

        // A direct child ends the search for this row: its row count is returned, and datasets
        // with the same name deeper under this row are not added.
        MemTreeDataSet child = row.getChildByName(dsName);

        if(child != null)
        {
            return child.getRowCount();
        }
        
        List sons = row.getChildren();
        
        if(sons == null || sons.isEmpty())
        {
            return count;
        }
        
        for(int i = 0;i < sons.size();i++)
        {
            Object obj = sons.get(i);
            
            if(obj instanceof MemTreeDataSet)
            {
                MemTreeDataSet son = (MemTreeDataSet)obj;

                // Each child tree dataset is searched across all of its rows (current is false),
                // not only its current row.
                int retCnt = son.getOffspringDsRowCountByName(dsName, false);

                if(retCnt > -1)
                {
                    if(count < 0)
                    {
                        count = 0;
                    }
                    
                    count += retCnt;
                }
            }
        }
        
        return count;
    }      
    
    /**
     * 递归所有树指针上移
     */
    @Override
    public boolean beforeFirst(boolean moveChildren)
    {
    	// Rewinds every child tree dataset reachable through any row, recursively, before this
    	// one. This dataset is rewound only when result, which holds the outcome of the last child
    	// rewound, is still true.
    	boolean result = true;
    	
    	if(moveChildren)
    	{
    		for(int i = 0; i < this.getRows().size(); i++)
    		{
    			MemDataSetRow mdsr = (MemDataSetRow) this.getRows().get(i);
				
				List children = mdsr.getChildren();
				
				if(children==null || children.isEmpty())
				{
					continue;
				}
				
				for(int j=0;j<children.size();j++)
				{
					Object obj = children.get(j);
					
					if(obj instanceof MemTreeDataSet)
					{
						MemTreeDataSet tmp = (MemTreeDataSet)obj;
						
						result = tmp.beforeFirst(moveChildren);
					}
				}		
    		}    		
    	}
    	
    	if(result)
    	{
    		result = this.beforeFirst();
    	}
    	
    	return result;
    }
    
    /**
     * Builds MAIN with one row, a two-row CARD under it, and a two-row DETAIL under each CARD row,
     * then prints the DETAIL row count across all rows. Traced: MAIN's row has no direct DETAIL,
     * so CARD is searched over both rows, 2 + 2, and 4 is printed.
     */
    public static void main(String[] args) throws Exception
    {
        ADebug.setLevel(ADebug.DEBUGALL);
        
        MemTreeDataSet ds = new MemTreeDataSet();
        
        ds.setName("MAIN");
        
        ds.addMetaColumn("name", "str","java.lang.String",  50,50);
        ds.addMetaColumn("age", "int", "java.lang.String" ,50,50);
        ds.buildMetaMap();        
        
        ds.addRow();
        ds.addColumn("LookingGlass");
        ds.addColumn("1");
        
        MemTreeDataSet childDs = new MemTreeDataSet();
        
        childDs.setName("CARD");
        
        childDs.addMetaColumn("cardNbr", "str","java.lang.String",50,50);
        
        childDs.buildMetaMap();
        
        childDs.addRow();
        childDs.addColumn("11111");
        
        MemTreeDataSet detail = new MemTreeDataSet();
        
        detail.setName("DETAIL");
        
        detail.addMetaColumn("detailDesc", "str","java.lang.String",50,50);
        
        detail.addRow();
        
        detail.addColumn("卡号111交易过1");
        
        detail.addRow();
        
        detail.addColumn("卡号11交易过2");
        
        detail.beforeFirst();
        
        // Attached before the second addRow, so the two DETAIL datasets end up under different
        // CARD rows, as the count in main depends on.
        childDs.getCurRow().addChildTreeDS(detail);
        
        childDs.addRow();
        childDs.addColumn("22222");
        
        MemTreeDataSet detail2 = new MemTreeDataSet();
        
        detail2.setName("DETAIL");
        
        detail2.addMetaColumn("detailDesc", "str","java.lang.String",50,50);
        
        detail2.addRow();
        
        detail2.addColumn("卡号111交易过1");
        
        detail2.addRow();
        
        detail2.addColumn("卡号11交易过2");
        
        detail2.beforeFirst();
        
        childDs.getCurRow().addChildTreeDS(detail2);
        
        childDs.beforeFirst();
        
        ds.getCurRow().addChildTreeDS(childDs);
        
        ds.beforeFirst();
        
        System.out.println(ds.getOffspringDsRowCountByName("DETAIL", false ));
    }
}
