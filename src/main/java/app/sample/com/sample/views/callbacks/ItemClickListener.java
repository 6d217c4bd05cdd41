package app.sample.com.sample.views.callbacks;

/**
 * Interface for click interactions on RecyclerView items
 */
public interface ItemClickListener<T> {

    /**
     * Receives the clicked item together with its list position.
     */
    void onItemClick(T item, int position);

}
