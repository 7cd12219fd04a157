/*
 * Two-value layout direction: Horizontal or Vertical.
 */
package com.torridor.bte.Unity;

public enum Orientation {
	Horizontal, Vertical
}
