/*
 * Declares a public class with no fields or methods.
 */
package com.jalvezo.utils;

public class MathUtils {
}
