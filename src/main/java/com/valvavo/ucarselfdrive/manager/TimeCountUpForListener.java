package com.valvavo.ucarselfdrive.manager;

/**
 * 升序
 */
public interface TimeCountUpForListener {
}
