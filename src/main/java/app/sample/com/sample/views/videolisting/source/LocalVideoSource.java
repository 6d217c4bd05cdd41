/*
 * Wraps a one-shot load of local videos in an Observable, using a single pagination object created
 * in the constructor and reused by every call.
 */
package app.sample.com.sample.views.videolisting.source;

import app.sample.com.sample.model.entity.LocalVideoInfo;
import app.sample.com.sample.model.entity.LocalVideoPaginationInfo;
import app.sample.com.sample.views.videolisting.loader.LocalVideoLoader;

import io.reactivex.Observable;

import java.util.List;

public class LocalVideoSource {
    public static final String LOG_TAG = LocalVideoSource.class.getSimpleName();
    private LocalVideoPaginationInfo paginationInfo;

    public LocalVideoSource() {
        initPagination();
    }

    private void initPagination() {
        // The pagination is built once with 0 and 100 and is never changed, so each loadVideos
        // call asks for the same page.
        paginationInfo = new LocalVideoPaginationInfo(0, 100);
    }

    public Observable<List<LocalVideoInfo>> loadVideos() {
        // Observable.just runs the loader on the calling thread when loadVideos is called, not on
        // subscription, and emits that one list.
        return Observable.just(LocalVideoLoader.loadVideos(paginationInfo));
    }
}
