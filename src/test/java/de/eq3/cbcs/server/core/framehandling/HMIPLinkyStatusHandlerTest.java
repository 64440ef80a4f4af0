/*
 * Tests HMIPLinkyStatusHandler by feeding hex status frames into a meter device and checking three
 * results: the notification's values for each channel, the shared change map and the values stored
 * on the channels. Every test starts from a fresh meter whose 64 channels are each built from one
 * map of TIC parameter definitions. All frames pass through decode, which always uses the same
 * access point id, timestamp 1000 and a new notification. A frame can join several datapoint
 * strings, so one call can cover several datapoints in turn. Repeated calls on the same meter show
 * how stored values hold back unchanged notifications.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.TicProtocolStateParameterFactory;
import de.eq3.cbcs.devicemanagement.HMIPChannel;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceType;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HMIPLinkyStatusHandlerTest {

    private HMIPDevice meter;
    /**
     * Never cleared, so within one test it collects changes from every decode call; JUnit's
     * default lifecycle gives each test a new instance and so a new map.
     */
    private final Map<String, Object> changes = new HashMap<>();

    @BeforeEach
    void buildMeter() throws Exception {
        HashMap<ParameterMapKey, StateParameter> parameters = new HashMap<>();
        // Without these definitions the channels have no parameters and nothing is decoded, as the
        // empty-map device at the end of skipsWhatCannotBeDecodedWithoutThrowing shows.
        TicProtocolStateParameterFactory.fillStateParameterList(parameters);
        meter = meterOn(parameters);
    }

    private static HMIPDevice meterOn(HashMap<ParameterMapKey, StateParameter> parameters) {
        HMIPDevice device = new HMIPDevice("meter-1", ByteArrayUtils.getBytes("4a5678"), new HMIPDeviceType(1, 1));
        // Builds enough channels that every channel index these frames target, up to 41 here,
        // exists on the device.
        for (int index = 0; index < 64; index++)
            device.setChannel(index, new HMIPChannel(parameters));
        return device;
    }

    private Map<Integer, Map<String, Object>> decode(HMIPDevice device, String frame, boolean notifyUnchanged) {
        DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO();
        // The 1000L timestamp becomes the timestamp of each stored value, which the first test
        // checks.
        HMIPLinkyStatusHandler.handleDeviceSpecificStatusFrame("ap-1", 1000L, device, ByteArrayUtils.getBytes(frame),
                new NotificationSettings(notifyUnchanged), changes, notification);
        // Keyed by channel index, then by parameter name; only channels that received notified
        // values appear.
        return notification.getChannelValues();
    }

    @Test
    void decodesAThreePhaseStandardCurrentIntoItsChannel() {
        Map<String, Object> values = decode(meter, "ce12345678", false).get(14);

        assertEquals(632, values.get("ELECTRIC_CURRENT_PHASE_1"));
        assertEquals(277, values.get("ELECTRIC_CURRENT_PHASE_2"));
        assertEquals(291, values.get("ELECTRIC_CURRENT_PHASE_3"));
        // The change map receives the same decoded value, keyed by parameter name alone with no
        // channel index.
        assertEquals(291, changes.get("ELECTRIC_CURRENT_PHASE_3"));
        assertEquals(632, meter.getChannel(14).getParameterValue("ELECTRIC_CURRENT_PHASE_1").getValue());
        assertEquals(1000L, meter.getChannel(14).getParameterValue("ELECTRIC_CURRENT_PHASE_1").getTimestamp());
    }

    @Test
    void decodesHistoriqueDatapointsInTurn() {
        Map<Integer, Map<String, Object>> values = decode(meter, "0005a4" + "010200" + "9300c350" + "82002d", false);

        // The expected keys follow the order of the datapoints in the frame, so this also checks
        // that channel entries keep their insertion order.
        assertEquals(List.of(0, 1, 19, 2), List.copyOf(values.keySet()));
        assertEquals("BLUE", values.get(0).get("NEXT_DAY_COLOR"));
        assertEquals("HPJR_PEAK_RED", values.get(0).get("ACTIVE_SUPPLIER_TARIFF_ZONE"));
        assertEquals(true, values.get(0).get("PHASE_1_ERROR"));
        assertEquals(false, values.get(0).get("PHASE_2_ERROR"));
        assertEquals("EJP_TARIFF", values.get(1).get("TARIFF_OPTION"));
        assertEquals(50000, values.get(19).get("MAXIMUM_POWER_DEMAND_THREE_PHASES"));
        assertEquals(45, values.get(2).get("REFERENCE_APPARENT_POWER"));
    }

    @Test
    void decodesSingleAndSeventeenBitThreePhasePackings() {
        Map<Integer, Map<String, Object>> values = decode(meter, "4e0123" + "db00000c000586a0", false);

        assertEquals(291, values.get(14).get("ELECTRIC_CURRENT_PHASE_1"));
        // The single-phase packing fills only phase 1, so phase 2 is absent rather than set to
        // zero.
        assertFalse(values.get(14).containsKey("ELECTRIC_CURRENT_PHASE_2"));
        assertEquals(100000, values.get(27).get("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1"));
        assertEquals(2, values.get(27).get("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_2"));
        assertEquals(3, values.get(27).get("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_3"));
    }

    @Test
    void decodesStandardStatusFieldsAndAMobilePeakAtTheEnd() {
        Map<Integer, Map<String, Object>> values = decode(meter, "6800000000000000e4" + "691805114a1e", false);

        assertEquals("OPEN_OVERVOLTAGE", values.get(40).get("CONDITION_FOR_OUTPUT_SWITCHING"));
        assertEquals(true, values.get(40).get("CONNECTION_TERMINAL_COVER_STATUS"));
        assertEquals(false, values.get(40).get("SWITCHING_OUTPUT_OPENED"));
        assertEquals(24, values.get(41).get("MOBILE_PEAK_PERIOD_YEAR"));
        assertEquals(10, values.get(41).get("MOBILE_PEAK_PERIOD_HOUR"));
        assertEquals("NOT_DST", values.get(41).get("MOBILE_PEAK_PERIOD_DST"));
        assertEquals(30, values.get(41).get("MOBILE_PEAK_PERIOD_MINUTE"));
    }

    @Test
    void skipsWhatCannotBeDecodedWithoutThrowing() {
        decode(meter, "0005a4", false);
        // The first call stores a tariff zone. Here the zone datapoint is not notified, and
        // "ce1234" is shorter than the three-phase frame used elsewhere; both parts are skipped
        // without an exception.
        Map<Integer, Map<String, Object>> values = decode(meter, "0000f4" + "ce1234", false);

        assertFalse(values.get(0).containsKey("ACTIVE_SUPPLIER_TARIFF_ZONE"));
        // The value stored by the earlier call survives the skipped datapoint.
        assertEquals("HPJR_PEAK_RED", meter.getChannel(0).getParameterValue("ACTIVE_SUPPLIER_TARIFF_ZONE").getValue());
        assertNull(meter.getChannel(14).getParameterValue("ELECTRIC_CURRENT_PHASE_1"));

        HMIPDevice withoutParameters = meterOn(new HashMap<>());
        // With no parameter definitions, a frame that fills channel 14 on a full meter yields no
        // values at all.
        assertTrue(decode(withoutParameters, "ce12345678", false).isEmpty());
    }

    @Test
    void notifiesAnUnchangedValueOnlyWhenTheSettingsAskForIt() {
        assertEquals(45, decode(meter, "02002d", false).get(2).get("REFERENCE_APPARENT_POWER"));
        // The same value arriving again counts as unchanged and is left out when notifyUnchanged
        // is false; the next call sets it to true and gets the value back.
        assertTrue(decode(meter, "02002d", false).isEmpty());
        assertEquals(45, decode(meter, "02002d", true).get(2).get("REFERENCE_APPARENT_POWER"));
    }
}
