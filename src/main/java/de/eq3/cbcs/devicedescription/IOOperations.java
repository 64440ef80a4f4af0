package de.eq3.cbcs.devicedescription;

/**
 * The operations a parameter allows, as flags ORed together.
 */
public class IOOperations {

	public static final byte READ = 0x01;
	public static final byte EVENT = 0x04;

	private final byte operations;

	public IOOperations(byte operations) {
		this.operations = operations;
	}
}
