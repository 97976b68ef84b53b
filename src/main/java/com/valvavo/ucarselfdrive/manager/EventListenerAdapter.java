/*
 * Base listener whose two callbacks do nothing, so a subclass overrides only the one it needs.
 */
package com.valvavo.ucarselfdrive.manager;

public abstract class EventListenerAdapter {
    public void onEvent() {
    }

    public void onEventArgs(String... parms) {
    }
}
