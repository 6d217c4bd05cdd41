/*
 * UploadUtils stores each state by its name, so a renamed constant can no longer be read back from
 * older entries.
 */
package app.sample.com.sample.upload.util;

/**
 * Upload state of one asset, in the order UploadService moves through it: INITIATED, UPLOADING,
 * then UPLOADED or FAILED.
 */
public enum UploadInfo {
    INITIATED,
    UPLOADING,
    UPLOADED,
    FAILED
}
