/*
 * Maps numeric gender indexes to enum constants: MALE is 1, FEMALE is 0 and OTHERS is -1.
 */
package com.ixterix.profile.helper;

public enum ProfileGenderHelper {

    MALE(1),
    FEMALE(0),
    OTHERS(-1);

    private int genderIndex;

    ProfileGenderHelper(int index) {
        this.genderIndex = index;
    }

    public static ProfileGenderHelper fromGenderIndex(int index) {
        for (ProfileGenderHelper type : values()) {
            if (type.genderIndex == index) {
                return type;
            }
        }
        // Any index without a match, such as 5, falls back to MALE rather than returning null.
        return MALE;
    }


}
