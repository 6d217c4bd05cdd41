/*
 * Hosts FeedFragment in a BaseScreenTestActivity and drives the host through pause, stop and
 * destroy while recording the events BaseFragment publishes on lifecycleSubject. A stream bound
 * with bindToLifecycle in onCreateView keeps delivering after pause and completes at teardown. A
 * Disposable given to addDisposable is disposed there too. The main looper is idled after the
 * commit and after the teardown so queued lifecycle work has run before the asserts.
 */
package com.zalvefen.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zalvefen.view.activity.BaseScreenTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen fragment on BaseFragment, as the feed and profile fragments use it: a load bound to its
 * lifecycle with bindToLifecycle, other work kept with addDisposable.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void lifecycleEventsEndBoundWorkAndDisposablesOnDestroy() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        ActivityController<BaseScreenTestActivity> host = Robolectric.buildActivity(BaseScreenTestActivity.class).setup();
        FeedFragment fragment = new FeedFragment();
        // commitNow runs the add at once, bringing the fragment up to the already resumed host's
        // state.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "feed").commitNow();
        shadowOf(getMainLooper()).idle();

        // The exact list shows that no CREATE_VIEW, START or RESUME event reaches
        // lifecycleSubject.
        assertEquals(Arrays.asList(FragmentEvent.ATTACH, FragmentEvent.CREATE), fragment.events);
        fragment.pages.onNext("page 1");
        host.pause();
        // page 2 still arrives after pause, so the binding did not end at PAUSE.
        fragment.pages.onNext("page 2");
        assertEquals(Arrays.asList("page 1", "page 2"), fragment.shown);
        assertFalse(fragment.loadDone);
        assertFalse(fragment.kept.isDisposed());

        host.stop().destroy();
        shadowOf(getMainLooper()).idle();

        // The full order of events through teardown; STOP never appears in it.
        assertEquals(Arrays.asList(FragmentEvent.ATTACH, FragmentEvent.CREATE, FragmentEvent.PAUSE,
                FragmentEvent.DESTROY_VIEW, FragmentEvent.DESTROY, FragmentEvent.DETACH), fragment.events);
        // The completion handler ran, so the bound stream completed instead of being silently
        // disposed.
        assertTrue("bound load ends with the fragment", fragment.loadDone);
        // No observers left: the completion also removed the subscription from the subject.
        assertFalse(fragment.pages.hasObservers());
        // Observable.never() never ends on its own, so only addDisposable's cleanup can have
        // disposed kept.
        assertTrue(fragment.kept.isDisposed());
    }

    public static class FeedFragment extends BaseFragment {
        final List<FragmentEvent> events = new ArrayList<>();
        final PublishSubject<String> pages = PublishSubject.create();
        final List<String> shown = new ArrayList<>();
        boolean loadDone;
        Disposable kept;

        {
            // An instance initializer subscribes before the fragment is attached, so ATTACH is the
            // first event recorded.
            lifecycleSubject.subscribe(events::add);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Bound in onCreateView; the completion lambda sets loadDone when the lifecycle ends
            // the stream.
            pages.compose(this.<String>bindToLifecycle())
                    .subscribe(shown::add, Throwable::printStackTrace, () -> loadDone = true);
            kept = Observable.never().subscribe();
            addDisposable(kept);
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected String getScreenName() {
            return "feed";
        }
    }
}
