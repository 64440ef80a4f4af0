/*
 * Decodes a device-specific status payload into channel parameter updates, one data point at a
 * time. Each data point starts with a header byte whose low six bits choose both the channel and
 * the value layout. That header byte is also handed to the TIC_MODE and NUMBER_PHASES conversions,
 * and the channel's resulting values choose the standard or historique decoder and, inside them,
 * single- or three-phase layouts. A decoder passes whole bytes or extracted bit fields to
 * tryConvertParameter together with the shared change map and notification, then returns the data
 * point's width after the header. The entry method cuts off the header plus that width and calls
 * itself on the rest until the payload is empty, a channel lacks mode values, or the cut fails.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import java.util.Map;

import static de.eq3.cbcs.server.core.framehandling.HMIPApplicationFrameHandlingUtil.tryConvertParameter;

/**
 * Holds only static members; outside code calls handleDeviceSpecificStatusFrame, and the two
 * private decoders are reached only through it.
 */
public class HMIPLinkyStatusHandler {

    /**
     * Shared static logger: it writes a warning when mode values are missing, debug output for the
     * chosen mode and trace messages when a read or cut fails.
     */
    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPLinkyStatusHandler.class);
    /**
     * Mask 0b0011_1111 that keeps bits 0 to 5 of a header byte, so data point ids range from 0 to
     * 63; for example header 0xC3 gives 0xC3 & 63 = 3, and the top two bits are dropped from the
     * id.
     */
    private static final int BIT_ZERO_TO_FIVE = 63;

    /**
     * Entry point for a payload that may hold several data points back to back, each a header byte
     * followed by a value whose width depends on mode, phase flag and id. The same
     * changesStatusValues map and nonAtomicNotification object are passed down every recursive
     * call, so all data points of one frame accumulate in them. Each call consumes one data point,
     * so recursion depth equals the number of data points in the payload.
     */
    public static void handleDeviceSpecificStatusFrame(String accessPointID, long timestamp, IDevice device,
                                                       byte[] deviceSpecificPayload, NotificationSettings notificationSettings,
                                                       Map<String, Object> changesStatusValues,
                                                       DeviceChannelsValuesNotificationDTO nonAtomicNotification) {

        // Base case of the recursion: an empty remainder, whether from a fully consumed payload or
        // from a failed cut below, ends the chain.
        if(deviceSpecificPayload.length == 0)
            return;
        // Stays 0 unless a decoder returns normally. With 0 the next call starts just past the
        // header byte, which happens after a read exception, for ids a decoder has no case for,
        // and for historique ids 19, 22 and 23 when the phase flag is false.
        int lengthBytesOfDatapoint = 0;
        //initialize with default values in case of error
        int dataPointId = 0;
        // Header handling and decoding share one try block, so a failed read in either lands in
        // the catch below, with any conversions already made for this data point left in place.
        try {
            // Header byte at offset 0; this one-byte array is passed whole to the two mode
            // conversions, while only its low six bits serve as the id.
            byte[] partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 0, 1);
            // The masked value serves as the channel number here and as the switch key in both
            // decoders.
            dataPointId = partData[0] & BIT_ZERO_TO_FIVE;
            // Because the id is also the channel number, mode values are looked up on each data
            // point's own channel, not once per device.
            IChannel channel = device.getChannel(dataPointId);
            // Both mode parameters are converted from the same header byte for every data point;
            // this happens before the null check so that the check sees whatever this header just
            // supplied.
            tryConvertParameter(timestamp, changesStatusValues, channel, "TIC_MODE", partData, dataPointId, nonAtomicNotification, notificationSettings);
            tryConvertParameter(timestamp, changesStatusValues, channel, "NUMBER_PHASES", partData, dataPointId, nonAtomicNotification, notificationSettings);
            // If either value is still absent, the method returns before the recursive call, so
            // every later data point in the payload is dropped as well, not just this one.
            if (channel.getParameterValue("TIC_MODE") == null || channel.getParameterValue("NUMBER_PHASES") == null) {
                logger.warn("AP {}: Device: {} Linky specific header information is missing ", accessPointID, device.getID());
                return;
            }
            // Logged only after the null check, which guarantees that both getParameterValue calls
            // here return an object for getValue.
            logger.debug("AP {}: Device: {} Channel: {} TIC Mode: {} NumberPhases: {} ", accessPointID, device.getID(), dataPointId, channel.getParameterValue("TIC_MODE").getValue(), channel.getParameterValue("NUMBER_PHASES").getValue());

            // Boolean.TRUE.equals treats null, false or any non-Boolean value as false, so only an
            // explicit TRUE selects standard mode and otherwise the historique decoder runs; by
            // the same rule the phase flag is false unless NUMBER_PHASES holds exactly TRUE.
            boolean isStandardMode = Boolean.TRUE.equals(channel.getParameterValue("TIC_MODE").getValue());
            boolean isThreePhases = Boolean.TRUE.equals(channel.getParameterValue("NUMBER_PHASES").getValue());
            // Both decoders take the same arguments and return the data point's width in bytes
            // after the header, which is the only result the recursion below needs from them.
            if (isStandardMode)
                lengthBytesOfDatapoint = handleStandardStatusData(timestamp, deviceSpecificPayload, notificationSettings, changesStatusValues, nonAtomicNotification, dataPointId, channel, isThreePhases);
            else
                lengthBytesOfDatapoint = handleHistoriqueStatusData(timestamp, deviceSpecificPayload, notificationSettings, changesStatusValues, nonAtomicNotification, dataPointId, channel, isThreePhases);

        } catch (InvalidParameterLengthException e) {
            // The width stays 0 because the assignment from the decoder never completed, so the
            // next call starts one byte further on and reads the following byte as a header.
            logger.trace("AP {}: Device: {} Device specific status length is invalid for channel {}", accessPointID, device.getID(), dataPointId);
        }

        // Empty default, so that a failed cut below becomes the base case on the next call.
        byte[] remainingPayload = new byte[]{};
        try {
            // Skips the header byte plus the decoded width; for example a four-byte counter such
            // as standard id 3 gives readToEnd(payload, 5), so the remainder starts at offset 5.
            remainingPayload = ByteArrayUtils.readToEnd(deviceSpecificPayload, lengthBytesOfDatapoint + 1);
        } catch (InvalidParameterLengthException e) {
            // If the cut fails, remainingPayload keeps its empty default and the next call returns
            // at once.
            logger.trace("AP {}: Device: {} Device specific status length is invalid for channel {}", accessPointID, device.getID(), dataPointId);

        }

        // Recurses on the rest of the payload with the same accumulators; nothing runs after this
        // call returns.
        handleDeviceSpecificStatusFrame(accessPointID, timestamp, device, remainingPayload, notificationSettings, changesStatusValues, nonAtomicNotification);

    }

    /**
     * Decodes one data point in historique mode. Ids 0 to 23 have layouts, their values start at
     * payload offset 1 just after the header, and the return value is the width used to step to
     * the next header. Any other id converts nothing and returns 0. A failed read propagates as
     * InvalidParameterLengthException to the entry method, leaving conversions already made in the
     * same case in place.
     */
    private static int handleHistoriqueStatusData(long timestamp, byte[] deviceSpecificPayload, NotificationSettings notificationSettings, Map<String, Object> changesStatusValues, DeviceChannelsValuesNotificationDTO nonAtomicNotification, int dataPointId, IChannel channel, boolean isThreePhases) throws InvalidParameterLengthException {
        byte[] partData;
        // The default 0 is returned for unknown ids and for the three-phase-only ids 19, 22 and 23
        // when the phase flag is false.
        int lengthBytesOfDatapoint = 0;
        switch (dataPointId) {
            // Status word made of payload bytes 1 and 2, which are read into partData[0] and
            // partData[1].
            case 0:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                // Java widens the signed byte to int before shifting, so a set top bit brings in
                // ones from the left, and the mask after the shift removes them. For partData[1] =
                // 0x6C, (0x6C >> 2) & 3 = 3 for the next-day colour and (0x6C >> 4) & 0xF = 6 for
                // the tariff zone below.
                byte nextDayColor = (byte) ((partData[1] >> 2) & 0b0000_0011);
                tryConvertParameter(timestamp, changesStatusValues, channel, "NEXT_DAY_COLOR", new byte[]{nextDayColor}, dataPointId, nonAtomicNotification, notificationSettings);
                byte activeSupplierTariffZone = (byte) ((partData[1] >> 4) & 0b0000_1111);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_SUPPLIER_TARIFF_ZONE", new byte[]{activeSupplierTariffZone}, dataPointId, nonAtomicNotification, notificationSettings);
                // Bits 0 to 2 of the first byte are passed unchanged to all three phase error
                // parameters, so each of these conversions receives the same three-bit value.
                byte phaseError = (byte) (partData[0] & 0b0000_0111);
                tryConvertParameter(timestamp, changesStatusValues, channel, "PHASE_1_ERROR", new byte[]{phaseError}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "PHASE_2_ERROR", new byte[]{phaseError}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "PHASE_3_ERROR", new byte[]{phaseError}, dataPointId, nonAtomicNotification, notificationSettings);
                // The whole first byte, not an extracted field, goes to both of these conversions.
                tryConvertParameter(timestamp, changesStatusValues, channel, "PRIOR_NOTICE_EJP_START", new byte[]{partData[0]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "DATA_STATUS",  new byte[]{partData[0]}, dataPointId, nonAtomicNotification, notificationSettings);
                // Width 2 covers both status bytes.
                lengthBytesOfDatapoint = 2;
                break;

            // Only payload byte 1 is converted, while the returned width of 2 also steps over
            // payload byte 2.
            case 1:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TARIFF_OPTION", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;

            // Two-byte value passed as read, with no bit extraction.
            case 2:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                tryConvertParameter(timestamp, changesStatusValues, channel, "REFERENCE_APPARENT_POWER", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;

            // Ids 3 to 13 are four-byte values read from offsets 1 to 4 and passed unsplit; they
            // differ only in the target parameter.
            case 3:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BASE_TOTAL_CONSUMED_ENERGY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            // Ids 4 and 5 form an off-peak and peak pair, as do 6 and 7.
            case 4:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "HC_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 5:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "HC_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 6:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "EJP_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 7:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "EJP_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 8:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BBR_BLUE_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 9:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BBR_BLUE_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            // Ids 8 to 13 form three pairs, with off-peak on the even id and peak on the odd one.
            case 10:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BBR_WHITE_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 11:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BBR_WHITE_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 12:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BBR_RED_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 13:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "BBR_RED_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            // The layout depends on the phase flag: one two-byte value when it is false, otherwise
            // four bytes carrying three packed ten-bit values.
            case 14:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 2;
                }
                else
                {
                    // The same four-byte unpacking recurs for ids 22 and 23 below and for several
                    // standard ids.
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                    // Ten-bit fields come from overlapping two-byte windows: the window at byte 2
                    // is masked with 0x03FF, the window at byte 1 is shifted right 2, and the
                    // window at byte 0 is shifted right 4. If readInt treats its first byte as
                    // most significant, these pick bits 0 to 9, 10 to 19 and 20 to 29 of the four
                    // bytes; for bytes 00 10 08 05 that gives 0x0805 & 0x3FF = 5, (0x1008 >> 2) &
                    // 0x3FF = 2 and (0x0010 >> 4) & 0x3FF = 1.
                    int phase = ByteArrayUtils.readInt(partData, 2, 2) & 0x03FF;
                    // getBytes turns the extracted number back into a two-byte array, because
                    // tryConvertParameter takes bytes, not an int.
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 1, 2);
                    phase = phase >> 2;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 2);
                    phase = phase >> 4;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);

                    // The width is 4 here against 2 in the single-phase branch, so if the phase
                    // flag does not match the payload layout, the next header is read from the
                    // wrong offset.
                    lengthBytesOfDatapoint = 4;
                }
                break;
            // Ids 15 to 17 hand over the whole byte, whereas id 0 fills the same tariff zone and
            // next-day colour from bit fields.
            case 15:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "PRIOR_NOTICE_EJP_START", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;
            case 16:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_SUPPLIER_TARIFF_ZONE", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;
            case 17:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "NEXT_DAY_COLOR", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;
            // Two bytes passed unsplit.
            case 18:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                tryConvertParameter(timestamp, changesStatusValues, channel, "SUBSCRIBED_CURRENT_EXCEEDED_WARNING", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;
            // Defined only when the phase flag is true; otherwise nothing is read and the width
            // stays 0, so the next call treats the following byte as a header.
            case 19:
                if(isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_POWER_DEMAND_THREE_PHASES", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 3;
                }
                break;
            // Three-byte value passed unsplit, for either phase flag.
            case 20:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "APPARENT_POWER", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            // One byte feeds all three phase presence parameters alike.
            case 21:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRICAL_POTENTIAL_PRESENCE_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRICAL_POTENTIAL_PRESENCE_PHASE_2", partData, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRICAL_POTENTIAL_PRESENCE_PHASE_3", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;
            // Same packed layout and unpacking as the three-phase branch of id 14, with no
            // single-phase variant: a false flag leaves the width at 0.
            case 22:
                if (isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                    int phase = ByteArrayUtils.readInt(partData, 2, 2) & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_OVERRANGE_WARNING_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 1, 2);
                    phase = phase >> 2;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_OVERRANGE_WARNING_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 2);
                    phase = phase >> 4;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_OVERRANGE_WARNING_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);

                    lengthBytesOfDatapoint = 4;
                }
                break;
            // Same layout as id 22, writing the amperage parameters.
            case 23:
                if (isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                    int phase = ByteArrayUtils.readInt(partData, 2, 2) & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_AMPERAGE_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 1, 2);
                    phase = phase >> 2;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_AMPERAGE_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 2);
                    phase = phase >> 4;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_AMPERAGE_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 4;
                }
                break;

        }
        // Width after the header, between 0 and 4 in this mode.
        return lengthBytesOfDatapoint;
    }

    /**
     * Decodes one data point in standard mode, ids 0 to 50. Besides plain counters it handles
     * bit-packed status bytes, three-phase values packed at 10 or 17 bits, repeated date records
     * and a variable-length list of four-byte profile entries. Like the historique decoder, it
     * returns the width after the header, returns 0 for unknown ids and lets read failures
     * propagate to the entry method.
     */
    private static int handleStandardStatusData(long timestamp, byte[] deviceSpecificPayload, NotificationSettings notificationSettings, Map<String, Object> changesStatusValues, DeviceChannelsValuesNotificationDTO nonAtomicNotification, int dataPointId, IChannel channel, boolean isThreePhases) throws InvalidParameterLengthException {
        byte[] partData;
        int lengthBytesOfDatapoint = 0;
        switch (dataPointId) {
            // Three status bytes at payload offsets 1 to 3, each read by absolute offset, so
            // reusing partData does not depend on the order of the reads.
            case 0:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 3, 1);
                // Byte 3: bits 2 and 3 give the next-day colour and bits 4 to 7 the energy counter
                // index; for 0xF0 the signed byte -16 shifted right 4 is -1, and & 0x0F makes it
                // 15.
                byte nextDayColor = (byte) ((partData[0] >> 2) & 0b0000_0011);
                tryConvertParameter(timestamp, changesStatusValues, channel, "NEXT_DAY_COLOR", new byte[]{nextDayColor}, dataPointId, nonAtomicNotification, notificationSettings);
                byte activeEnergyCounterIndex = (byte) ((partData[0] >> 4) & 0b0000_1111);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_COUNTER_INDEX", new byte[]{activeEnergyCounterIndex}, dataPointId, nonAtomicNotification, notificationSettings);
                // Byte 2: bits 0 and 1 give the producer tariff zone and bits 5 and 6 the current
                // day colour, while four other parameters receive the whole byte.
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 2, 1);
                byte activeProducerTariffZone = (byte) (partData[0] & 0b0000_0011);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_PRODUCER_TARIFF_ZONE", new byte[]{activeProducerTariffZone}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "EXCEEDING_REFERENCE_POWER", partData, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "STATUS_OF_USE", partData, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_DIRECTION", partData, dataPointId, nonAtomicNotification, notificationSettings);
                byte currentDayColor = (byte) ((partData[0] >> 5) & 0b0000_0011);
                tryConvertParameter(timestamp, changesStatusValues, channel, "COLOR_CURRENT_DAY", new byte[]{currentDayColor}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "DATA_STATUS", partData, dataPointId, nonAtomicNotification, notificationSettings);
                // Byte 1: bits 0 and 1 give the moving-peak advance notice and bits 2 and 3 the
                // moving-peak value.
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                byte advancedNoticeMovingPeaks = (byte) (partData[0] & 0b0000_0011);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ADVANCED_NOTICE_MOVING_PEAKS", new byte[]{advancedNoticeMovingPeaks}, dataPointId, nonAtomicNotification, notificationSettings);
                byte movingPeaks = (byte) ((partData[0] >> 2) & 0b0000_0011);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOVING_PEAKS", new byte[]{movingPeaks}, dataPointId, nonAtomicNotification, notificationSettings);
                // Width 3 matches the highest offset read, payload byte 3.
                lengthBytesOfDatapoint = 3;
                break;

            // Reads payload byte 2 only; byte 1 is not converted but is still counted in the width
            // of 2.
            case 1:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 2, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TARIFF_OPTION", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;

            // From id 2 on, values start right after the header at offset 1.
            case 2:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                tryConvertParameter(timestamp, changesStatusValues, channel, "REFERENCE_APPARENT_POWER", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;
            // Ids 3 to 13 and 15 to 23 are four-byte values passed unsplit, differing only in the
            // target parameter.
            case 3:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TOTAL_ACTIVE_ENERGY_WITHDRAWN", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 4:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX01", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 5:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX02", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 6:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX03", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 7:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX04", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 8:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX05", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 9:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX06", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 10:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX07", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 11:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX08", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 12:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX09", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 13:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_WITHDRAWN_ENERGY_INDEX10", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            // Same single- or three-phase choice and ten-bit unpacking as historique id 14.
            case 14:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 2;
                }
                else
                {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                    int phase = ByteArrayUtils.readInt(partData, 2, 2) & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 1, 2);
                    phase = phase >> 2;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 2);
                    phase = phase >> 4;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "ELECTRIC_CURRENT_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 4;
                }
                break;
            // Injected energy indices, four bytes each, continuing the counter pattern after the
            // phase-dependent id 14.
            case 15:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_INJECTED_INDEX01", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 16:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_INJECTED_INDEX02", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 17:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_INJECTED_INDEX03", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 18:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_INJECTED_INDEX04", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            case 19:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TOTAL_ACTIVE_ENERGY_INJECTED", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            // Ids 20 to 23 each take one four-byte reactive energy total.
            case 20:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TOTAL_REACTIVE_ENERGY_Q1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 21:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TOTAL_REACTIVE_ENERGY_Q2", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 22:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TOTAL_REACTIVE_ENERGY_Q3", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;
            case 23:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                tryConvertParameter(timestamp, changesStatusValues, channel, "TOTAL_REACTIVE_ENERGY_Q4", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
                break;

            // Voltage per phase, using the two-byte single-phase layout or the four-byte packed
            // three-phase layout of id 14.
            case 24:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "RMS_VOLTAGE_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 2;
                }
                else
                {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                    int phase = ByteArrayUtils.readInt(partData, 2, 2) & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "RMS_VOLTAGE_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 1, 2);
                    phase = phase >> 2;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "RMS_VOLTAGE_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 2);
                    phase = phase >> 4;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "RMS_VOLTAGE_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);

                    lengthBytesOfDatapoint = 4;
                }
                break;
            // Single byte, the only one-byte value among ids 25 to 38.
            case 25:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CUT_OFF_APPARENT_POWER", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;
            // Three-byte value passed unsplit; ids 28, 30 and 32 to 38 follow the same pattern.
            case 26:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_WITHDRAWN", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;

            // With the phase flag false this is three bytes; with it true it is seven bytes
            // holding three 17-bit values, so the width depends on the flag just as with the
            // ten-bit layouts.
            case 27:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 3;
                }
                else
                {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 7);
                    // Seventeen-bit fields come from three-byte windows: offset 4 is masked with
                    // 0x1FFFF, offset 2 is shifted right 1, and offset 0 is shifted right 2. If
                    // readInt treats its first byte as most significant, these are bits 0 to 16,
                    // 17 to 33 and 34 to 50 of the seven bytes, and each shift lines up a field
                    // that starts one or two bits into its window.
                    int phase = ByteArrayUtils.readInt(partData, 4, 3) & 0x1FFFF;
                    // Re-encoded as three bytes because 17 bits do not fit in two.
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 2, 3);
                    phase = phase >> 1;
                    phase = phase & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_2", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 3);
                    phase = phase >> 2;
                    phase = phase & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_3", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);

                    // Seven bytes hold 56 bits, of which these masks use 51.
                    lengthBytesOfDatapoint = 7;
                }
                break;
            case 28:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;

            // Same three- or seven-byte layout as id 27, for today's maximum.
            case 29:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 3;
                }
                else
                {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 7);
                    int phase = ByteArrayUtils.readInt(partData, 4, 3) & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_1", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 2, 3);
                    phase = phase >> 1;
                    phase = phase & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_2", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 3);
                    phase = phase >> 2;
                    phase = phase & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_3", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 7;
                }
                break;
            case 30:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            // Same layout again, for the previous day's maximum.
            case 31:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 3;
                }
                else
                {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 7);
                    int phase = ByteArrayUtils.readInt(partData, 4, 3) & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_1", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 2, 3);
                    phase = phase >> 1;
                    phase = phase & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_2", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 3);
                    phase = phase >> 2;
                    phase = phase & 0x1FFFF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_3", ByteArrayUtils.getBytes(phase, 3), dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 7;
                }
                break;
            // Ids 32 to 38 are plain three-byte values.
            case 32:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_INJECTED", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            case 33:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_INJECTED_TODAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;

            case 34:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_APPARENT_POWER_INJECTED_LASTDAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            case 35:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_TODAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            case 36:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_LASTDAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            case 37:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_TODAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            case 38:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_LASTDAY", partData, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            // Average voltage per phase, with the same two-byte or four-byte layout as id 14.
            case 39:
                if (!isThreePhases) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                    tryConvertParameter(timestamp, changesStatusValues, channel, "AVERAGE_VOLTAGE_PHASE_1", partData, dataPointId, nonAtomicNotification, notificationSettings);
                    lengthBytesOfDatapoint = 2;
                }
                else
                {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
                    int phase = ByteArrayUtils.readInt(partData, 2, 2) & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "AVERAGE_VOLTAGE_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 1, 2);
                    phase = phase >> 2;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "AVERAGE_VOLTAGE_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);
                    phase = ByteArrayUtils.readInt(partData, 0, 2);
                    phase = phase >> 4;
                    phase = phase & 0x03FF;
                    tryConvertParameter(timestamp, changesStatusValues, channel, "AVERAGE_VOLTAGE_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId, nonAtomicNotification, notificationSettings);

                    lengthBytesOfDatapoint = 4;
                }
                break;
            // Eight-byte status block of which only partData[4] to partData[7], payload bytes 5 to
            // 8, are converted here; the width of 8 still steps past all eight bytes.
            case 40:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 8);
                // Byte 7: four parameters receive the whole byte, and the switching condition gets
                // bits 1 to 3.
                tryConvertParameter(timestamp, changesStatusValues, channel, "SWITCHING_OUTPUT_OPENED", new byte[]{partData[7]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CONDITION_FOR_OUTPUT_SWITCHING", new byte[]{(byte) ((partData[7] >> 1) & 0b0000_0111)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CONNECTION_TERMINAL_COVER_STATUS", new byte[]{partData[7]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ERROR_OVERVOLTAGE_PHASE_1", new byte[]{partData[7]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "EXCEEDING_REFERENCE_POWER", new byte[]{partData[7]}, dataPointId, nonAtomicNotification, notificationSettings);

                // Byte 6: two parameters receive the whole byte, bits 2 to 5 give the counter
                // index and bits 6 and 7 the producer tariff zone; standard id 0 fills these same
                // parameters from other bit positions.
                tryConvertParameter(timestamp, changesStatusValues, channel, "STATUS_OF_USE", new byte[]{partData[6]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_DIRECTION", new byte[]{partData[6]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_ENERGY_COUNTER_INDEX", new byte[]{(byte) ((partData[6] >> 2) & 0b0000_1111)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_PRODUCER_TARIFF_ZONE", new byte[]{(byte) ((partData[6] >> 6) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);

                // Byte 5: bits 3 and 4 give the interface status and bits 5 and 6 the CPL status,
                // while the other parameters take the whole byte.
                tryConvertParameter(timestamp, changesStatusValues, channel, "CLOCK_DEGRADED_MODE", new byte[]{partData[5]}, dataPointId, nonAtomicNotification, notificationSettings);
                // On channel 40, TIC_MODE is converted twice per data point: first from the header
                // by the entry method, then from byte 5 here.
                tryConvertParameter(timestamp, changesStatusValues, channel, "TIC_MODE", new byte[]{partData[5]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "COMMUNICATION_INTERFACE_STATUS", new byte[]{(byte) ((partData[5] >> 3) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CPL_STATUS", new byte[]{(byte) ((partData[5] >> 5) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CPL_SYNCHRONIZED", new byte[]{partData[5]}, dataPointId, nonAtomicNotification, notificationSettings);

                // Byte 4 holds four two-bit fields: bits 0 and 1 the current day colour, 2 and 3
                // the next-day colour, 4 and 5 the moving-peak notice, 6 and 7 the moving peaks.
                // For 0x96 they are 2, 1, 1 and 2, with the sign extension of the negative byte
                // removed by each mask.
                tryConvertParameter(timestamp, changesStatusValues, channel, "COLOR_CURRENT_DAY", new byte[]{(byte) (partData[4] & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "NEXT_DAY_COLOR", new byte[]{(byte) ((partData[4] >> 2) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ADVANCED_NOTICE_MOVING_PEAKS", new byte[]{(byte) ((partData[4] >> 4) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOVING_PEAKS", new byte[]{(byte) ((partData[4] >> 6) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);

                // The width counts all eight bytes, including the four that are not converted.
                lengthBytesOfDatapoint = 8;
                break;

            // Six ids share one five-byte layout; since each id selects its own channel, they fill
            // the same parameter names on six different channels.
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                // Five bytes read as year, month, day, hour with a two-bit DST field, and minute.
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 5);
                // The year byte is passed whole; the other fields are masked to their widths:
                // month 4 bits, day and hour 5 bits, minute 6 bits.
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOBILE_PEAK_PERIOD_YEAR", new byte[]{partData[0]}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOBILE_PEAK_PERIOD_MONTH", new byte[]{(byte) (partData[1] & 0b0000_1111)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOBILE_PEAK_PERIOD_DAY", new byte[]{(byte) (partData[2] & 0b0001_1111)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOBILE_PEAK_PERIOD_HOUR", new byte[]{(byte) (partData[3] & 0b0001_1111)}, dataPointId, nonAtomicNotification, notificationSettings);
                // DST comes from bits 6 and 7 of the hour byte; for 0x4E the hour is 0x4E & 0x1F =
                // 14 and DST is (0x4E >> 6) & 3 = 1.
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOBILE_PEAK_PERIOD_DST",  new byte[]{(byte) ((partData[3] >> 6) & 0b0000_0011)}, dataPointId, nonAtomicNotification, notificationSettings);
                tryConvertParameter(timestamp, changesStatusValues, channel, "MOBILE_PEAK_PERIOD_MINUTE", new byte[]{(byte) (partData[4] & 0b0011_1111)}, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 5;
                break;

            // Only the low nibble is converted and the upper four bits are ignored, unlike
            // historique id 16, which passes the whole byte.
            case 47:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                byte activeSupplierTariffZone = (byte) (partData[0] & 0b0000_1111);
                tryConvertParameter(timestamp, changesStatusValues, channel, "ACTIVE_SUPPLIER_TARIFF_ZONE", new byte[]{activeSupplierTariffZone}, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;

            // One byte carries two four-bit schedule numbers; for 0x52 the current day gets 2 and
            // the next day 5.
            case 48:
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                byte scheduleNumber = (byte) (partData[0] & 0b0000_1111);
                tryConvertParameter(timestamp, changesStatusValues, channel, "CURRENT_DAY_SCHEDULE_NUMBER", new byte[]{scheduleNumber}, dataPointId, nonAtomicNotification, notificationSettings);
                scheduleNumber = (byte) ((partData[0] >> 4) & 0b0000_1111);
                tryConvertParameter(timestamp, changesStatusValues, channel, "NEXT_DAY_SCHEDULE_NUMBER", new byte[]{scheduleNumber}, dataPointId, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 1;
                break;

            // Variable length: entries are only counted to find the width, and none of their bytes
            // are passed to conversion.
            case 49:
            case 50:

                // profile entries are 4 bytes each; the highest bit of the first byte marks the last entry
                boolean last = false;
                // Number of entries read so far; entry n starts at payload offset 1 + 4n.
                int amountOfProfileEntries = 0;
                // The loop exits only on a marked entry or an exception from readBytes; an
                // exception reaches the entry method's catch, which leaves the width at 0.
                while (last == false) {
                    partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1 + amountOfProfileEntries * 4, 4);
                    amountOfProfileEntries++;
                    // Tests bit 7 of the entry's first byte; for first bytes 0x12 and then 0x85,
                    // the loop reads two entries and stops.
                    last = (partData[0] & 0x80) == 0x80;
                }
                // Two entries, as above, give a width of 8, so the next header is at payload
                // offset 9.
                lengthBytesOfDatapoint = 4 * amountOfProfileEntries;
                break;

        }
        // Width after the header: 0 to 8 for the fixed layouts, or any positive multiple of 4 for
        // ids 49 and 50.
        return lengthBytesOfDatapoint;
    }

}
