package valtelin.data;

/***********************************************************************************
 * Function:结构式数据集列元数据 
 **********************************************************************************/
public class MemDataSetMeta
{
    /**内置存储数据类型：数据集*/
    public static final String TYPE_DS = "DS";

    /**内置存储数据类型：MAP*/
    public static final String TYPE_MAP = "MAP";

    /**内置存储数据类型：LIST*/
    public static final String TYPE_LIST = "LIST";

    /**内置存储数据类型：树*/
    public static final String TYPE_TREE = "TREE";

    /**内置存储数据类型：数据集行对象*/
    public static final String TYPE_ROW = "ROW";

    /**内置存储数据类型：数据库连接*/
    public static final String TYPE_CONN = "CONN";

    /**内置存储数据类型：字符串类型*/
    public static final String TYPE_STR = "STR";

    /**内置存储数据类型：整数类型*/
    public static final String TYPE_INT = "INT";

    /**内置存储数据类型：小数类型*/
    public static final String TYPE_NUM = "NUM";

    /**内置存储数据类型：时间类型*/
    public static final String TYPE_TIMESTAMP = "TIMESTAMP";

    /**内置存储数据类型：日期类型，无时分秒*/
    public static final String TYPE_DATE = "DATE";

    private String _colName = "";

    private String _colType = "";

    private String _className = "";

    private int _size = 0;

    private int _precision = 0;

    private boolean _trim=true;                //是否去空格
    /**
     * Constructor.
     * 		
     **/
    public MemDataSetMeta(String colName, String colType,String className,
                          int size, int precision)
    {
        // Names are stored upper-cased, so a name given as "name" is kept as "NAME". A null name
        // throws NullPointerException here.
        setColName(colName.toUpperCase());
        
        // Types are upper-cased so that "str" ends up equal to TYPE_STR. A null type throws
        // NullPointerException.
        setColType(colType.toUpperCase());
        
        // The class name keeps its case because a Java class name is case-sensitive.
        setClassName(className);
        setSize(size);
        setPrecision(precision);
    }

    /**
     * Same as the five-argument constructor plus the trim flag. The five-argument form leaves trim
     * at its default of true.
     */
    public MemDataSetMeta(String colName, String colType,String className,int size,int precision,boolean trim){
		setColName(colName.toUpperCase());
		setColType(colType.toUpperCase());
		setClassName(className);
		setSize(size);
		setPrecision(precision);
		setTrim(trim);
	}
    /**
     * Uses the six-argument constructor so the trim flag is carried into the copy. Re-upper-casing
     * the stored name and type changes nothing.
     */
    public MemDataSetMeta cloneMeta()
    {
        MemDataSetMeta meta = new MemDataSetMeta(_colName,_colType,_className,_size,_precision,_trim);
        return meta;
    }
    
    /**
     * Fields joined by commas, e.g. "NAME,STR,java.lang.String,50,50,true".
     */
    @Override
    public String toString(){
    	return _colName+","+_colType+","+_className+","+_size+","+_precision+","+_trim;
    }
    /**
     * Returns the ColName.
     * 
     * @return String
     */
    public String getColName()
    {
        return _colName;
    }

    /**
     * Sets the ColName.
     * 
     * @param name The ColName to set
     */
    public void setColName(String name)
    {
        // Unlike the constructors, this setter does not upper-case the name.
        this._colName = name;
    }

    /**
     * Returns the ColType.
     * 
     * @return String
     */
    public String getColType()
    {
        return _colType;
    }

    /**
     * Sets the ColType.
     * 
     * @param type The ColType to set
     */
    public void setColType(String type)
    {
        this._colType = type;
    }

    /**
     * Returns the ClassName.
     * 
     * @return String
     */
    public String getClassName()
    {
        return _className;
    }

    /**
     * Sets the ClassName.
     * 
     * @param name The ClassName to set
     */
    public void setClassName(String name)
    {
        this._className = name;
    }

    /**
     * Returns the Precision.
     * 
     * @return int
     */
    public int getPrecision()
    {
        return _precision;
    }

    /**
     * Sets the Precision.
     * 
     * @param precision The Precision to set
     */
    public void setPrecision(int precision)
    {
        this._precision = precision;
    }

    /**
     * Returns the Size.
     * 
     * @return int
     */
    public int getSize()
    {
        return _size;
    }

    /**
     * Sets the Size.
     * 
     * @param size The Size to set
     */
    public void setSize(int size)
    {
        this._size = size;
    }

    public boolean getTrim() {
		return _trim;
	}
    public void setTrim(boolean trim) {
		this._trim = trim;
	}
}
