// Stand-in for the ad SDK's ad type, which cannot be had here.
package com.startapp.android.publish;

public class Ad {
}
