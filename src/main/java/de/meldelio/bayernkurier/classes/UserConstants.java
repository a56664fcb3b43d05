/*
 * Holds the LOG_LEVEL constant, fixed at zero.
 */
package de.meldelio.bayernkurier.classes;

public class UserConstants {

	public static final int LOG_LEVEL = 0;

}
