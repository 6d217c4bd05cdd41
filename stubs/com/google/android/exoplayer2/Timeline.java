// Stand-in for com.google.android.exoplayer2.Timeline of ExoPlayer 2.x (not served): only the type the
// listener signatures name.
package com.google.android.exoplayer2;

/**
 * Declares no windows or periods, unlike ExoPlayer's abstract Timeline.
 */
public abstract class Timeline {
}
