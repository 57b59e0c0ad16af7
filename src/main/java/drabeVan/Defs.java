/*
 * Collects, as static constants, the byte layout of the device's configuration memory and of its
 * log samples, the limits and units the editors show, the labels and HTML help text for the Swing
 * tables and tooltips, and enums that name communication steps, map strategies, table actions and
 * edit modes. The memory offsets fit end to end: input settings fill bytes 0–191, two 448-byte
 * output blocks fill 192–1087, and the control map starts at 1088. Inside the control map the
 * sizes line up so that GEAR_COUNT × CM_GEAR_OFFSET = 8 × 326 ends exactly at CM_GLOBAL_OFFSET
 * 2608, and PROFILE_COUNT × CM_PROFILE_OFFSET = 6 × 2752 gives CM_SIZE 16512. The only state that
 * can change here is the contents of the String[] label arrays.
 */
package drabeVan;

/**
 * Every primitive and String field is a compile-time constant, including the titles built with +
 * and products such as 30 * 10.0, so javac copies the value into each class that reads it; a
 * changed value takes effect only after those classes are recompiled too. The seven String[] label
 * arrays are not constants: final fixes only the reference, so code that writes an element changes
 * that label for every reader. The nested enums are implicitly static and get their ordinals from
 * declaration order.
 */
public class Defs {
    //************************************************************************************
    //*                                                                                  *
    //*                                   CONSTANTS                                      *
    //*                                                                                  *
    //************************************************************************************
    public final static int COM_TIMEOUT = 5000;

    /**
     * 0.1 has no exact double form, so adding this step again and again drifts: ten additions
     * starting from 0.0 give 0.9999999999999999, not 1.0. Code that steps values by this increment
     * should round the result or compare with a tolerance instead of using ==.
     */
    public final static double QUANTIZED_INCREMENT = 0.1;

    // program version and title strings
    public final static String SOFTWARE_VERSION = "5.1.7";
    /**
     * The version fields are dotted Strings, so putting them in order takes a numeric compare of
     * each part; String.compareTo would rank "5.1.10" before "5.1.5", because it compares the
     * characters '1' and '5' at the fifth position.
     */
    public final static String RP_FIRMWARE_MIN_VERSION = "4.0.4";

        public final static String FIRMWARE_MIN_VERSION = "5.1.5";//lowest version of ebc recognized and supported by this version of your software
        public final static String FIRMWARE_MAX_VERSION = "5.1.6";//highest version of ebc recognized and supported by this version of your software
	
        /**
         * Each file name is a separate literal: its hyphenated digits are not built from
         * FIRMWARE_MIN_VERSION, so changing a version field leaves these names as they are and
         * both must be edited together.
         */
        public final static String FIRMWARE_MIN_FILENAME = "cortex-ebc-firmware-5-1-5.cfw";
        public final static String FIRMWARE_MIN_FILENAME_AMS = "cortex-ebc-firmware-5-1-4-ams.cfw";
        /**
         * Both titles are constant expressions, folded at compile time to the fixed text followed
         * by a space and SOFTWARE_VERSION, so the shown version follows SOFTWARE_VERSION only
         * after a recompile.
         */
        public final static String EDITOR_PSI_TITLE = "Cortex Config PSI " + SOFTWARE_VERSION;
        public final static String EDITOR_BAR_TITLE = "Cortex Config Bar " + SOFTWARE_VERSION;
	
        /**
         * The _AMS titles differ from the two above in their leading words and in the " Beta"
         * suffix appended after the version.
         */
        public final static String EDITOR_PSI_TITLE_AMS = "Alpha Boost Config PSI " + SOFTWARE_VERSION + " Beta";
        public final static String EDITOR_BAR_TITLE_AMS = "Alpha Boost Config Bar " + SOFTWARE_VERSION + " Beta";
        public final static String LOGGER_TITLE = "Logger";
        public final static String EULA_TITLE = "ACME TUNING EULA";

    // serial communication constants
    public final static short COM_ACK = 0x83;
    /**
     * COM_ACK, COM_NACK and COM_PASSWORD_NACK are the consecutive codes 0x83, 0x84 and 0x85, held
     * as short so they read as the positive 131, 132 and 133. A Java byte holding 0x83 has the
     * value -125, so a received byte must be masked with & 0xFF before it is compared with these
     * codes, or no comparison will ever match.
     */
    public final static short COM_NACK = 0x84;
    public final static short COM_PASSWORD_NACK = 0x85;

    // boost table color scheme parameters
    public final static double BOOST_TABLE_COLOR_MAX_DEFAULT = 50.0;

    // ebc specs
    public final static double DEVICE_BOOST_MAX = 100.0;
    /**
     * 100 PSI × 0.0689476 bar per PSI ≈ 6.895 bar, so this is the same limit as DEVICE_BOOST_MAX
     * in the other unit; the two are separate literals and must change together.
     * OUTPUT_BOOST_TURN_OFF_TOOLTIP quotes this value rounded to 6.89.
     */
    public final static double DEVICE_BOOST_BAR_MAX = 6.895;
    public final static String DEVICE_BOOST_UNITS = "PSI";
    public final static double DEVICE_DC_MAX = 100.0;
    public final static String DEVICE_DC_UNITS = "%";
    public final static double DEVICE_GAIN_MAX = 100.0;
    /**
     * The leading space lets the unit be appended straight after a number, so "2.5" +
     * DEVICE_GAIN_UNITS gives "2.5 / PSI".
     */
    public final static String DEVICE_GAIN_UNITS =" / PSI";
    /**
     * The product is evaluated at compile time, so the constant holds 300.0, not 30; any value
     * compared with it must be on the same ×10 scale.
     */
    public final static double DEVICE_AFR_MAX = 30 * 10.0;
    /**
     * The 12,000 RPM quoted in OUTPUT_ENGINE_SPEED_TURN_OFF_TOOLTIP is a separate literal in that
     * text and does not follow this value.
     */
    public final static int DEVICE_RPM_MAX = 12000;

    // X Data
    public final static int VIEWABLE_PARAM_COUNT = 50;

    // data offsets
    public final static int RAW_ACTUAL_BOOST_OFFSET = 0;
    /**
     * The offsets fit end to end in a 44-byte sample, and each field's width is the gap to the
     * next offset: the fields at 0 to 20 are two bytes each, the gear at 22 is one byte, the
     * two-byte fields from 23 to 37 sit at odd offsets, and 39 to 43 are single bytes. The last
     * byte, 43, plus one gives LOG_BYTE_COUNT = 44.
     */
    public final static int RAW_TPS_OFFSET = 2;
    public final static int RAW_THROTTLE_OFFSET = 4;
    public final static int RAW_AFR_OFFSET = 6;
    public final static int RAW_E85_CONTENT_OFFSET = 8;
    public final static int RAW_E85_TEMP_OFFSET = 10;
    public final static int RAW_WMI_FLOW_OFFSET = 12;
    public final static int RAW_RPM_OFFSET = 14;
    public final static int RAW_SPEED_OFFSET = 16;
    public final static int RAW_MPH_OFFSET = 18;
    public final static int RAW_TIME_OFFSET = 20;
    /**
     * One byte wide: the next field starts at 23. This single byte shifts every later two-byte
     * field onto an odd offset.
     */
    public final static int RAW_GEAR_OFFSET = 22;
    /**
     * Two-byte fields at 23, 25, 27, 29, 31, 33, 35 and 37; a field at offset n occupies bytes n
     * and n + 1, so RAW_OUT_ONE_OFFSET ends at byte 38.
     */
    public final static int RAW_SDC_OFFSET = 23;
    public final static int RAW_EDC_OFFSET = 25;
    public final static int RAW_DESIRED_BOOST_OFFSET = 27;
    public final static int RAW_P_CONTROL_OFFSET = 29;
    public final static int RAW_I_CONTROL_OFFSET = 31;
    public final static int RAW_D_CONTROL_OFFSET = 33;
    public final static int RAW_OUT_ZERO_OFFSET = 35;
    public final static int RAW_OUT_ONE_OFFSET = 37;
    /**
     * The two mode fields at 39 and 40, the map type at 41 and the flags at 42 are each one byte,
     * because each next offset is one higher.
     */
    public final static int RAW_OUT_ZERO_MODE = 39;
    public final static int RAW_OUT_ONE_MODE = 40;
    public final static int RAW_DEVICE_MAP_TYPE_OFFSET = 41;
    public final static int RAW_FLAGS_OFFSET = 42;
    /**
     * The last field of the sample: byte 43 is the final index that fits in LOG_BYTE_COUNT = 44.
     */
    public final static int RAW_PROFILE_OFFSET = 43;

    // logger constants
    public final static int LOG_BYTE_COUNT = 44;
    /**
     * These record lengths are shorter than LOG_BYTE_COUNT. If the RAW_ offsets above are applied
     * to them, only fields that end before the length can be read: in 38 bytes the last whole
     * field is RAW_OUT_ZERO_OFFSET at bytes 35–36, and in 42 bytes it is
     * RAW_DEVICE_MAP_TYPE_OFFSET at byte 41.
     */
    public final static int LOG_BYTE_COUNT_V2 = 38;
    public final static int LOG_BYTE_COUNT_V300 = 42;
    public final static int LOGGER_LABEL_FONT_SIZE = 14;

    /**
     * Eight gears fit several sizes in this class: the eight labels of GAIN_COLUMN_NAMES, the EVS
     * ratios at input bytes 6–21 (8 × 2), the gear enable bytes at output 418–425, and 8 ×
     * CM_GEAR_OFFSET 326 = 2608, which is CM_GLOBAL_OFFSET.
     */
    public final static int GEAR_COUNT = 8;
    /**
     * 6 × CM_PROFILE_OFFSET 2752 = 16512, which is CM_SIZE; the two sizes are separate literals
     * and must stay in step with this count.
     */
    public final static int PROFILE_COUNT = 6;
    /**
     * Multiplies the per-output block sizes below, so OUTPUT_CONFIG_SIZE is 2 × 448 = 896 and
     * OUTPUT_CONFIG_SIZE_OLD is 2 × 96 = 192.
     */
    public final static int OUTPUT_COUNT = 2;

    // configuration memory addresses
    public final static int INPUT_START_OFFSET = 0;
    /**
     * The input offsets further down reach only byte 39, so most of these 192 bytes carry no named
     * field.
     */
    public final static int INPUT_CONFIG_SIZE = 192;

    /**
     * A literal that equals INPUT_START_OFFSET + INPUT_CONFIG_SIZE = 0 + 192; it is not derived
     * from them, so a change to the input size must be copied here by hand.
     */
    public final static int OUTPUT_START_OFFSET = 192;
    /**
     * The 448 here is written out again rather than taken from OUTPUT_MAP_SIZE; the two must stay
     * equal, or the second output block and CM_START_OFFSET no longer fit the map.
     */
    public final static int OUTPUT_CONFIG_SIZE = OUTPUT_COUNT * 448;
    /**
     * 2 × 96 = 192 bytes. A 96-byte block is smaller than the 384-byte output table alone, so the
     * OUTPUT_ offsets below fit only the 448-byte layout.
     */
    public final static int OUTPUT_CONFIG_SIZE_OLD = OUTPUT_COUNT * 96;

    /**
     * This equals OUTPUT_START_OFFSET + OUTPUT_CONFIG_SIZE = 192 + 2 × 448 = 1088, so the control
     * map begins right after both output blocks. It is a literal, so a change to
     * INPUT_CONFIG_SIZE, OUTPUT_COUNT or the 448-byte output size must be repeated here by hand.
     * With OUTPUT_CONFIG_SIZE_OLD the sum would be 192 + 192 = 384, not 1088.
     */
    public final static int CM_START_OFFSET = 1088;

    /**
     * The CM_ offsets from here to CM_GEAR_OFFSET are relative to one block and chained: each is
     * the previous offset plus its size, so resizing one field shifts every later one by itself.
     * 128 bytes is NUM_BOOST_ROWS × NUM_BOOST_COLUMNS = 4 × 16 = 64 cells at two bytes each.
     */
    public final static int CM_BOOST_OFFSET = 0;
    public final static int CM_BOOST_SIZE = 128;

    /**
     * 0 + 128 = 128; the duty cycle table takes the same 128 bytes, 4 × 16 cells at two bytes
     * each.
     */
    public final static int CM_DC_OFFSET = CM_BOOST_OFFSET + CM_BOOST_SIZE;
    public final static int CM_DC_SIZE = 128;

    /**
     * 128 + 128 = 256. Six bytes hold three two-byte values, one for each of the NUM_GAIN_ROWS
     * rows, not the 3 × 8 = 24 cells of the full gain table.
     */
    public final static int CM_GAIN_OFFSET = CM_DC_OFFSET + CM_DC_SIZE;
    public final static int CM_GAIN_SIZE = 6;

