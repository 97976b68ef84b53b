/*
 * Stand-in for the image-shape enum that the app's own (obfuscated) copy of Volley held under the
 * name com.android.volley.toolbox.j; Volley 1.2.1 has no such class. It only tells
 * NetworkManager.loadImage how to shape a loaded bitmap: as is, cropped to a circle, or with
 * rounded corners.
 */
package com.android.volley.toolbox;

public enum j {
    ORIGINAL, ROUND, RADIUS
}
