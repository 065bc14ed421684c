/*
 * Holds the inputs and results of a body-composition calculation as public fields, and runs that
 * calculation through two native methods, with main as a sample run. main sets the device
 * settings, the subject data and twenty EnCode impedance values. It then calls getBodyComposition
 * and maps the int it returns to a BhErrorType by ordinal. From this it builds one text report:
 * the SDK version, an echo of the inputs, and then either the single input named by the error or,
 * on NONE, every decoded impedance and computed value. The report goes to standard output. The
 * native library must load in the static initializer before either native method can run.
 */
package com.zenretor.bh2BodyComposition;

/**
 * Besides main there is no Java logic here. Neither native method takes arguments, so main passes
 * inputs to getBodyComposition and reads results back only through this instance's public fields.
 */
public class BhBody270 {

    /**
     * main sets this to 0 before the call. On a PRODUCT error, this field is the value printed as
     * the offending input.
     */
    public int bhProduct;

    public String secret;
    public String version;

    /**
     * main sets this to false before the call and echoes it after the call, along with bhIsHome
     * and bhTrimming.
     */
    public boolean bhIsEnhancedRepeat;

    /**
     * main sets this to false before the calculation, like bhIsEnhancedRepeat.
     */
    public boolean bhIsHome;

    /**
     * A float setting; the sample run uses 1.0f and echoes it without a trailing newline.
     */
    public float bhTrimming;

    /**
     * Unlike the other numeric settings this is a double; the sample run uses 0.5.
     */
    public double bhSmoothlyK;

    // Input
    public int bhAge;

    /**
     * Height in centimetres; a HEIGHT error makes main print this field as the offending input.
     */
    public float bhHeightCm;

    /**
     * Weight in kilograms as entered. On NONE it is printed again, followed directly by
     * bhWeightKgListMin and bhWeightKgListMax.
     */
    public float bhWeightKg;

    /**
     * Stored as an int ordinal rather than a BhSex. main passes BhSex.FEMALE.ordinal(), so
     * reordering the BhSex constants would change the int the native side gets for the same sex.
     */
    public int bhSex;

    // Input Impedance
    public long bhZ20KhzRightArmEnCode;

    /**
     * The EnCode fields are long, not int, because several sample values cannot fit an int. For
     * example, 2433844368 exceeds Integer.MAX_VALUE (2147483647). None of the values in main
     * reaches 2^32.
     */
    public long bhZ20KhzLeftArmEnCode;

    public long bhZ20KhzTrunkEnCode;

    public long bhZ20KhzRightLegEnCode;

    public long bhZ20KhzLeftLegEnCode;

    /**
     * The 100 kHz group mirrors the 20 kHz group segment for segment. main fills all ten current
     * EnCode fields before calling getBodyComposition.
     */
    public long bhZ100KhzRightArmEnCode;

    public long bhZ100KhzLeftArmEnCode;

    public long bhZ100KhzTrunkEnCode;

    public long bhZ100KhzRightLegEnCode;

    public long bhZ100KhzLeftLegEnCode;

    /**
     * The Last group repeats the same ten frequency and segment slots as a second set of EnCode
     * inputs. main fills it too and echoes it in the same order as the current set.
     */
    public long bhZ20KhzRightArmEnCodeLast;

    public long bhZ20KhzLeftArmEnCodeLast;

    public long bhZ20KhzTrunkEnCodeLast;

    public long bhZ20KhzRightLegEnCodeLast;

    public long bhZ20KhzLeftLegEnCodeLast;

    public long bhZ100KhzRightArmEnCodeLast;

    public long bhZ100KhzLeftArmEnCodeLast;

    public long bhZ100KhzTrunkEnCodeLast;

    public long bhZ100KhzRightLegEnCodeLast;

    public long bhZ100KhzLeftLegEnCodeLast;

    // Output
    public float bhZ20KhzRightArmDeCode;

    /**
     * Each DeCode float pairs with the EnCode input of the same frequency and segment. An
     * IMPEDANCE_* error prints only the pair for the named segment. For example, IMPEDANCE_TRUNK
     * prints bhZ20KhzTrunkDeCode and then bhZ100KhzTrunkDeCode.
     */
    public float bhZ20KhzLeftArmDeCode;

    public float bhZ20KhzTrunkDeCode;

    public float bhZ20KhzRightLegDeCode;

    public float bhZ20KhzLeftLegDeCode;

    public float bhZ100KhzRightArmDeCode;

    public float bhZ100KhzLeftArmDeCode;

    public float bhZ100KhzTrunkDeCode;

    public float bhZ100KhzRightLegDeCode;

