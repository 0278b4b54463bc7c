// Stand-in for the ad SDK, which no registry serves: the type of the shared native ad that the
// folder list holds and the video list's adapter is handed. Nothing loads one.
package com.facebook.ads;

public class NativeAd {
}
