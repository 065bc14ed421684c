// Stand-in for the Lefu scale base SDK's user model: the person a scale measures.
package com.lefu.ppbase.vo;

public class PPUserModel {
    /** Height in cm. */
    public int userHeight;
    /** Age in years. */
    public int age;
    public PPUserGender sex = PPUserGender.PPUserGenderFemale;
    /** Last known weight in kg. */
    public double weightKg;
    /** Whether the scale should use its athlete formulas. */
    public boolean isAthleteMode;
}
