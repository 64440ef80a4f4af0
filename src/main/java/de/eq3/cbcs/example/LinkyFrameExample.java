/*
 * Runs a status frame, given in hex as the first argument, through the meter status handler, and
 * then allocates addresses for the meter. One map of state parameter descriptions is filled and
 * shared by all 64 channels of the meter. The notification handed to the handler is printed
 * afterwards, per channel. Then the addressing helper is asked for a new RF address against an
 * access point, and for a backbone address for that new address, which is stored on the meter.
 */
package de.eq3.cbcs.example;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.TicProtocolStateParameterFactory;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.HMIPChannel;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceType;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.server.core.framehandling.HMIPLinkyStatusHandler;
import de.eq3.cbcs.server.core.framehandling.NotificationSettings;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import java.util.HashMap;

/**
 * Plays the caller of the library: decodes a meter status frame given in hex into a meter device,
 * prints the changed values, then gives the device new addresses from an access point.
 * mvn -q compile exec:java -Dexec.mainClass=de.eq3.cbcs.example.LinkyFrameExample -Dexec.args="ce12345678"
 */
public class LinkyFrameExample
{
	public static void main( String[] args ) throws NoSuchTypeConverterException
	{
		// Every channel gets this same map instance, so the descriptions are built once.
		HashMap<ParameterMapKey, StateParameter> stateParameters = new HashMap<>();
		TicProtocolStateParameterFactory.fillStateParameterList( stateParameters );
		HMIPDevice meter = new HMIPDevice( "meter-1", ByteArrayUtils.getBytes( "4a5678" ), new HMIPDeviceType( 1, 1 ) );
		// Indexes 0 to 63 each get a channel; getChannel returns null for any other index.
		for( int index = 0; index < 64; index++ )
		{
			meter.setChannel( index, new HMIPChannel( stateParameters ) );
		}

		DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO();
		// args[0] must be hex of even length, since HexFormat.parseHex rejects anything else, and
		// running with no argument throws ArrayIndexOutOfBoundsException.
		// NotificationSettings(false) means a value equal to the stored one is not notified again.
		HMIPLinkyStatusHandler.handleDeviceSpecificStatusFrame( "ap-1", System.currentTimeMillis(), meter,
				ByteArrayUtils.getBytes( args[0] ), new NotificationSettings( false ), new HashMap<>(), notification );
		notification.getChannelValues().forEach(
				( channel, values ) -> System.out.println( "channel " + channel + ": " + values ) );

		HMIPAccessPoint accessPoint = new HMIPAccessPoint( "ap-1", ByteArrayUtils.getBytes( "3a1234" ) );
		byte[] address = DeviceAddressingUtil.determineNewDeviceAddress( accessPoint, meter.getID(),
				meter.getAddressBytes(), accessPoint.getAddressBytes(), meter.getDeviceType().getId(),
				meter.getDeviceType().getManufacturerCode() );
		// This call takes the new RF address, so the allocation above must run first.
		meter.setBackboneAddress( DeviceAddressingUtil.determineNewDeviceBackboneAddress( accessPoint, meter.getID(), address ) );
		System.out.println( "new RF address: " + ByteArrayUtils.getHexString( address ) );
		// Prints null if no backbone address was stored.
		System.out.println( "new backbone address: " + meter.getBackboneAddress() );
	}
}
