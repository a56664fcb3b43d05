package net.meldelio.library.classes;

/**
 * Broadcast actions of the store. The intents carry the edition concerned as extra "edition".
 */
public class Constants {

	/** an edition was bought (or a free one chosen): its download starts */
	public static final String RECEIVER_ITEM_BOUGHT = "net.meldelio.library.ITEM_BOUGHT";

	/** an edition was refunded: its files are deleted */
	public static final String RECEIVER_ITEM_REFUNDED = "net.meldelio.library.ITEM_REFUNDED";

}
