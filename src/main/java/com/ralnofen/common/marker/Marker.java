package com.ralnofen.common.marker;

/*
This is an empty interface so that any class can be implemented or assigned.
 */
public interface Marker {
}
