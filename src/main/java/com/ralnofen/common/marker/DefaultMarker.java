/*
 * Empty implementation of Marker that adds no members.
 */
package com.ralnofen.common.marker;

public class DefaultMarker implements Marker {

}
