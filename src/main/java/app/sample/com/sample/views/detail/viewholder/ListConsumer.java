/*
 * A Consumer that casts each emitted value to a List and passes it, with the bound view holder, to
 * DetailVideoViewHolder.handleList; a value that is not a List throws ClassCastException.
 */
package app.sample.com.sample.views.detail.viewholder;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListConsumer implements Consumer {

    private final DetailVideoViewHolder owner;

    private ListConsumer(DetailVideoViewHolder owner) {
        this.owner = owner;
    }

    public static Consumer of(DetailVideoViewHolder owner) {
        return new ListConsumer(owner);
    }

    @Override
    public void accept(Object items) {
        DetailVideoViewHolder.handleList(owner, (List) items);
    }
}
