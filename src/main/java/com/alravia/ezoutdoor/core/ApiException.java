/*
 * Checked exception for failed server calls whose every constructor runs a check that calls
 * openLoginActivity when the message contains a fixed marker text or the error code is
 * ERR_CODE_01001 or ERR_CODE_01003.
 */
package com.alravia.ezoutdoor.core;

import com.alravia.ezoutdoor.BaseApplication;

@SuppressWarnings("serial")
public class ApiException extends Exception {
	
	protected BaseApplication app = BaseApplication.getInstance();
	
    private String errorCode;

    public ApiException(String message) {
        super(message);
        handleSessionExpiry(message);
    }

    public ApiException(String message, String errorCode) {
        super(message);
        // Assigned before the check so the code-based condition can see it; the other constructors
        // leave it null.
        this.errorCode = errorCode;
        handleSessionExpiry(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
        handleSessionExpiry(message);
    }
    
    private void handleSessionExpiry(String message){
        if(message!=null&&message.contains("会话过期")||
        		this.errorCode!=null&&("ERR_CODE_01001".equals(this.errorCode)||"ERR_CODE_01003".equals(this.errorCode))){
        	app.openLoginActivity();
        }
    }

    public String getErrorCode() {
        return errorCode;
    }
}
