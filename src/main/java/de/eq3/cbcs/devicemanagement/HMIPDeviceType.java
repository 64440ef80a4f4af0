package de.eq3.cbcs.devicemanagement;

/**
 * The type of a device: its type id and the manufacturer code.
 */
public class HMIPDeviceType
{
	private final int id;
	private final int manufacturerCode;

	public HMIPDeviceType( int id, int manufacturerCode )
	{
		this.id = id;
		this.manufacturerCode = manufacturerCode;
	}

	public int getId()
	{
		return id;
	}

	public int getManufacturerCode()
	{
		return manufacturerCode;
	}
}
