package com.midaza.volumebooster;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Lazy singleton holding the shared Remote Config instance; it is not synchronized and getConfig()
 * stays null until setConfig() runs.
 */
public class SettingConfigs {
    private static SettingConfigs objInsta;
    private FirebaseRemoteConfig fibaseCon;

    public static SettingConfigs getInstance() {
        if (objInsta==null) {
            objInsta = new SettingConfigs();
        
        }
        return objInsta;
    
    }

    public FirebaseRemoteConfig getConfig() {
        return fibaseCon;
    
    }

    public void setConfig(FirebaseRemoteConfig fibaseCon) {
        this.fibaseCon = fibaseCon;
    
    }

}
