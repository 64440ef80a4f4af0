/*
 * Builds the definitions of the read-only state values of a TicProtocol channel into a
 * caller-supplied HashMap keyed by ParameterMapKey. fillStateParameterList is the only public
 * entry point and puts three kinds of StateParameter: single-bit booleans, integers bounded from 0
 * to a per-parameter maximum, and string enums carried as integers. Each kind comes from its own
 * private helper, and every helper takes its IO operations byte from getReadEventIOOperation, so
 * every entry combines READ and EVENT. The class holds no state of its own; the passed map is the
 * only thing written, and a NoSuchTypeConverterException thrown part-way leaves the entries
 * already put in it.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * Class to create the local state parameter list of a TicProtocol channel
 * 
 */
public class TicProtocolStateParameterFactory extends AbstractParameterFactory {

	/**
	 * Fills the given map with all the parameters defined for the TicProtocol-channel
	 * @param stateParameterList The empty HashMap to be filled with the parameters.
	 * @throws NoSuchTypeConverterException 
	 */
	public static void fillStateParameterList (HashMap<ParameterMapKey, StateParameter> stateParameterList) throws NoSuchTypeConverterException {
		//build local state variables list
		stateParameterList.put(new ParameterMapKey("TIC_MODE"), createReadEventBooleanBitParameter("TIC_MODE",6));
		// NUMBER_PHASES uses bit 7, so its mask (byte)(1<<7) is 128 narrowed to a byte, which is
		// -128; the bit pattern 0x80 is kept, only the signed value changes.
		stateParameterList.put(new ParameterMapKey("NUMBER_PHASES"), createReadEventBooleanBitParameter("NUMBER_PHASES",7));
		// This one array is passed for NEXT_DAY_COLOR, its "channel" variant and
		// COLOR_CURRENT_DAY, so editing it changes all three enums at once.
		String[] dayColors = new String[] {
				"NO_ANNOUNCEMENT",
				"BLUE",
				"WHITE",
				"RED"
				};
		// The enum helper passes the first element twice and the last element once, so here
		// NO_ANNOUNCEMENT fills the first two positions and RED the third.
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("NEXT_DAY_COLOR"),dayColors );
		// Reused for the "channel" variant of ACTIVE_SUPPLIER_TARIFF_ZONE, so both keys always
		// share this exact list and order.
		String[] currentTariffs = new String[]{
				"TH_BASE",
				"HC_OFF_PEAK_TIME",
				"HP_PEAK_TIME",
				"HN_NORMAL_TIME",
				"PM_MOVING_PEAK_TIME",
				"HCJB_OFF_PEAK_BLUE",
				"HCJW_OFF_PEAK_WHITE",
				"HCJR_OFF_PEAK_RED",
				"HPJB_PEAK_BLUE",
				"HPJW_PEAK_WHITE",
				"HPJR_PEAK_RED"
				};
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_SUPPLIER_TARIFF_ZONE"), currentTariffs);
		//add error bits
		stateParameterList.put(new ParameterMapKey("NO_DATA_FROM_LINKY"), createReadEventBooleanBitParameter("NO_DATA_FROM_LINKY",0));
		// The same bit numbers recur among groups (bit 0 here, for PHASE_1_ERROR,
		// SWITCHING_OUTPUT_OPENED and others), since each boolean carries its own mask and the
		// mask alone does not tell them apart.
		stateParameterList.put(new ParameterMapKey("DATA_DECODING_FAILED"), createReadEventBooleanBitParameter("DATA_DECODING_FAILED",1));
		stateParameterList.put(new ParameterMapKey("ERROR_TIC_VERSION"), createReadEventBooleanBitParameter("ERROR_TIC_VERSION",2));
		//add voltage error bits
		stateParameterList.put(new ParameterMapKey("PHASE_1_ERROR"), createReadEventBooleanBitParameter("PHASE_1_ERROR", 0));
		stateParameterList.put(new ParameterMapKey("PHASE_2_ERROR"), createReadEventBooleanBitParameter("PHASE_2_ERROR", 1));
		stateParameterList.put(new ParameterMapKey("PHASE_3_ERROR"), createReadEventBooleanBitParameter("PHASE_3_ERROR", 2));
		// PRIOR_NOTICE_EJP_START is defined here as a boolean on bit 3 and again as an integer
		// with the "channel" key further down.
		stateParameterList.put(new ParameterMapKey("PRIOR_NOTICE_EJP_START"), createReadEventBooleanBitParameter("PRIOR_NOTICE_EJP_START", 3));
		stateParameterList.put(new ParameterMapKey("DATA_STATUS"), createReadEventBooleanBitParameter("DATA_STATUS", 7));
		