    /**
     * 256 + 6 = 262. The 64-byte misc area holds the two-byte settings chained below.
     */
    public final static int CM_MISC_OFFSET = CM_GAIN_OFFSET + CM_GAIN_SIZE;
    public final static int CM_MISC_SIZE = 64;
    /**
     * Starts at 262. Nineteen two-byte fields follow one after another and end at byte 299, so
     * bytes 300–325 of the 64-byte misc area carry no named field; a new field added to the chain
     * must still end before 326.
     */
    public final static int CM_MISC_BOOST_LIMIT_OFFSET = CM_MISC_OFFSET;
    public final static int CM_MISC_BOOST_LIMIT_SIZE = 2;
    public final static int CM_MISC_DC_LIMIT_OFFSET = CM_MISC_BOOST_LIMIT_OFFSET + CM_MISC_BOOST_LIMIT_SIZE;
    public final static int CM_MISC_DC_LIMIT_SIZE = 2;
    /**
     * 266: spool boost limit, then spool duty cycle at 268, spool throttle limit at 270 and spool
     * transient lockout time at 272.
     */
    public final static int CM_MISC_SPOOL_BOOST_LIMIT_OFFSET = CM_MISC_DC_LIMIT_OFFSET + CM_MISC_DC_LIMIT_SIZE;
    public final static int CM_MISC_SPOOL_BOOST_LIMIT_SIZE = 2;
    public final static int CM_MISC_SPOOL_DC_OFFSET = CM_MISC_SPOOL_BOOST_LIMIT_OFFSET + CM_MISC_SPOOL_BOOST_LIMIT_SIZE;
    public final static int CM_MISC_SPOOL_DC_SIZE = 2;
    public final static int CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET = CM_MISC_SPOOL_DC_OFFSET + CM_MISC_SPOOL_DC_SIZE;
    public final static int CM_MISC_SPOOL_THROTTLE_LIMIT_SIZE = 2;
    public final static int CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET = CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET + CM_MISC_SPOOL_THROTTLE_LIMIT_SIZE;
    public final static int CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_SIZE = 2;
    /**
     * The direct, cumulative and rate pairs take 274–285, each pair a boost error limit followed
     * by a duty cycle limit, in the same order as GAIN_ROW_NAMES.
     */
    public final static int CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET = CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET + CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_SIZE;
    public final static int CM_MISC_DIRECT_BOOST_ERROR_LIMIT_SIZE = 2;
    public final static int CM_MISC_DIRECT_DC_LIMIT_OFFSET = CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET + CM_MISC_DIRECT_BOOST_ERROR_LIMIT_SIZE;
    public final static int CM_MISC_DIRECT_DC_LIMIT_SIZE = 2;
    public final static int CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET = CM_MISC_DIRECT_DC_LIMIT_OFFSET + CM_MISC_DIRECT_DC_LIMIT_SIZE;
    public final static int CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_SIZE = 2;
    public final static int CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET = CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET + CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_SIZE;
    public final static int CM_MISC_CUMULATIVE_DC_LIMIT_SIZE = 2;
    public final static int CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET = CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET + CM_MISC_CUMULATIVE_DC_LIMIT_SIZE;
    public final static int CM_MISC_RATE_BOOST_ERROR_LIMIT_SIZE = 2;
    public final static int CM_MISC_RATE_DC_LIMIT_OFFSET = CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET + CM_MISC_RATE_BOOST_ERROR_LIMIT_SIZE;
    public final static int CM_MISC_RATE_DC_LIMIT_SIZE = 2;
    /**
     * 286: placed after the rate fields rather than beside the other spool fields; chain order is
     * memory order, so moving this line would move the field in memory.
     */
    public final static int CM_MISC_SPOOL_BOOST_MIN_OFFSET = CM_MISC_RATE_DC_LIMIT_OFFSET + CM_MISC_RATE_DC_LIMIT_SIZE;
    public final static int CM_MISC_SPOOL_BOOST_MIN_SIZE = 2;
    /**
     * The per-block gear change settings start at 288: RPM limit 288, RPM delta 290, boost limit
     * 292, duty cycle 294 and time 296. The global block repeats the first four names at
     * 2632–2639.
     */
    public final static int CM_MISC_GEAR_CHANGE_RPM_LIMIT_OFFSET = CM_MISC_SPOOL_BOOST_MIN_OFFSET + CM_MISC_SPOOL_BOOST_MIN_SIZE;
    public final static int CM_MISC_GEAR_CHANGE_RPM_LIMIT_SIZE = 2;
    public final static int CM_MISC_GEAR_CHANGE_RPM_DELTA_OFFSET = CM_MISC_GEAR_CHANGE_RPM_LIMIT_OFFSET + CM_MISC_GEAR_CHANGE_RPM_LIMIT_SIZE;
    public final static int CM_MISC_GEAR_CHANGE_RPM_DELTA_SIZE = 2;
    public final static int CM_MISC_GEAR_CHANGE_BOOST_LIMIT_OFFSET = CM_MISC_GEAR_CHANGE_RPM_DELTA_OFFSET + CM_MISC_GEAR_CHANGE_RPM_DELTA_SIZE;
    public final static int CM_MISC_GEAR_CHANGE_BOOST_LIMIT_SIZE = 2;
    public final static int CM_MISC_GEAR_CHANGE_DC_OFFSET = CM_MISC_GEAR_CHANGE_BOOST_LIMIT_OFFSET + CM_MISC_GEAR_CHANGE_BOOST_LIMIT_SIZE;
    public final static int CM_MISC_GEAR_CHANGE_DC_SIZE = 2;
    public final static int CM_MISC_GEAR_CHANGE_TIME_OFFSET = CM_MISC_GEAR_CHANGE_DC_OFFSET + CM_MISC_GEAR_CHANGE_DC_SIZE;
    public final static int CM_MISC_GEAR_CHANGE_TIME_SIZE = 2;
    /**
     * 298–299, the last misc field; it is where the next field in the chain would begin.
     */
    public final static int CM_MISC_DC_MINUS_LIMIT_OFFSET = CM_MISC_GEAR_CHANGE_TIME_OFFSET + CM_MISC_GEAR_CHANGE_TIME_SIZE;
    public final static int CM_MISC_DC_MINUS_LIMIT_SIZE = 2;

    /**
     * 262 + 64 = 326, which is 128 + 128 + 6 + 64, the total size of the chained areas above.
     * GEAR_COUNT × 326 = 2608, the value written as a literal in CM_GLOBAL_OFFSET.
     */
    public final static int CM_GEAR_OFFSET = CM_MISC_OFFSET + CM_MISC_SIZE;

    /**
     * A literal equal to GEAR_COUNT × CM_GEAR_OFFSET = 8 × 326; resizing any chained area above
     * changes that product but not this value, so it must be updated by hand.
     */
    public final static int CM_GLOBAL_OFFSET = 2608;
    public final static int CM_GLOBAL_SIZE = 128;

    /**
     * Written again as the literal 2608 instead of CM_GLOBAL_OFFSET, so the first global field is
     * not tied to the block start. Unlike the per-block CM_ offsets, the global offsets below are
     * absolute values, since this one already includes the 2608.
     */
    public final static int CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET = 2608;
    public final static int CM_GLOBAL_WBO2_BOOST_LIMIT_SIZE = 2;

    /**
     * 2610: wideband AFR limit; the launch duty cycle follows at 2612, the RPM limit at 2614, the
     * throttle limit at 2616 and the speed limit at 2618.
     */
    public final static int CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET = CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET + CM_GLOBAL_WBO2_BOOST_LIMIT_SIZE;
    public final static int CM_GLOBAL_WBO2_AFR_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_DC_OFFSET = CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET + CM_GLOBAL_WBO2_AFR_LIMIT_SIZE;
    public final static int CM_GLOBAL_LAUNCH_DC_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET = CM_GLOBAL_LAUNCH_DC_OFFSET + CM_GLOBAL_LAUNCH_DC_SIZE;
    public final static int CM_GLOBAL_LAUNCH_RPM_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET = CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET + CM_GLOBAL_LAUNCH_RPM_LIMIT_SIZE;
    public final static int CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET = CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET + CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_SIZE;
    public final static int CM_GLOBAL_LAUNCH_SPEED_LIMIT_SIZE = 2;

    /**
     * 2620: wideband time; then the flex fuel time at 2622, boost limit at 2624, content limit at
     * 2626 and temperature limit at 2628.
     */
    public final static int CM_GLOBAL_WBO2_TIME_OFFSET = CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET + CM_GLOBAL_LAUNCH_SPEED_LIMIT_SIZE;
    public final static int CM_GLOBAL_WBO2_TIME_SIZE = 2;

    public final static int CM_GLOBAL_E85_TIME_OFFSET = CM_GLOBAL_WBO2_TIME_OFFSET + CM_GLOBAL_WBO2_TIME_SIZE;
    public final static int CM_GLOBAL_E85_TIME_SIZE = 2;

    public final static int CM_GLOBAL_E85_BOOST_LIMIT_OFFSET = CM_GLOBAL_E85_TIME_OFFSET + CM_GLOBAL_E85_TIME_SIZE;
    public final static int CM_GLOBAL_E85_BOOST_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_E85_CONTENT_LIMIT_OFFSET = CM_GLOBAL_E85_BOOST_LIMIT_OFFSET + CM_GLOBAL_E85_BOOST_LIMIT_SIZE;
    public final static int CM_GLOBAL_E85_CONTENT_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_E85_TEMP_LIMIT_OFFSET = CM_GLOBAL_E85_CONTENT_LIMIT_OFFSET + CM_GLOBAL_E85_CONTENT_LIMIT_SIZE;
    public final static int CM_GLOBAL_E85_TEMP_LIMIT_SIZE = 2;

    /**
     * 2630: launch transbrake setting, the last two-byte field before the gear change group.
     */
    public final static int CM_GLOBAL_LAUNCH_TRANS_BRAKE_OFFSET = CM_GLOBAL_E85_TEMP_LIMIT_OFFSET + CM_GLOBAL_E85_TEMP_LIMIT_SIZE;
    public final static int CM_GLOBAL_LAUNCH_TRANS_BRAKE_SIZE = 2;

    /**
     * 2632–2639 hold the global gear change RPM limit, RPM delta, boost limit and duty cycle, the
     * same names as the per-block misc fields at 288–295.
     */
    public final static int CM_GLOBAL_GEAR_CHANGE_RPM_LIMIT_OFFSET = CM_GLOBAL_LAUNCH_TRANS_BRAKE_OFFSET + CM_GLOBAL_LAUNCH_TRANS_BRAKE_SIZE;
    public final static int CM_GLOBAL_GEAR_CHANGE_RPM_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_GEAR_CHANGE_RPM_DELTA_OFFSET = CM_GLOBAL_GEAR_CHANGE_RPM_LIMIT_OFFSET + CM_GLOBAL_GEAR_CHANGE_RPM_LIMIT_SIZE;
    public final static int CM_GLOBAL_GEAR_CHANGE_RPM_DELTA_SIZE = 2;

    public final static int CM_GLOBAL_GEAR_CHANGE_BOOST_LIMIT_OFFSET = CM_GLOBAL_GEAR_CHANGE_RPM_DELTA_OFFSET + CM_GLOBAL_GEAR_CHANGE_RPM_DELTA_SIZE;
    public final static int CM_GLOBAL_GEAR_CHANGE_BOOST_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_GEAR_CHANGE_DC_OFFSET = CM_GLOBAL_GEAR_CHANGE_BOOST_LIMIT_OFFSET + CM_GLOBAL_GEAR_CHANGE_BOOST_LIMIT_SIZE;
    public final static int CM_GLOBAL_GEAR_CHANGE_DC_SIZE = 2;

    /**
     * The WMI fields take 2640–2649: boost limit 2640, primary minimum flow 2642, primary maximum
     * flow 2644, time 2646 and mode 2648.
     */
    public final static int CM_GLOBAL_WMI_BOOST_LIMIT_OFFSET = CM_GLOBAL_GEAR_CHANGE_DC_OFFSET + CM_GLOBAL_GEAR_CHANGE_DC_SIZE;
    public final static int CM_GLOBAL_WMI_BOOST_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_WMI_PRIMARY_MIN_FLOW_OFFSET = CM_GLOBAL_WMI_BOOST_LIMIT_OFFSET + CM_GLOBAL_WMI_BOOST_LIMIT_SIZE;
    public final static int CM_GLOBAL_WMI_PRIMARY_MIN_FLOW_SIZE = 2;

