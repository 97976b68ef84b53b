/*
 * Single no-argument callback raised when a trip is started.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 开启行程监听
 */
public interface StartTripListener {
    void onStartTrip();
}
