/*
 * Converts between a flat map and a delimited string such as key1=value1~key2=value2, using two
 * configurable separators. strToObj splits the text first on the pair separator and then on the
 * key separator, and fills a new HashMap; strToMap is the typed form of it. objToStr walks a map's
 * key set and joins each key and value the other way round. The separators and the upper-case and
 * escape flags are per-instance fields read on every call, so they must be set before converting.
 */
package valtelin.util.strobj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import valtelin.util.ADebug;

/**
 * 该类负责 Map对象与有特定格式的字符串之间的转换。 <br/>
 * Map使用HashMap对象。格式字符串为：key1=value1~key2=value2~key3=value3 <br/>
 * 
 */
public class StringMap implements IStringObj{
	// 键和值之间的分隔字符串，如key1=value1中的：=
	private String spKey;
	// 属性键值对之间的分隔字符串，如上述例子中的：~
	private String spProp;
	// 键是否需要转化为大写，默认为true
	private boolean toUpperCaseKey = true;
	// 是否对键值对间的分隔串进行正则处理，默认为false。
	// 当spKey或spProp中有正则关键字时，需要设为true。
	private boolean keySpTransform = false;
	/**
	 * Like keySpTransform, but it controls the pair separator spProp.
	 */
	private boolean propSpTransform = false;

	public StringMap(String spKey,String spProp){
		setSpKey(spKey);
		setSpProp(spProp);
	}

	public String getSpKey(){
		return spKey;
	}

	public void setSpKey(String spKey){
		this.spKey = spKey;
	}

	public String getSpProp(){
		return spProp;
	}

	public void setSpProp(String spProp){
		this.spProp = spProp;
	}

	public Object strToObj(String str){
		// A null or empty input gives null, not an empty map.
		if(null == str || "".equals(str)){ return null; }

		Map obj = new HashMap();

		// 处理正则。
		String transformKey = keySpTransform ? "\\" + spKey : spKey;
		// Both separators go to String.split, which treats them as regular expressions, so a
		// special character such as "." must be escaped. With spKey "." and the flag set, the
		// pattern becomes "\." and matches a literal dot.
		String transformProp = propSpTransform ? "\\" + spProp : spProp;

		// 解析属性
		String[] props = str.split(transformProp);

		for(int i = 0; i < props.length; i++){
			String prop = props[i];// prop肯定不会是null
			// 解析每个属性的键值对
			String[] keyValues = prop.split(transformKey);
			// A pair with no key separator, or one with nothing after it, throws here: with "="
			// and "~", the pair "a=" splits to ["a"], length 1. Only the first two pieces are
			// used.
			if(keyValues.length < 2){
				throw new RuntimeException("解析错误，属性串："+prop+"，分隔串："+
						spKey);
			}
			// 是否转化为大写
			String key = toUpperCaseKey ? keyValues[0].toUpperCase()
					: keyValues[0];

			// 把键值放入map中。
			String value = keyValues[1];
			// A repeated key overwrites the earlier value, so "a=1~A=2" with upper-casing on gives
			// {A=2}.
			obj.put(key,value);
		}

		return obj;
	}

	public Map strToMap(String str){
		return (Map) strToObj(str);
	}

	public String objToStr(Object obj){
		// A non-Map argument gives null; an empty map gives "".
		if(!(obj instanceof Map)){ return null; }

		String str = "";// 不能是null，直接加到str前面了。
		boolean first = true;

		Map map = (Map) obj;
		Object key,value,keyValue;
		Iterator it = map.keySet().iterator();
		// Pairs come out in HashMap iteration order, so the order in the string is not fixed.
		while(it.hasNext()){
			key = it.next();
			value = map.get(key);

			// 键值串
			keyValue = key + spKey + value;

			// The pair separator goes before every pair except the first, so no separator leads or
			// trails.
			if(first){
				first = false;
				str = str + keyValue;
			}else{
				str = str + spProp + keyValue;
			}
		}

		return str;
	}

	public boolean isToUpperCaseKey(){
		return toUpperCaseKey;
	}

	public void setToUpperCaseKey(boolean toUpperCaseKey){
		this.toUpperCaseKey = toUpperCaseKey;
	}

	public boolean isKeySpTransform(){
		return keySpTransform;
	}

	public void setKeySpTransform(boolean keySpTransform){
		this.keySpTransform = keySpTransform;
	}

	public boolean isPropSpTransform(){
		return propSpTransform;
	}

	public void setPropSpTransform(boolean propSpTransform){
		this.propSpTransform = propSpTransform;
	}

	public static void main(String[] args){
		Map map = new HashMap();
		map.put("a","b");
		map.put("ss","b");
		map.put("ccc","ddd");

		// A round-trip check: the map is written with "." and "~~~" and then parsed back, with
		// keys turned to upper case.
		StringMap obj = new StringMap(".","~~~");
		obj.setKeySpTransform(true);

		String str = obj.objToStr(map);
		ADebug.println(ADebug.DEBUG1,str);

		map = obj.strToMap(str);
	}
}
