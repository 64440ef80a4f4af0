package de.eq3.cbcs.util.core;

/**
 * The service's settings, read from the JVM's system properties, e.g. -DLan.Routing.Enabled=true.
 */
public class ServiceProperties
{
	public static boolean getBool( String key, boolean defaultValue )
	{
		String value = System.getProperty( key );
		return value == null ? defaultValue : Boolean.parseBoolean( value.trim() );
	}
}
