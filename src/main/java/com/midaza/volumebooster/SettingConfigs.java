/*
 * Lazy singleton holding the FirebaseRemoteConfig instance that EnableMultiDex stores at startup,
 * so readers share one config; getConfig returns null until setConfig runs.
 */
package com.midaza.volumebooster;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class SettingConfigs {
    private static SettingConfigs instance;
    private FirebaseRemoteConfig remoteConfig;

    public static SettingConfigs getInstance() {
        if (instance==null) {
            instance = new SettingConfigs();
        
        }
        return instance;
    
    }

    public FirebaseRemoteConfig getConfig() {
        return remoteConfig;
    
    }

    public void setConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    
    }

}
