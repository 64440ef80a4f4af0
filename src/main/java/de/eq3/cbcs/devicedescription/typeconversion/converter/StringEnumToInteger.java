package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;

/**
 * An enum whose physical value is the index of its name in the list.
 */
public class StringEnumToInteger implements ITypeConverter {

	private final String[] values;

	public StringEnumToInteger(String[] values) {
		this.values = values;
	}

	@Override
	public LogicalType getLogicalType() {
		return LogicalType.ENUM;
	}

	@Override
	public PhysicalType getPhysicalType() {
		return PhysicalType.INTEGER;
	}

	/**
	 * @return the name at the index, or null for an index outside the list
	 */
	@Override
	public Object toLogical(int physicalValue) {
		if (physicalValue < 0 || physicalValue >= values.length)
			return null;
		return values[physicalValue];
	}
}
