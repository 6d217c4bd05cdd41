/*
 * A Consumer that casts each emitted value to an android.util.Pair and passes it, with the bound
 * view holder, to DetailVideoViewHolder.handlePair; any other value throws ClassCastException.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class PairConsumer implements Consumer {

    private final DetailVideoViewHolder owner;

    private PairConsumer(DetailVideoViewHolder owner) {
        this.owner = owner;
    }

    public static Consumer of(DetailVideoViewHolder owner) {
        return new PairConsumer(owner);
    }

    @Override
    public void accept(Object pair) {
        DetailVideoViewHolder.handlePair(owner, (Pair) pair);
    }
}
