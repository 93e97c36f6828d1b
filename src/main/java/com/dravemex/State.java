/*
 * Plain three-value state: expanded, collapsed or idle, with no behavior attached.
 */
package com.dravemex;

public enum State {
    EXPANDED,
    COLLAPSED,
    IDLE
}
