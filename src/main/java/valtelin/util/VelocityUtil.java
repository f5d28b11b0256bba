package valtelin.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Renders Velocity templates loaded from the template file's own directory.
 */
public class VelocityUtil {
	/**
	 * 通过模版生成内容文件
	 * 
	 * @param vmFile
	 *            模版文件
	 * @param tarFile
	 *            目标文件
	 * @param context
	 *            静态的模版数据
	 * @param append
	 *            是否追加
	 * @return 生成是否成功
	 * 
	 */
	public static boolean builder(String vmFile, String tarFile,
			VelocityContext context,boolean append) {
		// Templates are read as gbk unless an encoding is given.
		return builder(vmFile, tarFile, context, "gbk", append);
	}

	/**
	 * 通过模版生成内容文件
	 * 
	 * @param vmFile
	 *            模版文件
	 * @param tarFile
	 *            目标文件
	 * @param context
	 *            静态的模版数据
	 * @param encode
	 *            装载模版的编码格式
	 * @param append
	 *            是否追加
	 * @return 生成是否成功
	 * 
	 */

	public static boolean builder(String vmFile, String tarFile,
			VelocityContext context, String encode,boolean append) {
		try {
			VelocityEngine ve = new VelocityEngine();
			Properties props = new Properties();
			// The loader path is the template's directory, so only the file name goes to
			// getTemplate. A bare file name has no parent; setProperty then throws and builder
			// returns false.
			String folder = (new File(vmFile)).getParent();
			String fileName = (new File(vmFile)).getName();
			props.setProperty("file.resource.loader.path", folder);
			ve.init(props);
			Template template = ve.getTemplate(fileName, encode);
			// FileWriter writes in the platform default charset, whatever encode is. append true
			// adds to an existing file.
			BufferedWriter writer = new BufferedWriter(new FileWriter(tarFile,append));
			if (template != null) {
				template.merge(context, writer);
			}
			writer.flush();
			writer.close();
		} catch (Exception e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
			return false;
		}
		return true;
	}
}
