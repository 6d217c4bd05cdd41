/*
 * Lets subclasses tie Rx streams to the fragment lifecycle. Each overridden callback pushes its
 * FragmentEvent into a BehaviorSubject. bindToLifecycle hands that subject to RxLifecycle, so
 * bound streams end on the matching event. Disposables passed to addDisposable are collected in
 * one CompositeDisposable and disposed in onDestroy. Subclasses name their screen through
 * getScreenName and can inflate layouts with inflateBinding.
 */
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


    /**
     * Every callback here publishes after its super call, so an event reaches subscribers only
     * once the parent class has handled it.
     */
    protected final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();
    protected final PublishSubject<Void> signalSubject = PublishSubject.create();

    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected final <T extends ViewDataBinding> T inflateBinding(LayoutInflater inflater,
                                                                 ViewGroup container, int layoutResId, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, layoutResId, container, attachToParent);
    }


    public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycle ends a stream at the event that pairs with the latest one when it was bound;
        // for example, a stream bound after CREATE completes on DESTROY.
        return com.trello.rxlifecycle2.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        if (Logger.isLoggingEnabled()) {
            Logger.d(getTag(), "Fragment create");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        if (Logger.isLoggingEnabled()) {
            Logger.d(getTag(), "Activity attached");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        if (Logger.isLoggingEnabled()) {
            Logger.d(getTag(), "Activity detach");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        Logger.d(getTag(), "Fragment pause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Everything registered through addDisposable goes through disposables.dispose here, right
        // after DESTROY is passed on.
        disposables.dispose();
        Logger.d(getTag(), "Fragment destroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The framework calls onDestroyView before onDestroy, so streams bound to the view end
        // before the composite is disposed.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        Logger.d(getTag(), "Fragment view destroyed");
    }

    protected abstract String getScreenName();

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Once onDestroy has disposed the composite, CompositeDisposable disposes any newly added
        // disposable at once instead of keeping it.
        disposables.add(disposable);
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
