/*
 * Gzip-compresses a whole file or a byte array, either into a named file or into a caller's
 * stream. The file methods read the source into one array sized by available(), write it through a
 * GZIPOutputStream and close it, which also closes the stream underneath; failures are logged
 * through ADebug and reported as false. The test methods time compressions and log the elapsed
 * milliseconds.
 */
package valtelin.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GZipper {

	public GZipper() 
	{
	}
	
	public boolean zipFile(String srcFile,String zipFile)
	{
		boolean ret = false;
		String filename = zipFile;
        // 构建要生成的压缩文件对象    
		File fin = new File(srcFile);
        File f = new File(filename);     
        try
        {
	        // The target is truncated when opened for output, so an earlier file there is
	        // replaced, not appended to.
	        if(!f.exists())     
	        	f.createNewFile();     
	        // The source is opened first, so a missing source leaves no output stream open.
	        DataInputStream is = new DataInputStream(new FileInputStream(fin));   
	        GZIPOutputStream zipos = new GZIPOutputStream(new FileOutputStream(f)); 
	        DataOutputStream os = new DataOutputStream(zipos); 
	        byte[] bb = new byte[is.available()];
	        is.read(bb,0,is.available());
	        is.close();
	        
	        os.write(bb);   
	        // Closing the DataOutputStream writes the gzip trailer and closes the file underneath.
	        os.close();   
	        bb = null;
	        ret = true;
        }
        catch (Exception e)
        {
        	ADebug.printStackTrace(ADebug.DEBUG1,e);
        }
        return ret;
	}
	
	public boolean zipFile(String srcFile,OutputStream os)
	{
		boolean ret = false;
		File fin = new File(srcFile);
        try
        {
	        GZIPOutputStream zipos = new GZIPOutputStream(os);
	        DataOutputStream dos = new DataOutputStream(zipos); 
	        DataInputStream is = new DataInputStream(new FileInputStream(fin));   
	        byte[] bb = new byte[is.available()];
	        is.read(bb,0,is.available());	        
	        is.close();
	        dos.write(bb);
	        // This close also closes os; for a ByteArrayOutputStream that has no effect, which
	        // lets testMem gather one gzip member per call in the same buffer.
	        dos.close();
	        bb = null;
	        ret = true;
        }
        catch (Exception e)
        {
        	ADebug.printStackTrace(ADebug.DEBUG1,e);
        }
        return ret;
	}	
	
	public boolean zipBytes(byte[] bb,OutputStream os)
	{
		boolean ret = false;
        try
        {
	        GZIPOutputStream zipos = new GZIPOutputStream(os); 
	        DataOutputStream dos = new DataOutputStream(zipos);       
	        dos.write(bb);
	        // os is closed here as well, so a caller cannot write more to it afterwards.
	        dos.close();
	        ret = true;
        }
        catch (Exception e)
        {
        	ADebug.printStackTrace(ADebug.DEBUG1,e);
        }
        return ret;
	}	
	
	public void test()
	{
		// Times one file compression with fixed paths and logs start, stop and elapsed
		// milliseconds.
		String srcf = "E:/tmp/zipbill/ttt.afm";
		String zipf = "E:/tmp/zipbill/ttt.gz";
		long t1 = System.currentTimeMillis();
		ADebug.println(ADebug.DEBUG1,"start: "+t1);
		zipFile(srcf,zipf);
		long t2 = System.currentTimeMillis();
		ADebug.println(ADebug.DEBUG1,"stop: "+t2);
		ADebug.println(ADebug.DEBUG1,"time: "+(t2-t1));
	}
	
	public void testMem()
	{
		ADebug.println(ADebug.DEBUG1,"test in mem ... ");
		String srcf = "c:/test/gzip/";
		String zipf = "c:/test/gzip/dst.gz";
		File f = new File(zipf);
		try
		{
			if (!f.exists())
			{
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			long t1 = System.currentTimeMillis();
			ADebug.println(ADebug.DEBUG1,"start: "+t1);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int y;
			// Compresses 10000 times, cycling through 17 source names made by appending i % 17 to
			// the folder path (i = 20 uses the name ending in 3); all output stays in memory until
			// one write to the file, and 'time 3' covers the compression alone.
			for (int i=0;i<10000;i++)
			{
				y = i%17;
				zipFile(srcf+y,bos);
			}
			long t3 = System.currentTimeMillis();
			bos.writeTo(fos);
			fos.close();
			long t2 = System.currentTimeMillis();
			ADebug.println(ADebug.DEBUG1,"stop: "+t2);
			ADebug.println(ADebug.DEBUG1,"time: "+(t2-t1));
			ADebug.println(ADebug.DEBUG1,"time 3: "+(t3-t1));
		}
		catch (Exception e)
		{
			ADebug.printStackTrace(ADebug.DEBUG1,e);
		}
		
	}	
	
	public static void main(String[] args) 
	{
		GZipper zipper = new GZipper();
		zipper.test();
	}


}