    public final static int CM_GLOBAL_WMI_PRIMARY_MAX_FLOW_OFFSET = CM_GLOBAL_WMI_PRIMARY_MIN_FLOW_OFFSET + CM_GLOBAL_WMI_PRIMARY_MIN_FLOW_SIZE;
    public final static int CM_GLOBAL_WMI_PRIMARY_MAX_FLOW_SIZE = 2;

    public final static int CM_GLOBAL_WMI_TIME_OFFSET = CM_GLOBAL_WMI_PRIMARY_MAX_FLOW_OFFSET + CM_GLOBAL_WMI_PRIMARY_MAX_FLOW_SIZE;
    public final static int CM_GLOBAL_WMI_TIME_SIZE = 2;

    public final static int CM_GLOBAL_WMI_MODE_OFFSET = CM_GLOBAL_WMI_TIME_OFFSET + CM_GLOBAL_WMI_TIME_SIZE;
    public final static int CM_GLOBAL_WMI_MODE_SIZE = 2;

    /**
     * Starts at 2650 and holds 22 two-byte entries, 44 bytes, so it ends at byte 2693.
     */
    public final static int CM_GLOBAL_WMI_TABLE_OFFSET = CM_GLOBAL_WMI_MODE_OFFSET + CM_GLOBAL_WMI_MODE_SIZE;
    public final static int CM_GLOBAL_WMI_TABLE_SIZE = 22 * 2;

    /**
     * 2694: the first field after the WMI table; the launch integral value follows at 2696, the
     * duty cycle limit at 2698 and the minimum boost at 2700.
     */
    public final static int CM_GLOBAL_LAUNCH_DESIRED_BOOST_OFFSET = CM_GLOBAL_WMI_TABLE_OFFSET + CM_GLOBAL_WMI_TABLE_SIZE;
    public final static int CM_GLOBAL_LAUNCH_DESIRED_BOOST_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_I_OFFSET = CM_GLOBAL_LAUNCH_DESIRED_BOOST_OFFSET + CM_GLOBAL_LAUNCH_DESIRED_BOOST_SIZE;
    public final static int CM_GLOBAL_LAUNCH_I_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_DC_LIMIT_OFFSET = CM_GLOBAL_LAUNCH_I_OFFSET + CM_GLOBAL_LAUNCH_I_SIZE;
    public final static int CM_GLOBAL_LAUNCH_DC_LIMIT_SIZE = 2;

    public final static int CM_GLOBAL_LAUNCH_BOOST_MIN_OFFSET = CM_GLOBAL_LAUNCH_DC_LIMIT_OFFSET + CM_GLOBAL_LAUNCH_DC_LIMIT_SIZE;
    public final static int CM_GLOBAL_LAUNCH_BOOST_MIN_SIZE = 2;

    /**
     * 2702–2703, the last global field. The named fields use 2704 − 2608 = 96 of the 128 bytes,
     * leaving 32.
     */
    public final static int CM_GLOBAL_WBO2_LOGIC_OFFSET = CM_GLOBAL_LAUNCH_BOOST_MIN_OFFSET + CM_GLOBAL_LAUNCH_BOOST_MIN_SIZE;
    public final static int CM_GLOBAL_WBO2_LOGIC_SIZE = 2;

    /**
     * 2608 + 128 = 2736, one past the last byte of the global block.
     */
    public final static int CM_PROFILE_END = CM_GLOBAL_OFFSET + CM_GLOBAL_SIZE;

    /**
     * A literal 16 bytes past CM_PROFILE_END: 2736 + 16 = 2752. Six of these strides give CM_SIZE
     * exactly, so changing it means changing CM_SIZE too.
     */
    public final static int CM_PROFILE_OFFSET =  2752;

    /**
     * 16512 = PROFILE_COUNT × CM_PROFILE_OFFSET = 6 × 2752.
     */
    public final static int CM_SIZE =  16512;
    /**
     * 16512 − 2 = 16510, the last two bytes of the map. With a 2752-byte stride the sixth stride
     * starts at 5 × 2752 = 13760 and its 2736 bytes of data end at 16495, so bytes 16510–16511 lie
     * in the 16 bytes between CM_PROFILE_END and the stride's end.
     */
    public final static int CM_TYPE_OFFSET = CM_SIZE - 2;
    public final static int CM_TYPE_SIZE = 2;

    // control map sizing
    public final static int NUM_BOOST_COLUMNS = 16;
    /**
     * 4 × 16 = 64 cells, the cell count behind CM_BOOST_SIZE 128. BOOST_COLUMN_NAMES has 16
     * labels, 1000 to 8500 in steps of 500, and BOOST_ROW_NAMES has 4, matching these counts.
     */
    public final static int NUM_BOOST_ROWS = 4;

    /**
     * Rows are declared before columns here, the other way round from the boost sizes, but the
     * values are the same: 4 × 16 = 64 cells behind CM_DC_SIZE 128. DC_ROW_NAMES has no trailing
     * space, while BOOST_ROW_NAMES does.
     */
    public final static int NUM_DC_ROWS = 4;
    public final static int NUM_DC_COLUMNS = 16;

    /**
     * 3 × 8 = 24 cells; GAIN_ROW_NAMES has 3 labels and GAIN_COLUMN_NAMES 8, the last one for the
     * eighth gear.
     */
    public final static int NUM_GAIN_ROWS = 3;
    public final static int NUM_GAIN_COLUMNS = 8;

    // input map offsets
    public final static int INPUT_RPM_PULSES_OFFSET = 0;
    /**
     * Input fields fit end to end and each width is the gap to the next offset: pulses 0–1,
     * rotations at byte 2 only, pulses per mile 3–4, scaler at byte 5 only.
     */
    public final static int INPUT_RPM_ROTATIONS_OFFSET = 2;

    public final static int INPUT_VSS_PPM_OFFSET = 3;
    public final static int INPUT_VSS_SCALER_OFFSET = 5;

    /**
     * Bytes 6–21, GEAR_COUNT × 2 = 16 bytes, one two-byte ratio per gear; gear g (counting from 0)
     * starts at 6 + 2g, so gear 7 starts at 20.
     */
    public final static int INPUT_GEAR_EVS_RATIOS_OFFSET = 6;

    /**
     * One byte at 22, then the two-byte TPS values at 23–24 and 25–26.
     */
    public final static int INPUT_GPI_MODE_OFFSET = 22;
    public final static int INPUT_GPI_TPS_MIN_OFFSET = 23;
    public final static int INPUT_GPI_TPS_MAX_OFFSET = 25;

    /**
     * Four two-byte values at 27, 29, 31 and 33, ending at byte 34.
     */
    public final static int INPUT_GPI_WBO2_V1_OFFSET = 27;
    public final static int INPUT_GPI_WBO2_A1_OFFSET = 29;
    public final static int INPUT_GPI_WBO2_V2_OFFSET = 31;
    public final static int INPUT_GPI_WBO2_A2_OFFSET = 33;

    /**
     * Single bytes at 35, 36, 37 and 38, each one above the last; the hz cap at 39 is the last
     * named input field.
     */
    public final static int INPUT_GPI_TRANS_LOGIC_OFFSET = 35;
    public final static int INPUT_GPI_WMI_SCALE_OFFSET = 36;

    public final static int INPUT_RPM_TYPE_OFFSET = 37;
    public final static int INPUT_VSS_TYPE_OFFSET = 38;

    public final static int INPUT_VSS_HZ_CAP_OFFSET = 39;

    // output map constants
    public final static int OUTPUT_COLUMN_COUNT = 16;
    /**
     * 24 rows × 16 columns = 384 cells, and OUTPUT_FREQUENCY_OFFSET starts at 384, so the table at
     * offset 0 has room for one byte per cell.
     */
    public final static int OUTPUT_ROW_COUNT = 24;

    // output map offsets
    public final static int OUTPUT_TABLE_OFFSET = 0;

    /**
     * Two bytes, 384–385, since the ramp fields begin at 386. The choices offered come from
     * OUTPUT_FREQUENCY_OPTIONS, 12 strings from "1" to "1000".
     */
    public final static int OUTPUT_FREQUENCY_OFFSET = 384;

    /**
     * Five one-byte ramp settings at 386, 387, 388, 389 and 390.
     */
    public final static int OUTPUT_RAMP_EN_OFFSET = 386;
    public final static int OUTPUT_RAMP_TYPE_OFFSET = 387;
    public final static int OUTPUT_RAMP_RATE_OFFSET = 388;
    public final static int OUTPUT_RAMP_START_OFFSET = 389;
    public final static int OUTPUT_RAMP_END_OFFSET = 390;

    /**
     * The boost, RPM, speed and TPS windows share one 5-byte pattern: an enable byte then two-byte
     * on and off values. Boost starts at 391, RPM at 396, speed at 401 and TPS at 406, each 5
     * bytes after the last.
     */
    public final static int OUTPUT_BOOST_EN_OFFSET = 391;
    public final static int OUTPUT_BOOST_ON_OFFSET = 392;
    public final static int OUTPUT_BOOST_OFF_OFFSET = 394;

    public final static int OUTPUT_RPM_EN_OFFSET = 396;
    public final static int OUTPUT_RPM_ON_OFFSET = 397;
    public final static int OUTPUT_RPM_OFF_OFFSET = 399;

    public final static int OUTPUT_SPEED_EN_OFFSET = 401;
    public final static int OUTPUT_SPEED_ON_OFFSET = 402;
    public final static int OUTPUT_SPEED_OFF_OFFSET = 404;

    public final static int OUTPUT_TPS_EN_OFFSET = 406;
    public final static int OUTPUT_TPS_ON_OFFSET = 407;
    public final static int OUTPUT_TPS_OFF_OFFSET = 409;

    /**
     * An enable byte at 411 then three two-byte values at 412, 414 and 416, ending at byte 417.
     */
    public final static int OUTPUT_LIMIT_EN_OFFSET = 411;
    public final static int OUTPUT_LIMIT_SINGLE_OFFSET = 412;
    public final static int OUTPUT_LIMIT_SECONDS_OFFSET = 414;
    public final static int OUTPUT_LIMIT_MINUTES_OFFSET = 416;

    /**
     * Bytes 418–425, one per gear for GEAR_COUNT = 8 gears, followed by the one-byte reset flag at
     * 426.
     */
    public final static int OUTPUT_GEAR_EN_OFFSET = 418;
    public final static int OUTPUT_TIME_RAMP_GEAR_RESET_OFFSET = 426;

    public final static int OUTPUT_BUMP_TIME_OFFSET = 427;

    /**
     * Equal to the literal 448 in OUTPUT_CONFIG_SIZE; the named fields end around byte 428, so the
     * rest of each 448-byte block carries no named field.
     */
    public final static int OUTPUT_MAP_SIZE = 448;

    // device info offsets
    public final static int DEVICE_INFO_SERIAL_NUMBER_OFFSET = 0;
    /**
     * Serial number at bytes 0–5, firmware revision at 6–8 and map type at 9.
     */
    public final static int DEVICE_INFO_SERIAL_NUMBER_SIZE = 6;

    public final static int DEVICE_INFO_FIRMWARE_REV_OFFSET = DEVICE_INFO_SERIAL_NUMBER_OFFSET + DEVICE_INFO_SERIAL_NUMBER_SIZE;
    public final static int DEVICE_INFO_FIRMWARE_REV_SIZE = 3;

    public final static int DEVICE_INFO_MAP_TYPE_OFFSET = DEVICE_INFO_FIRMWARE_REV_OFFSET + DEVICE_INFO_FIRMWARE_REV_SIZE;
    public final static int DEVICE_INFO_MAP_TYPE_SIZE = 1;

    /**
     * 6 + 3 + 1 = 10. It is a sum of sizes, so it is correct only while the fields run end to end
     * from offset 0, as the chained offsets above make them do.
     */
    public final static int DEVICE_INFO_SIZE = DEVICE_INFO_SERIAL_NUMBER_SIZE + DEVICE_INFO_FIRMWARE_REV_SIZE + DEVICE_INFO_MAP_TYPE_SIZE;

    // dimensions for various JTable panels
    public final static int TABLE_WIDTH = 760;
    public final static int TABLE_LABEL_FONT_SIZE = 12;
    public final static int TABLE_DATA_FONT_SIZE = 14;

    // generic boost table column titles
    public static final String[] BOOST_COLUMN_NAMES = {"1000","1500","2000","2500","3000","3500", "4000","4500","5000","5500","6000","6500","7000","7500","8000","8500" };

    // generic boost table row titles
    public static final String[] BOOST_ROW_NAMES = {"20 ","40 ","60 ","80 "};

    // generic duty cycle table column titles
    public static final String[] DC_COLUMN_NAMES = {"1000","1500","2000","2500","3000","3500", "4000","4500","5000","5500","6000","6500","7000","7500","8000","8500" };

    // generic duty cycle table row titles
    public static final String[] DC_ROW_NAMES = {"20","40","60","80"};

