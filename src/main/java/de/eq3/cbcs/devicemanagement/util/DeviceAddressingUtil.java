/*
 * Assigns and translates device addresses for an access point. New radio addresses are drawn at
 * random until one fits a first-byte range and matches neither the access point nor any key of its
 * device map. That range depends on whether the device type opens its own subnet or joins a
 * router's subnet. Backbone addresses are either drawn at random in the 0xB0 range or derived from
 * a radio address by inverting bits. The lookup methods translate between the two forms through
 * the access point's device map and device backbone map. All state is static and shared by every
 * caller.
 */
package de.eq3.cbcs.devicemanagement.util;

import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.security.SecureRandom;
import java.util.Arrays;

public class DeviceAddressingUtil
{
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger( DeviceAddressingUtil.class );
	private static SecureRandom random = new SecureRandom();
	/**
	 * Device type ids that open a subnet of their own, tested by linear scan; membership is
	 * ignored for manufacturer code 7 in isBackboneRouter and the first scan of
	 * determineNewDeviceAddress.
	 */
	private static int[] subnetStartingDeviceType = new int[]
	{ 270, 349, 388, 446, 492, 535, 576, 572, 573 };
	/**
	 * Together with ADDRESS_RANGE_START, the inclusive span 0x20..0xAF that the first byte of
	 * every generated radio address must fall in.
	 */
	private static final int ADDRESS_RANGE_END = 0xAF;
	private static final int ADDRESS_RANGE_START = 0x20;

	public static boolean isBackboneRouter( HMIPDevice device )
	{
		// A null device yields false; otherwise its type id and manufacturer code decide.
		if( device != null )
		{
			return isBackboneRouter( device.getDeviceType().getId(),
					device.getDeviceType().getManufacturerCode() );
		}
		return false;
	}

	public static boolean isBackboneRouter( int manufacturerDeviceType, int manufacturerCode )
	{
		boolean lanRouter = false;
		// Example: type 270 with any manufacturer code other than 7 returns true, while the same
		// type with code 7 returns false because the inner test never passes.
		for( int s : subnetStartingDeviceType )
		{
			// devices of manufacturer code 7 never start a subnet
			if( !( manufacturerCode == 7 ) )
			{
				if( s == manufacturerDeviceType )
				{
					lanRouter = true;
					break;
				}
			}
		}
		return lanRouter;
	}

