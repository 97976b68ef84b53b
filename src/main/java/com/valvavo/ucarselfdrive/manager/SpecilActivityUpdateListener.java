/*
 * Single no-argument callback asking the listener to refresh its activity data.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 特殊活动
 */
public interface SpecilActivityUpdateListener {
    void updateActivitys();
}
