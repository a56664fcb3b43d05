package net.meldelio.library.entities;

/**
 * One store the user can switch to (store switch dialog).
 */
public class StoreSwitchResult {

	private String name;

	public StoreSwitchResult()
	{
	}

	public String getName()
	{
		return name;
	}
}
