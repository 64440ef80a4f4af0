/*
 * Decides which device parameter names count as service messages and, for enum parameters, which
 * of their values form extended service messages. The static table maps each name to its extension
 * entries: every name but VALVE_STATE has the shared empty array, while VALVE_STATE lists nine
 * values, four of them error states. Static helpers answer membership, list full names such as
 * VALVE_STATE_TOO_TIGHT, or pick one entry by enum value. An instance is a value object naming one
 * raised message by device, channel and parameter, compared on all three, and is marked Shareable
 * for Vert.x shared data.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.ValveState;

import io.vertx.core.shareddata.Shareable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.stream.Collectors;

import static java.util.Map.entry;

public class ServiceMessage
		implements Shareable
{
	/**
	 * Map.ofEntries gives an immutable map that rejects null keys in lookups with
	 * NullPointerException, which is why isServiceMessageParameter checks for null before
	 * containsKey; its iteration order is unspecified.
	 */
	private static final Map<String, ServiceMessageParam[]> serviceParams = Map.ofEntries(
			entry( "LOW_BAT", ServiceMessageParam.EMPTY ),
			entry( "UNREACH", ServiceMessageParam.EMPTY ),
			entry( "SABOTAGE", ServiceMessageParam.EMPTY ),
			entry( "CONFIG_PENDING", ServiceMessageParam.EMPTY ),
			entry( "UPDATE_PENDING", ServiceMessageParam.EMPTY ),
			entry( "ERROR_OVERHEAT", ServiceMessageParam.EMPTY ),
			entry( "SENSOR_ERROR", ServiceMessageParam.EMPTY ),
			entry( "ERROR_UNDERVOLTAGE", ServiceMessageParam.EMPTY ),
			entry( "ERROR_NON_FLAT_POSITIONING", ServiceMessageParam.EMPTY ),
			entry( "ERROR_COPROCESSOR", ServiceMessageParam.EMPTY ),
			entry( "ERROR_RESTART_NEEDED", ServiceMessageParam.EMPTY ),
			entry( "ERROR_CODE_STATUS", ServiceMessageParam.EMPTY ),
			entry( "ERROR_POWER_SHORT_CIRCUIT_BUS_1", ServiceMessageParam.EMPTY ),
			entry( "ERROR_POWER_SHORT_CIRCUIT_BUS_2", ServiceMessageParam.EMPTY ),
			entry( "ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_1", ServiceMessageParam.EMPTY ),
			entry( "ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_2", ServiceMessageParam.EMPTY ),
			entry( "ERROR_BUS_CONFIG_MISMATCH", ServiceMessageParam.EMPTY ),
			entry( "ERROR_BAD_RECHARGEABLE_BATTERY_HEALTH", ServiceMessageParam.EMPTY ),
			entry( "VALVE_STATE", new ServiceMessageParam[] {
					new ServiceMessageParam( "VALVE_STATE", ValveState.STATE_NOT_AVAILABLE.name(), false ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.ERROR_POSITION.name(), true ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.ADAPTION_DONE.name(), false ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.ADAPTION_IN_PROGRESS.name(), false ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.TOO_TIGHT.name(), true ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.ADJUSTMENT_TOO_BIG.name(), true ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.RUN_TO_START.name(), false ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.WAIT_FOR_ADAPTION.name(), false ),
					new ServiceMessageParam( "VALVE_STATE", ValveState.ADJUSTMENT_TOO_SMALL.name(), true )
			} ),
			entry( "ERROR_POWER_FAILURE", ServiceMessageParam.EMPTY ),
			entry( "EMERGENCY_OPERATION", ServiceMessageParam.EMPTY ),
			entry( "ERROR_TEMP_OR_HUMIDITY_MEASUREMENT", ServiceMessageParam.EMPTY ),
			entry( "ERROR_PARTICULATE_MATTER_MEASUREMENT", ServiceMessageParam.EMPTY ),
			entry( "ERROR_COMMUNICATION_PARTICULATE_MATTER_SENSOR", ServiceMessageParam.EMPTY ),
			entry( "ERROR_COMMUNICATION_TEMP_AND_HUMIDITY_SENSOR", ServiceMessageParam.EMPTY ),
			entry( "ERROR_DEGRADED_CHAMBER", ServiceMessageParam.EMPTY ),
			entry( "SABOTAGE_STICKY", ServiceMessageParam.EMPTY ),
			entry( "BLOCKED_PERMANENT", ServiceMessageParam.EMPTY ),
			entry( "BLOCKED_TEMPORARY", ServiceMessageParam.EMPTY ),
			entry( "BURST_LIMIT_WARNING", ServiceMessageParam.EMPTY ),
			entry( "ERROR_JAMMED", ServiceMessageParam.EMPTY ),
			entry( "ERROR_OVERLOAD", ServiceMessageParam.EMPTY ),
			entry( "ERROR_UPDATE", ServiceMessageParam.EMPTY ),
			entry( "ERROR_DALI_BUS", ServiceMessageParam.EMPTY ),
			entry( "ERROR_CONTROL_GEAR_FAILURE", ServiceMessageParam.EMPTY ),
			entry( "ERROR_LAMP_FAILURE", ServiceMessageParam.EMPTY ),
			entry( "ERROR_LIMIT", ServiceMessageParam.EMPTY ),
			entry( "ERROR_COMMUNICATION_SENSOR", ServiceMessageParam.EMPTY ),
			entry( "ERROR_FROST_PROTECTION", ServiceMessageParam.EMPTY ),
			entry( "ERROR_VALVE_FAILURE", ServiceMessageParam.EMPTY ),
			entry( "ERROR_WATER_FAILURE", ServiceMessageParam.EMPTY )
	);

	public static boolean isServiceMessageParameter( String paramName )
	{
		return paramName != null && serviceParams.containsKey( paramName );
	}

	/**
	 * True only for a full extended name. Example: VALVE_STATE_TOO_TIGHT starts with the key
	 * VALVE_STATE and equals one entry's full name. Plain VALVE_STATE or LOW_BAT_X pass the prefix
	 * test but match no entry, so they give false.
	 */
	public static boolean isExtendedServiceMessageParameterExtension( String paramName )
	{
		// paramName.startsWith would throw on null, so null is answered here.
		if( paramName == null )
		{
			return false;
		}

		for( Entry<String, ServiceMessageParam[]> serviceParamEntry : serviceParams.entrySet() )
		{
			if( paramName.startsWith( serviceParamEntry.getKey() ) )
			{
				for( ServiceMessageParam serviceMessageParam : serviceParamEntry.getValue() )
				{
					if( serviceMessageParam.getFullName().equals( paramName ) )
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * These three fields form the identity used by equals and hashCode.
	 */
	private final String deviceId;
	private final int channelIndex;
	private final String param;

	public ServiceMessage( String deviceId, int channelIndex, String param )
	{
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.param = param;
	}

	/**
	 * Accepts the value either as a name string or as an enum constant, whose name() is used; any
	 * other type, null included, gives null. paramName must be a key of the table, since its
	 * entries are iterated directly. Example: VALVE_STATE with ValveState.TOO_TIGHT returns the
	 * entry flagged as an error state.
	 */
	public static ServiceMessageParam getExtendedServiceParam( String paramName, Object enumValue )
	{
		String enumValueName;
		if( enumValue instanceof String )
		{
			enumValueName = (String) enumValue;
		}
		else if( enumValue instanceof Enum )
		{
			enumValueName = ( (Enum<?>) enumValue ).name();
		}
		else
		{
			return null;
		}

		var serviceMessageParams = serviceParams.get( paramName );
		for( var serviceMessageParam : serviceMessageParams )
		{
			if( serviceMessageParam.getExtensionName().equals( enumValueName ) )
			{
				return serviceMessageParam;
			}
		}

		return null;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public String getParam()
	{
		return param;
	}

	public int getChannelIndex()
	{
		return channelIndex;
	}

	/**
	 * Requires logical type ENUM as well as a non-empty extension list; in the table only
	 * VALVE_STATE passes the name test.
	 */
	public static boolean isExtendedServiceMessageParameter( AbstractParameter parameter )
	{
		return LogicalType.ENUM.equals( parameter.getLogicalType() )
				&& isExtendedServiceMessageParameter( parameter.getName() );
	}

	/**
	 * Names mapped to the empty array count as plain service messages, not extended ones.
	 */
	public static boolean isExtendedServiceMessageParameter( String paramName )
	{
		ServiceMessageParam[] serviceMessageParams = serviceParams.get( paramName );
		return serviceMessageParams != null && serviceMessageParams.length > 0;
	}

	/**
	 * Returns the full names in table order; unknown or plain names give a new empty list.
	 */
	public static List<String> getExtendedServiceParamNames( String paramName )
	{
		var serviceMessageParams = serviceParams.get( paramName );
		if( serviceMessageParams != null && serviceMessageParams.length > 0 )
		{
			return Arrays.stream( serviceMessageParams )
					.map( ServiceMessageParam::getFullName )
					.collect( Collectors.toList() );
		}

		return new ArrayList<>( 0 );
	}

	private static final String ONLY_PARAMETERS_OF_LOGICAL_TYPE_ENUM_ARE_ALLOWED =
			"Only parameters of logical type enum are allowed.";

	/**
	 * Rejects non-enum parameters with IllegalArgumentException before looking at the name.
	 */
	public static List<String> getErrorExtendedServiceParamNames( AbstractParameter abstractParameter )
	{
		if( !LogicalType.ENUM.equals( abstractParameter.getLogicalType() ) )
		{
			throw new IllegalArgumentException( ONLY_PARAMETERS_OF_LOGICAL_TYPE_ENUM_ARE_ALLOWED );
		}
		return getErrorExtendedServiceParamNames( abstractParameter.getName() );
	}

	/**
	 * Like getExtendedServiceParamNames but keeps only entries flagged as error states. For
	 * VALVE_STATE that gives the four names ending in ERROR_POSITION, TOO_TIGHT,
	 * ADJUSTMENT_TOO_BIG and ADJUSTMENT_TOO_SMALL.
	 */
	public static List<String> getErrorExtendedServiceParamNames( String paramName )
	{
		var serviceMessageParams = serviceParams.get( paramName );
		if( serviceMessageParams != null && serviceMessageParams.length > 0 )
		{
			return Arrays.stream( serviceMessageParams )
					.filter( ServiceMessageParam::isErrorState )
					.map( ServiceMessageParam::getFullName )
					.collect( Collectors.toList() );
		}

		return new ArrayList<>( 0 );
	}

	/**
	 * Requires an exact class match, so subclass instances never equal a ServiceMessage; hashCode
	 * uses the same three fields.
	 */
	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}

		if( o == null || getClass() != o.getClass() )
		{
			return false;
		}
		ServiceMessage that = (ServiceMessage) o;
		return channelIndex == that.channelIndex &&
				Objects.equals( deviceId, that.deviceId ) &&
				Objects.equals( param, that.param );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( deviceId, channelIndex, param );
	}
}
