/*
 * Passes the device's integer through as the logical integer, so an INTEGER to INTEGER parameter
 * gets the physical value boxed.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;

/**
 * An integer that is the physical value itself.
 */
public class IntegerToInteger implements ITypeConverter {

	@Override
	public LogicalType getLogicalType() {
		return LogicalType.INTEGER;
	}

	@Override
	public PhysicalType getPhysicalType() {
		return PhysicalType.INTEGER;
	}

	@Override
	public Object toLogical(int physicalValue) {
		// Autoboxing yields an Integer, e.g. data bytes FF FF read unsigned by readInt give 65535.
		return physicalValue;
	}
}
