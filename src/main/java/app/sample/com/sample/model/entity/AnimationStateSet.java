/*
 * Enum with two constants, SET1 and SET2, that name alternative animation state sets.
 */
package app.sample.com.sample.model.entity;

public enum AnimationStateSet {
    SET1,
    SET2,
}