    // generic gain table column titles
    public static final String[] GAIN_COLUMN_NAMES = {"Gear 1","Gear 2","Gear 3","Gear 4","Gear 5","Gear 6","Gear 7","Gear 8 (Scramble)"};

    // generic gain table row titles
    public static final String[] GAIN_ROW_NAMES = {"Direct","Cumulative","Rate"};

    // output PWM frequency options
    public static final String[] OUTPUT_FREQUENCY_OPTIONS = {"1","10","15","20","25","30","35","40","45","50","100","1000"};

    // table fill toolbar tooltips
    public static final String TABLE_ADD_TOOLTIP = "Add Text Field Value To Selected Cells (Ctrl + I)";
    /**
     * These strings do not begin with <html>, so Swing shows them as plain text; the Ctrl
     * shortcuts named in them are text only.
     */
    public static final String TABLE_SUB_TOOLTIP = "Subtract Text Field Value From Selected Cells (Ctrl + D)";
    public static final String TABLE_MUL_TOOLTIP = "Multiply Selected Cells By Text Field Value (Ctrl + M)";
    public static final String TABLE_FILL_TOOLTIP = "Fill Selected Cells With Text Field Value (Ctrl + F)";
    public static final String TABLE_COPY_TOOLTIP = "Copy Selected Cells To Clipboard (Ctrl + C)";
    public static final String TABLE_PASTE_TOOLTIP = "Paste Selected Cells To Clipboard (Ctrl + V)";

    // input panel tooltips
    public static final String INPUT_RPM_MODE_TOOLTIP = "<html><p width=\"500\">The <i>RPM Mode</i> parameter is used to select "
                    + "the type of signal connected the the engine speed input on the Cortex EBC."
                    + "</p><ul><li width=\"450\"><strong>RPM:</strong>  Use input for engine speed."
                    + "<br><br></li><li width=\"450\"><strong>Transbrake Lo:</strong>  Use input for transbrake launch signal "
                    + "that interrupts ground lead of solenoid or relay."
                    + "<br><br></li><li width=\"450\"><strong>Transbrake Hi:</strong> Use input for transbrake launch signal "
                    + "that interrupts positive lead of solenoid or relay."
                    + "<br><br></li><li width=\"450\"><strong>Bump Box:</strong>  Use input for transbrake bump control."
                    + "<br><br></li><li width=\"450\"><strong>Scramble:</strong>  Use input for boost scramble control."
                    + "<br><br></li></ul></html>";

    /**
     * Swing renders tooltip text that begins with <html> as HTML, so the width attributes on p and
     * li set the wrap width of the popup. The text's examples are plain arithmetic: a 60-2 wheel
     * has 60 − 2 = 58 teeth and a 36-1 wheel 35.
     */
    public static final String INPUT_RPM_TOOLTIP = "<html><p width=\"500\">Engine speed signals will generate a specific number of "
                    + "pulses each time the crankshaft completes one to two full rotations.  By measuring the amount of time it takes "
                    + "for this number of pulses to be generated the Cortex EBC can accurately calculate engine speed from a variety of "
                    + "signal types.  <br><br>The <i>Pulses Per Cycle</i> parameter is used in conjunction with the <i>Rotations Per Cycle</i> "
                    + "parameter to determine the current engine speed.  The <i>Pulses Per Cycle</i> parameter sets the number of pulses produced "
                    + "on the engine speed signal per calculation cycle, and the <i>Rotations Per Cycle</i> parameter sets the number of "
                    + "crank rotations that occur during each calculation cycle.  Use the following guidelines to determine the settings "
                    + "required for your particular application.  </p><br><p width=\"500\">CRANK POSITION SENSOR</p><ul><li width=\"450\"><b>Pulses Per "
                    + "Cycle:</b> Number of teeth on trigger wheel<ul><li width=\"450\">For example a 60-2 trigger wheel would use a setting of 58"
                    + "<br> and a 36-1 trigger wheel would use a setting of 35</li></ul></li>"
                    + "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li></ul><br><p width=\"500\">CAM "
                    + "POSITION SENSOR</p><ul><li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel</li>"
                    + "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li></ul><br><p width=\"500\">TRANS INPUT "
                    + "SHAFT SPEED SENSOR<ul><li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel</li>"
                    + "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li></ul><br><p width=\"500\">TACH SIGNAL OR "
                    + "DISTRIBUTOR COIL TRIGGER</p><ul><li width=\"450\"><b>Pulses Per Cycle:</b> Number of cylinders in engine<ul>"
                    + "<li width=\"450\">Set to 4 for GM tach signals regardless of engine type</li></ul></li>"
                    + "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li></ul><br><p width=\"500\">WASTE-SPARK "
                    + "COIL TRIGGER</p><ul><li width=\"450\"><b>Pulses Per Cycle:</b> 1</li><li width=\"450\"><b>Rotations Per "
                    + "Cycle:</b> 1</li></ul><br><p width=\"500\">FUEL INJECTOR TRIGGER OR COIL-ON-PLUG TRIGGER</p><ul><li width=\"450\">"
                    + "<b>Pulses Per Cycle:</b> 1</li><li width=\"450\"><b>Rotations Per Cycle:</b> 2</li></ul><br><p width=\"500\">CB-2 "
                    + "CAN BUS INTERFACE</p><ul><li width=\"450\"><b>Pulses Per Cycle:</b> 2</li><li width=\"450\"><b>Rotations Per Cycle:</b>"
                    + " 1</li></ul><br></html>";

    /**
     * Lists the same five modes as INPUT_RPM_MODE_TOOLTIP, with VSS in place of RPM.
     */
    public static final String INPUT_VSS_MODE_TOOLTIP = "<html><p width=\"500\">The <i>Speed Mode</i> parameter is used to select "
                    + "the type of signal connected the the vehicle speed input on the Cortex EBC.  <ul><li width=\"450\">"
                    + "<strong>VSS:</strong>  Use input for vehicle speed."
                    + "<br><br></li><li width=\"450\"><strong>Transbrake Lo:</strong>  Use input for transbrake launch "
                    + "signal that interrupts ground lead of solenoid or relay."
                    + "<br><br></li><li width=\"450\"><strong>Transbrake Hi:</strong> Use input for transbrake launch signal"
                    + " that interrupts positive lead of solenoid or relay."
                    + "<br><br></li><li width=\"450\"><strong>Bump Box:</strong>  Use input for transbrake bump control."
                    + "<br><br></li><li width=\"450\"><strong>Scramble:</strong>  Use input for boost scramble control."
                    + "<br><br></li></ul></p></html>";

    /**
     * At 60 MPH one mile passes every 60 seconds, so pulses per mile = Hz × 60; for example a
     * reading of 66.7 Hz gives about 4,000.
     */
    public static final String INPUT_VSS_PPM_TOOLTIP = "<html><p width=\"500\">The <i>Pulses Per Mile</i> parameter is used by the Cortex EBC to "
                    + "calculate vehicle speed (in MPH) from the VSS signal.  This value should be adjusted until the vehicle speed calculated "
                    + "by the Cortex EBC matches your vehicle's speedometer or a GPS.  <br><br>An easy way to calculate your correct <i>Pulses "
                    + "Per Mile</i> setting is to drive at 60 MPH and monitor the VSS value displayed by the Logger.  Simply multiply the VSS "
                    + "Hz value you observe by 60 to determine the correct <i>Pulses Per Mile</i> setting for your particular signal.  "
                    + "<br><br>Common values include 2,000, 4,000 (GM), 6,000 (VAG), and 8,000.  Set to 3,600 for CB-2 Can Bus Interface.  </p></html>";

    /**
     * The warning here is text only; nothing in this class ties the scale factor to the stored EVS
     * ratios.
     */
    public static final String INPUT_VSS_SCALER_TOOLTIP = "<html><p width=\"500\">The <i>Scale Factor</i> parameter can be used to improve gear detection "
                    + "accuracy for vehicle speed signals that output very high frequencies (such as ABS wheel speed sensors).  High speed sensor "
                    + "frequencies can result in situations where the Cortex EBC is not able to distinguish the EVS ratio accurately for each gear.  "
                    + "In these cases the <i>Scale Factor</i> should be increased until there is large enough difference in EVS ratios for the Cortex "
                    + "EBC to accurately determine each gear.  <br><br>As a general guideline the <i>Scale Factor</i> parameter should be left at NONE "
                    + "unless your EVS Ratio drops below 10 in one or more gears.  <br><br><strong><font color=\"RED\">WARNING:</font></strong><br><b>"
                    + "Making changes to the <i>Scale Factor</i> parameter after gear detection and vehicle speed are calibrated will result "
                    + "in incorrect gear and speed calculations.</b></p></html>";

    /**
     * The listed frequencies follow from Hz = PPM × 200 / 3600, since 200 MPH is 200/3600 miles
     * per second: 8,000 × 200 / 3600 ≈ 444 Hz. The 1/16 example gives 6,400 / 16 = 400 Hz.
     */
    public static final String INPUT_VSS_HZ_LIMIT_TOOLTIP = "<html><p width=\"500\">The <i>Hz Limit</i> parameter can be used help smooth "
                    + "noisy speed signals by ignoring incoming pulses that exceed a certain frequency.<br><br>The <i>Hz Limit</i> can "
                    + "be left at 12.5 KHz for most applications, and should only be reduced from 12.5 KHz if speed signal noise is "
                    + "causing issues with gear detection or boost control.<br><br><strong>NOTE:</strong> The <i>Hz Limit</i> parameter "
                    + "setting limits the actual frequency output by the sensor before the signal is scaled by the <i>Scale Factor</i> "
                    + "parameter setting.  For example, if the <i>Scale Factor</i> parameter is set to 1/16 the Cortex will display 400 Hz "
                    + "when the actual output from the speed sensor is 6,400 Hz. <br><br><strong><font color=\"RED\">WARNING:</font></strong>"
                    + "<br><b>If the <i>Hz Limit</i> setting is too low it may result in unpredictable speed detection at higher vehicle speeds.</b>"
                    + "<br><br>Frequency output at 200 MPH for common speed sensor scalings:<ul><li width=\"450\">3,600 PPM - 200 Hz</li>"
                    + "<li width=\"450\">4,000 PPM - 222 Hz</li><li width=\"450\">6,000 PPM - 333 Hz</li><li width=\"450\">8,000 PPM - 444 Hz</li>"
                    + "<li width=\"450\">32,000 PPM - 1,777 Hz</li><li width=\"450\">128,000 PPM - 7,111 Hz</li><li width=\"450\">192,000 PPM - 10,666 Hz"
                    + "</li></ul></p></html>";

    /**
     * The gear ranges in the example start one above the midpoints between neighbouring ratios:
     * (200 + 100) / 2 = 150, (100 + 50) / 2 = 75 and (50 + 30) / 2 = 40.
     */
    public static final String INPUT_EVS_TOOLTIP = "<html><p width=\"500\">EVS Ratio stands for Engine to Vehicle Speed Ratio.  This value is "
                    + "calculated by dividing engine speed (in RPM) by raw speed sensor frequency (in Hz). <br><br>The <i>Gear 1 - 8 EVS Ratio</i> "
                    + "parameters should be set to match the EVS Ratio calculated by the Cortex EBC while driving in each gear.  <br><br>On vehicles "
                    + "with manual transmissions the EVS Ratio will be constant in each gear as long as the clutch is fully engaged.  <br><br>On "
                    + "vehicles with automatic transmissions the EVS Ratio may have some variation in each gear depending torque converter "
                    + "configuration, and the EVS Ratios should be determined while accelerating with some boost pressure.  Automatics utilizing "
                    + "a lock-up converter should determine EVS Ratios while the lock-up clutch is engaged.  <br><br>The midpoints between the EVS "
                    + "Ratios programmed to the Cortex EBC are used to determine a valid EVS Ratio range for each gear.  <br><br>For example, "
                    + "consider a 4-speed transmission with the following settings programmed to the Cortex EBC:  </p><ul><li width=\"450\">Gear 1 "
                    + "EVS Ratio = 200</li><li width=\"450\">Gear 2 EVS Ratio = 100</li><li width=\"450\">Gear 3 EVS Ratio = 50</li><li width=\"450\">Gear "
                    + "4 EVS Ratio = 30</li></ul><p width=\"500\">In this case the controller will consider the following EVS Ratio ranges "
                    + "to be valid for each gear:</p><ul><li width=\"450\">1st Gear Range: 151 and higher</li><li width=\"450\">2nd Gear Range: "
                    + "76-150</li><li width=\"450\">3rd Gear Range: 41-75</li><li width=\"450\">4th Gear Range: 40 and lower</li></ul><p width=\"500\">\t"
                    + "<strong><font color=\"RED\">WARNING:</font></strong><br><b>Engine speed must be correctly calibrated before attempting "
                    + "to determine EVS Ratios.  <br><br>If EVS ratio for gear detection is below 10 in any gear the Speed Scale Factor setting "
                    + "should be used to improve gear detection accuracy.</b></p></html>";

