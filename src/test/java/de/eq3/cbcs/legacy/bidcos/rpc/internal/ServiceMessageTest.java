/*
 * Checks ServiceMessage's parameter table lookups, and that it acts as a value. Equal content must
 * give equal objects and hash codes, and a message must survive a round trip through a Vert.x
 * local map. VALVE_STATE is an extended parameter with nine names, as many as ValveState has
 * constants, four of them error states.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.ValveState;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServiceMessageTest
{
	@Test
	void answersFromTheParameterTable() throws Exception
	{
		assertTrue( ServiceMessage.isServiceMessageParameter( "LOW_BAT" ) );
		assertFalse( ServiceMessage.isExtendedServiceMessageParameter( "LOW_BAT" ) );
		assertTrue( ServiceMessage.isExtendedServiceMessageParameter( "VALVE_STATE" ) );
		assertEquals( 9, ServiceMessage.getExtendedServiceParamNames( "VALVE_STATE" ).size() );
		assertTrue( ServiceMessage.isExtendedServiceMessageParameterExtension( "VALVE_STATE_TOO_TIGHT" ) );
		assertFalse( ServiceMessage.isExtendedServiceMessageParameterExtension( "VALVE_STATE_FOO" ) );
		assertTrue( ServiceMessage.getExtendedServiceParam( "VALVE_STATE", ValveState.TOO_TIGHT ).isErrorState() );
		// The lookup is expected to match the ValveState constant and not its number: 4,
		// TOO_TIGHT's ordinal, finds nothing.
		assertNull( ServiceMessage.getExtendedServiceParam( "VALVE_STATE", 4 ) );

		// The converter lists only ERROR_POSITION, so default, minimum and maximum all name it.
		// Only the name and the ENUM type matter for the checks below.
		StateParameter valveState = new StateParameter( "VALVE_STATE", LogicalType.ENUM, PhysicalType.INTEGER,
				new IOOperations( IOOperations.READ ), new StringEnumToInteger( new String[] { "ERROR_POSITION" } ),
				"ERROR_POSITION", "ERROR_POSITION", "ERROR_POSITION" );
		assertTrue( ServiceMessage.isExtendedServiceMessageParameter( valveState ) );
		// The error names come in ValveState's declaration order, whatever the parameter's own
		// list of one value holds.
		assertEquals( List.of( "VALVE_STATE_ERROR_POSITION", "VALVE_STATE_TOO_TIGHT", "VALVE_STATE_ADJUSTMENT_TOO_BIG",
				"VALVE_STATE_ADJUSTMENT_TOO_SMALL" ), ServiceMessage.getErrorExtendedServiceParamNames( valveState ) );
		StateParameter level = new StateParameter( "VALVE_STATE", LogicalType.INTEGER, PhysicalType.INTEGER,
				new IOOperations( IOOperations.READ ), new IntegerToInteger(), 0, 0, 100 );
		// The same name with an INTEGER type is not extended, and asking it for error names throws
		// IllegalArgumentException.
		assertFalse( ServiceMessage.isExtendedServiceMessageParameter( level ) );
		assertThrows( IllegalArgumentException.class, () -> ServiceMessage.getErrorExtendedServiceParamNames( level ) );
	}

	@Test
	void isAValueThatVertxSharesLocally()
	{
		ServiceMessage message = new ServiceMessage( "device-1", 0, "LOW_BAT" );
		assertEquals( message, new ServiceMessage( "device-1", 0, "LOW_BAT" ) );
		assertEquals( message.hashCode(), new ServiceMessage( "device-1", 0, "LOW_BAT" ).hashCode() );
		// Changing only the second argument from 0 to 1 breaks equality.
		assertNotEquals( message, new ServiceMessage( "device-1", 1, "LOW_BAT" ) );

		Vertx vertx = Vertx.vertx();
		try
		{
			// Vert.x local maps accept only certain value types, so the put also checks that
			// ServiceMessage is one of them.
			LocalMap<String, ServiceMessage> messages = vertx.sharedData().getLocalMap( "serviceMessages" );
			messages.put( "device-1", message );
			assertEquals( new ServiceMessage( "device-1", 0, "LOW_BAT" ), messages.get( "device-1" ) );
		}
		finally
		{
			// Closing frees the Vert.x threads even when an assertion fails.
			vertx.close();
		}
	}
}
