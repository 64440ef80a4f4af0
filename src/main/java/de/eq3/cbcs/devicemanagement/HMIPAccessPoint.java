package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An access point with its RF address, its LAN backbone address once defined, and its devices:
 * by RF address, and the RF address by backbone address. Addresses are lowercase hex strings.
 */
public class HMIPAccessPoint
{
	private final String id;
	private final byte[] address;
	private final Map<String, IDevice> deviceMap = new HashMap<>();
	private final Map<String, String> deviceBackboneMap = new HashMap<>();
	private String backboneAddress;

	public HMIPAccessPoint( String id, byte[] address )
	{
		this.id = id;
		this.address = address;
	}

	public String getID()
	{
		return id;
	}

	public String getAddress()
	{
		return ByteArrayUtils.getHexString( address );
	}

	public byte[] getAddressBytes()
	{
		return address;
	}

	public String getBackboneAddress()
	{
		return backboneAddress;
	}

	public void setBackboneAddress( String backboneAddress )
	{
		this.backboneAddress = backboneAddress;
	}

	/**
	 * The backbone address's bytes, null while it has none.
	 */
	public byte[] getBackboneAddressBytes()
	{
		return backboneAddress == null ? null : ByteArrayUtils.getBytes( backboneAddress );
	}

	/**
	 * RF address -> device.
	 */
	public Map<String, IDevice> getDeviceMap()
	{
		return deviceMap;
	}

	/**
	 * Backbone address -> RF address.
	 */
	public Map<String, String> getDeviceBackboneMap()
	{
		return deviceBackboneMap;
	}

	public IDevice getDevice( String address )
	{
		return deviceMap.get( address );
	}
}
