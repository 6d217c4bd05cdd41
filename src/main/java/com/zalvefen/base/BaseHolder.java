/*
 * Empty abstract class with no members, usable only as a common supertype.
 */
package com.zalvefen.base;

public abstract class BaseHolder {}
