package de.eq3.cbcs.vertx.eventbus.dto.notification;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a device's channels to notify, by channel index and parameter name.
 */
public class DeviceChannelsValuesNotificationDTO {

    private final Map<Integer, Map<String, Object>> channelValues = new LinkedHashMap<>();

    public void addValue(int channelIndex, String parameterName, Object value) {
        channelValues.computeIfAbsent(channelIndex, index -> new LinkedHashMap<>()).put(parameterName, value);
    }

    public Map<Integer, Map<String, Object>> getChannelValues() {
        return channelValues;
    }
}