		String[] tariffs = new String[]{
				"BASE_TARIFF",
				"HC_TARIFF",
				"EJP_TARIFF",
				"TEMPO_TARIFF"
				};
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("TARIFF_OPTION"), tariffs);
		
		// Like every integer entry, the range starts at 0; here it reaches 65535.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("REFERENCE_APPARENT_POWER"), 65535);
		
		// 999999999 stays below Integer.MAX_VALUE (2147483647), so these counter maxima fit the
		// int parameter of the helper without overflow.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BASE_TOTAL_CONSUMED_ENERGY"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("HC_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("HC_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("EJP_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("EJP_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BBR_BLUE_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BBR_BLUE_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BBR_WHITE_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BBR_WHITE_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BBR_RED_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("BBR_RED_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ELECTRIC_CURRENT_PHASE_1"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ELECTRIC_CURRENT_PHASE_2"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ELECTRIC_CURRENT_PHASE_3"), 999);
		
		// Whether this entry sits beside the boolean PRIOR_NOTICE_EJP_START or replaces it depends
		// on whether ParameterMapKey equality counts the second argument; HashMap.put replaces the
		// value under an equal key.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("PRIOR_NOTICE_EJP_START", "channel"), 30);
		// Same currentTariffs array as the plain key above, so both definitions always have
		// identical values and bounds.
		putStringEnumToIntegerStateParameter(stateParameterList,new ParameterMapKey("ACTIVE_SUPPLIER_TARIFF_ZONE", "channel"),currentTariffs);
		putStringEnumToIntegerStateParameter(stateParameterList,new ParameterMapKey("NEXT_DAY_COLOR", "channel"),dayColors);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("SUBSCRIBED_CURRENT_EXCEEDED_WARNING"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_POWER_DEMAND_THREE_PHASES"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("APPARENT_POWER"), 99999);
		
		// Bits 1 to 3, one per phase; bit 0 is not used in this group.
		stateParameterList.put(new ParameterMapKey("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_1"), createReadEventBooleanBitParameter("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_1",1));
		stateParameterList.put(new ParameterMapKey("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_2"), createReadEventBooleanBitParameter("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_2",2));
		stateParameterList.put(new ParameterMapKey("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_3"), createReadEventBooleanBitParameter("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_3",3));
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_OVERRANGE_WARNING_PHASE_1"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_OVERRANGE_WARNING_PHASE_2"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_OVERRANGE_WARNING_PHASE_3"), 999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_AMPERAGE_PHASE_1"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_AMPERAGE_PHASE_2"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_AMPERAGE_PHASE_3"), 999);
		
		// Small maxima of 9 and 3, still starting from 0, so ten and four values are allowed
		// respectively.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_COUNTER_INDEX"), 9);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_PRODUCER_TARIFF_ZONE"), 3);
		
		// EXCEEDING_REFERENCE_POWER, STATUS_OF_USE and ACTIVE_ENERGY_DIRECTION are defined again
		// further down under keys with a second argument and different bits (7, 0 and 1).
		stateParameterList.put(new ParameterMapKey("EXCEEDING_REFERENCE_POWER"), createReadEventBooleanBitParameter("EXCEEDING_REFERENCE_POWER",2));
		stateParameterList.put(new ParameterMapKey("STATUS_OF_USE"), createReadEventBooleanBitParameter("STATUS_OF_USE",3));
		stateParameterList.put(new ParameterMapKey("ACTIVE_ENERGY_DIRECTION"), createReadEventBooleanBitParameter("ACTIVE_ENERGY_DIRECTION",4));
		// Third use of dayColors, so this enum's first and last elements are NO_ANNOUNCEMENT and
		// RED as well.
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("COLOR_CURRENT_DAY"), dayColors);
		
		String[] advancedNoticeMovingPeaks = new String[]{
				"NO_NOTICE_IN_PROGRESS",
				"PM1_NOTICE_IN_PROGRESS",
				"PM2_NOTICE_IN_PROGRESS",
				"PM3_NOTICE_IN_PROGRESS"
				};
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("ADVANCED_NOTICE_MOVING_PEAKS"), advancedNoticeMovingPeaks);
		// The comma after the last element is legal in a Java array initializer and adds nothing,
		// so this array still has four elements with PM3_IN_PROGRESS last.
		String[] movingPeaks = new String[]{
				"NO_MOVING_PEAK",
				"PM1_IN_PROGRESS",
				"PM2_IN_PROGRESS",
				"PM3_IN_PROGRESS",
				};
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOVING_PEAKS"), movingPeaks);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_ACTIVE_ENERGY_WITHDRAWN"), 999999999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX01"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX02"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX03"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX04"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX05"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX06"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX07"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX08"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX09"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX10"), 999999999);
		
		// Both schedule numbers accept 0 to 9.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_DAY_SCHEDULE_NUMBER"), 9);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("NEXT_DAY_SCHEDULE_NUMBER"), 9);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX01"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX02"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX03"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX04"), 999999999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_ACTIVE_ENERGY_INJECTED"), 999999999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q1"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q2"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q3"), 999999999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q4"), 999999999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("RMS_VOLTAGE_PHASE_1"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("RMS_VOLTAGE_PHASE_2"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("RMS_VOLTAGE_PHASE_3"), 999);
		
		// With the range starting at 0, a maximum of 99 allows one hundred values.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CUT_OFF_APPARENT_POWER"), 99);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("AVERAGE_VOLTAGE_PHASE_1"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("AVERAGE_VOLTAGE_PHASE_2"), 999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("AVERAGE_VOLTAGE_PHASE_3"), 999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_2"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_3"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_1"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_2"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_3"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_1"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_2"), 99999);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_3"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_INJECTED"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_INJECTED_TODAY"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_INJECTED_LASTDAY"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_TODAY"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_LASTDAY"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_TODAY"), 99999);
		
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_LASTDAY"), 99999);
		
		// SWITCHING_OUTPUT_OPENED reuses bit 0, so its mask is 1.
		stateParameterList.put(new ParameterMapKey("SWITCHING_OUTPUT_OPENED"), createReadEventBooleanBitParameter("SWITCHING_OUTPUT_OPENED", 0));
		
		// Seven values; CLOSED goes to the first two positions and the last OPEN_OVERTEMPERATURE
		// entry to the third, so adding a value at the end moves the upper bound.
		String[] conditionsForOutputSwitching = new String[]{
				"CLOSED",
				"OPEN_OVERLOAD",
				"OPEN_OVERVOLTAGE",
				"OPEN_LOAD_SHEDDING",
				"OPEN_CPL_OR_EURIDIS_COMMAND",
				"OPEN_OVERTEMPERATURE_CURRENT_GREATER_MAX_SWITCHING_OUTPUT",
				"OPEN_OVERTEMPERATURE_CURRENT_BELOW_MAX_SWITCHING_OUTPUT"
				};
				
		putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("CONDITION_FOR_OUTPUT_SWITCHING"),conditionsForOutputSwitching);
		
		stateParameterList.put(new ParameterMapKey("CONNECTION_TERMINAL_COVER_STATUS"), createReadEventBooleanBitParameter("CONNECTION_TERMINAL_COVER_STATUS", 5));
		// Bit 6 gives the mask 64, which fits a byte without changing sign.
		stateParameterList.put(new ParameterMapKey("ERROR_OVERVOLTAGE_PHASE_1"), createReadEventBooleanBitParameter("ERROR_OVERVOLTAGE_PHASE_1", 6));
		
		// These three keys repeat identifiers from above with a second argument; each
		// StateParameter still gets the bare identifier, so two definitions share one name but
		// have different bit masks.
		stateParameterList.put(new ParameterMapKey("EXCEEDING_REFERENCE_POWER","bit7"), createReadEventBooleanBitParameter("EXCEEDING_REFERENCE_POWER", 7));
		stateParameterList.put(new ParameterMapKey("STATUS_OF_USE","bit0"), createReadEventBooleanBitParameter("STATUS_OF_USE", 0));
		stateParameterList.put(new ParameterMapKey("ACTIVE_ENERGY_DIRECTION","bit1"), createReadEventBooleanBitParameter("ACTIVE_ENERGY_DIRECTION", 1));
		
		
		//CLOCK_DEGRADED_MODE
		stateParameterList.put(new ParameterMapKey("CLOCK_DEGRADED_MODE"), createReadEventBooleanBitParameter("CLOCK_DEGRADED_MODE", 0));
		// TIC_MODE is defined above on bit 6 and here on bit 1 under the "bit1" key; both carry
		// the identifier TIC_MODE.
		stateParameterList.put(new ParameterMapKey("TIC_MODE","bit1"), createReadEventBooleanBitParameter("TIC_MODE",1));
		
		String[] communicationInterfaceStatusEnumValues = new String[]{
				"DISABLED",
				"ACTIVATED_WITHOUT_SECURITY",
				"ENABLED_WITH_SECURITY"
				};
		// Three values, so DISABLED is passed twice and ENABLED_WITH_SECURITY is passed last.
		putStringEnumToIntegerStateParameter(stateParameterList,new ParameterMapKey("COMMUNICATION_INTERFACE_STATUS"),communicationInterfaceStatusEnumValues);
		
		String[] cplStatusEnumValues = new String[]{
				"NEW_UNLOCK",
				"NEW_LOCK",
				"REGISTERED"
				};
		// The array order decides which value fills the first two positions (NEW_UNLOCK) and which
		// fills the last (REGISTERED).
		putStringEnumToIntegerStateParameter(stateParameterList,new ParameterMapKey("CPL_STATUS"),
				cplStatusEnumValues);
		
		// CPL_SYNCHRONIZED is on bit 7, so like NUMBER_PHASES its mask narrows to the byte -128.
		stateParameterList.put(new ParameterMapKey("CPL_SYNCHRONIZED"), createReadEventBooleanBitParameter("CPL_SYNCHRONIZED", 7));
		
		// Each of these fields starts at 0 like every integer entry, so a month or day of 0 lies
		// inside the declared range; only the maxima 255, 15, 31, 31 and 127 differ.
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_YEAR"), 255);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_MONTH"), 15);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_DAY"), 31);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_HOUR"), 31);
		putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_MINUTE"), 127);
		
		String[] dstEnumValues = new String[]{
				"UNKNOWN",
				"NOT_DST",
				"DST"
				};
		// UNKNOWN comes first, so it fills the first two positions passed to StateParameter.
		putStringEnumToIntegerStateParameter(stateParameterList,new ParameterMapKey("MOBILE_PEAK_PERIOD_DST"), dstEnumValues);
	}
	
	/**
	 * The StateParameter name comes from mapKey.getParameterID(), so keys with a second argument
	 * get whatever that method returns; the trailing arguments are 0, 0 and maxValue, and each
	 * call builds a new IntegerToInteger converter.
	 */
	private static void putIntegerToIntegerStateParameter(HashMap<ParameterMapKey, StateParameter> stateParameterList,ParameterMapKey mapKey ,int maxValue) throws NoSuchTypeConverterException{
		stateParameterList.put(mapKey, new StateParameter(mapKey.getParameterID(), LogicalType.INTEGER, PhysicalType.INTEGER,
				new IOOperations(getReadEventIOOperation()),
				new IntegerToInteger(), 0, 0, maxValue ));
	}
	
	/**
	 * Passes values[0] twice and values[values.length-1] once; with a single element all three are
	 * the same string, and an empty array fails at the latest on values[0] with
	 * ArrayIndexOutOfBoundsException, before put runs, so this key is not written. The converter
	 * gets the same array, so its order also decides the first and last values.
	 */
	private static void putStringEnumToIntegerStateParameter(HashMap<ParameterMapKey, StateParameter> stateParameterList,ParameterMapKey mapKey, String[] values) throws NoSuchTypeConverterException{
		stateParameterList.put(mapKey, new StateParameter(
				mapKey.getParameterID(),
				LogicalType.ENUM,
				PhysicalType.INTEGER,
				new IOOperations(getReadEventIOOperation()),
				new StringEnumToInteger(values),
				values[0],
				values[0],
				values[values.length-1]
				));
	}
	
	/**
	 * Returns the parameter instead of putting it, so the caller picks the map key, which lets one
	 * identifier be stored under several keys. The mask has only the given bit set, e.g. bit 3
	 * gives 1<<3 = 8; the trailing false, false, true take the same positions where the other
	 * helpers pass their first, first and last values.
	 */
	private static StateParameter createReadEventBooleanBitParameter(String identifier, int bit) throws NoSuchTypeConverterException{
		return new StateParameter(
				identifier, 
				LogicalType.BOOLEAN, 
				PhysicalType.INTEGER, 
				new IOOperations(getReadEventIOOperation()),
				new BoolToInteger((byte) (1<<bit)),
				false,
				false,
				true
				);
	}
	
	/**
	 * Builds a new byte on each call; |= on a byte narrows the int result of the OR back to byte,
	 * giving one byte with both the READ and EVENT flags set.
	 */
	private static byte getReadEventIOOperation(){
		byte ops=IOOperations.READ;
		ops |= IOOperations.EVENT;
		return ops;
	}
}
