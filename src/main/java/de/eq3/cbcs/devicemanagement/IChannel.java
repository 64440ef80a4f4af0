package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.devicedescription.StateParameter;

/**
 * A channel of a device: its state parameters and their current values.
 */
public interface IChannel
{
	/**
	 * The stored value of the parameter, or null while none is stored.
	 */
	ParameterValue getParameterValue( String name );

	/**
	 * The description of the parameter, or null if the channel has none of that name.
	 */
	StateParameter getStateParameter( String name );

	void setParameterValue( String name, ParameterValue value );
}
