// Stand-in for the ad SDK, which no registry serves: an ad that the listeners are told about.
package com.facebook.ads;

public interface Ad {
}
