/*
 * Checks the TIC parameter map the factory fills, the converters it relies on, and
 * StateParameter's refusal of a converter whose types do not match. Sample entries pin types,
 * masks and ranges. One id holds two descriptions, under a one-part and a two-part key.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import org.junit.jupiter.api.Test;

import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TicProtocolStateParameterFactoryTest {

	@Test
	void fillsEveryParameterOfTheTicChannel() throws NoSuchTypeConverterException {
		HashMap<ParameterMapKey, StateParameter> parameters = new HashMap<>();
		TicProtocolStateParameterFactory.fillStateParameterList(parameters);

		// This counts keys, so two descriptions of one id under different second parts count
		// twice.
		assertEquals(117, parameters.size());
		StateParameter numberPhases = parameters.get(new ParameterMapKey("NUMBER_PHASES"));
		assertEquals(LogicalType.BOOLEAN, numberPhases.getLogicalType());
		// 0x80 is true and 0x7F is false, so the mask is exactly bit 7.
		assertEquals(true, numberPhases.getConverter().toLogical(0x80));
		assertEquals(false, numberPhases.getConverter().toLogical(0x7F));
		StateParameter power = parameters.get(new ParameterMapKey("REFERENCE_APPARENT_POWER"));
		assertEquals(LogicalType.INTEGER, power.getLogicalType());
		assertEquals(0, power.getMinimum());
		assertEquals(65535, power.getMaximum());
		StateParameter color = parameters.get(new ParameterMapKey("NEXT_DAY_COLOR"));
		assertEquals(LogicalType.ENUM, color.getLogicalType());
		// For enum parameters, the minimum and maximum are value names, not numbers.
		assertEquals("NO_ANNOUNCEMENT", color.getMinimum());
		assertEquals("RED", color.getMaximum());
		// The key with second part "channel" finds an INTEGER description. The one-part key, the
		// one HMIPChannel looks up, finds a BOOLEAN one whose mask includes bit 3 (0x08).
		assertEquals(LogicalType.INTEGER, parameters.get(new ParameterMapKey("PRIOR_NOTICE_EJP_START", "channel")).getLogicalType());
		StateParameter priorNotice = parameters.get(new ParameterMapKey("PRIOR_NOTICE_EJP_START"));
		assertEquals(LogicalType.BOOLEAN, priorNotice.getLogicalType());
		assertEquals(true, priorNotice.getConverter().toLogical(0x08));
	}

	@Test
	void convertersKeepToTheirBitsAndIndexes() {
		BoolToInteger bit7 = new BoolToInteger((byte) -128);
		// 0x100 sets only bit 8, beyond the eight-bit mask, and 0xFF7F sets every low bit but 7,
		// so both give false.
		assertEquals(false, bit7.toLogical(0x100));
		assertEquals(false, bit7.toLogical(0xFF7F));
		StringEnumToInteger colors = new StringEnumToInteger(new String[] {"BLUE", "RED"});
		assertEquals("RED", colors.toLogical(1));
		assertNull(colors.toLogical(2));
		assertNull(colors.toLogical(-1));
	}

	@Test
	void converterOfAnotherLogicalTypeIsRefused() {
		// BoolToInteger is BOOLEAN to INTEGER, so an INTEGER parameter fails the constructor's
		// logical-type check.
		assertThrows(NoSuchTypeConverterException.class, () -> new StateParameter("VALUE", LogicalType.INTEGER,
				PhysicalType.INTEGER, new IOOperations(IOOperations.READ), new BoolToInteger((byte) 1), 0, 0, 1));
	}
}
