package de.eq3.cbcs.devicedescription;

/**
 * The type of a parameter's value as the server presents it.
 */
public enum LogicalType {
	BOOLEAN,
	INTEGER,
	ENUM
}