    public float bhZ100KhzLeftLegDeCode;

    /**
     * These DeCodeLast values pair with the EnCodeLast inputs in the same way. main reads them
     * only in the NONE branch.
     */
    public float bhZ20KhzRightArmDeCodeLast;

    public float bhZ20KhzLeftArmDeCodeLast;

    public float bhZ20KhzTrunkDeCodeLast;

    public float bhZ20KhzRightLegDeCodeLast;

    public float bhZ20KhzLeftLegDeCodeLast;

    public float bhZ100KhzRightArmDeCodeLast;

    public float bhZ100KhzLeftArmDeCodeLast;

    public float bhZ100KhzTrunkDeCodeLast;

    public float bhZ100KhzRightLegDeCodeLast;

    public float bhZ100KhzLeftLegDeCodeLast;

    /**
     * main never assigns the EnCodeNew fields. Any value other than 0 after the call therefore
     * comes from the native side. main prints them only on NONE, one per line.
     */
    public long bhZ20KhzRightArmEnCodeNew;

    public long bhZ20KhzLeftArmEnCodeNew;

    public long bhZ20KhzTrunkEnCodeNew;

    public long bhZ20KhzRightLegEnCodeNew;

    public long bhZ20KhzLeftLegEnCodeNew;

    public long bhZ100KhzRightArmEnCodeNew;

    public long bhZ100KhzLeftArmEnCodeNew;

    public long bhZ100KhzTrunkEnCodeNew;

    public long bhZ100KhzRightLegEnCodeNew;

    public long bhZ100KhzLeftLegEnCodeNew;

    /**
     * Each DeCodeNew float pairs with the EnCodeNew field of the same frequency and segment. Like
     * the other DeCode groups, they are printed with no separator.
     */
    public float bhZ20KhzRightArmDeCodeNew;

    public float bhZ20KhzLeftArmDeCodeNew;

    public float bhZ20KhzTrunkDeCodeNew;

    public float bhZ20KhzRightLegDeCodeNew;

    public float bhZ20KhzLeftLegDeCodeNew;

    public float bhZ100KhzRightArmDeCodeNew;

    public float bhZ100KhzLeftArmDeCodeNew;

    public float bhZ100KhzTrunkDeCodeNew;

    public float bhZ100KhzRightLegDeCodeNew;

    public float bhZ100KhzLeftLegDeCodeNew;

    /**
     * Nothing in main assigns these computed fields, so they keep their default 0 unless
     * getBodyComposition sets them.
     */
    public float bhWeightKgCon;

    public float bhMuscleKgCon;

    public float bhBodyFatKgCon;

    public float bhWaterKg;

    public float bhBodyFatKg;

    public float bhProteinKg;

    public float bhMineralKg;

    public float bhBodyFatFreeMassKg;

    public float bhSkeletalMuscleKg;

    public float bhMuscleKg;

    public float bhBoneKg;

    public float bhIdealWeightKg;

    public float bhBodyFatSubCutKg;

    public int bhBodyFatSubCutKgLevel;

    /**
     * Most measures come as a triple of value, ListMin and ListMax, and many also have an int
     * Level. bhSmiListMin is the one bound here that has no matching max field.
     */
    public float bhBodyFatSubCutKgListMin;

    public float bhBodyFatSubCutKgListMax;

    public float bhWaterICWKg;

    public float bhWaterECWKg;

    public float bhCellMassKg;

    public float bhTargetWeight;

    /**
     * Segment fat has five fields per measure: trunk, left arm, right arm, left leg and right leg.
     * It repeats as kg, rate and level. The NONE branch prints them in the order right arm, left
     * arm, trunk, right leg, left leg, which is not their declaration order.
     */
    public float bhBodyFatKgTrunk;

    public float bhBodyFatKgLeftArm;

    public float bhBodyFatKgRightArm;

    public float bhBodyFatKgLeftLeg;

    public float bhBodyFatKgRightLeg;

    public float bhWaterRate;

    public float bhProteinRate;

    public float bhMuscleRate;

    public float bhBodyFatRateTrunk;

    public float bhBodyFatRateLeftArm;

    public float bhBodyFatRateRightArm;

    public float bhBodyFatRateLeftLeg;

    public float bhBodyFatRateRightLeg;

    /**
     * Segment muscle follows the same five-field layout as segment fat. The NONE branch prints it
     * in the same order: right arm, left arm, trunk, right leg, left leg.
     */
    public float bhMuscleKgTrunk;

    public float bhMuscleKgLeftArm;

    public float bhMuscleKgRightArm;

    public float bhMuscleKgLeftLeg;