	/**
	 * Returns a new random address with the same length as deviceAddress, which needs at least
	 * three bytes because bytes 1 and 2 are read; the input array is left unchanged. The allowed
	 * first-byte range is chosen first, then candidates are drawn until one passes. The draw loop
	 * has no attempt limit, so it only ends once a free address exists in that range.
	 */
	public static byte[] determineNewDeviceAddress( HMIPAccessPoint accessPoint,
			String sgtinStr,
			byte[] deviceAddress,
			byte[] routerAddress,
			int manufacturerDeviceType,
			int manufacturerCode )
	{
		byte[] newAddress = deviceAddress.clone();
		boolean addressIsValid = false;
		boolean newSubnet = false;

		// Same test as isBackboneRouter, repeated inline: decides whether this device opens its
		// own subnet.
		for( int s : subnetStartingDeviceType )
		{
			if( !( manufacturerCode == 7 ) && s == manufacturerDeviceType )
			{
				newSubnet = true;
				break;
			}
		}

		int subnetStart = ADDRESS_RANGE_START;
		int subnetEnd = ADDRESS_RANGE_END;

		if( newSubnet )
		{
			// new subnet: determine a free address area
			int[] subnetMemberCount = new int[0x100];
			// Counts known devices per first address byte; the device map keys are hex address
			// strings, so byte 0 of each decoded key indexes the 256-slot array.
			for( String knownAddress : accessPoint.getDeviceMap().keySet() )
			{
				int subnet = ByteArrayUtils.getBytes( knownAddress )[0] & 0xFF;
				subnetMemberCount[subnet]++;
			}

			// The start value 100 means a first byte already holding 100 or more devices is never
			// picked; if every byte in range is that full, subnetStart and subnetEnd stay at 0x20
			// and 0xAF.
			int lowestSize = 100;

			// search for the smallest subnet to extend
			for( int i = ADDRESS_RANGE_END; i >= ADDRESS_RANGE_START; i-- )
			{
				// Scanning downward with a strict less-than keeps the highest first byte among
				// those with the fewest members. Example: counts 0xAF=3 and 0xAE=0 pick 0xAE and
				// stop there; an empty 0xAF ends the loop on its first pass.
				int subnetMembers = subnetMemberCount[i];
				if( subnetMembers < lowestSize )
				{
					lowestSize = subnetMembers;
					subnetStart = i;
					subnetEnd = i;

					// shortcut for most cases
					if( lowestSize == 0 )
					{
						break;
					}
				}
			}

			logger.debug( "AP {}: start new subnet for router {} ({}XXXX)",
					accessPoint.getID(),
					sgtinStr,
					Integer.toString( subnetStart, 16 ) );
		}
		else
		{
			// determine subnet address range
			if( !Arrays.equals( deviceAddress, routerAddress ) )
			{
				// The router is looked up by radio address first and then through the backbone
				// map, so either form of routerAddress is found.
				IDevice routerDevice = getDeviceForAddress( accessPoint, routerAddress );
				if( routerDevice != null )
				{
					HMIPDevice hmIPRouterDevice = (HMIPDevice) routerDevice;
					boolean existingSubnet = false;

					for( int s : subnetStartingDeviceType )
					{
						if( s == hmIPRouterDevice.getDeviceType().getId() )
						{
							existingSubnet = true;
							break;
						}
					}

					if( existingSubnet )
					{
						// stay in subnet of router
						subnetStart = hmIPRouterDevice.getAddressBytes()[0] & 0xFF;
						subnetEnd = hmIPRouterDevice.getAddressBytes()[0] & 0xFF;

						logger.debug( "AP {}: add device {} to subnet of router {} ({})",
								accessPoint.getID(),
								sgtinStr,
								hmIPRouterDevice.getID(),
								hmIPRouterDevice.getAddress() );
					}
					else
					{
						// RF devices are not allowed to communicate directly with the AP
						// -> new address must be generated in address space which does not include the AP
						subnetEnd = 0x80;
					}
				}
				else
				{
					// RF devices are not allowed to communicate directly with the AP
					// -> new address must be generated in address space which does not include the AP
					subnetEnd = 0x80;
				}
			}
			else
			{
				// RF devices are not allowed to communicate directly with the AP
				// -> new address must be generated in address space which does not include the AP
				subnetEnd = 0x80;
			}
		}

		// Each pass overwrites all of newAddress with random bytes, so a rejected candidate leaves
		// nothing behind.
		while( !addressIsValid )
		{
			addressIsValid = true;
			random.nextBytes( newAddress );

			// Rejects a first byte outside the chosen range or outside 0x20..0xAF. It also rejects
			// candidates whose bytes 1 and 2 are both 0x00 or both 0xFF. Example: with subnetEnd
			// 0x80, a first byte of 0x95 is redrawn.
			if( ( ( newAddress[0] & 0xFF ) > subnetEnd ) || ( ( newAddress[0] & 0xFF ) > ADDRESS_RANGE_END ) ||
					( ( newAddress[0] & 0xFF ) < subnetStart ) || ( ( newAddress[0] & 0xFF ) < ADDRESS_RANGE_START ) ||
					( ( newAddress[1] & 0xFF ) == 0 && ( newAddress[2] & 0xFF ) == 0 ) ||
					( ( newAddress[1] & 0xFF ) == 0xFF && ( newAddress[2] & 0xFF ) == 0xFF ) )
			{
				addressIsValid = false;
			}
			else
			{
				// Collisions are checked on the hex string, the same form as the access point
				// address and the device map keys.
				String address = ByteArrayUtils.getHexString( newAddress );
				if( address.equals( accessPoint.getAddress() ) )
				{
					// collision with own address
					addressIsValid = false;
				}
				else
				{
					// collision with other devices
					for( String knownAddress : accessPoint.getDeviceMap().keySet() )
					{
						if( knownAddress.equals( address ) )
						{
							addressIsValid = false;
							break;
						}
					}

					if( addressIsValid && logger.isTraceEnabled() )
					{
						logger.trace(
								"AP {}: Device {} new assigned address {}", accessPoint.getID(), sgtinStr, address );
					}
				}
			}
		}

		return newAddress;
	}

