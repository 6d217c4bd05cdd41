/*
 * Declares no members, so implementing it adds only a type.
 */
package app.sample.com.sample.views.search.marker;

public interface SearchMarker {
}
