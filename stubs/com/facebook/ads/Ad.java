// Stand-in for Facebook Audience Network (not served): Ad, what every ad object is.
package com.facebook.ads;

public interface Ad {
}
