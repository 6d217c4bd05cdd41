/*
 * Serializable pair of string sets naming enabled and disabled features, which the class exposes
 * only through toString.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;
import java.util.Set;

/**
 * Hold the configuration for the enable and disable features configuration
 */
public class SupportedFeatures implements Serializable {

    private static final long serialVersionUID = 450327826075908031L;

    private Set<String> enableList;
    private Set<String> disableList;

    @Override
    public String toString() {
        // Each set prints its elements in square brackets, or "null" when unset.
        return getClass() + " [enableList=" + enableList + ", disableList=" + disableList
                + "]";
    }
}
