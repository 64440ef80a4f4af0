package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel built on the state parameter descriptions of a parameter factory. A name is looked up
 * under its one-part key.
 */
public class HMIPChannel
		implements IChannel
{
	private final Map<ParameterMapKey, StateParameter> stateParameters;
	private final Map<String, ParameterValue> values = new HashMap<>();

	public HMIPChannel( Map<ParameterMapKey, StateParameter> stateParameters )
	{
		this.stateParameters = stateParameters;
	}

	@Override
	public ParameterValue getParameterValue( String name )
	{
		return values.get( name );
	}

	@Override
	public StateParameter getStateParameter( String name )
	{
		return stateParameters.get( new ParameterMapKey( name ) );
	}

	@Override
	public void setParameterValue( String name, ParameterValue value )
	{
		values.put( name, value );
	}
}