    public float bhMuscleKgRightLeg;

    public float bhMuscleRateTrunk;

    public float bhMuscleRateLeftArm;

    public float bhMuscleRateRightArm;

    public float bhMuscleRateLeftLeg;

    public float bhMuscleRateRightLeg;

    public float bhBodyFatRate;

    public float bhBodyFatSubCutRate;

    public int bhBodyFatSubCutRateLevel;

    public float bhBodyFatSubCutRateListMin;

    public float bhBodyFatSubCutRateListMax;

    public float bhSmi;

    public float bhSkeletalMuscleRate;

    public float bhWHR;

    /**
     * bhVFAL is an int while its bounds bhVFALListMin and bhVFALListMax are floats. Because of
     * this, main appends a newline after it but not after the bounds.
     */
    public int bhVFAL;

    public float bhObesity;

    public float bhBMI;

    public float bhWaterKgListMin;

    public float bhWaterKgListMax;

    public float bhWaterRateListMin;

    public float bhWaterRateListMax;

    public float bhWeightKgListMin;

    public float bhWeightKgListMax;

    public float bhBodyFatKgListMin;

    public float bhBodyFatKgListMax;

    public float bhBodyFatRateListMin;

    public float bhBodyFatRateListMax;

    public float bhBodyFatFreeMassKgListMin;

    public float bhBodyFatFreeMassKgListMax;

    public float bhProteinKgListMin;

    public float bhProteinKgListMax;

    public float bhProteinRateListMin;

    public float bhProteinRateListMax;

    public float bhMineralKgListMin;

    public float bhMineralKgListMax;

    public float bhMuscleKgListMin;

    public float bhMuscleKgListMax;

    public float bhMuscleRateListMin;

    public float bhMuscleRateListMax;

    public float bhBoneKgListMin;

    public float bhBoneKgListMax;

    public float bhObesityListMin;

    public float bhObesityListMax;

    /**
     * Level fields are ints, whereas the value and ListMin/ListMax fields they go with are floats.
     * Every Level that main prints is followed by a newline.
     */
    public int bhWeightKgLevel;

    public int bhWaterKgLevel;

    public int bhWaterRateLevel;

    public int bhBodyFatKgLevel;

    public int bhBodyFatRateLevel;

    public int bhProteinKgLevel;

    public int bhProteinRateLevel;

    public int bhMineralKgLevel;

    public int bhBodyFatFreeMassKgLevel;

    public int bhMuscleKgLevel;

    public int bhMuscleRateLevel;

    public int bhBoneKgLevel;

    public int bhVFALLevel;

    public int bhObesityLevel;

    public int bhBmiObesityLevel;

    public float bhVFALListMin;

    public float bhVFALListMax;

    public int bhBMILevel;

    public float bhBMIListMin;

    public float bhBMIListMax;

    public float bhSkeletalMuscleKgListMin;

    public float bhSkeletalMuscleKgListMax;

    public int bhSkeletalMuscleKgLevel;

    public float bhSkeletalMuscleRateListMin;

    public float bhSkeletalMuscleRateListMax;

    public int bhSkeletalMuscleRateLevel;

    public float bhCellMassKgListMin;

    public float bhCellMassKgListMax;

    public int bhCellMassKgLevel;

    public float bhWaterICWKgListMin;

    public float bhWaterICWKgListMax;

    public int bhWaterICWKgLevel;

    public float bhWaterECWKgListMin;

    public float bhWaterECWKgListMax;

    public int bhWaterECWKgLevel;

    public float bhSmiListMin;

    public int bhSmiLevel;

    public int bhLeftArmMuscleLevel;

    public int bhRightArmMuscleLevel;

    public int bhTrunkMuscleLevel;

    public int bhLeftLegMuscleLevel;

    public int bhRightLegMuscleLevel;

    public int bhLeftArmFatLevel;

    public int bhRightArmFatLevel;

    public int bhTrunkFatLevel;

    public int bhLeftLegFatLevel;

    public int bhRightLegFatLevel;

    /**
     * Six balance levels come in muscle and fat pairs for legs, arms, and arms against legs. main
     * prints all three muscle levels first, then the three fat levels.
     */
    public int bhBalanceLegsLevel;

    public int bhBalanceFatLegsLevel;

    public int bhBalanceArmsLevel;

    public int bhBalanceFatArmsLevel;

    public int bhBalanceArmLegLevel;

    public int bhBalanceFatArmLegLevel;

    public float bhWHRListMin;

    public float bhWHRListMax;

    public int bhWHRLevel;

    public int bhBodyScore;

    public int bhBodyType;

    public int bhBodyAge;