    /**
     * Eight GPI modes are listed; they are display text and are not linked to the byte at
     * INPUT_GPI_MODE_OFFSET by any code in this class.
     */
    public static final String INPUT_GPI_MODE_TOOLTIP = "<html><p width=\"500\">The <i>GPI Mode</i> parameter is used to select the type of signal "
                    + "connected the the general-purpose input on the Cortex EBC.  <ul><li width=\"450\"><strong>TPS:</strong>  Use input for throttle "
                    + "position.<br><br></li><li width=\"450\"><strong>Linear Analog:</strong>  Use input for wideband O2 or other analog sensor."
                    + "<br><br></li><li width=\"450\"><strong>Flex Fuel:</strong>  Use input for flex fuel content/temp.<br><br></li><li "
                    + "width=\"450\"><strong>WMI Flow:</strong>  Use input for water/methanol flow.<br><br></li><li width=\"450\"><strong>WMI "
                    + "Pressure:</strong>  Use input for water/methanol pressure.<br><br></li><li width=\"450\"><strong>Transbrake:</strong> "
                    + "Use input for transbrake launch signal.<br><br></li><li width=\"450\"><strong>Bump Box:</strong>  Use input for transbrake "
                    + "bump control.<br><br></li><li width=\"450\"><strong>Scramble:</strong>  Use input for boost scramble control."
                    + "<br><br></li></ul></p></html>";

    /**
     * The closed and open TPS tooltips differ only in the field name and in fully closed versus
     * fully open.
     */
    public static final String INPUT_MIN_TPS_TOOLTIP = "<html><p width=\"500\">The <i>Closed TPS Voltage</i> is used to calculate the angle "
                    + "of your throttle pedal.  This parameter should be set to match voltage produced by your vehicle's throttle position "
                    + "sensor when the throttle pedal is <strong>fully closed</strong>.  <br><br><strong>NOTE:</strong><br>The <i>GPI Mode</i> "
                    + "parameter must be set to TPS for throttle angle to be calculated by the Cortex EBC.  </p></html>";

    public static final String INPUT_MAX_TPS_TOOLTIP = "<html><p width=\"500\">The <i>Open TPS Voltage</i> is used to calculate the angle "
                    + "of your throttle pedal.  This parameter should be set to match voltage produced by your vehicle's throttle position "
                    + "sensor when the throttle pedal is <strong>fully open</strong>.  <br><br><strong>NOTE:</strong><br>The <i>GPI Mode</i> "
                    + "parameter must be set to TPS for throttle angle to be calculated by the Cortex EBC.  </p></html>";

    /**
     * The sensor presets in this text and in INPUT_WBO2_Y_TOOLTIP are prose only; no constant in
     * this class holds those voltages or values.
     */
    public static final String INPUT_WBO2_X_TOOLTIP = "<html><p width=\"500\">The <i>X1</i> and <i>X2</i> parameters are used to set the output "
                    + "voltage range of your WBO2 controller, water/methanol injection (WMI) pressure sensor, or other linear analog sensor.  "
                    + "<br><br><i>X1</i> should be set to match the <strong>minimum</strong> voltage produced by your wideband controller or "
                    + "analog sensor.  <br><br><i>X2</i> should be set to match the <strong>maximum</strong> voltage produced by your wideband "
                    + "controller or analog sensor.  <br><br></p><ul><li width=\"450\"><b>Innovate WBO2 Default:</b>  X1 = 0.00 V, X2 = 5.00 V"
                    + "</li><li width=\"450\"><b>Zeitronix WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li><li width=\"450\"><b>AEM WBO2:</b>  X1 = 0.00 V, "
                    + "X2 = 5.00 V</li><li width=\"450\"><b>PLX WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li></ul><ul><li width=\"450\"><b>Acme Tuning "
                    + "WMI Pressure Sensor:</b>  X1 = 0.50 V, X2 = 4.50</li></ul>  <br><html><p width=\"500\"><strong>NOTE:</strong><br>The "
                    + "<i>GPI Mode</i> parameter must be set to <strong>WMI Pressure</strong> to use the water/methanol fail-safe feature available "
                    + "on the Cortex EBC.</p></html>";

    public static final String INPUT_WBO2_Y_TOOLTIP = "<html><p width=\"500\">The <i>Y1</i> and <i>Y2</i> parameters are used to set the "
                    + "output value range of your WBO2 controller, water/methanol injection (WMI) pressure sensor, or other linear analog "
                    + "sensor.  <br><br><i>Y1</i> should be set to match the &lambda;/AFR or sensor output value corresponding to the "
                    + "<i>X1</i> voltage.  <br><br><i>Y2</i> should be set to match the &lambda;/AFR or sensor output value corresponding to "
                    + "the <i>X2</i> voltage.  <br><br></p><ul><li width=\"450\"><b>Innovate WBO2 Default:</b><ul><li width=\"450\">Lambda: Y1 = "
                    + "0.50, Y2 = 1.52</li><li width=\"450\">Gas AFR: Y1 = 7.35, Y2 = 22.39</li></ul></li><li width=\"450\"><b>Zeitronix WBO2:</b>"
                    + "<ul><li width=\"450\">Lambda: Y1 = 0.65, Y2 = 1.33</li><li width=\"450\">Gas AFR: Y1 = 9.60, Y2 = 19.60</li></ul></li>"
                    + "\t\t\t\t<li width=\"450\"><b>AEM WBO2:</b><ul><li width=\"450\">Lambda: Y1 = 0.68, Y2 = 1.36</li><li width=\"450\">"
                    + "Gas AFR: Y1 = 10.00, Y2 = 19.98</li></ul></li>\t\t\t<li width=\"450\"><b>PLX WBO2:</b><ul><li width=\"450\">"
                    + "Lambda: Y1 = 0.68, Y2 = 1.36</li><li width=\"450\">Gas AFR: Y1 = 10.00, Y2 = 20.00</li></ul></li></ul><ul><li width=\"450\">"
                    + "<b>Acme Tuning WMI Pressure Sensor:</b>  Y1 = 0.00 PSI, Y2 = 300.00 PSI</li></ul><br><html><p width=\"500\">"
                    + "<strong>NOTE:</strong><br>The <i>GPI Mode</i> parameter must be set to <strong>WMI Pressure</strong> to use the "
                    + "water/methanol fail-safe feature available on the Cortex EBC.</p></html>";

    /**
     * Help text for the WMI pulses setting, which is stored in the byte at
     * INPUT_GPI_WMI_SCALE_OFFSET.
     */
    public static final String INPUT_WMI_PULSES_TOOLTIP = "<html><p width=\"500\">The <i>WMI Pulses/CC</i> parameter is used to convert "
                    + "water/methanol flow sensor output frequency to flow rate.  <br><br><strong>NOTE:</strong><br>The <i>WMI Pulses/CC</i> "
                    + "parameter should be set to zero when using a Acme Tuning Water/Methanol Flow Sensor.  </p></html>";

    /**
     * Describes the choice stored in the byte at INPUT_GPI_TRANS_LOGIC_OFFSET, between Active Hi
     * and Active Lo.
     */
    public static final String INPUT_TRANSBRAKE_LOGIC_TOOLTIP = "<html><p width=\"500\">The <i>Transbrake Logic</i> parameter is used to "
                    + "determine when the transbrake switch is activated.  <br><br>If your transbrake switch is wired to interrupt the +12V "
                    + "side of the relay this parameter should be set to <strong>Active Hi</strong>.  <br><br>If your transbrake switch is "
                    + "wired to interrupt the ground side of the relay this parameter should be set to <strong>Active Lo</strong>.</p></html>";

    // output panel tooltips
    public static final String OUTPUT_BOOST_TURN_ON_TOOLTIP = "<html><p width=\"500\">Boost window requirements will be met whenever "
                    + "current boost level falls between the <i>Min Boost Limit</i> and <i>Max Boost Limit</i>.  <br><br>The <i>Min "
                    + "Boost Limit</i> sets the boost level <b>above</b> which boost window requirements will be met.  <br><br><strong>NOTE:</strong><br>"
                    + "A setting of 0.0 PSI/Bar will cause boost window requirements to be met whenever boost is less than the <i>Max Boost Limit</i>."
                    + "  </p></html>";

    /**
     * The 100.0 PSI and 6.89 Bar in this text match DEVICE_BOOST_MAX and DEVICE_BOOST_BAR_MAX but
     * are separate literals inside the string, so changing those limits leaves the help text as it
     * is.
     */
    public static final String OUTPUT_BOOST_TURN_OFF_TOOLTIP = "<html><p width=\"500\">Boost window requirements will be met whenever "
                    + "current boost level falls between the <i>Min Boost Limit</i> and <i>Max Boost Limit</i>.  <br><br>The <i>Max "
                    + "Boost Limit</i> sets the boost level <b>below</b> which boost window requirements will be met.  <br><br><strong>NOTE:</strong><br>"
                    + "A setting of 100.0 PSI (6.89 Bar) will cause the boost window requirements to be met whenever boost is greater "
                    + "than the <i>Min Boost Limit</i>.  </p></html>";

    /**
     * Help for the boost enable byte at OUTPUT_BOOST_EN_OFFSET; the RPM, GPI and MPH window texts
     * below follow the same pattern of min limit, max limit and enable state.
     */
    public static final String OUTPUT_ENABLE_BOOST_WINDOW_TOOLTIP = "<html><p width=\"500\">If <i>Boost Window State</i> is set to <strong>Enabled</strong> "
                    + "the boost window requirements must be met before the output will activate.  <br><br>If <i>Boost Window State</i> is set to "
                    + "<strong>Disabled</strong> boost will not be included in the activation logic for the output.  </p></html>";

    public static final String OUTPUT_ENGINE_SPEED_TURN_ON_TOOLTIP = "<html><p width=\"500\">Engine speed window requirements will be met whenever "
                    + "current RPM falls between the <i>Min Engine Speed Limit</i> and <i>Max Engine Speed Limit</i>.  <br><br>The <i>Min Engine "
                    + "Speed Limit</i> sets the RPM <b>above</b> which engine speed window requirements will be met.  <br><br><strong>NOTE:</strong><br>A "
                    + "setting of 0 RPM will cause engine speed window requirements to be met whenever engine speed is less than the <i>Max Engine Speed "
                    + "Limit</i>.  </p></html>";

    /**
     * The 12,000 RPM quoted here is DEVICE_RPM_MAX written out as text.
     */
    public static final String OUTPUT_ENGINE_SPEED_TURN_OFF_TOOLTIP = "<html><p width=\"500\">Engine speed window requirements will be met whenever "
                    + "current RPM falls between the <i>Min Engine Speed Limit</i> and <i>Max Engine Speed Limit</i>.  <br><br>The <i>Max Engine "
                    + "Speed Limit</i> sets the RPM <b>below</b> which engine speed window requirements will be met.  <br><br><strong>NOTE:</strong><br>A "
                    + "setting of 12,000 RPM will cause the engine speed window requirements to be met whenever engine speed is less than the "
                    + "<i>Min Engine Speed Limit</i>.  </p></html>";

    public static final String OUTPUT_ENABLE_ENGINE_SPEED_WINDOW_TOOLTIP = "<html><p width=\"500\">If <i>RPM Window State</i> is set to "
                    + "<strong>Enabled</strong> the engine speed window requirements must be met before the output will activate.  <br><br>"
                    + "If <i>RPM Window State</i> is set to <strong>Disabled</strong> engine speed will not be included in the activation "
                    + "logic for the output.  </p></html>";

    /**
     * The GPI window covers throttle angle or a linear analog value, stored in the TPS window
     * fields at 406–410 of the output block.
     */
    public static final String OUTPUT_THROTTLE_ANGLE_TURN_ON_TOOLTIP = "<html><p width=\"500\">GPI window requirements will be met whenever "
                    + "current throttle angle or calculated sensor output level falls between the <i>Min GPI Limit</i> and <i>Max GPI Limit</i>."
                    + "  <br><br>The <i>GPI Min Limit</i> sets the throttle angle or calculated sensor output value <b>above</b> which GPI window "
                    + "requirements will be met.  <br><br><Strong>NOTE:</strong><br>A setting of 0.0 will cause the GPI window requirements to be "
                    + "met whenever throttle position or calculated sensor output is less than the <i>Max GPI Limit</i>.  </p></html>";

