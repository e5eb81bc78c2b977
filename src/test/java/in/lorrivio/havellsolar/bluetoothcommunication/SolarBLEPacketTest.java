/*
 * Checks how SolarBLEPacket frames a command with its checksum character and how it verifies a
 * received answer.
 */
package in.lorrivio.havellsolar.bluetoothcommunication;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolarBLEPacketTest {

    @Test
    public void packetsAndAnswersCarryTheChecksumOfTheTextAfterTilde() {
        SolarBLEPacket packet = new SolarBLEPacket();
        // "env1read rfrsh": 1371 % 100 = 71 = 'G'; "env0pol 12": 839 -> 39 = '\''
        assertEquals("~env1read rfrshG", packet.generatePacket("read rfrsh"));
        assertEquals("~env0pol 12'", packet.generatePacket("pol 12", "00"));
        // "pol ok": 581 -> 81 = 'Q'
        assertTrue(packet.isChecksumCorrect("pol ok", "Q"));
        assertFalse(packet.isChecksumCorrect("pol ok", "R"));
    }
}
