// Stand-in for the Lefu scale base SDK's gender type.
package com.lefu.ppbase.vo;

public enum PPUserGender {
    PPUserGenderFemale,
    PPUserGenderMale
}
