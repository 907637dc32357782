/*
 * Declares no methods; CrashHandler.install only stores the instance passed in.
 */
package com.alravia.ezoutdoor.crash;

public interface CrashCallback {
}
