/*
 * Base for a switchable task whose start and stop do nothing unless overridden.
 */
package com.valvavo.ucarselfdrive.manager;

public abstract class SwitchableTask {
    public boolean enabled;

    public SwitchableTask(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
    }

    public void stop() {
    }

}
