/*
 * Stand-in for Google Maps v1 (not served by any registry): something laid over the map.
 */
package com.google.android.maps;

/**
 * Empty here, while the Maps v1 Overlay offers draw and onTap for subclasses to override.
 */
public abstract class Overlay {
}
