/*
 * Runs BhBody270.main with System.out captured, checking that the first printed line is the SDK
 * version and that BMI 17.3 is printed directly followed by its range bounds 18.5 and 24.0. It
 * also checks that getBodyComposition, read as an index into BhErrorType, names the single input
 * that was put out of range.
 */
package com.zenretor.bh2BodyComposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class BhBody270Test {

    /**
     * System.out is restored in finally, so a throwing main cannot leave output redirected for
     * later tests. The buffer is decoded as UTF-8, the same charset the PrintStream wrote with.
     */
    static String runMain() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            BhBody270.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void mainPrintsVersionAndResults() {
        String output = runMain();

        assertEquals(new BhBody270().getSDKVersion(), output.split("\n")[0]);
        // 50 kg at 170 cm: BMI 17.3, printed with its range 18.5-24.0.
        assertTrue(output, output.contains("17.318.524.0"));
    }

    @Test
    public void inputOutOfRangeGivesItsErrorType() {
        assertEquals(BhErrorType.AGE, compute(b -> b.bhAge = 120));
        assertEquals(BhErrorType.HEIGHT, compute(b -> b.bhHeightCm = 40f));
        assertEquals(BhErrorType.WEIGHT, compute(b -> b.bhWeightKg = 350f));
        assertEquals(BhErrorType.SEX, compute(b -> b.bhSex = 2));
        assertEquals(BhErrorType.PRODUCT, compute(b -> b.bhProduct = 5));
    }

    /**
     * Starts from inputs within range (age 50, 170 cm, 50 kg, male) and changes one field. The
     * returned int indexes BhErrorType.values(), so the enum's order must match the codes
     * getBodyComposition returns.
     */
    private static BhErrorType compute(java.util.function.Consumer<BhBody270> change) {
        BhBody270 body = new BhBody270();
        body.bhAge = 50;
        body.bhHeightCm = 170f;
        body.bhWeightKg = 50f;
        body.bhSex = BhSex.MALE.ordinal();
        change.accept(body);
        return BhErrorType.values()[body.getBodyComposition()];
    }
}
