/*
 * Checks how StringList splits text into lines, reads name=value pairs, edits them and treats #
 * comment lines. It also covers the #Encoded escaped form and loading from and saving to files,
 * streams, Properties and a ResultSet row. lines renders a list as [a|b] so that empty items stay
 * visible.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String lines(StringList sl) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < sl.Count(); i++) {
			sb.append(i > 0 ? "|" : "").append(sl.Items(i));
		}
		return sb.append("]").toString();
	}

	@Test
	public void namesValuesAndComments() {
		// Names split at the first '=', and # lines have no name. Values is case-insensitive and
		// returns the first match, which is why "key=a=b" wins over "KEY=second".
		StringList sl = new StringList("#name=comment\nkey=a=b\nplain\nKEY=second");
		assertEquals(4, sl.Count());
		assertEquals("", sl.Names(0));
		assertEquals("key", sl.Names(1));
		assertEquals("", sl.Names(2));
		assertEquals("a=b", sl.Values("KEY"));
		assertEquals("", sl.Values("name"));
		// setValue rewrites only the first matching line, using the name as given, and appends a
		// new line for an unknown name.
		sl.setValue("Key", "c");
		sl.setValue("new", "n");
		assertEquals("[#name=comment|Key=c|plain|KEY=second|new=n]", lines(sl));
		assertEquals(2, sl.indexOf("plain"));
		assertEquals(4, sl.indexOfName("NEW"));
		// An index past Count is refused with -1.
		assertEquals(-1, sl.insert("x", 9));
		sl.Delete(0);
		assertEquals("Key=c\nplain\nKEY=second\nnew=n", sl.getString());
	}

	@Test
	public void encodedFormRoundTripsLineBreaksAndPercent() {
		StringList sl = new StringList();
		sl.Add("50%");
		sl.Add("two\r\nlines");
		String encoded = sl.getString(true);
		// The header marks the form; % doubles and CR LF become %0d%0a. On reading, the header is
		// dropped and the escapes are undone, leaving 2 items.
		assertEquals("#Encoded\n50%%\ntwo%0d%0alines", encoded);
		StringList back = new StringList(encoded);
		assertEquals(2, back.Count());
		assertEquals("two\r\nlines", back.Items(1));
		// With a trailing space the header is not recognised, so it stays a line and "%%" is not
		// decoded.
		assertEquals("[#Encoded |x%%]", lines(new StringList("#Encoded \nx%%")));
	}

	@Test
	public void crAndLfEndLines() {
		// CR, LF and CRLF each end a line, and a final terminator adds no empty item. In
		// "a\r\r\nb" the lone CR ends "a" and the CRLF ends one empty line.
		assertEquals("[a|b|c]", lines(new StringList("a\r\nb\rc\r")));
		assertEquals("[a||b]", lines(new StringList("a\r\rb")));
		assertEquals("[a||b]", lines(new StringList("a\r\r\nb")));
		assertEquals("[a|]", lines(new StringList("a\n\n")));
		// A list parsed from CR-separated text joins with CRLF, while the LF-parsed list earlier
		// came back with LF.
		assertEquals("a\r\nb", new StringList("a\rb").getString());
		assertEquals("[]", lines(new StringList((String) null)));
	}

	@Test
	public void filesStreamsPropertiesAndResultSetRow() throws Exception {
		File file = new File(tmp.getRoot(), "list.txt");
		new StringList("x=1\ny=2").SaveToFile(file.getPath());
		StringList sl = new StringList();
		sl.LoadFromFile(file);
		assertEquals("2", sl.Values("y"));
		// Loading a missing file leaves the current 2 items in place.
		sl.LoadFromFile(new File(tmp.getRoot(), "none").getPath());
		assertEquals(2, sl.Count());
		sl.LoadFromStream(new ByteArrayInputStream("only".getBytes()));
		assertEquals("[only]", lines(sl));

		Properties props = new Properties();
		// The comment line and the line without '=' are left out, so only a and b become
		// properties.
		new StringList("#c\na=1\nnoeq\nb=2").SaveToProperties(props);
		assertEquals(2, props.size());
		assertEquals("2", props.getProperty("b"));
		sl.LoadFromProperties(props);
		assertEquals("1", sl.Values("a"));

		Connection con = DriverManager.getConnection("jdbc:h2:mem:strlist");
		// H2 upper-cases unquoted column labels. The expected row shows the value trimmed and SQL
		// NULL turned into an empty value.
		ResultSet rs = con.createStatement().executeQuery("select ' v ' as name, null as empty");
		rs.next();
		sl.LoadFromResultset(rs);
		assertEquals("[NAME=v|EMPTY=]", lines(sl));
		con.close();
	}
}
