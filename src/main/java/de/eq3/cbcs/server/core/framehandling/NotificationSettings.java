package de.eq3.cbcs.server.core.framehandling;

/**
 * Settings of how decoded values are notified.
 */
public class NotificationSettings {

    private final boolean notifyUnchangedValues;

    /**
     * @param notifyUnchangedValues whether a value equal to the stored one is notified too
     */
    public NotificationSettings(boolean notifyUnchangedValues) {
        this.notifyUnchangedValues = notifyUnchangedValues;
    }

    public boolean isNotifyUnchangedValues() {
        return notifyUnchangedValues;
    }
}
