// Stand-in for the Unity Ads SDK's UnityBannerSize: no banner is ever drawn here, so a size is
// only passed along.
package com.unity3d.services.banners;

public class UnityBannerSize {

    public UnityBannerSize(int width, int height) {
    }
}
