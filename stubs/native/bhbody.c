/*
 * Stand-in for the native body-composition library (lib.so) behind
 * com.zenretor.bh2BodyComposition.BhBody270 and com.zenretor.bh5BodyComposition.BhBody270.
 *
 * It exports getSDKVersion and getBodyComposition for both classes. getBodyComposition checks the
 * inputs the Java side sets (bhAge, bhHeightCm, bhWeightKg, bhSex, bhProduct) and returns the
 * BhErrorType ordinal of the first one out of range, NONE (0) when all are valid. On NONE it fills
 * the outputs that follow plainly from age, sex, height and weight: BMI and its range and level,
 * the weight range and level, ideal/target weight, weight control, obesity (weight against ideal
 * weight) and BMR (Mifflin-St Jeor). The encoded impedances are left undecoded, so their outputs
 * stay 0 and the impedance error types are never returned.
 */
#include <jni.h>

/* BhErrorType ordinals (same order in both packages). */
enum {
    BH_NONE = 0,
    BH_AGE,
    BH_HEIGHT,
    BH_WEIGHT,
    BH_SEX,
    BH_IMPEDANCE_TRUNK,
    BH_IMPEDANCE_LEFT_ARM,
    BH_IMPEDANCE_RIGHT_ARM,
    BH_IMPEDANCE_LEFT_LEG,
    BH_IMPEDANCE_RIGHT_LEG,
    BH_PRODUCT
};

/* BhSex ordinals. */
#define BH_FEMALE 0
#define BH_MALE 1

/* Ranges the stand-in accepts: age in years, height in cm, weight in kg; one product, 0. */
#define AGE_MIN 6
#define AGE_MAX 99
#define HEIGHT_MIN 90.0f
#define HEIGHT_MAX 220.0f
#define WEIGHT_MIN 10.0f
#define WEIGHT_MAX 200.0f
#define PRODUCT_COUNT 1

#define BMI_MIN 18.5f
#define BMI_MAX 24.0f
#define BMI_IDEAL 22.0f
#define OBESITY_MIN 90.0f
#define OBESITY_MAX 110.0f

/* Levels: 0 below the range, 1 within it, 2 above it. */
static int level(float value, float min, float max)
{
    if (value < min) {
        return 0;
    }
    return value > max ? 2 : 1;
}

/* Rounds to one decimal, half away from zero. */
static float round1(float value)
{
    float scaled = value * 10.0f;
    long whole = (long) (scaled < 0 ? scaled - 0.5f : scaled + 0.5f);
    return (float) whole / 10.0f;
}

static jint get_int(JNIEnv *env, jobject obj, jclass cls, const char *name)
{
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"));
}

static jfloat get_float(JNIEnv *env, jobject obj, jclass cls, const char *name)
{
    return (*env)->GetFloatField(env, obj, (*env)->GetFieldID(env, cls, name, "F"));
}

static void set_int(JNIEnv *env, jobject obj, jclass cls, const char *name, jint value)
{
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"), value);
}

static void set_float(JNIEnv *env, jobject obj, jclass cls, const char *name, jfloat value)
{
    (*env)->SetFloatField(env, obj, (*env)->GetFieldID(env, cls, name, "F"), value);
}

static jint body_composition(JNIEnv *env, jobject obj)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jint age = get_int(env, obj, cls, "bhAge");
    jfloat heightCm = get_float(env, obj, cls, "bhHeightCm");
    jfloat weightKg = get_float(env, obj, cls, "bhWeightKg");
    jint sex = get_int(env, obj, cls, "bhSex");
    jint product = get_int(env, obj, cls, "bhProduct");

    if (age < AGE_MIN || age > AGE_MAX) {
        return BH_AGE;
    }
    /* Written as !(in range) so that NaN is rejected too. */
    if (!(heightCm >= HEIGHT_MIN && heightCm <= HEIGHT_MAX)) {
        return BH_HEIGHT;
    }
    if (!(weightKg >= WEIGHT_MIN && weightKg <= WEIGHT_MAX)) {
        return BH_WEIGHT;
    }
    if (sex != BH_FEMALE && sex != BH_MALE) {
        return BH_SEX;
    }
    if (product < 0 || product >= PRODUCT_COUNT) {
        return BH_PRODUCT;
    }

    float heightM = heightCm / 100.0f;
    float squareM = heightM * heightM;
    float bmi = weightKg / squareM;
    float idealKg = round1(BMI_IDEAL * squareM);
    float obesity = weightKg / idealKg * 100.0f;
    float bmr = 10.0f * weightKg + 6.25f * heightCm - 5.0f * (float) age
            + (sex == BH_MALE ? 5.0f : -161.0f);

    set_float(env, obj, cls, "bhBMI", round1(bmi));
    set_float(env, obj, cls, "bhBMIListMin", BMI_MIN);
    set_float(env, obj, cls, "bhBMIListMax", BMI_MAX);
    set_int(env, obj, cls, "bhBMILevel", level(bmi, BMI_MIN, BMI_MAX));
    set_int(env, obj, cls, "bhBmiObesityLevel", level(bmi, BMI_MIN, BMI_MAX));
    set_float(env, obj, cls, "bhWeightKgListMin", round1(BMI_MIN * squareM));
    set_float(env, obj, cls, "bhWeightKgListMax", round1(BMI_MAX * squareM));
    set_int(env, obj, cls, "bhWeightKgLevel", level(bmi, BMI_MIN, BMI_MAX));
    set_float(env, obj, cls, "bhIdealWeightKg", idealKg);
    set_float(env, obj, cls, "bhTargetWeight", idealKg);
    set_float(env, obj, cls, "bhWeightKgCon", round1(idealKg - weightKg));
    set_float(env, obj, cls, "bhObesity", round1(obesity));
    set_float(env, obj, cls, "bhObesityListMin", OBESITY_MIN);
    set_float(env, obj, cls, "bhObesityListMax", OBESITY_MAX);
    set_int(env, obj, cls, "bhObesityLevel", level(obesity, OBESITY_MIN, OBESITY_MAX));
    set_int(env, obj, cls, "bhBMR", (jint) (bmr + 0.5f));
    return BH_NONE;
}

JNIEXPORT jstring JNICALL
Java_com_zenretor_bh2BodyComposition_BhBody270_getSDKVersion(JNIEnv *env, jobject obj)
{
    return (*env)->NewStringUTF(env, "BhBody270 stand-in bh2 1.0");
}

JNIEXPORT jint JNICALL
Java_com_zenretor_bh2BodyComposition_BhBody270_getBodyComposition(JNIEnv *env, jobject obj)
{
    return body_composition(env, obj);
}

JNIEXPORT jstring JNICALL
Java_com_zenretor_bh5BodyComposition_BhBody270_getSDKVersion(JNIEnv *env, jobject obj)
{
    return (*env)->NewStringUTF(env, "BhBody270 stand-in bh5 1.0");
}

JNIEXPORT jint JNICALL
Java_com_zenretor_bh5BodyComposition_BhBody270_getBodyComposition(JNIEnv *env, jobject obj)
{
    return body_composition(env, obj);
}
