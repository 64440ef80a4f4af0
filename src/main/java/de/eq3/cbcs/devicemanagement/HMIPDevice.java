package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An HmIP device with its RF address, its LAN backbone address once it has one, its type and its
 * channels by index.
 */
public class HMIPDevice
		implements IDevice
{
	private final String id;
	private final byte[] address;
	private final HMIPDeviceType deviceType;
	private final Map<Integer, IChannel> channels = new HashMap<>();
	private byte[] backboneAddress;

	public HMIPDevice( String id, byte[] address, HMIPDeviceType deviceType )
	{
		this.id = id;
		this.address = address;
		this.deviceType = deviceType;
	}

	@Override
	public String getID()
	{
		return id;
	}

	@Override
	public String getAddress()
	{
		return ByteArrayUtils.getHexString( address );
	}

	public byte[] getAddressBytes()
	{
		return address;
	}

	/**
	 * The backbone address as a lowercase hex string, null while the device has none.
	 */
	public String getBackboneAddress()
	{
		return backboneAddress == null ? null : ByteArrayUtils.getHexString( backboneAddress );
	}

	public byte[] getBackboneAddressBytes()
	{
		return backboneAddress;
	}

	public void setBackboneAddress( byte[] backboneAddress )
	{
		this.backboneAddress = backboneAddress;
	}

	public HMIPDeviceType getDeviceType()
	{
		return deviceType;
	}

	@Override
	public IChannel getChannel( int index )
	{
		return channels.get( index );
	}

	public void setChannel( int index, IChannel channel )
	{
		channels.put( index, channel );
	}
}
