/*
 * Singleton queue for file work on image paths. enqueue validates the request, records its tag in
 * a set, and hands it to one worker thread, which runs the task and frees the tag when done. Only
 * DELETE exists, which removes the path recursively through FileUtils.
 */
package com.ralnofen.common.helper.common;

import com.ralnofen.common.model.ImageDownloadRequest;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Runs file work for downloaded images (icon folders) one request at a time, off the calling
 * thread. A request whose tag is already queued is dropped.
 */
public class ImageDownloadManager {

    /**
     * What a request does with its path.
     */
    public enum Task {
        DELETE
    }

    private static final ImageDownloadManager instance = new ImageDownloadManager();

    /**
     * A single thread, so requests run in the order enqueued and never touch the same files at
     * once.
     */
    private final ExecutorService executor = CommonUtils.createSingleThreadExecutor("ImageDownloadManager");
    /**
     * Synchronized because enqueue adds from caller threads while the worker thread removes.
     */
    private final Set<String> pendingTags = Collections.synchronizedSet(new HashSet<String>());

    private ImageDownloadManager() {
    }

    public static ImageDownloadManager getInstance() {
        return instance;
    }

    public void enqueue(final ImageDownloadRequest request) {
        if (request == null || request.getTask() == null || AndroidUtils.isEmpty(request.getPath())) {
            return;
        }
        final String tag = request.getTag();
        // add returns false when the tag is already queued or running. A null tag is never
        // deduplicated, so such requests always run.
        if (tag != null && !pendingTags.add(tag)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (request.getTask()) {
                        case DELETE:
                            boolean deleted = FileUtils.deleteFile(new File(request.getPath()));
                            Logger.d("ImageDownloadManager", "delete " + request.getPath() + " : " + deleted);
                            break;
                    }
                } finally {
                    // Done in finally, so a throwing task still frees its tag and the same tag can
                    // be queued again.
                    if (tag != null) {
                        pendingTags.remove(tag);
                    }
                }
            }
        });
    }
}
