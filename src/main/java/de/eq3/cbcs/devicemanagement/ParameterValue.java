package de.eq3.cbcs.devicemanagement;

/**
 * A parameter's logical value and the time it was decoded at.
 */
public class ParameterValue
{
	private final Object value;
	private final long timestamp;

	public ParameterValue( Object value, long timestamp )
	{
		this.value = value;
		this.timestamp = timestamp;
	}

	public Object getValue()
	{
		return value;
	}

	public long getTimestamp()
	{
		return timestamp;
	}
}