    /**
     * There are eighteen sport ints in all. The NONE branch prints bhGolf second, right after
     * bhWalking, rather than in declaration order.
     */
    public int bhWalking;

    public int bhGateBall;

    public int bhTennis;

    public int bhBicycle;

    public int bhBasketball;

    public int bhSquash;

    public int bhRacketBall;

    public int bhTaekwondo;

    public int bhOrientalFencing;

    public int bhGolf;

    public int bhMountainClimbing;

    public int bhSwim;

    public int bhAerobic;

    public int bhJogging;

    public int bhFootball;

    public int bhRopeJumping;

    public int bhBadminton;

    public int bhTableTennis;

    /**
     * bhDCI and bhBMR are ints while the BMR bounds are floats, so main puts a newline only after
     * the int values.
     */
    public int bhDCI;

    public int bhBMR;

    public float bhBMRListMin;

    public float bhBMRListMax;

    public int bhBMRLevel;

    /**
     * Runs once during class initialization, before main or any native call. The two native
     * methods below can only be bound after this load succeeds. A failure here stops the class
     * from initializing.
     */
    static
    {
        System.loadLibrary("");
    }

    /**
     * A sample run: fill settings, subject data and impedance inputs, run the native calculation
     * once, and print a single report assembled in strOut.
     */
    public static void main(String[] args)
    {
        // A new instance starts with every output field at its Java default (0, 0.0f or false). A
        // field the native call does not set therefore prints as zero.
        BhBody270 bhBody270 = new BhBody270();

        StringBuilder strOut = new StringBuilder();

        // The version is read before any input field is set, so it cannot depend on them. If
        // getSDKVersion returns null, StringBuilder appends the text "null".
        strOut.append(bhBody270.getSDKVersion());
        strOut.append("\n");

        // Settings come first. All of these must be in place before getBodyComposition, because
        // the call takes no arguments.
        bhBody270.bhProduct = 0;

        bhBody270.bhIsHome = false;

        bhBody270.bhIsEnhancedRepeat = false;

        bhBody270.bhTrimming = 1.0f;

        bhBody270.bhSmoothlyK = 0.5;

        // Subject data for the sample run: a 50-year-old, 170 cm, 50 kg subject with the FEMALE
        // ordinal.
        bhBody270.bhAge = 50;

        bhBody270.bhHeightCm = 170.0f;

        bhBody270.bhWeightKg = 50.0f;

        bhBody270.bhSex = BhSex.FEMALE.ordinal();

        // Fixed EnCode literals for the sample run. All twenty current and Last values are set
        // before the call.
        bhBody270.bhZ20KhzRightArmEnCode = 2433844368L;

        bhBody270.bhZ20KhzLeftArmEnCode = 3781622117L;

        bhBody270.bhZ20KhzTrunkEnCode = 1349958013L;

        bhBody270.bhZ20KhzRightLegEnCode = 1903359127L;

        bhBody270.bhZ20KhzLeftLegEnCode = 1365295937L;

        bhBody270.bhZ100KhzRightArmEnCode = 2447381468L;

        bhBody270.bhZ100KhzLeftArmEnCode = 1909750593L;

        bhBody270.bhZ100KhzTrunkEnCode = 2954962439L;

        bhBody270.bhZ100KhzRightLegEnCode = 2421978775L;

        bhBody270.bhZ100KhzLeftLegEnCode = 4036701847L;

        bhBody270.bhZ20KhzRightArmEnCodeLast = 2713004086L;

        bhBody270.bhZ20KhzLeftArmEnCodeLast = 3247094520L;

        bhBody270.bhZ20KhzTrunkEnCodeLast = 3498409411L;

        bhBody270.bhZ20KhzRightLegEnCodeLast = 1632646813L;

        bhBody270.bhZ20KhzLeftLegEnCodeLast = 3508647228L;

        bhBody270.bhZ100KhzRightArmEnCodeLast = 4046746471L;

        bhBody270.bhZ100KhzLeftArmEnCodeLast = 1911050706L;

        bhBody270.bhZ100KhzTrunkEnCodeLast = 1884436695L;

        bhBody270.bhZ100KhzRightLegEnCodeLast = 1615817502L;

        bhBody270.bhZ100KhzLeftLegEnCodeLast = 1348418547L;

        // The native result is used directly as an index into BhErrorType.values(). It must lie
        // between 0 and values().length - 1, or an ArrayIndexOutOfBoundsException ends main before
        // anything is printed. Inserting or reordering BhErrorType constants changes which case a
        // given code maps to; for example, a return of 0 always selects the first declared
        // constant.
        final BhErrorType bhErrorType = BhErrorType.values()[bhBody270.getBodyComposition()];

        // Echo the inputs (read after the calculation)
        strOut.append(bhBody270.bhWeightKg);
        strOut.append(bhBody270.bhHeightCm);
        strOut.append(bhBody270.bhAge).append("\n");
        strOut.append(bhBody270.bhSex).append("\n");
        strOut.append(bhBody270.bhProduct).append("\n");
        strOut.append(bhBody270.bhIsHome).append("\n");
        strOut.append(bhBody270.bhIsEnhancedRepeat).append("\n");
        strOut.append(bhBody270.bhTrimming);
        // The encoded inputs are echoed one per line, in the same order main assigned them:
        // current 20 kHz, current 100 kHz, then the Last groups.
        strOut.append(bhBody270.bhZ20KhzRightArmEnCode).append("\n");
        strOut.append(bhBody270.bhZ20KhzLeftArmEnCode).append("\n");
        strOut.append(bhBody270.bhZ20KhzTrunkEnCode).append("\n");
        strOut.append(bhBody270.bhZ20KhzRightLegEnCode).append("\n");
        strOut.append(bhBody270.bhZ20KhzLeftLegEnCode).append("\n");
        strOut.append(bhBody270.bhZ100KhzRightArmEnCode).append("\n");
        strOut.append(bhBody270.bhZ100KhzLeftArmEnCode).append("\n");
        strOut.append(bhBody270.bhZ100KhzTrunkEnCode).append("\n");
        strOut.append(bhBody270.bhZ100KhzRightLegEnCode).append("\n");
        strOut.append(bhBody270.bhZ100KhzLeftLegEnCode).append("\n");
        strOut.append(bhBody270.bhZ20KhzRightArmEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ20KhzLeftArmEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ20KhzTrunkEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ20KhzRightLegEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ20KhzLeftLegEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ100KhzRightArmEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ100KhzLeftArmEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ100KhzTrunkEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ100KhzRightLegEnCodeLast).append("\n");
        strOut.append(bhBody270.bhZ100KhzLeftLegEnCodeLast).append("\n");
        // The extra newline separates the input echo from the result section that the switch
        // appends.
        strOut.append("\n");

        // Each error constant prints only the input it names. Only NONE prints the full set of
        // computed results.
        switch (bhErrorType)
        {
            case AGE:
                strOut.append(bhBody270.bhAge);
                break;
            case HEIGHT:
                strOut.append(bhBody270.bhHeightCm);
                break;
            case WEIGHT:
                strOut.append(bhBody270.bhWeightKg);
                break;
            case SEX:
                strOut.append(bhBody270.bhSex);
                break;
            // Each segment impedance error prints that segment's decoded 20 kHz and 100 kHz values
            // back to back, with no separator.
            case IMPEDANCE_TRUNK:
                strOut.append(bhBody270.bhZ20KhzTrunkDeCode);
                strOut.append(bhBody270.bhZ100KhzTrunkDeCode);
                break;
            case IMPEDANCE_LEFT_ARM:
                strOut.append(bhBody270.bhZ20KhzLeftArmDeCode);
                strOut.append(bhBody270.bhZ100KhzLeftArmDeCode);
                break;
            case IMPEDANCE_RIGHT_ARM:
                strOut.append(bhBody270.bhZ20KhzRightArmDeCode);
                strOut.append(bhBody270.bhZ100KhzRightArmDeCode);
                break;
            case IMPEDANCE_LEFT_LEG:
                strOut.append(bhBody270.bhZ20KhzLeftLegDeCode);
                strOut.append(bhBody270.bhZ100KhzLeftLegDeCode);
                break;
            case IMPEDANCE_RIGHT_LEG:
                strOut.append(bhBody270.bhZ20KhzRightLegDeCode);
                strOut.append(bhBody270.bhZ100KhzRightLegDeCode);
                break;
            // PRODUCT prints the device setting, which main set to 0 above.
            case PRODUCT:
                strOut.append(bhBody270.bhProduct);
                break;
            // The full report: decoded impedances for the current, Last and New groups, then each
            // measure with its bounds and levels, then the segment, balance, score, energy,
            // weight-target, sport and rate values.
            case NONE:
                strOut.append(bhBody270.bhZ20KhzRightArmDeCode);
                strOut.append(bhBody270.bhZ20KhzLeftArmDeCode);
                strOut.append(bhBody270.bhZ20KhzTrunkDeCode);
                strOut.append(bhBody270.bhZ20KhzRightLegDeCode);
                strOut.append(bhBody270.bhZ20KhzLeftLegDeCode);
                strOut.append(bhBody270.bhZ100KhzRightArmDeCode);
                strOut.append(bhBody270.bhZ100KhzLeftArmDeCode);
                strOut.append(bhBody270.bhZ100KhzTrunkDeCode);
                strOut.append(bhBody270.bhZ100KhzRightLegDeCode);
                strOut.append(bhBody270.bhZ100KhzLeftLegDeCode);
                strOut.append(bhBody270.bhZ20KhzRightArmDeCodeLast);
                strOut.append(bhBody270.bhZ20KhzLeftArmDeCodeLast);
                strOut.append(bhBody270.bhZ20KhzTrunkDeCodeLast);
                strOut.append(bhBody270.bhZ20KhzRightLegDeCodeLast);
                strOut.append(bhBody270.bhZ20KhzLeftLegDeCodeLast);
                strOut.append(bhBody270.bhZ100KhzRightArmDeCodeLast);
                strOut.append(bhBody270.bhZ100KhzLeftArmDeCodeLast);
                strOut.append(bhBody270.bhZ100KhzTrunkDeCodeLast);
                strOut.append(bhBody270.bhZ100KhzRightLegDeCodeLast);
                strOut.append(bhBody270.bhZ100KhzLeftLegDeCodeLast);
                // The EnCodeNew longs are the only impedance group printed one per line. The
                // DeCode groups before and after them run together.
                strOut.append(bhBody270.bhZ20KhzRightArmEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ20KhzLeftArmEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ20KhzTrunkEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ20KhzRightLegEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ20KhzLeftLegEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ100KhzRightArmEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ100KhzLeftArmEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ100KhzTrunkEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ100KhzRightLegEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ100KhzLeftLegEnCodeNew).append("\n");
                strOut.append(bhBody270.bhZ20KhzRightArmDeCodeNew);
                strOut.append(bhBody270.bhZ20KhzLeftArmDeCodeNew);
                strOut.append(bhBody270.bhZ20KhzTrunkDeCodeNew);
                strOut.append(bhBody270.bhZ20KhzRightLegDeCodeNew);
                strOut.append(bhBody270.bhZ20KhzLeftLegDeCodeNew);
                strOut.append(bhBody270.bhZ100KhzRightArmDeCodeNew);
                strOut.append(bhBody270.bhZ100KhzLeftArmDeCodeNew);
                strOut.append(bhBody270.bhZ100KhzTrunkDeCodeNew);
                strOut.append(bhBody270.bhZ100KhzRightLegDeCodeNew);
                strOut.append(bhBody270.bhZ100KhzLeftLegDeCodeNew);
                // From here on, each float measure is printed as value, ListMin, ListMax, in that
                // order, so that output can be read in groups of three.
                strOut.append(bhBody270.bhWeightKg);
                strOut.append(bhBody270.bhWeightKgListMin);
                strOut.append(bhBody270.bhWeightKgListMax);
                strOut.append(bhBody270.bhWaterKg);
                strOut.append(bhBody270.bhWaterKgListMin);
                strOut.append(bhBody270.bhWaterKgListMax);
                strOut.append(bhBody270.bhBodyFatKg);
                strOut.append(bhBody270.bhBodyFatKgListMin);
                strOut.append(bhBody270.bhBodyFatKgListMax);
                strOut.append(bhBody270.bhProteinKg);
                strOut.append(bhBody270.bhProteinKgListMin);
                strOut.append(bhBody270.bhProteinKgListMax);
                strOut.append(bhBody270.bhMineralKg);
                strOut.append(bhBody270.bhMineralKgListMin);
                strOut.append(bhBody270.bhMineralKgListMax);
                strOut.append(bhBody270.bhBodyFatFreeMassKg);
                strOut.append(bhBody270.bhBodyFatFreeMassKgListMin);
                strOut.append(bhBody270.bhBodyFatFreeMassKgListMax);
                strOut.append(bhBody270.bhMuscleKg);
                strOut.append(bhBody270.bhMuscleKgListMin);
                strOut.append(bhBody270.bhMuscleKgListMax);
                strOut.append(bhBody270.bhBoneKg);
                strOut.append(bhBody270.bhBoneKgListMin);
                strOut.append(bhBody270.bhBoneKgListMax);
                strOut.append(bhBody270.bhSkeletalMuscleKg);
                strOut.append(bhBody270.bhSkeletalMuscleKgListMin);
                strOut.append(bhBody270.bhSkeletalMuscleKgListMax);
                strOut.append(bhBody270.bhWaterICWKg);
                strOut.append(bhBody270.bhWaterICWKgListMin);
                strOut.append(bhBody270.bhWaterICWKgListMax);
                strOut.append(bhBody270.bhWaterECWKg);
                strOut.append(bhBody270.bhWaterECWKgListMin);
                strOut.append(bhBody270.bhWaterECWKgListMax);
                strOut.append(bhBody270.bhCellMassKg);
                strOut.append(bhBody270.bhCellMassKgListMin);
                strOut.append(bhBody270.bhCellMassKgListMax);
                strOut.append(bhBody270.bhBodyFatKgRightArm);
                strOut.append(bhBody270.bhBodyFatKgLeftArm);
                strOut.append(bhBody270.bhBodyFatKgTrunk);
                strOut.append(bhBody270.bhBodyFatKgRightLeg);
                strOut.append(bhBody270.bhBodyFatKgLeftLeg);
                strOut.append(bhBody270.bhBodyFatRateRightArm);
                strOut.append(bhBody270.bhBodyFatRateLeftArm);
                strOut.append(bhBody270.bhBodyFatRateTrunk);
                strOut.append(bhBody270.bhBodyFatRateRightLeg);
                strOut.append(bhBody270.bhBodyFatRateLeftLeg);
                // The five segment fat levels follow the same right arm, left arm, trunk, right
                // leg, left leg order as the kg and rate values above.
                strOut.append(bhBody270.bhRightArmFatLevel).append("\n");
                strOut.append(bhBody270.bhLeftArmFatLevel).append("\n");
                strOut.append(bhBody270.bhTrunkFatLevel).append("\n");
                strOut.append(bhBody270.bhRightLegFatLevel).append("\n");
                strOut.append(bhBody270.bhLeftLegFatLevel).append("\n");
                strOut.append(bhBody270.bhMuscleKgRightArm);
                strOut.append(bhBody270.bhMuscleKgLeftArm);
                strOut.append(bhBody270.bhMuscleKgTrunk);
                strOut.append(bhBody270.bhMuscleKgRightLeg);
                strOut.append(bhBody270.bhMuscleKgLeftLeg);
                strOut.append(bhBody270.bhMuscleRateRightArm);
                strOut.append(bhBody270.bhMuscleRateLeftArm);
                strOut.append(bhBody270.bhMuscleRateTrunk);
                strOut.append(bhBody270.bhMuscleRateRightLeg);
                strOut.append(bhBody270.bhMuscleRateLeftLeg);
                // The segment muscle levels use the same segment order as the fat levels, one per
                // line.
                strOut.append(bhBody270.bhRightArmMuscleLevel).append("\n");
                strOut.append(bhBody270.bhLeftArmMuscleLevel).append("\n");
                strOut.append(bhBody270.bhTrunkMuscleLevel).append("\n");
                strOut.append(bhBody270.bhRightLegMuscleLevel).append("\n");
                strOut.append(bhBody270.bhLeftLegMuscleLevel).append("\n");
                // Balance levels print as arms, legs, arm-leg for muscle, then the same three for
                // fat. This differs from the declaration order, which starts with legs.
                strOut.append(bhBody270.bhBalanceArmsLevel).append("\n");
                strOut.append(bhBody270.bhBalanceLegsLevel).append("\n");
                strOut.append(bhBody270.bhBalanceArmLegLevel).append("\n");
                strOut.append(bhBody270.bhBalanceFatArmsLevel).append("\n");
                strOut.append(bhBody270.bhBalanceFatLegsLevel).append("\n");
                strOut.append(bhBody270.bhBalanceFatArmLegLevel).append("\n");
                // bhBodyScore is a single int with no bounds, printed on its own line.
                strOut.append(bhBody270.bhBodyScore).append("\n");
                // bhSmi prints with its level and only a minimum bound, since no bhSmiListMax
                // field exists.
                strOut.append(bhBody270.bhSmi);
                strOut.append(bhBody270.bhSmiLevel).append("\n");
                strOut.append(bhBody270.bhSmiListMin);
                strOut.append(bhBody270.bhWHR);
                strOut.append(bhBody270.bhWHRListMin);
                strOut.append(bhBody270.bhWHRListMax);
                strOut.append(bhBody270.bhVFAL).append("\n");
                strOut.append(bhBody270.bhVFALListMin);
                strOut.append(bhBody270.bhVFALListMax);
                strOut.append(bhBody270.bhObesity);
                strOut.append(bhBody270.bhObesityListMin);
                strOut.append(bhBody270.bhObesityListMax);
                strOut.append(bhBody270.bhBMI);
                strOut.append(bhBody270.bhBMIListMin);
                strOut.append(bhBody270.bhBMIListMax);
                strOut.append(bhBody270.bhBodyFatRate);
                strOut.append(bhBody270.bhBodyFatRateListMin);
                strOut.append(bhBody270.bhBodyFatRateListMax);
                strOut.append(bhBody270.bhBodyFatSubCutKg);
                strOut.append(bhBody270.bhBodyFatSubCutKgListMin);
                strOut.append(bhBody270.bhBodyFatSubCutKgListMax);
                // BMR and DCI are ints and get their own lines; the BMR bounds between them are
                // floats.
                strOut.append(bhBody270.bhBMR).append("\n");
                strOut.append(bhBody270.bhBMRListMin);
                strOut.append(bhBody270.bhBMRListMax);
                strOut.append(bhBody270.bhDCI).append("\n");
                // The weight targets and the three Con values are printed back to back with no
                // separators.
                strOut.append(bhBody270.bhIdealWeightKg);
                strOut.append(bhBody270.bhTargetWeight);
                strOut.append(bhBody270.bhWeightKgCon);
                strOut.append(bhBody270.bhMuscleKgCon);
                strOut.append(bhBody270.bhBodyFatKgCon);
                // The sport values start here, in the order walking then golf, before the rest in
                // declaration order.
                strOut.append(bhBody270.bhWalking).append("\n");
                strOut.append(bhBody270.bhGolf).append("\n");
                strOut.append(bhBody270.bhGateBall).append("\n");
                strOut.append(bhBody270.bhTennis).append("\n");
                strOut.append(bhBody270.bhBicycle).append("\n");
                strOut.append(bhBody270.bhBasketball).append("\n");
                strOut.append(bhBody270.bhSquash).append("\n");
                strOut.append(bhBody270.bhRacketBall).append("\n");
                strOut.append(bhBody270.bhTaekwondo).append("\n");
                strOut.append(bhBody270.bhOrientalFencing).append("\n");
                strOut.append(bhBody270.bhMountainClimbing).append("\n");
                strOut.append(bhBody270.bhSwim).append("\n");
                strOut.append(bhBody270.bhAerobic).append("\n");
                strOut.append(bhBody270.bhJogging).append("\n");
                strOut.append(bhBody270.bhFootball).append("\n");
                strOut.append(bhBody270.bhRopeJumping).append("\n");
                strOut.append(bhBody270.bhBadminton).append("\n");
                strOut.append(bhBody270.bhTableTennis).append("\n");
                // Body type, body age and BMI obesity level are ints, each printed on its own
                // line.
                strOut.append(bhBody270.bhBodyType).append("\n");
                strOut.append(bhBody270.bhBodyAge).append("\n");
                strOut.append(bhBody270.bhBmiObesityLevel).append("\n");
                // The rate measures close the report, each as value, ListMin, ListMax.
                strOut.append(bhBody270.bhWaterRate);
                strOut.append(bhBody270.bhWaterRateListMin);
                strOut.append(bhBody270.bhWaterRateListMax);
                strOut.append(bhBody270.bhProteinRate);
                strOut.append(bhBody270.bhProteinRateListMin);
                strOut.append(bhBody270.bhProteinRateListMax);
                strOut.append(bhBody270.bhMuscleRate);
                strOut.append(bhBody270.bhMuscleRateListMin);
                strOut.append(bhBody270.bhMuscleRateListMax);
                strOut.append(bhBody270.bhSkeletalMuscleRate);
                strOut.append(bhBody270.bhSkeletalMuscleRateListMin);
                strOut.append(bhBody270.bhSkeletalMuscleRateListMax);
                strOut.append(bhBody270.bhBodyFatSubCutKg);
                strOut.append(bhBody270.bhBodyFatSubCutKgListMin);
                strOut.append(bhBody270.bhBodyFatSubCutKgListMax);
                strOut.append(bhBody270.bhBodyFatSubCutRate);
                strOut.append(bhBody270.bhBodyFatSubCutRateListMin);
                strOut.append(bhBody270.bhBodyFatSubCutRateListMax);
                strOut.append("\n");
                break;
            // Any BhErrorType constant not listed above appends nothing. The report then ends with
            // the blank line after the input echo.
            default:
                break;
        }

        // Output happens once, at the end. An exception anywhere earlier in main means nothing is
        // printed.
        System.out.println(strOut.toString());
    }

    /**
     * Returns an int that main uses as a BhErrorType ordinal. Unless it is registered another way,
     * the JVM finds its native symbol from the package, class and method name, so renaming any of
     * these breaks the binding.
     */
    public native int getBodyComposition();

    /**
     * Returns the text main puts on the report's first line. It is called before any field is set.
     */
    public native String getSDKVersion();
}
