/*
 * ArrayAdapter that shows search suggestions from the list given to its constructor, with a
 * case-insensitive prefix Filter over a separate sourceItems pool. Non-empty filter results
 * replace the displayed rows through clear and add. Each row's remove icon deletes that row and
 * tells the RemoveSuggestionListener. items is the same list object handed to the ArrayAdapter
 * constructor, and getCount, getView and getSuggestion index into it directly.
 */
package app.sample.com.sample.views.explore.a;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

import java.util.ArrayList;

/**
 * Shows the search suggestions in a list
 */

public class SearchSuggestionAdapter extends ArrayAdapter implements Filterable {
    private final Activity activity;
    private final int layoutResId;
    /**
     * Built once in the constructor by createFilter and returned by getFilter.
     */
    private Filter filter;
    /**
     * The pool the filter searches. It starts empty, so filtering before setSourceItems or
     * addSuggestions finds no matches.
     */
    private ArrayList<String> sourceItems;
    private final ArrayList<String> items;
    private final RemoveSuggestionListener listener;


    /**
     * Returns the suggestion string, or an empty string when the position is out of range.
     */
    @Override
    public Object getItem(int position)
    {
        return getSuggestion(position);
    }

    public interface RemoveSuggestionListener {
        void onSuggestionRemoved(String title);
    }

    public SearchSuggestionAdapter(Activity activity, int layoutResId, int textViewId, ArrayList<String> items, RemoveSuggestionListener listener) {
        super(activity, layoutResId, textViewId, items);
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.sourceItems = new ArrayList<String>();
        this.listener = listener;
        this.items = items;
        createFilter();
    }

    public void setSourceItems(ArrayList<String> items) {
        // Keeps the caller's list itself, so the caller's later changes affect filtering.
        this.sourceItems = items;
        this.notifyDataSetChanged();
    }

    /**
     * Shows the given suggestions and makes a copy of them the list the filter searches.
     */
    public void addSuggestions(ArrayList<String> suggestions) {
        // Suggestions are appended to the rows already shown, while sourceItems is replaced
        // wholesale by this copy.
        this.sourceItems = new ArrayList<String>(suggestions);
        for (String suggestion : suggestions) {
            add(suggestion);
        }
        this.notifyDataSetChanged();
    }

    private void createFilter() {
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                // A null constraint leaves the result with count 0, so publishResults changes
                // nothing.
                if (constraint != null) {
                    ArrayList<String> tempItems = new ArrayList<String>();
                    //constraint is the result from text you want to filter against.
                    for (String item : sourceItems) {
                        // Prefix match that ignores case: with the constraint "ja", "Java" and
                        // "jam" match but "ninja" does not.
                        if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            tempItems.add(item);
                        }
                    }
                    result.values = tempItems;
                    result.count = tempItems.size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //gets the results back from performFiltering and populates ListView
                ArrayList<String> filteredSuggestionList = (ArrayList<String>) results.values;
                // Zero matches keep the previous rows on screen instead of showing an empty list.
                if (results != null && results.count > 0) {
                    //clear old suggestions
                    clear();
                    for(String item:filteredSuggestionList) {
                        add(item);
                    }
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list, which is the one that add, clear and row removal change.
        return items.size();
    }

    /**
     * Binds the title and the remove handler on a reused or new holder, then delegates to
     * ArrayAdapter.getView with that same convertView.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new SuggestionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) convertView.getTag();
        }

        final String suggestion = items.get(position);
        if (suggestion != null) {
            holder.titleText.setText(suggestion);
            // The handler captures this bind's position, removes that index from items, reports
            // the removed text and then refreshes the list.
            holder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.remove(position);
                    listener.onSuggestionRemoved(suggestion);
                    notifyDataSetChanged();
                }
            });
        }

        return super.getView(position, convertView, parent);
    }

    public String getSuggestion(int position) {
        // Bounds check for lookups after a removal shrank the list; for example, position 3 in a
        // 3-item list yields an empty string.
        return position >= 0 && position < items.size() ? items.get(position) : "";
    }


    /**
     * ViewHolder for suggestion list item
     */

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public NHTextView titleText;
        public ImageView removeIcon;


        /**
         * Finds the title and remove icon; ellipsize is cleared so that long titles are not cut
         * off with an ellipsis.
         */
        public SuggestionViewHolder(View itemView) {
            super(itemView);

            titleText = (NHTextView) itemView.findViewById(R.id.tv_search_text);
            removeIcon = (ImageView)itemView.findViewById(R.id.iv_remove_suggestion);
            titleText.setEllipsize(null);
        }
    }
}
