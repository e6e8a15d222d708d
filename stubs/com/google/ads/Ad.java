package com.google.ads;

/**
 * Stand-in for the ad service's Ad type (the ad service is not rebuilt here).
 */
public interface Ad {
}
