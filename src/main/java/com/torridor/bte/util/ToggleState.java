/*
 * A two-value switch state: open or closed.
 */
package com.torridor.bte.util;

public enum ToggleState {
    OPEN, CLOSE;
}
