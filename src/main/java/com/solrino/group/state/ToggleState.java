/*
 * Holds one mutable boolean flag, set at construction and read or changed through its accessors.
 */
package com.solrino.group.state;

public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
