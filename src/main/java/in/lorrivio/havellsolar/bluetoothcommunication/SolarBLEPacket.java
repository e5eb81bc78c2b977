/*
 * Builds and checks text frames for the Bluetooth link: a frame is "~", a four-character prefix
 * plus the content, and a one-character checksum. The checksum adds the char codes of the prefixed
 * content and keeps the sum modulo 100 as a single char, so its code is always 0 to 99.
 */
package in.lorrivio.havellsolar.bluetoothcommunication;

import android.util.Log;

public class SolarBLEPacket {

    private static final String TAG = "SolarBLEPacket";

    public String generatePacket(String content) {
        String preamble = "~";
        String mMainContent = "env1" + content;
        String checksum = generateChecksum(mMainContent);
        String finalPacket = preamble + mMainContent + checksum;
        return finalPacket;
    }

    public String generatePacket(String content, String extra) {
        String preamble = "~";
        // This overload prefixes "env0" where the one-argument form uses "env1"; the checksum
        // covers the prefix either way.
        String mMainContent = "env0" + content;
        String checksum = generateChecksum(mMainContent);
        String finalPacket = preamble + mMainContent + checksum;
        return finalPacket;
    }

    public boolean isChecksumCorrect(String input, String checksum) {
        String result = generateChecksum(input);

        // A null checksum throws NullPointerException here; input must be the prefixed content
        // without "~", matching what generatePacket summed.
        if (checksum.equalsIgnoreCase(result)) {
            Log.d(TAG, "!Result is " + result);
            return true;
        }
        Log.d(TAG, "!Result is " + checksum);
        return false;
    }

    public String generateChecksum(String contentArray) {

        String result = new String();
        int temp = 0;
        int finalChecksum;

        for (int i = 0; i < contentArray.length(); i++) {
            int ch = contentArray.charAt(i);
            temp = temp + ch;
        }

        // Example: "env1A" sums 101+110+118+49+65 = 443, and 443 % 100 = 43, so the checksum is
        // the char with code 43.
        finalChecksum = temp % 100;

        result = result + (char) finalChecksum;
        return result;
    }


}
