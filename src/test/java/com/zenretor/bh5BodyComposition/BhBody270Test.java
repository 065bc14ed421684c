/*
 * Captures what BhBody270.main prints, restoring System.out in a finally block. It checks that the
 * first line is the SDK version and that BMI 17.3 appears followed directly by its range bounds
 * 18.5 and 24.0.
 */
package com.zenretor.bh5BodyComposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class BhBody270Test {

    @Test
    public void mainPrintsVersionAndResults() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            BhBody270.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String output = buffer.toString(StandardCharsets.UTF_8);

        assertEquals(new BhBody270().getSDKVersion(), output.split("\n")[0]);
        // 50 kg at 170 cm: BMI 17.3, printed with its range 18.5-24.0.
        assertTrue(output, output.contains("17.318.524.0"));
    }
}
