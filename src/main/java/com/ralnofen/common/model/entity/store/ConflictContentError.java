/*
 * IOException subtype that carries a BaseError for a content conflict, with no exception message
 * set.
 */
package com.ralnofen.common.model.entity.store;

import com.ralnofen.common.model.entity.BaseError;

import java.io.IOException;

/**
 * Error for conflicting content.
 *
 */
public class ConflictContentError extends IOException {
    private final BaseError error;

    public ConflictContentError(BaseError error) {
        this.error = error;
    }
}
