/*
 * Validates an .afm file by walking its resource section record by record, printing each resource
 * name, and logging success or the caught exception at DEBUG1 instead of throwing. The last 4
 * bytes of the file hold the offset where that section starts; the section runs from there up to
 * those 4 bytes.
 */
package valtelin.util;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class AfmFileUtil {
    /**
     * 检验afm文件中资源是否正常
     * @param afmFileName
     * @throws Exception
     */
    public static void checkAfmRes(String afmFileName) throws Exception{
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(afmFileName));
            // On a freshly opened file stream available() gives the file length, so a 1000-byte
            // file yields allLen 996, the position of the trailing offset.
            int allLen = dis.available() - 4;
            dis.skip(allLen);
            //获取到资源文件起始位置
            int startLen = dis.readInt();
            System.out.println("startLen====="+startLen);
            dis.close();
            // The stream cannot seek backward, so it is reopened to skip forward from the start to
            // the section offset.
            dis = new DataInputStream(new FileInputStream(afmFileName));
            dis.skip(startLen);
            int resAllLen = allLen - startLen;
            int resLen = 0;
            // Each record is a 2-byte name length, the name, a 4-byte data length and the data;
            // the loop stops once the consumed byte count reaches the section size.
            while(resLen < resAllLen) {
                int len = dis.readShort();
                resLen += 2;
                byte[] nameByte = new byte[len];
                dis.readFully(nameByte);
                System.out.println(new String(nameByte));
                resLen += len;

                len = dis.readInt();
                resLen += 4;
                byte[] dataByte = new byte[len];
                dis.readFully(dataByte);
                resLen += len;
            }
            ADebug.println(ADebug.DEBUG1, "==========afm正常");
        } catch (Exception e) {
            ADebug.println(ADebug.DEBUG1, "==========afm异常");
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {}
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ADebug.setLevel(ADebug.DEBUGALL);
        AfmFileUtil.checkAfmRes("C:\\Users\\devuser\\Desktop\\1001_1.afm");
    }
}
