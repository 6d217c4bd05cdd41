/*
 * The two outcomes an upload can report: success or failure.
 */
package app.sample.com.sample.views.detail.helpers;

public enum UploadStatusEvent {
    UPLOAD_SUCCESS,
    UPLOAD_FAIL;
}
