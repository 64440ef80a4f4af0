package de.eq3.cbcs.util.core;

import java.util.Arrays;
import java.util.HexFormat;

/**
 * Conversions between byte arrays, hex strings and big-endian numbers.
 */
public class ByteArrayUtils
{
	private static final HexFormat HEX = HexFormat.of();

	/**
	 * Two lowercase hex digits a byte, e.g. 3A 12 34 -> "3a1234".
	 */
	public static String getHexString( byte[] data )
	{
		return HEX.formatHex( data );
	}

	/**
	 * The bytes of a hex string of either case.
	 */
	public static byte[] getBytes( String hex )
	{
		return HEX.parseHex( hex );
	}

	/**
	 * The low length bytes of value, most significant first.
	 */
	public static byte[] getBytes( int value, int length )
	{
		byte[] result = new byte[length];
		for( int i = length - 1; i >= 0; i-- )
		{
			result[i] = (byte) value;
			value >>>= 8;
		}
		return result;
	}

	public static byte[] readBytes( byte[] data, int offset, int length ) throws InvalidParameterLengthException
	{
		if( offset < 0 || length < 0 || offset + length > data.length )
		{
			throw new InvalidParameterLengthException( "Cannot read " + length + " bytes at offset " + offset
					+ " of " + data.length + " bytes" );
		}
		return Arrays.copyOfRange( data, offset, offset + length );
	}

	/**
	 * The bytes from offset to the end, empty at offset == data.length.
	 */
	public static byte[] readToEnd( byte[] data, int offset ) throws InvalidParameterLengthException
	{
		return readBytes( data, offset, data.length - offset );
	}

	/**
	 * The unsigned big-endian value of length bytes at offset.
	 */
	public static int readInt( byte[] data, int offset, int length )
	{
		int value = 0;
		for( int i = offset; i < offset + length; i++ )
		{
			value = ( value << 8 ) | ( data[i] & 0xFF );
		}
		return value;
	}
}
