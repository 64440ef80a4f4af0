package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;

/**
 * A boolean that is true when the value has a bit of the mask set.
 */
public class BoolToInteger implements ITypeConverter {

	private final int mask;

	/**
	 * The mask is taken as its eight bits, so (byte) -128 selects bit 7 alone.
	 */
	public BoolToInteger(byte mask) {
		this.mask = mask & 0xFF;
	}

	@Override
	public LogicalType getLogicalType() {
		return LogicalType.BOOLEAN;
	}

	@Override
	public PhysicalType getPhysicalType() {
		return PhysicalType.INTEGER;
	}

	@Override
	public Object toLogical(int physicalValue) {
		return (physicalValue & mask) != 0;
	}
}
