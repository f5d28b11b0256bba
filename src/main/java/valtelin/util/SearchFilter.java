package valtelin.util;

/**
 * A simple implementation to parse some search conditions. 
 * Can put some filter condition matching strings into an
 * instance of this class, and check whether a DataSet row
 * is matching this filter.
 */
public class SearchFilter {
	/**
	 * The order matters: '=' is looked for before '*'.
	 */
	private final String EQUAL = "=";
	private final String LIKE = "*";
	private StringList keys = new StringList();
	private StringList ops = new StringList();
	private StringList values = new StringList();
	
	public SearchFilter(StringList strs) {
		this.parse(strs);
	}
	
	//Parse the filter. Each item is "key=value" or "key*value".
	public void parse(StringList strs) {
		keys.Clear();
		ops.Clear();
		values.Clear();
		int p = -1;
		String key = "";
		String op = "";
		String value = "";
		String str = "";
		for (int i = 0; i < strs.Count(); i ++) {
			str = strs.Items(i).trim();
			if (str.length() < 1) {
				continue;
			}
			// Because '=' is checked first, "a*b=c" gives key "a*b", op '=' and value "c".
			p = str.indexOf(EQUAL);
			if (p > -1) {
				//key = key op value;
				op = EQUAL;
			} else {
				p = str.indexOf(LIKE);
				if (p > -1) {
					//like key * value
					op = LIKE;
				}
			}
			if (p > -1) {
				key = str.substring(0, p);
				value = str.substring(p + 1);
			} else {
				// An item with neither '=' nor '*' keeps an empty value. Checking that condition
				// fails, so every row fails the filter.
				key = str;
				value = "";
			}
			keys.Add(key.trim());
			ops.Add(op);
			values.Add(value.trim());
		}
	}
	
	//One row data matching the filter.
	//If the fields exists but the value str is "", the filter is NOT matched.
	public boolean checkFilter(StringList sl) {
		boolean ret = true;
		String key = "";
		String op = "";
		String value = "";
		String str = "";
		// With no conditions the loop never runs and every row matches.
		for (int i = 0; i < keys.Count(); i ++) {
			key = keys.Items(i);
			op = ops.Items(i);
			value = values.Items(i);
			// An empty value fails the whole filter, whatever the row holds.
			if (value.length() < 1) {
				ret = false;
				break;
			}
			str = sl.Values(key);
			if (str == null || str.equals("")) {
				if (!value.equals("")) {
					ret = false;
					break;
				}
			} else {
				if (op.equals(EQUAL)) {
					if (!str.equals(value)) {
						ret = false;
						break;
					}
				} else if (op.equals(LIKE)) {
					// LIKE is a plain, case-sensitive substring test with no wildcards: "na*ab"
					// matches the value "xaby" in field na.
					if (str.indexOf(value) < 0) {
						ret = false;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * True when nothing was parsed, including when the input held only blank lines.
	 */
	public boolean isNull() {
		if (keys.Count() < 1) {
			return true;
		} else {
			return false;
		}
	}
}
