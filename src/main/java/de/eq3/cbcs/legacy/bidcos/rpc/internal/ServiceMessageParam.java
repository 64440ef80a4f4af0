/*
 * Describes one value of an enum service-message parameter: its base name, the value name, and
 * whether that value marks an error. getFullName joins the two names with an underscore, e.g.
 * VALVE_STATE and TOO_TIGHT give VALVE_STATE_TOO_TIGHT. Equality ignores the error flag.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import java.util.Objects;

public class ServiceMessageParam
{
	/**
	 * Shared zero-length array for parameters that have no extensions.
	 */
	public static final ServiceMessageParam[] EMPTY = {};
	private static final String ENUM_PARAM_NAME_FORMAT = "%s_%s";
	private final String basename;
	private final String extensionName;
	private final boolean errorState;

	public ServiceMessageParam( String basename, String extensionName, boolean errorState )
	{
		this.basename = basename;
		this.extensionName = extensionName;
		this.errorState = errorState;
	}

	public String getFullName()
	{
		return String.format( ENUM_PARAM_NAME_FORMAT, basename, extensionName );
	}

	public String getBasename()
	{
		return basename;
	}

	public String getExtensionName()
	{
		return extensionName;
	}

	public boolean isErrorState()
	{
		return errorState;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}
		if( o == null || getClass() != o.getClass() )
		{
			return false;
		}
		ServiceMessageParam that = (ServiceMessageParam) o;
		return Objects.equals( basename, that.basename ) && Objects.equals( extensionName, that.extensionName );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( basename, extensionName );
	}
}
