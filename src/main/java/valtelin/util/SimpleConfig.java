/*
 * Loads an XML config file into a JDOM root element and answers path lookups such as src/url
 * against it, giving back the element or its text. Found elements are cached by path string in a
 * map, so a repeated path skips the tree search.
 */
package valtelin.util;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

public class SimpleConfig {
	private String _configFile = "";
	private Element _root = null;
	private Map _nodes = new HashMap();

	public SimpleConfig(String configFile) {
		_configFile = configFile;
		loadConfig();
	}
	
	public boolean loadConfig() {
		Document doc = Funcs.loadJDOMFromFile(_configFile);
		if (doc == null) return false;
		_root = doc.getRootElement();
		return true;
	}
	
	public String getConfigValue(String path) {
		Element node = getConfigNode(path);
		if (node != null) {
			return node.getText();
		}
		return "";
	}
	
	public Element getConfigNode(String path) {
		Object obj = _nodes.get(path);
		if (obj != null) return (Element)obj;
		
		//Using the simple xml path funtions.
		Element node = Funcs.getXmlItemNodeEx(_root, path);
		// A null result is stored too, but get returns null for it, so a missing path is searched
		// again on every call.
		_nodes.put(path, node);
		return node;
	}
	
	public static void main(String[] args) {
		SimpleConfig conf = new SimpleConfig("E:/valtelin/aform/MultiServer/conf/formproc.xml");
		ADebug.println(ADebug.DEBUG1, "src/url = " + conf.getConfigValue("src/url"));
		ADebug.println(ADebug.DEBUG1, "dst/arch/file = " + conf.getConfigValue("dst/arch/file"));
	}
}
