/*
 * Checks that the ADMS_HOME system property is set and names an existing directory, returning true
 * only then. On failure it logs a heading plus one reason at DEBUG1 and returns false.
 */
package valtelin.util;

import java.io.File;
import java.util.ArrayList;

public class EnvChecker {

    public static final String STR_ADMS_HOME = "ADMS_HOME"; 
    
    public static final String STR_ENV_ERROR = "ADMS系统环境检测不通过：";
    public static final String MSG_HOME_NOT_SET = "ADMS_HOME变量没有设置！请使用\"Java -DADMS_HOME=/Adms\"的格式启动Java VM";
    public static final String MSG_HOME_NOT_CORRECT = "ADMS_HOME变量没有指向有效的文件目录！";    
    
    public static boolean isAdmsEnvironmentOK() {
    	
        boolean passed = true;        
        
        ArrayList errMsgs = new ArrayList();
        
        // The heading goes in first so it prints before the specific reason.
        errMsgs.add(STR_ENV_ERROR);
                                
        String admsHome = System.getProperty(STR_ADMS_HOME);
        if (admsHome != null) {
        	File fHome = new File(admsHome);
        	// A path that exists but is a regular file also fails.
        	if (!fHome.exists() || !fHome.isDirectory()) {
        		errMsgs.add(MSG_HOME_NOT_CORRECT);
        		passed = false;        		
        	}
        }
        else {
        	errMsgs.add(MSG_HOME_NOT_SET);
        	passed = false;
        }           
        
        
        // Messages are logged at DEBUG1, so with ADebug's default level of 0 a failure prints
        // nothing.
        if (!passed) {
        	for (int i = 0; i < errMsgs.size(); i++) {
        		String msg = (String) errMsgs.get(i);
        		ADebug.println(ADebug.DEBUG1, msg);
        	}
        	
        }
        
        return passed;
    }
}
