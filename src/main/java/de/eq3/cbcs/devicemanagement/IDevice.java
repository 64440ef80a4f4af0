package de.eq3.cbcs.devicemanagement;

/**
 * A device of an access point, with its channels by index.
 */
public interface IDevice
{
	String getID();

	/**
	 * The RF address as a lowercase hex string.
	 */
	String getAddress();

	IChannel getChannel( int index );
}
