/*
 * Bundles a context and an upload tag. The key constants match the intent extra names that
 * UploadService reads for the file path, cover image and feed details.
 */
package app.sample.com.sample.upload.params;

import android.content.Context;

import com.zalvefen.base.BaseHolder;

public class UploadParams extends BaseHolder {


    private Context context;
    private String uploadTag;

    private final String filePathKey = "filepath";
    private final String coverImageKey = "coverImage";
    private final String feedInfoKey = "feedInfo";

    public UploadParams(Context context, String uploadTag) {
        this.context = context;
        this.uploadTag = uploadTag;
    }
}
