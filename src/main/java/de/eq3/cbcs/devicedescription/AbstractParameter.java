package de.eq3.cbcs.devicedescription;

/**
 * The description of a parameter of a channel: its name and the type of its value.
 */
public abstract class AbstractParameter {

	private final String name;
	private final LogicalType logicalType;

	protected AbstractParameter(String name, LogicalType logicalType) {
		this.name = name;
		this.logicalType = logicalType;
	}

	public String getName() {
		return name;
	}

	public LogicalType getLogicalType() {
		return logicalType;
	}
}
