/*
 * Wraps an SLF4J logger named after the given class in an IEQ3Logger. Each method hands its
 * message and arguments straight on, so the {} placeholders follow SLF4J's rules.
 */
package de.eq3.cbcs.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the service's loggers, which hand on to SLF4J.
 */
public class EQ3LoggerFactory
{
	public static IEQ3Logger getLogger( Class<?> clazz )
	{
		// A new wrapper is made on each call.
		return new Slf4jLogger( LoggerFactory.getLogger( clazz ) );
	}

	private static class Slf4jLogger
			implements IEQ3Logger
	{
		private final Logger logger;

		Slf4jLogger( Logger logger )
		{
			this.logger = logger;
		}

		@Override
		public void debug( String message, Object... arguments )
		{
			logger.debug( message, arguments );
		}

		@Override
		public void trace( String message, Object... arguments )
		{
			logger.trace( message, arguments );
		}

		@Override
		public void warn( String message, Object... arguments )
		{
			logger.warn( message, arguments );
		}

		@Override
		public boolean isTraceEnabled()
		{
			return logger.isTraceEnabled();
		}
	}
}
