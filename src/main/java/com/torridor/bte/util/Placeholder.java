/*
 * Declares an empty public class with no fields or methods.
 */
package com.torridor.bte.util;

public class Placeholder{
}
