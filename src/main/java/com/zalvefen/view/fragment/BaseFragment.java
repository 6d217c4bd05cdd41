package com.zalvefen.view.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralnofen.common.helper.common.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * Base fragment that publishes its lifecycle events for Rx bindings.
 */
public abstract class BaseFragment extends com.ralnofen.common.view.fragment.BaseFragment {


    protected final io.reactivex.subjects.a<FragmentEvent> lifecycleSubject = io.reactivex.subjects.a.l();
    protected final PublishSubject<Void> signalSubject = PublishSubject.create();

    protected final io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();

    protected final <T extends ViewDataBinding> T inflateBinding(LayoutInflater inflater,
                                                                 ViewGroup container, int layoutResId, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, layoutResId, container, attachToParent);
    }


    /**
     * Built on lifecycleSubject, so it relies on every override below passing its FragmentEvent
     * on.
     */
    public <T> com.trello.rxlifecycle2.b<T> bindToLifecycle() {
        return com.trello.rxlifecycle2.android.a.a(lifecycleSubject);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Every event in this class is passed on after the super call, whichever phase it marks.
        lifecycleSubject.a_(FragmentEvent.CREATE);
        if (Logger.isLoggingEnabled()) {
            Logger.d(j(), "Fragment create");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.a_(FragmentEvent.ATTACH);
        if (Logger.isLoggingEnabled()) {
            Logger.d(j(), "Activity attached");
        }
    }

    @Override
    public void e() {
        super.e();
        lifecycleSubject.a_(FragmentEvent.DETACH);
        if (Logger.isLoggingEnabled()) {
            Logger.d(j(), "Activity detach");
        }
    }

    @Override
    public void A() {
        super.A();
        lifecycleSubject.a_(FragmentEvent.PAUSE);
        Logger.d(j(), "Fragment pause");
    }

    @Override
    public void B() {
        super.B();
        lifecycleSubject.a_(FragmentEvent.DESTROY);
        // Everything registered through addDisposable goes through disposables.x_ here, right
        // after DESTROY is passed on.
        disposables.x_();
        Logger.d(j(), "Fragment destroy");
    }

    @Override
    public void h() {
        super.h();
        lifecycleSubject.a_(FragmentEvent.DESTROY_VIEW);
        Logger.d(j(), "Fragment view destroyed");
    }

    protected abstract String getScreenName();

    /**
     * Registered disposables stay held until the override that passes DESTROY.
     */
    public void addDisposable(io.reactivex.disposables.b disposable) {
        disposables.a(disposable);
    }

    public String getLogScreenName() {
        return getScreenName();
    }

    /**
     * Returns false; child classes can override if persistence is needed.
     */
    public boolean shouldPersistState() {
        return false;
    }

}
