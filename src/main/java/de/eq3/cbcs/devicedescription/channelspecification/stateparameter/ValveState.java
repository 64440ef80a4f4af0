package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

/**
 * The states of a radiator valve's drive.
 */
public enum ValveState {
	STATE_NOT_AVAILABLE,
	ERROR_POSITION,
	ADAPTION_DONE,
	ADAPTION_IN_PROGRESS,
	TOO_TIGHT,
	ADJUSTMENT_TOO_BIG,
	RUN_TO_START,
	WAIT_FOR_ADAPTION,
	ADJUSTMENT_TOO_SMALL
}
