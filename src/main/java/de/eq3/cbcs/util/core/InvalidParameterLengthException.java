package de.eq3.cbcs.util.core;

/**
 * Thrown when a byte range to be read leaves the array it is read from.
 */
public class InvalidParameterLengthException
		extends Exception
{
	public InvalidParameterLengthException( String message )
	{
		super( message );
	}
}