    public static final String OUTPUT_THROTTLE_ANGLE_TURN_OFF_TOOLTIP = "<html><p width=\"500\">GPI window requirements will be met whenever "
                    + "current throttle angle or calculated sensor output level falls between the <i>Min GPI Limit</i> and <i>Max GPI Limit</i>."
                    + "  <br><br>The <i>GPI Max Limit</i> sets the throttle angle or calculated sensor output value <b>below</b> which GPI "
                    + "window requirements will be met.  </p></html>";

    /**
     * Notes that the GPI window applies only in the TPS and Linear Analog GPI modes listed in
     * INPUT_GPI_MODE_TOOLTIP.
     */
    public static final String OUTPUT_ENABLE_THROTTLE_ANGLE_WINDOW_TOOLTIP = "<html><p width=\"500\">If <i>GPI Window State</i> is set to <strong>Enabled</strong> "
                    + "the GPI window requirements must be met before the output will activate.  <br><br>If <i>GPI Window State</i> is set to <strong>Disabled</strong> "
                    + "GPI window requirements will not be included in the activation logic for the output.  <br><br><strong>NOTE:</strong><br>The GPI window "
                    + "settings will be ignored unless the <i>GPI Mode</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set "
                    + "to <b>TPS</b> or <b>Linear Analog</b>.</p></html>";

    public static final String OUTPUT_VSS_TURN_ON_TOOLTIP = "<html><p width=\"500\">Vehicle speed window requirements will be met whenever "
                    + "current vehicle speed falls between the <i>Min Vehicle Speed Limit</i> and <i>Max Vehicle Speed Limit</i>."
                    + "<br><br>The <i>Min Vehicle Speed Limit</i> sets the MPH <b>above</b> which vehicle speed window requirements will be met."
                    + "<br><br><strong>NOTE:</strong><br>A setting of 0 MPH will cause the vehicle speed window requirements to be met whenever vehicle "
                    + "speed is less than the <i>Min Vehicle Speed Limit</i>.</p></html>";

    public static final String OUTPUT_VSS_TURN_OFF_TOOLTIP = "<html><p width=\"500\">Vehicle speed window requirements will be met whenever "
                    + "current vehicle speed falls between the <i>Min Vehicle Speed Limit</i> and <i>Max Vehicle Speed Limit</i>.  <br><br>The "
                    + "<i>Max Vehicle Speed Limit</i> sets the MPH <b>below</b> which vehicle speed window requirements will be met.  </p></html>";

    public static final String OUTPUT_ENABLE_VSS_WINDOW_TOOLTIP = "<html><p width=\"500\">If <i>MPH Window State</i> is set to <strong>Enabled</strong> "
                    + "the vehicle speed window requirements must be met before the output will activate.  <br><br>If <i>MPH Window State</i> is set "
                    + "to <strong>Disabled</strong> vehicle speed will not be included in the activation logic for the output.  </p></html>";

    /**
     * Gear 1/P and Gear 8/S refer to the first and last of the eight gear enable bytes at
     * OUTPUT_GEAR_EN_OFFSET; the eighth label in GAIN_COLUMN_NAMES also names scramble.
     */
    public static final String OUTPUT_GEAR_TOOLTIP = "<html><p width=\"500\">If <i>Activate in Gear X</i> selected, the output will activate in "
                    + "the corresponding gear once all enabled window requirements are met.  <br><br>If unselected, the output <b><u>WILL NOT</u></b>"
                    + " activate in the corresponding gear once window requirements are met.  <br><br><strong>NOTE:</strong><br>If gear detection "
                    + "is not setup the controller will default to the settings for Gear 1.  In order for the output to activate in this case the "
                    + "<b>Activate in Gear 1/P</b> box must be selected.  <br><br> <strong><font color=\"RED\">TIME x 64 WARNING:</font></strong>"
                    + "<br>When the Primary Boost Control Map Profile is selected the controller uses the settings for Gear 1.  In order for the "
                    + "output to activate in this case the <b>Activate in Gear 1/P</b> box must be selected.  <br><br><strong><font color=\"RED\">"
                    + "BOOST SCRAMBLE WARNING:</font></strong><br>When boost scramble control is activated the controller uses the settings for Gear 8. "
                    + " In order for the output activate while boost scramble control is also activated the <b>Activate in Gear 8/S</b> box must be "
                    + "selected.  </p></html>";

    /**
     * The single, total and period limits documented here and in the next two tooltips are the
     * two-byte fields at 412, 414 and 416 of the output block.
     */
    public static final String OUTPUT_LIMIT_SINGLE_TOOLTIP = "<html><p width=\"500\">The <i>Single Activation Limit</i> setting can be used to limit "
                    + "the duration of a single output activation once all window conditions are met.  <br><br><Strong>NOTE:</strong><br>A setting of 0 "
                    + "will act to disable the output.  </p></html>";

    public static final String OUTPUT_LIMIT_SECONDS_TOOLTIP = "<html><p width=\"500\">The <i>Total Activation Limit</i> can be used to limit "
                    + "the total amount if time the output can be activated over the number of minutes specified by the <i>Total Activation "
                    + "Period</i> setting. <br><br><strong>NOTE:</strong><br>A setting of 0 will act to disable the output.  </p></html>";

    public static final String OUTPUT_LIMIT_MINUTES_TOOLTIP = "<html><p width=\"500\">The <i>Total Activation Period</i> sets the rate at which the "
                    + "total activation limit logic will be reset.  </p></html>";

    /**
     * Four states are listed for the one-byte field at OUTPUT_LIMIT_EN_OFFSET: disabled, single,
     * total and both.
     */
    public static final String OUTPUT_LIMIT_ENABLE_TOOLTIP = "<html><p width=\"500\">The <i>Activation Limit State</i> sets the operation mode for "
                    + "the activation limit logic.  <br><br>Options:<ul><li width=\"450\"><b>Disabled</b>: Disable activation limit logic."
                    + "</li><li width=\"450\"><b>Single</b>: Limit single activation time only.</li><li width=\"450\"><b>Total</b>: Limit total "
                    + "activation time only.</li><li width=\"450\"><b>Both</b>: Limit both single and total activation time.</li></ul></p></html>";

    /**
     * Help for the field at OUTPUT_BUMP_TIME_OFFSET, given in milliseconds.
     */
    public static final String OUTPUT_BUMP_TIME_TOOLTIP = "<html><p width=\"500\">The <i>Bump Interrupt Time</i> sets the number of milliseconds "
                    + "the transbrake solenoid will be interrupted for each time the bump button is pressed.  <br><br><strong>NOTE:</strong><br>Most "
                    + "solenoids will require a minimum interrupt time of 5-20 milliseconds before they will begin to release.  </p></html>";

    public static final String OUTPUT_WMI_PACK_TOOLTIP = "<html><p width=\"500\">The <i>WMI Relay Control</i> parameter can be used to simplify output "
                    + "setup when using a Water/Methanol Control Pack to control a WMI injection pump and solenoid.<br><br>  If <i>WMI Relay Control</i> "
                    + "is set to Enabled then Output 2 will be fully activated (100% duty cycle) whenever Output 1 duty cycle is greater than 0 %."
                    + "<br><br  >If <i>WMI Relay Control</i> is set to Disabled then Output 2 will be activated normally based on window settings.<br>  "
                    + "</p></html>";

    /**
     * Each suggested frequency, 15 to 30 Hz, is one of the entries in OUTPUT_FREQUENCY_OPTIONS.
     */
    public static final String OUTPUT_FREQUENCY_TOOLTIP = "<html><p width=\"500\">The <i>PWM Frequency</i> sets the frequency for the PWM signal "
                    + "produced on <strong>BOTH OUTPUTS</strong>.  The <i>PWM Frequency</i> parameter should be set according to the devices "
                    + "being controlled.  When utilizing the progressive control features on both outputs the devices must be able to operate "
                    + "at the same <i>PWM Frequency</i>.  <br><br>Suggested Frequencies:  <ul>  <li width=\"450\"><b>Water/Methanol Injection "
                    + "Pump (Aquatec/Shurflo):</b> 30 Hz</li>  <li width=\"450\"><b>Aquamist FAV Progressable Water/Methanol Injection Solenoid:</b> "
                    + "25-30 Hz  <li width=\"450\"><b>ProMeth Pulse Progressable Water/Methanol Injection Solenoid:</b> 20-25 Hz  <li width=\"450\">"
                    + "  <b>Nitrous Solenoid:</b> 15 - 30 Hz  <ul>  <li width=\"450\">Nitrous solenoid operation speeds vary greatly, consult "
                    + "your solenoid's manufacturer for optimal recommended frequency.</li>  </ul>  </li>  </ul>  </p></html>";

    /**
     * Each boost range listed equals its resolution × 24, which is OUTPUT_ROW_COUNT: 0.5 × 24 =
     * 12.0, 1.0 × 24 = 24.0, 1.5 × 24 = 36.0 and 2.0 × 24 = 48.0 PSI.
     */
    public static final String OUTPUT_ENABLE_PROGRESSIVE_CONTROL_TOOLTIP = "<html><p width=\"500\">The <i>Progressive Control Type</i> determines the "
                    + "type of progressive control to be used on the output.  <br><br>Options:  <ul>  <li width=\"450\"><b>None:</b> Do not use progressive "
                    + "control (basic on/off control).</li>  <li width=\"450\"><b>2D Linear Ramp:</b> Linearly ramp output duty cycle between two set points."
                    + "</li>  <li width=\"450\"><b>3D RPM + Boost:</b> Arbitrarily map output duty cycle based on engine speed and boost.  <br>Boost "
                    + "Resolution/Range Options:  <ul>  <li width=\"450\">0.5 PSI (0.03 Bar) Resolution, 12.0 PSI (0.83 Bar) Range</li>  "
                    + "<li width=\"450\">1.0 PSI (0.07 Bar) Resolution, 24.0 PSI (1.65 Bar) Range</li>  <li width=\"450\">1.5 PSI (0.10 Bar) "
                    + "Resolution, 36.0 PSI (2.48 Bar) Range</li>  <li width=\"450\">2.0 PSI (0.14 Bar) Resolution, 48.0 PSI (3.31 Bar) Range</li>"
                    + "  </ul>  </li>  <li width=\"450\"><b>3D Speed + TPS:</b> Arbitrarily map output duty cycle based on vehicle speed and "
                    + "throttle position</li>  </ul>  </p></html>";

    /**
     * This text and OUTPUT_FINAL_DUTY_CYCLE_TOOLTIP are character for character the same, so both
     * start and end fields show one shared explanation.
     */
    public static final String OUTPUT_BASE_DUTY_CYCLE_TOOLTIP = "<html><p width=\"500\">When using 2D Linear progressive control the range "
                    + "of duty cycles that can be produced on the output while it is activated is determined by the <i>2D Start Duty Cycle</i> "
                    + "and <i>2D End Duty Cycle</i> parameters.  <br><br>If <i>2D Start Duty Cycle</i> is <b>less than</b> <i>2D End "
                    + "Duty Cycle</i> the duty cycle produced on the output will increase as boost, RPM, speed, or time increases.  "
                    + "<br><br>If <i>2D Start Duty Cycle</i> is <b>greater than</b> <i>2D End Duty Cycle</i> the duty cycle produced "
                    + "on the output will decrease as boost, RPM, speed, or time increases.  </p></html>";

    public static final String OUTPUT_FINAL_DUTY_CYCLE_TOOLTIP = "<html><p width=\"500\">When using 2D Linear progressive control the range "
                    + "of duty cycles that can be produced on the output while it is activated is determined by the <i>2D Start Duty Cycle</i> "
                    + "and <i>2D End Duty Cycle</i> parameters.  <br><br>If <i>2D Start Duty Cycle</i> is <b>less than</b> <i>2D End "
                    + "Duty Cycle</i> the duty cycle produced on the output will increase as boost, RPM, speed, or time increases.  "
                    + "<br><br>If <i>2D Start Duty Cycle</i> is <b>greater than</b> <i>2D End Duty Cycle</i> the duty cycle produced "
                    + "on the output will decrease as boost, RPM, speed, or time increases.  </p></html>";

    /**
     * Help for the one-byte field at OUTPUT_RAMP_RATE_OFFSET; the next four tooltips give the step
     * for each ramp type.
     */
    public static final String OUTPUT_RAMP_RATE_TOOLTIP = "<html><p width=\"500\">The <i>2D Ramp Rate</i> sets the rate at which duty cycle "
                    + "should be varied between the <i>2D Start Duty Cycle</i> and <i>2D End Duty Cycle</i> settings.  <br><br>The size "
                    + "and direction of each duty cycle change will depend on the <i>2D Start/End Duty Cycle</i> settings and the selected "
                    + "ramp type. </p></html>";

