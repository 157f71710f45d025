/*
 * Callbacks reporting a package scan's progress and its end.
 */
package com.jb.mms.data;

public interface FontsScanListenner {
    void OnNowScaningPkg(String pkgName);
    
    void OnGetAvailablePkg(int availablePkgCount);
    
    void OnFinishScaning();
}
