package de.eq3.cbcs.util;

/**
 * The service's logger; messages take {} placeholders for their arguments.
 */
public interface IEQ3Logger
{
	void debug( String message, Object... arguments );

	void trace( String message, Object... arguments );

	void warn( String message, Object... arguments );

	boolean isTraceEnabled();
}
