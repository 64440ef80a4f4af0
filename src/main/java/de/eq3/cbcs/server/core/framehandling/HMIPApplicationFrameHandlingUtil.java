package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.ParameterValue;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import java.util.Map;
import java.util.Objects;

/**
 * Helpers shared by the handlers of application frames.
 */
public class HMIPApplicationFrameHandlingUtil {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationFrameHandlingUtil.class);

    /**
     * Converts the data, read as one unsigned big-endian number, with the converter of the
     * channel's parameter and stores the value with the timestamp on the channel. A new or changed
     * value, or any value where the settings ask for unchanged ones too, goes into
     * changesStatusValues and the notification. A missing parameter or a value the converter has
     * none for is logged and stores nothing.
     */
    public static void tryConvertParameter(long timestamp, Map<String, Object> changesStatusValues, IChannel channel,
                                           String parameterName, byte[] data, int channelIndex,
                                           DeviceChannelsValuesNotificationDTO notification, NotificationSettings settings) {
        StateParameter parameter = channel.getStateParameter(parameterName);
        if (parameter == null) {
            logger.warn("Channel {} has no parameter {}", channelIndex, parameterName);
            return;
        }
        int physicalValue = ByteArrayUtils.readInt(data, 0, data.length);
        Object value = parameter.getConverter().toLogical(physicalValue);
        if (value == null) {
            logger.warn("Channel {}: value {} of parameter {} cannot be converted", channelIndex, physicalValue, parameterName);
            return;
        }
        ParameterValue oldValue = channel.getParameterValue(parameterName);
        channel.setParameterValue(parameterName, new ParameterValue(value, timestamp));
        if (oldValue == null || !Objects.equals(oldValue.getValue(), value) || settings.isNotifyUnchangedValues()) {
            changesStatusValues.put(parameterName, value);
            notification.addValue(channelIndex, parameterName, value);
        }
    }
}
