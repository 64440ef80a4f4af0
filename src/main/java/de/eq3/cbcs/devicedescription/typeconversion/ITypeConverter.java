package de.eq3.cbcs.devicedescription.typeconversion;

import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;

/**
 * Converts a parameter's physical value, as the device sends it, into its logical value.
 */
public interface ITypeConverter {

	LogicalType getLogicalType();

	PhysicalType getPhysicalType();

	/**
	 * @return the logical value, or null if the physical value has none
	 */
	Object toLogical(int physicalValue);
}