	/**
	 * Draws backbone addresses until the hex form matches neither the access point's radio or
	 * backbone address nor any key of the device map or device backbone map; deviceAddress is not
	 * read.
	 */
	public static byte[] determineNewDeviceBackboneAddress(
			HMIPAccessPoint accessPoint, String sgtinStr, byte[] deviceAddress )
	{
		boolean addressIsValid = false;
		int backboneAddress = 0;

		while( !addressIsValid )
		{
			addressIsValid = true;

			// B00000 - BFFFFE
			backboneAddress = 0xB00000 | random.nextInt( 0xFFFFF );

			// random.nextInt(0xFFFFF) yields 0..0xFFFFE, so OR-ing with 0xB00000 gives
			// B00000..BFFFFE, always six hex digits; the collision checks compare this string.
			String backboneAddressString = Integer.toHexString( backboneAddress );
			if( backboneAddressString.equals( accessPoint.getAddress() )
					|| backboneAddressString.equals( accessPoint.getBackboneAddress() ) )
			{
				addressIsValid = false;
			}
			else
			{
				// collision with other devices
				for( String knownAddress : accessPoint.getDeviceMap().keySet() )
				{
					if( knownAddress.equals( backboneAddressString ) )
					{
						addressIsValid = false;
						break;
					}
				}

				for( String knownAddress : accessPoint.getDeviceBackboneMap().keySet() )
				{
					if( knownAddress.equals( backboneAddressString ) )
					{
						addressIsValid = false;
						break;
					}
				}
			}
		}

		// Converted to three bytes only after the string form is known to be free.
		return ByteArrayUtils.getBytes( backboneAddress, 3 );
	}

	public static boolean isDeviceAddressMatching( HMIPDevice device, String comparisonDeviceAddress )
	{
		// The backbone address is checked before the radio address; a null or empty address on the
		// device is skipped rather than compared.
		String backboneAddress = device.getBackboneAddress();
		if( backboneAddress != null && !backboneAddress.isEmpty()
				&& comparisonDeviceAddress.equals( backboneAddress ) )
		{
			return true;
		}
		String address = device.getAddress();
		if( address != null && !address.isEmpty()
				&& comparisonDeviceAddress.equals( address ) )
		{
			return true;
		}

		return false;
	}

	public static void defineAccessPointBackboneAddress( HMIPAccessPoint accessPoint )
	{
		// Routing counts as off unless the service property Lan.Routing.Enabled is set to true.
		boolean routingEnabledByConfig = ServiceProperties.getBool( "Lan.Routing.Enabled", false );

		if( routingEnabledByConfig )
		{
			// invert AP address for backbone
			accessPoint.setBackboneAddress( calculateBackboneAddressForAddress( accessPoint.getAddressBytes() ) );
		}
		else
		{
			// use given AP address as backbone address
			accessPoint.setBackboneAddress( accessPoint.getAddress() );
		}
	}

	/**
	 * Derives the access point backbone address lazily on first use, so callers need not run
	 * defineAccessPointBackboneAddress first. Once set, the stored value is returned even if the
	 * routing property later changes.
	 */
	public static byte[] getAccessPointBackboneAddress( HMIPAccessPoint accessPoint )
	{
		if( ( accessPoint.getBackboneAddress() == null || accessPoint.getBackboneAddress().isEmpty() ) )
		{
			defineAccessPointBackboneAddress( accessPoint );
		}
		return accessPoint.getBackboneAddressBytes();
	}

