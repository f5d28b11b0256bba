package valtelin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * Unzips condition text stored as Base64 of gzip data (the format GZipper writes).
 */
public class StrZipUtil {

	public static String unzipCondition(String src) throws Exception
	{
		byte[] zipped = Base64.getMimeDecoder().decode(src);
		GZIPInputStream zipis = new GZIPInputStream(new ByteArrayInputStream(zipped));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bb = new byte[4096];
		int len;
		while ((len = zipis.read(bb)) > 0)
		{
			bos.write(bb, 0, len);
		}
		zipis.close();
		return new String(bos.toByteArray());
	}
}
