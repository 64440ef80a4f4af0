package de.eq3.cbcs.devicedescription.channelspecification;

import java.util.Objects;

/**
 * The key of a parameter description: its id, and a second part that tells apart several
 * descriptions of the same id.
 */
public class ParameterMapKey {

	private final String parameterID;
	private final String second;

	public ParameterMapKey(String parameterID) {
		this(parameterID, null);
	}

	public ParameterMapKey(String parameterID, String second) {
		this.parameterID = parameterID;
		this.second = second;
	}

	public String getParameterID() {
		return parameterID;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ParameterMapKey that = (ParameterMapKey) o;
		return Objects.equals(parameterID, that.parameterID) && Objects.equals(second, that.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(parameterID, second);
	}
}