	/**
	 * Example: bytes 3A 12 34 give first byte 0xB0 | (~0x3A & 0xF) = 0xB5 and inverted rest ED CB,
	 * so the result is the hex string of B5 ED CB. The first byte always lands in 0xB0..0xBF, and
	 * the output has the input's length.
	 */
	public static String calculateBackboneAddressForAddress( byte[] addressBytes )
	{
		byte[] backboneAddress = new byte[addressBytes.length];
		int msb = addressBytes[0] & 0xFF;

		// use 0xb0 as a starting point and add the inverted low nibble of the first byte
		int targetMsb = 0xb0;
		targetMsb |= ( ~msb & 0xf );
		backboneAddress[0] = (byte) targetMsb;

		for( int i = 1; i < addressBytes.length; i++ )
		{
			// invert all other bytes
			backboneAddress[i] = (byte) ( ~addressBytes[i] );
		}

		return ByteArrayUtils.getHexString( backboneAddress );
	}

	/**
	 * Maps a backbone address back to a radio address. The access point itself is tried first,
	 * then the device backbone map followed by the device lookup. An unresolved address, or one
	 * whose first byte is below 0x20 or at least 0xC0, is returned as given.
	 */
	public static byte[] getHmIPAddressByBackboneAddress(
			HMIPAccessPoint accessPoint, byte[] backboneAddress )
	{
		// check for addresses which are in the backbone range only
		if( ( backboneAddress[0] & 0xFF ) < ADDRESS_RANGE_START || ( backboneAddress[0] & 0xFF ) >= 0xC0 )
		{
			return backboneAddress;
		}

		String addressString = ByteArrayUtils.getHexString( backboneAddress );
		if( addressString.equals( accessPoint.getBackboneAddress() ) )
		{
			return accessPoint.getAddressBytes();
		}
		else
		{
			String hmipAddressString = accessPoint.getDeviceBackboneMap().get( addressString );
			if( hmipAddressString != null )
			{
				HMIPDevice device = (HMIPDevice) accessPoint.getDevice( hmipAddressString );
				if( device != null )
				{
					return device.getAddressBytes();
				}
			}
		}

		return backboneAddress;
	}

	/**
	 * Reverse of getHmIPAddressByBackboneAddress: the access point's radio address maps to its
	 * backbone bytes, a known device with backbone bytes maps to those, and anything else,
	 * including first bytes outside 0x20..0xBF, comes back unchanged.
	 */
	public static byte[] getBackboneAddressByHmIPAddress( HMIPAccessPoint accessPoint, byte[] hmipAddress )
	{
		// check for addresses which are in the HmIP range only
		if( ( hmipAddress[0] & 0xFF ) < ADDRESS_RANGE_START || ( hmipAddress[0] & 0xFF ) >= 0xC0 )
		{
			return hmipAddress;
		}

		String addressString = ByteArrayUtils.getHexString( hmipAddress );
		if( addressString.equals( accessPoint.getAddress() ) )
		{
			return accessPoint.getBackboneAddressBytes();
		}
		else
		{
			HMIPDevice device = (HMIPDevice) accessPoint.getDevice( addressString );
			if( device != null && device.getBackboneAddressBytes() != null )
			{
				return device.getBackboneAddressBytes();
			}
		}

		return hmipAddress;
	}

	/**
	 * Non-HmIP devices, and HmIP devices without backbone bytes, are addressed by their radio
	 * address decoded from hex.
	 */
	public static byte[] getTargetAddressForDevice( IDevice device )
	{
		// return backbone address, if available
		if( device instanceof HMIPDevice && ( (HMIPDevice) device ).getBackboneAddressBytes() != null )
		{
			return ( (HMIPDevice) device ).getBackboneAddressBytes();
		}
		return ByteArrayUtils.getBytes( device.getAddress() );
	}

	/**
	 * Accepts either address form: a radio address hits getDevice directly, and a backbone address
	 * is resolved through the device backbone map. Returns null when neither finds a device.
	 */
	public static IDevice getDeviceForAddress( HMIPAccessPoint accessPoint, byte[] deviceAddress )
	{
		String addressHexString = ByteArrayUtils.getHexString( deviceAddress );
		IDevice device = accessPoint.getDevice( addressHexString );
		if( device == null )
		{
			String hmipAddressString = accessPoint.getDeviceBackboneMap().get( addressHexString );
			if( hmipAddressString != null )
			{
				device = accessPoint.getDevice( hmipAddressString );
			}
		}
		return device;
	}
}
