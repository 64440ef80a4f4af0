package de.eq3.cbcs.devicedescription.typeconversion;

/**
 * Thrown when a converter does not convert between a parameter's logical and physical type.
 */
public class NoSuchTypeConverterException extends Exception {

	public NoSuchTypeConverterException(String message) {
		super(message);
	}
}
