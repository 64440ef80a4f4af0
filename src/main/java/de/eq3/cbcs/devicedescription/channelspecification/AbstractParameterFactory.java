package de.eq3.cbcs.devicedescription.channelspecification;

/**
 * Base class of the factories that build a channel's parameter descriptions.
 */
public abstract class AbstractParameterFactory {
}
