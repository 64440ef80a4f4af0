package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;

/**
 * A state parameter of a channel, whose value the device reports. The converter turns the
 * device's physical value into the logical one.
 */
public class StateParameter extends AbstractParameter {

	private final PhysicalType physicalType;
	private final IOOperations operations;
	private final ITypeConverter converter;
	private final Object defaultValue;
	private final Object minimum;
	private final Object maximum;

	/**
	 * @throws NoSuchTypeConverterException if the converter does not convert between the given
	 *         logical and physical type
	 */
	public StateParameter(String name, LogicalType logicalType, PhysicalType physicalType, IOOperations operations,
			ITypeConverter converter, Object defaultValue, Object minimum, Object maximum) throws NoSuchTypeConverterException {
		super(name, logicalType);
		if (converter.getLogicalType() != logicalType || converter.getPhysicalType() != physicalType) {
			throw new NoSuchTypeConverterException("No converter " + converter.getClass().getSimpleName() + " from "
					+ physicalType + " to " + logicalType + " for " + name);
		}
		this.physicalType = physicalType;
		this.operations = operations;
		this.converter = converter;
		this.defaultValue = defaultValue;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public ITypeConverter getConverter() {
		return converter;
	}

	public Object getMinimum() {
		return minimum;
	}

	public Object getMaximum() {
		return maximum;
	}
}
