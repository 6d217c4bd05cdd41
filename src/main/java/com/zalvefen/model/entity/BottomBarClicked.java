/*
 * Empty type with no state; an instance carries meaning only through its type.
 */
package com.zalvefen.model.entity;

public class BottomBarClicked {
}
