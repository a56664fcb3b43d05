package de.meldelio.bayernkurier;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Generated from the permission declared in the manifest for receiving GCM messages.
		 */
		public static final String C2D_MESSAGE = "de.meldelio.bayernkurier.permission.C2D_MESSAGE";
	}
}
