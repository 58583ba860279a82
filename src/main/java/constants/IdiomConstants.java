/*
 * Holds two app-wide constants: a channel number string and an integer ad id.
 */
package constants;

public class IdiomConstants {
    public static final String CHANNELNO = "327";
    public static final int AD_POLYMERIZATION_ID = 1;
}
