/*
 * Shared string constants, most of them key names for values such as login details, location,
 * luminaire, timer and panel settings.
 */
package in.lorrivio.havellsolar.utils;

public class Constants {

    /**
     * A String holding "false", not a boolean; tests on it need equals or Boolean.parseBoolean.
     */
    public static final String IS_OPERATOR = "false";

    public static final String EMAIL_ID = "emailId";
    public static final String PASSWORD = "password";
    public static final String LATITUDE = "latitude";
    public static final String LAT_COMMAND = "latCommand";
    public static final String LAST_PROJECT = "projectName";
    public static final String LUMINAIRE_WATT_VALUE = "luminaireWattValue";
    public static final String LUMINOURE_WATT_COMMAND = "luminourewatt";
    public static final String LAST_LUMINAIRE = "lastLuminaire";
    public static final String LONG_COMMAND = "longitudeCommand";
    public static final String PW_VALUE = "pwValue";
    public static final String BRIGHTNESS_CMD = "brightnessCommand";
    public static final String MANUAL_WATT = "manualWatt";
    public static final String TIMER_ONE_CMD = "timerCommand";
    public static final String TIMER_TWO_CMD = "timerTwoCommand";
    public static final String LAST_GEO_LOCATION = "lastGeoLocation";
    public static final String LAST_PANNEL_WATT = "lastPannelWatt";
    public static final String LAST_POLLNUMBER = "lastPollNumber";
    public static final String LAST_BATT_AH = "lastBatAh";
    public static final String LAST_LATITUDE = "lastLatitude";
    /**
     * Holds the same text as LONGITUDE, so wherever both serve as keys they read and write one
     * entry.
     */
    public static final String LAST_LONGITUDE = "longitude";
    public static final String LONGITUDE = "longitude";
}
