package de.eq3.cbcs.devicedescription;

/**
 * The type of a parameter's value as the device sends it.
 */
public enum PhysicalType {
	INTEGER
}