    /**
     * By this text, a ramp rate of 2 with boost 5.0 PSI above the minimum moves duty cycle by 5 ×
     * 2 = 10 points.
     */
    public static final String OUTPUT_BOOST_RAMP_TOOLTIP = "<html><p width=\"500\">When the <i>Boost Based Ramp</i> option is selected output "
                    + "duty cycle will be increased or decreased by the value of <i>2D Ramp Rate</i> for every 1.0 PSI (0.07 Bar) increase "
                    + "in boost pressure above the <i>Min Boost Limit</i>.  </p></html>";

    public static final String OUTPUT_ENGINE_SPEED_RAMP_TOOLTIP = "<html><p width=\"500\">When the <i>Engine Speed Based Ramp</i> option "
                    + "is selected output duty cycle will be increased or decreased by the value of <i>2D Ramp Rate</i> for every "
                    + "100 RPM increase in engine speed above the <i>Min Engine Speed Limit</i>.  </p></html>";

    public static final String OUTPUT_TIME_RAMP_TOOLTIP = "<html><p width=\"500\">When the <i>Time Based Ramp</i> option is selected output "
                    + "duty cycle will be increased or decreased by the value of <i>2D Ramp Rate</i> per second.  </p></html>";

    public static final String OUTPUT_SPEED_RAMP_TOOLTIP = "<html><p width=\"500\">When the <i>Vehicle Speed Based Ramp</i> option is selected "
                    + "output duty cycle will be increased or decreased by the value of <i>2D Ramp Rate</i> for every 1 MPH increase in engine "
                    + "speed above the <i>Min Vehicle Speed Limit</i>.  </p></html>";

    /**
     * Help for the one-byte flag at OUTPUT_TIME_RAMP_GEAR_RESET_OFFSET.
     */
    public static final String OUTPUT_RESET_TIME_RAMP_TOOLTIP = "<html><p width=\"500\">When <i>Reset Time Ramp on Gear Change</i> is set to "
                    + "<b>Yes</b> the time based ramp will be reset each time a gear change is detected.  This setting is intended for "
                    + "applications where the output activation criteria remain valid during gear changes.  </p></html>";

    public static final String OUTPUT_INVERT_TOOLTIP = "";

    // control panel tooltips
    public static final String CONTROL_OVERBOOST_FS_TOOLTIP = "<html><p width=\"500\">The <i>Overboost Limits</i> set the boost level <b>over</b> which the "
                    + "Overboost Fail-Safe will disable boost control in each gear.  <br><br>  <b><font color =\"RED\">WARNING:</font><br>It is possible for "
                    + "boost to continue to rise several PSI above the <i>Overboost Limit</i> depending on how quickly boost is climbing when the "
                    + "<i>Overboost Limit</i> is reached.</b>  <br><br>  <strong>NOTE:</strong><br>If an <i>Overboost Limit</i> is set to 0.0 PSI/Bar "
                    + "the Overboost Fail-Safe feature will be <strong><u>disabled</u></strong> in the corresponding gear.  </p></html>";

    /**
     * The fail-safe tooltips from here to CONTROL_WMI_FS_TIME_TOOLTIP describe the global WBO2,
     * flex fuel and WMI fields stored at 2608–2649.
     */
    public static final String CONTROL_WBO2_FS_BOOST_TOOLTIP = "<html><p width=\"500\">The <i>GPI LFS Boost Limit</i> sets the boost level <strong>over</strong> "
                    + "which GPI sensor readings will be monitored by the GPI Linear Fail-Safe logic.  <br><br>  <strong>NOTE:</strong><br>If the "
                    + "<i>GPI LFS Boost Limit</i> is set to 0.0 PSI/Bar the GPI Linear Fail-Safe feature will be <strong><u>disabled</u></strong>.  "
                    + "</p></html>";

    public static final String CONTROL_WBO2_FS_AFR_TOOLTIP = "<html><p width=\"500\">The <i>GPI LFS Trigger Limit</i> sets the GPI sensor reading "
                    + "<strong>under</strong> or <strong>over</strong> which boost control can be disabled by the GPI Linear Fail-Safe.  </p></html>";

    public static final String CONTROL_WBO2_FS_LOGIC_TOOLTIP = "<html><p width=\"500\">The <i>GPI LFS Trigger Logic</i> determines if the GPI "
                    + "Linear Fail-Safe will disable boost control when GPI sensor output is <strong>Less Than</strong> or <strong>Greater "
                    + "Than</strong> the <i>GPI LFS Trigger Limit</i> value.  </p></html>";

    public static final String CONTROL_WBO2_FS_TIME_TOOLTIP = "<html><p width=\"500\">The <i>GPI LFS Time Limit</i> sets the amount of time "
                    + "GPI sensor readings can be <strong>under</strong> or <strong>over</strong> the <i>GPI LFS Trigger Limit</i> before "
                    + "boost control is disabled.  </p></html>";

    /**
     * A 0.0 boost limit turns off both flex fuel checks, while a 0.0 content limit or a 0 degree
     * temperature limit turns off only its own check.
     */
    public static final String CONTROL_E85_FS_BOOST_TOOLTIP = "<html><p width=\"500\">The <i>Flex Fuel Boost Limit</i> sets the boost level "
                    + "<strong>over</strong> which flex fuel sensor readings will be monitored by the GPI Flex Fuel Fail-Safe logic."
                    + "  <br><br>  <strong>NOTE:</strong><br>If the <i>Flex Fuel Boost Limit</i> is set to 0.0 PSI/Bar the Flex Fuel "
                    + "Content and Temperature Fail-Safe features will both be <strong><u>disabled</u></strong>.  </p></html>";

    public static final String CONTROL_E85_FS_CONTENT_TOOLTIP = "<html><p width=\"500\">The <i>Flex Fuel Content Limit</i> sets the ethanol content "
                    + "<b>under</b> which boost control will be disabled.  <br><br>  <strong>NOTE:</strong><br>If the <i>Flex Fuel Content Limit</i> "
                    + "is set to 0.0 % the Flex Fuel Content Fail-Safe feature will be <strong><u>disabled</u></strong>.  </p></html>";

    public static final String CONTROL_E85_TEMP_TOOLTIP = "<html><p width=\"500\">The <i>Flex Fuel Temp Limit</i> sets the fuel temperature <b>over"
                    + "</b> which boost control will be disabled.  <br><br>  <strong>NOTE:</strong><br>If the <i>Flex Fuel Temp Limit</i> is set to "
                    + "0 Degrees F the Flex Fuel Temperature Fail-Safe feature will be <strong><u>disabled</u></strong>.  </p></html>";

    public static final String CONTROL_WMI_FS_BOOST_TOOLTIP = "<html><p width=\"500\">The <i>WMI Primary Boost Limit</i> sets the boost level <strong>"
                    + "over</strong> which WMI flow/pressure will be monitored the GPI WMI Primary Fail-Safe logic.  <br><br>  <strong>NOTE:</strong>"
                    + "<br>If the <i>WMI Primary Boost Limit</i> is set to 0.0 PSI/Bar the GPI WMI Primary Fail-Safe feature will be <strong><u>"
                    + "disabled</u></strong>.  </p></html>";

    public static final String CONTROL_WMI_FS_PRIMARY_MIN_FLOW_TOOLTIP = "<html><p width=\"500\">The <i>WMI Primary Min/Max Output Limits</i> set the "
                    + "WMI flow/pressure range outside of which boost control can be disabled.  </p></html>";

    public static final String CONTROL_WMI_FS_PRIMARY_MAX_FLOW_TOOLTIP = "<html><p width=\"500\">The <i>WMI Primary Min/Max Output Limits</i> set the "
                    + "WMI flow/pressure range outside of which boost control can be disabled.  </p></html>";

    public static final String CONTROL_WMI_FS_TIME_TOOLTIP = "<html><p width=\"500\">The <i>WMI Time Limit</i> sets the amount of time that WMI "
                    + "flow or pressure can be outside of the ranges specified by the <i>WMI Primary Min/Max Output Limits</i> and/or <i>WMI "
                    + "Advanced Min/Max Output Limits</i> before boost control is disabled by the corresponding GPI WMI Fail-Safe.  </p></html>";

    /**
     * Names output 1 or 2, the two outputs counted by OUTPUT_COUNT.
     */
    public static final String CONTROL_WMI_FS_DC_REFERENCE_TOOLTIP = "<html><p width=\"500\">The <i>WMI Advanced Duty Cycle Reference</i> determines which "
                    + "output duty cycle should be referenced by the GPI WMI Advanced Fail-Safe logic.  This should be set to match the output (1 "
                    + "or 2) that your WMI pump driver is connected to on the Cortex EBC wiring harness.  <br><br><strong>NOTE:</strong><br> If the "
                    + "<i>WMI Advanced Duty Cycle Reference</i> is set to <strong>None</strong> the GPI WMI Advanced Fail-Safe feature will be "
                    + "<strong><u>disabled</u></strong>. </p></html>";

    /**
     * The spool tooltips describe the per-block misc spool fields at 266–273.
     */
    public static final String CONTROL_SPOOL_BOOST_TOOLTIP = "<html><p width=\"500\">The <i>Spool Boost Limit</i> sets the boost level <strong>under</strong> which "
                    + "the spool control logic can be activated. </p></html>";

    public static final String CONTROL_SPOOL_HYSTERESIS_TOOLTIP = "<html><p width=\"500\">The <i>Spool Reactivation Limit</i> sets the boost level "
                    + "<strong>under</strong> which the spool control logic can be reactivated after the <i>Spool Boost Limit</i> is reached.  "
                    + "<br><br>This parameter should be used if boost does not drop below 0.0 PSI during a gear change and you would like the "
                    + "spool control logic to be reactivated after the gear change occurs.  <br><br>Most applications will want to leave this "
                    + "parameter at 0.0 PSI.  <br><br><strong>NOTE:</strong><br>The <i>Respool Time Limit</i> will be ignored if the <i>Spool "
                    + "Reactivation Limit</i> is set to a value greater than 0.0 PSI.  </p></html>";

    public static final String CONTROL_SPOOL_DC_TOOLTIP = "<html><p width=\"500\">The <i>Spool Duty Cycle</i> sets the duty cycle to apply to "
                    + "the BCS while the spool control logic is activated.  <br><br><strong>NOTE:</strong><br>A setting of 0.0 % can be used "
                    + "to prevent the closed loop feedback control algorithms from being activated at low boost.  </p></html>";

    public static final String CONTROL_SPOOL_THROTTLE_TOOLTIP = "<html><p width=\"500\">The <i>Spool Throttle Limit</i> can be used to set a "
                    + "minimum throttle angle that must be reached for the spool control to be activated.  This setting can be used to "
                    + "substantially increase driveability at low throttle angles.  </p></html>";

    /**
     * By this text the respool timer starts when boost passes the spool limit and counts once
     * boost is back at 0.0 PSI; reactivation needs the limit to have elapsed.
     */
    public static final String CONTROL_SPOOL_RESPOOL_TOOLTIP = "<html><p width=\"500\">The <i>Respool Time Limit</i> can be used to prevent "
                    + "overshoot in transient boost conditions (respooling after a high RPM shift) caused by high <i>Spool Duty Cycle</i> "
                    + "settings.  <ul><li width=\"450\">Whenever boost exceeds the <i>Spool Boost Limit</i> a timer is initialized.</li>  "
                    + "<li width=\"450\">Once boost drops back to 0.0 PSI the timer will begin counting.</li>  <li width=\"450\">If boost "
                    + "rises above 0.0 PSI again <b>before</b> the time specified by the <i>Respool Time Limit</i> the spool control will "
                    + "<b>not</b> be activated.  </li><li width=\"450\">If boost rises above 0.0 PSI again <b>after</b> the time specified "
                    + "by the <i>Respool Time Limit</i> the spool control will be activated.  </ul>  </p></html>";

    /**
     * Button activation uses the transbrake input described in the RPM, speed and GPI mode
     * tooltips.
     */
    public static final String CONTROL_LAUNCH_ACTIVATION_TYPE_TOOLTIP = "<html><p width=\"500\">When the <i>Launch Activation Type</i> is set to "
                    + "<b>Sensors</b> Launch Boost Control settings will be enabled based on vehicle speed, RPM, and/or TPS.  "
                    + "<br><br>\tWhen the <i>Launch Activation Type</i> is set to <b>Button</b> Launch Boost Control settings will be enabled "
                    + "whenever the transbrake button is depressed.  </p></html>";

    /**
     * A 0.0 MPH speed limit turns launch off only in Sensors mode; the RPM and throttle limits at
     * 0 just drop out of the check.
     */
    public static final String CONTROL_LAUNCH_SPEED_TOOLTIP = "<html><p width=\"500\">The <i>Launch Speed Limit</i> sets the vehicle speed (in MPH) "
                    + "<strong>under</strong> which Launch Boost Control settings can be enabled.  <br><br><strong>NOTE 1:</strong><br>If the "
                    + "<i>Launch Speed Limit</i> is set to 0.0 MPH and the <i>Activation Type</i> parameter is set to <b>Sensors</b> the "
                    + "Launch Boost Control feature will be <strong><u>disabled</u></strong>.  <br><br><strong>NOTE 2:</strong><br>To use "
                    + "sensor based Launch Boost Control activation your vehicle speed signal must first be calibrated using the "
                    + "<i>Speed Pulses Per Mile</i> Vehicle Configuration parameter.  </p></html>";

