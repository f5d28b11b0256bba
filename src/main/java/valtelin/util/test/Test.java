/*
 * Hand-run experiments that print their results to the console. They cover rounding a double to an
 * int, building large in-memory collections with timing and JVM memory readings, launching an
 * external process, and zero-padded number formatting. main calls only testExec; the other methods
 * run only when called by hand.
 */
package valtelin.util.test;

import java.io.File;
import java.util.ArrayList;

import valtelin.util.Funcs;
import valtelin.util.StringList;

public class Test{

    public void test1(){
        double d = 2.49999999;
        // The cast truncates, so i is 2 here.
        int i = (int)d;
        
        // Adding 0.5 before truncating gives 2.99999999, so intValue still returns 2 and the
        // output is "i: 2".
        d += 0.5;
        i = new Double(d).intValue();

        System.out.println("i: "+i);
    }
    
    public void testSL(){
        long t1 = System.currentTimeMillis();
        System.out.println("start:  "+t1);
        System.out.println("                    mem:  "+Runtime.getRuntime().maxMemory());

        ArrayList list = new ArrayList();
        long l=0;
        // Builds 100*1024 = 102400 StringLists of 10 random 102-character strings each, which is
        // 1,024,000 strings in all.
        for (l = 0; l < 100*1024; l++) {

            StringList sl = new StringList();
            for (int s = 0; s < 10; s++) {
                String str = Funcs.genRandomStr(102);
                sl.Add(str);
            }
            list.add(sl);
        }

        // Dropping the only reference leaves the lists open to garbage collection, and the sleep
        // below gives the collector time to run.
        list = null;//会释放内存。

        long t2 = System.currentTimeMillis();
        System.out.println("stop:  "+t2);

        //释放内存滞后于list = null;操作。
        System.out.println("time:  "+(t2 - t1));
        try {
            Thread.sleep(5*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // maxMemory returns the JVM's maximum heap setting, printed before and after the run.
        System.out.println("                    mem:  "+Runtime.getRuntime().maxMemory());
    }
    public void testBytes(){
    long t1 = System.currentTimeMillis();
    System.out.println("start:  "+t1);
    System.out.println("                    mem:  "+Runtime.getRuntime().maxMemory());

    ArrayList list = new ArrayList();
     long l=0;
     // Same volume as testSL, but it stores each string's default-charset bytes directly in one
     // list.
     for (l = 0; l < 100*1024; l++) {

         for (int s = 0; s < 10; s++) {
             String str = Funcs.genRandomStr(102);
             list.add(str.getBytes());
             str = null;
         }
     }

     long t2 = System.currentTimeMillis();
     System.out.println("stop:  "+t2);

     System.out.println("time:  "+(t2 - t1));
     try {
         Thread.sleep(5*1000);
     } catch (Exception e) {
         e.printStackTrace();
     }
     System.out.println("                    mem:  "+Runtime.getRuntime().maxMemory());
    }
    private int execNewProcess(String initDir, String cmdStr,
            boolean waitRet) {
        // The result is the child's exit code when waitRet is true, 0 when the process is started
        // without waiting, and -1 if starting or waiting throws.
        int ret = -1;
        try {
            
            Process proc = Runtime.getRuntime().exec(cmdStr, null,
                    new File(initDir));
            if (waitRet)
                ret = proc.waitFor();
            else
                ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        System.out.println("subproc ret: "+ret);
        return ret;
    }
    
    public void testExec(){
        try {
            // This single-string exec splits the command on whitespace and does not wait for the
            // child, so "exec return." prints right away.
            Runtime.getRuntime().exec("d:/adms/shellopen E:/valtelin/public/java/bin/test.bat abcd"); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("exec return.");
    }

    public void testFmt(){
        double d = 134;
        System.out.println(Funcs.formatDoubleStr(d,"000000"));
    }
    
    public static void main(String[] args) {
        Test test = new Test();
        test.testExec();
    }
}
