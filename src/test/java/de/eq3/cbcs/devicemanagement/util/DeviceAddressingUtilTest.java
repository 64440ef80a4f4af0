/*
 * Tests address allocation and translation against a fresh access point per test, built by
 * buildAccessPoint and holding a router and a sensor. Only the sensor has a backbone address. The
 * tests cover which types count as backbone routers, the ranges new RF and backbone addresses must
 * fall in, how the routing system property defines the access point's backbone address, and
 * lookups between the two kinds of address.
 */
package de.eq3.cbcs.devicemanagement.util;

import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceType;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeviceAddressingUtilTest
{
	private HMIPAccessPoint accessPoint;
	private HMIPDevice router;
	private HMIPDevice sensor;

	@BeforeEach
	void buildAccessPoint()
	{
		accessPoint = new HMIPAccessPoint( "ap-1", ByteArrayUtils.getBytes( "3a1234" ) );
		router = add( "af0001", new HMIPDeviceType( 270, 1 ) );
		sensor = add( "ae0001", new HMIPDeviceType( 1, 1 ) );
		// The device's backbone address and the access point's backbone map are separate state, so
		// both are set to keep them in step.
		sensor.setBackboneAddress( ByteArrayUtils.getBytes( "b00001" ) );
		accessPoint.getDeviceBackboneMap().put( "b00001", "ae0001" );
	}

	private HMIPDevice add( String address, HMIPDeviceType type )
	{
		HMIPDevice device = new HMIPDevice( "device-" + address, ByteArrayUtils.getBytes( address ), type );
		// Keyed by the lowercase hex address, the form getAddress returns.
		accessPoint.getDeviceMap().put( address, device );
		return device;
	}

	private byte[] newAddress( String routerAddress, int type, int manufacturerCode )
	{
		byte[] deviceAddress = ByteArrayUtils.getBytes( "123456" );
		// A null routerAddress passes the new device's own address in the router argument.
		byte[] routerAddressBytes = routerAddress == null ? deviceAddress : ByteArrayUtils.getBytes( routerAddress );
		return DeviceAddressingUtil.determineNewDeviceAddress( accessPoint, "sgtin", deviceAddress, routerAddressBytes, type,
				manufacturerCode );
	}

	@Test
	void recognisesBackboneRouters()
	{
		assertTrue( DeviceAddressingUtil.isBackboneRouter( 270, 1 ) );
		assertFalse( DeviceAddressingUtil.isBackboneRouter( 270, 7 ) );
		assertFalse( DeviceAddressingUtil.isBackboneRouter( 1, 1 ) );
		assertTrue( DeviceAddressingUtil.isBackboneRouter( router ) );
		assertFalse( DeviceAddressingUtil.isBackboneRouter( (HMIPDevice) null ) );
	}

	@Test
	void allocatesRfAddressesByTheSubnetRules()
	{
		// Type 270 of manufacturer 1 is expected to get first byte 0xAD. A type 1 device given
		// router af0001 is expected to share its first byte, 0xAF.
		assertEquals( 0xAD, newAddress( null, 270, 1 )[0] & 0xFF );
		assertEquals( 0xAF, newAddress( "af0001", 1, 1 )[0] & 0xFF );
		// Repeated 200 times, alternating no router with router 990001, where type 270 of
		// manufacturer 7 is no backbone router. Each result must be three bytes, with a first byte
		// from 0x20 to 0x80, low bytes neither 0000 nor ffff, and not the access point's address.
		for( int i = 0; i < 200; i++ )
		{
			byte[] plain = newAddress( i % 2 == 0 ? null : "990001", 270, 7 );
			String hex = ByteArrayUtils.getHexString( plain );
			assertEquals( 3, plain.length );
			assertTrue( ( plain[0] & 0xFF ) >= 0x20 && ( plain[0] & 0xFF ) <= 0x80, hex );
			assertFalse( hex.endsWith( "0000" ) || hex.endsWith( "ffff" ), hex );
			assertNotEquals( accessPoint.getAddress(), hex );
		}
	}

	@Test
	void allocatesBackboneAddressesInTheirRange()
	{
		accessPoint.setBackboneAddress( "b5edcb" );
		for( int i = 0; i < 200; i++ )
		{
			String hex = ByteArrayUtils.getHexString(
					DeviceAddressingUtil.determineNewDeviceBackboneAddress( accessPoint, "sgtin", null ) );
			// Comparing lowercase hex text matches numeric order only for strings of equal length,
			// such as these three-byte results.
			assertTrue( hex.compareTo( "b00000" ) >= 0 && hex.compareTo( "bffffe" ) <= 0, hex );
			// Neither the access point's nor the sensor's existing backbone address may be handed
			// out again.
			assertFalse( hex.equals( "b5edcb" ) || hex.equals( "b00001" ), hex );
		}
	}

	@Test
	void definesTheAccessPointBackboneAddressByTheRoutingSetting()
	{
		// With no backbone address defined yet, the RF address is expected back.
		assertArrayEquals( ByteArrayUtils.getBytes( "3a1234" ), DeviceAddressingUtil.getAccessPointBackboneAddress( accessPoint ) );
		// A system property is visible to every test in the JVM, so finally clears it.
		System.setProperty( "Lan.Routing.Enabled", "true" );
		try
		{
			DeviceAddressingUtil.defineAccessPointBackboneAddress( accessPoint );
			assertEquals( "b5edcb", accessPoint.getBackboneAddress() );
		}
		finally
		{
			System.clearProperty( "Lan.Routing.Enabled" );
		}
	}

	@Test
	void translatesAndFindsAddresses()
	{
		accessPoint.setBackboneAddress( "b5edcb" );
		byte[] unknown = ByteArrayUtils.getBytes( "b12345" );
		assertArrayEquals( sensor.getAddressBytes(),
				DeviceAddressingUtil.getHmIPAddressByBackboneAddress( accessPoint, ByteArrayUtils.getBytes( "b00001" ) ) );
		assertArrayEquals( accessPoint.getAddressBytes(),
				DeviceAddressingUtil.getHmIPAddressByBackboneAddress( accessPoint, ByteArrayUtils.getBytes( "b5edcb" ) ) );
		// An address found in neither map comes back as the very same array.
		assertSame( unknown, DeviceAddressingUtil.getHmIPAddressByBackboneAddress( accessPoint, unknown ) );
		assertArrayEquals( sensor.getBackboneAddressBytes(),
				DeviceAddressingUtil.getBackboneAddressByHmIPAddress( accessPoint, ByteArrayUtils.getBytes( "ae0001" ) ) );
		assertArrayEquals( ByteArrayUtils.getBytes( "b5edcb" ),
				DeviceAddressingUtil.getBackboneAddressByHmIPAddress( accessPoint, accessPoint.getAddressBytes() ) );
		// The sensor is reached by its backbone address, while the router, having none, is reached
		// by its RF address.
		assertArrayEquals( sensor.getBackboneAddressBytes(), DeviceAddressingUtil.getTargetAddressForDevice( sensor ) );
		assertArrayEquals( router.getAddressBytes(), DeviceAddressingUtil.getTargetAddressForDevice( router ) );
		assertSame( sensor, DeviceAddressingUtil.getDeviceForAddress( accessPoint, ByteArrayUtils.getBytes( "b00001" ) ) );
		assertSame( sensor, DeviceAddressingUtil.getDeviceForAddress( accessPoint, ByteArrayUtils.getBytes( "ae0001" ) ) );
		assertNull( DeviceAddressingUtil.getDeviceForAddress( accessPoint, unknown ) );
		assertTrue( DeviceAddressingUtil.isDeviceAddressMatching( sensor, "b00001" ) );
		assertTrue( DeviceAddressingUtil.isDeviceAddressMatching( sensor, "ae0001" ) );
		// The router has no backbone address, so another device's backbone address does not match
		// it.
		assertFalse( DeviceAddressingUtil.isDeviceAddressMatching( router, "b00001" ) );
	}
}
