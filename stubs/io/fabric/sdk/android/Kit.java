// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served): the type Fabric.with takes; kits do nothing.
package io.fabric.sdk.android;

/**
 * Declares no members, unlike Fabric's abstract Kit.
 */
public abstract class Kit {
}
