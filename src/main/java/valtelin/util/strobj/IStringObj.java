package valtelin.util.strobj;

/**
 * 该类负责字符串与对象之间的转换。 <br/>
 * 例如：把现有的配置文件或参数串中的字符串按照特定的格式转为成一个MAP对象，
 * 或者把Map对象转换为特定格式的配置文件或参数串等。
 * 
 */
public interface IStringObj{
	/**
	 * 把特定格式的字符串转化为某种对象。
	 * @param str
	 * @return Object
	 */
	public Object strToObj(String str);
	/**
	 * 把某种特定对象转化为指定格式的字符串。
	 * @param obj
	 * @return String
	 */
	public String objToStr(Object obj);
}