    public static final String CONTROL_LAUNCH_RPM_TOOLTIP = "<html><p width=\"500\">The <i>Launch RPM Limit</i> sets the engine speed "
                    + "<strong>over</strong> which Launch Boost Control settings can be enabled.  <br><br><strong>NOTE:</strong><br>If the "
                    + "<i>Launch RPM Limit</i> is set to 0 RPM engine speed will not be included in the Launch Boost Control activation logic."
                    + "  </p></html>";

    public static final String CONTROL_LAUNCH_THROTTLE_TOOLTIP = "<html><p width=\"500\">The <i>Launch Throttle Limit</i> sets the throttle "
                    + "angle <strong>over</strong> which the Launch Boost Control settings can be enabled.  <br><br><strong>NOTE:</strong>"
                    + "<br>If the <i>Launch Throttle Limit</i> is set to 0 % Open throttle position will not be included in the Launch Boost "
                    + "Control activation logic.  </p></html>";

    public static final String CONTROL_LAUNCH_DC_TOOLTIP = "<html><p width=\"500\">The <i>Open Loop Start Duty Cycle</i> parameter sets the "
                    + "initial duty cycle to apply to the BCS when Launch Boost Control is first activated.  <br><br><strong>NOTE:</strong>"
                    + "<br>The <i>Open Loop Start Duty Cycle</i> is the <u>only</u> parameter that needs to be utilized for most applications. "
                    + " The closed loop control settings are not required for boost control, but are available for those looking to maximize "
                    + "launch boost consistency.  </p></html>";

    /**
     * The closed loop launch tooltips describe the global fields at 2694–2701: desired boost,
     * gain, duty cycle limit and minimum boost.
     */
    public static final String CONTROL_LAUNCH_CL_BOOST_LIMIT_TOOLTIP = "<html><p width=\"500\">The <i>Closed Loop Boost Limit</i> sets the "
                    + "boost level <strong>over</strong> which the Launch Boost Control logic will enable the closed loop boost control algorithm."
                    + "  </p></html>";

    public static final String CONTROL_LAUNCH_CL_DESIRED_BOOST_TOOLTIP = "<html><p width=\"500\">The <i>Closed Loop Desired Boost</i> sets "
                    + "the target boost that the Cortex EBC will try to achieve once the closed loop boost control algorithm is "
                    + "enabled.  </p></html>";

    public static final String CONTROL_LAUNCH_CL_GAIN_TOOLTIP = "<html><p width=\"500\">The <i>Closed Loop Gain</i> sets the aggressiveness "
                    + "of the duty cycle adjustments made by the closed loop boost control algorithm.  </p></html>";

    public static final String CONTROL_LAUNCH_CL_DC_LIMIT = "<html><p width=\"500\">The <i>Closed Loop Duty Cycle Limit</i> sets the maximum duty "
                    + "cycle contribution of the closed loop boost control algorithm.  </p></html>";

    /**
     * The gear change tooltips describe the four fields repeated at 288–295 of each block and at
     * 2632–2639 of the global block, plus the time field at 296.
     */
    public static final String CONTROL_GEAR_CHANGE_RPM_TOOLTIP = "<html><p width=\"500\">The <i>Gear Change RPM Limit</i> sets RPM <b>over</b> which "
                    + "the gear change control can be activated.  <br><br><strong>NOTE:</strong><br>A setting of 0 RPM will disable the gear change "
                    + "control.</p></html>";

    /**
     * RPM must be above the limit on the cycle before the drop, and the drop must be at least the
     * delta; a delta of 0 needs only the first condition.
     */
    public static final String CONTROL_GEAR_CHANGE_DELTA_TOOLTIP = "<html><p width=\"500\">The <i>Gear Change RPM Delta</i> sets the minimum drop in "
                    + "RPM during one control cycle that must occur before the gear change control will be activated.<br>  RPM must be greater than "
                    + "the <i>Gear Change RPM Limit</i> on the control cycle before the RPM drop occurs for the gear change control to be activated."
                    + "  <br><br><strong>NOTE:</strong><br>A setting of 0 RPM will allow the gear change control to be activated whenever RPM is "
                    + "greater than the <i>Gear Change RPM Limit</i>.</p></html>";

    public static final String CONTROL_GEAR_CHANGE_BOOST_TOOLTIP = "<html><p width=\"500\">The <i>Gear Change Boost Limit</i> sets the boost pressure "
                    + "<strong>over</strong> which the gear change control can be activated.</p></html>";

    public static final String CONTROL_GEAR_CHANGE_DC_TOOLTIP = "<html><p width=\"500\">The <i>Gear Change Duty Cycle</i> sets the duty cycle to "
                    + "apply to the BCS while the gear change control is activated.</p></html>";

    public static final String CONTROL_GEAR_CHANGE_TIME_TOOLTIP = "<html><p width=\"500\">The <i>Override Time Limit</i> can be used to deactivate the "
                    + "gear change control after a preset amount of time instead of waiting for boost to fall below the <i>Gear Change Boost Limit"
                    + "</i>.</p></html>";

    /**
     * The three gain names match GAIN_ROW_NAMES and the three gain values stored in CM_GAIN_SIZE.
     */
    public static final String CONTROL_FB_GAIN_TOOLTIP = "<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Gain Levels</i> are "
                    + "used to set the overall aggressiveness of each feedback control algorithm.  <br><br><strong>NOTE:</strong><br>A setting of 0.0 "
                    + "will disable the corresponding feedback control algorithm.</p></html>";

    /**
     * The example works out as 18.0 − 2.0 = 16.0 PSI, the boost at which the cumulative algorithm
     * may start.
     */
    public static final String CONTROL_FB_BOOST_ERROR_TOOLTIP = "<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Boost Error "
                    + "Limits</i> set the minimum <u>Boost Error</u> that must be achieved before each feedback control algorithm can be enabled.  "
                    + "<br><br> For example, if <i>Desired Boost</i> is set to 18.0 PSI and <i>Cumulative Boost Error Limit</i> is set to 2.0 PSI then "
                    + "the Cumulative Control Algorithm will be disabled until boost has risen to 16.0 PSI.  <br><br><strong>NOTE 1:</strong><br>A setting "
                    + "of 0.0 PSI will allow the corresponding feedback control algorithm to be enabled as soon as boost is greater than 0.0 PSI.  "
                    + "<br><br><strong>NOTE 2:</strong><br>All feedback control algorithms are disabled whenever Spool Boost Control is activated "
                    + "regardless of <i>Boost Error Limit</i> settings.  </p></html>";

    /**
     * These limits are the direct, cumulative and rate duty cycle fields at 276, 280 and 284 of
     * each block.
     */
    public static final String CONTROL_FB_DC_LIMIT_TOOLTIP = "<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Duty Cycle Limits</i> "
                    + "set the maximum duty cycle contribution for each feedback control algorithm.  <br><br><strong>NOTE:</strong><br>A setting of 0.0 "
                    + "% will disable the corresponding feedback control algorithm.  </p></html>";

    /**
     * Positive and negative totals correspond to CM_MISC_DC_LIMIT_OFFSET at 264 and
     * CM_MISC_DC_MINUS_LIMIT_OFFSET at 298 by name.
     */
    public static final String CONTROL_FB_PLUS_TOTAL_TOOLTIP = "<html><p width=\"500\">The <i>Total (+) Duty Cycle Limit</i> sets the maximum positive total duty "
                    + "cycle contribution from all three feedback control algorithms.  <br><br><strong>NOTE:</strong><br>A setting of 0.0 % will prevent the "
                    + "feedback control from increasing duty cycle above <i>Start Duty Cycle</i> settings.  </p></html>";

    public static final String CONTROL_FB_MINUS_TOTAL_TOOLTIP = "<html><p width=\"500\"><html>The <i>Total Duty Cycle Limit</i> sets the maximum negative total duty "
                    + "cycle contribution from all three feedback control algorithms.  <br><br><strong>NOTE:</strong><br>A setting of 0.0 % will prevent the "
                    + "feedback control from decreasing duty cycle below <i>Start Duty Cycle</i> settings</p></html>";

    //************************************************************************************
    //*                                                                                  *
    //*                                   ENUMERATIONS                                   *
    //*                                                                                  *
    //************************************************************************************
    // communication mode enumeration
    public enum COM_MODE {IDLE, POLL_DEVICE, CONNECT, WRITE_DEVICE_FIRMWARE, WRITE_DISPLAY_FIRMWARE, READ_SERIAL_NUMBER,
                    /**
                     * Ordinals follow this listing, starting with IDLE at 0, so inserting a
                     * constant anywhere but at the end shifts the ordinal of every later one; code
                     * that stores or sends ordinal() values depends on this order.
                     */
                    READ_HARDWARE_VERSION, READ_FIRMWARE_VERSION, READ_USER_ROW_DEFAULTS, READ_EEPROM_SETTINGS,
                    READ_DEVICE_MAP, WRITE_DEVICE_MAP, READ_INPUT_CONFIG, WRITE_INPUT_CONFIG, READ_OUTPUT_CONFIG,
                    WRITE_OUTPUT_CONFIG, START_LOG, END_LOG, READ_DATA_SAMPLE, READ_VALVE_SETTINGS,
                    /**
                     * Eleven settings each have an increment, decrement and set-default triple:
                     * valve on latency, off latency and frequency, then zero and slope for MAP,
                     * TPS, VAC and WBO2.
                     */
                    INCREMENT_VALVE_ON_LATENCY, DECREMENT_VALVE_ON_LATENCY, SET_VALVE_DEFAULT_ON_LATENCY,
                    INCREMENT_VALVE_OFF_LATENCY, DECREMENT_VALVE_OFF_LATENCY,SET_VALVE_DEFAULT_OFF_LATENCY,
                    INCREMENT_VALVE_FREQUENCY, DECREMENT_VALVE_FREQUENCY, SET_VALVE_DEFAULT_FREQUENCY, READ_ANALOG_SCALING,
                    INCREMENT_MAP_ZERO, DECREMENT_MAP_ZERO, SET_MAP_ZERO_DEFAULT,INCREMENT_MAP_SLOPE,
                    DECREMENT_MAP_SLOPE, SET_MAP_SLOPE_DEFAULT, INCREMENT_TPS_ZERO, DECREMENT_TPS_ZERO,
                    SET_TPS_ZERO_DEFAULT, INCREMENT_TPS_SLOPE, DECREMENT_TPS_SLOPE, SET_TPS_SLOPE_DEFAULT,
                    INIT_MEMORY,  INCREMENT_VAC_ZERO, DECREMENT_VAC_ZERO, SET_VAC_ZERO_DEFAULT, INCREMENT_VAC_SLOPE,
                    DECREMENT_VAC_SLOPE, SET_VAC_SLOPE_DEFAULT, INCREMENT_WBO2_ZERO, DECREMENT_WBO2_ZERO,
                    SET_WBO2_ZERO_DEFAULT, INCREMENT_WBO2_SLOPE, DECREMENT_WBO2_SLOPE, SET_WBO2_SLOPE_DEFAULT,
                    /**
                     * The last three modes follow the eleven calibration triples;
                     * COM_PASSWORD_NACK is the only constant in this class with password in its
                     * name.
                     */
                    PROFILE_SCROLL, SET_PASSWORD, ENTER_PASSWORD};

    // device mapping strategy types
    public enum DEVICE_MAP_TYPE {GEAR_STRATEGY, RPM_16_STRATEGY, RPM_TPS_STRATEGY, RPM_64_STRATEGY, SPEED_STRATEGY, TIME_STRATEGY};

    // device mapping table action types
    public enum TABLE_ACTION {FILL, INCREMENT, PLUS, DECREMENT, MINUS, MULTIPLY, INTERPOLATE, PASTE};

    // device mapping setting edit mode
    public enum DEVICE_MAP_SETTING_EDIT_MODE {EDIT_SPOOL, EDIT_LAUNCH, EDIT_FEEDBACK, EDIT_OVERBOOST, EDIT_WIDEBAND, EDIT_FLEX_FUEL, EDIT_WMI, EDIT_GEAR_CHANGE};

    // device mapping table edit mode
    public enum DEVICE_MAP_TABLE_EDIT_MODE {EDIT_BOOST_TABLE, EDIT_DC_TABLE, EDIT_GAIN_TABLE};
}
