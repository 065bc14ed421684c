// Stand-in for the Lefu scale base SDK's weight unit type: the units a scale can show.
package com.lefu.ppbase.vo;

public enum PPUnitType {
    PPUnitKG,
    PPUnitLB,
    PPUnitST,
    PPUnitJin
}
