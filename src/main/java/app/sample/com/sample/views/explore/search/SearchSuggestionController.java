/*
 * Manages the search view's query field: it styles the field, attaches an adapter of recent
 * queries as the drop-down suggestions, and reports each submitted query to a ResultCallback.
 * Recent queries live as a JSON string array in private shared preferences. Saving a query, or
 * removing one through the adapter's callback, loads the list, edits it, writes it back
 * de-duplicated and then reloads the adapter. Submission comes either from the keyboard search
 * action or from a tapped suggestion, and both go through submitQuery.
 */
package app.sample.com.sample.views.explore.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.sample.com.sample.views.explore.a.SearchSuggestionAdapter;
import app.sample.com.sample.views.explore.callbacks.ResultCallback;

import com.mimeza.R;
import com.google.gson.Gson;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

public class SearchSuggestionController implements SearchSuggestionAdapter.RemoveSuggestionListener {

  private final SearchSuggestionAdapter suggestionAdapter;
  private final Activity activity;
  private final SearchView searchView;
  private final SharedPreferences preferences;
  private static final Gson gson = new Gson();
  private ResultCallback resultListener;
  /**
   * Null until styleSearchView assigns it during construction.
   */
  private AppCompatAutoCompleteTextView searchText;

  public SearchSuggestionController(Activity activity, SearchView searchView,
      ResultCallback resultCallback) {
    this.searchView = searchView;
    this.activity = activity;
    this.resultListener = resultCallback;
    suggestionAdapter =
        new SearchSuggestionAdapter(activity, R.layout.view_search_suggestion_row, R.id.tv_search_text,
            new ArrayList<>(), this);

    // The same name serves as both the preferences file and the key holding the JSON array.
    preferences = activity.getSharedPreferences("tv_search_preferences",
        Context.MODE_PRIVATE);

    SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
    SearchableInfo info = searchManager.getSearchableInfo(activity.getComponentName());
    // Links the view to the activity's searchable configuration taken from the search service.
    searchView.setSearchableInfo(info);
    setupSearchView();
    // Must run after the adapter is created, since it attaches the adapter and loads suggestions
    // into it.
    setupSearchText();
  }

  /**
   * Reloads the suggestions from preferences, clearing the suggestion adapter first.
   */
  public void refreshSuggestions() {
    // Clearing first keeps entries from appearing twice, and when nothing is stored the adapter
    // stays empty.
    suggestionAdapter.clear();
    ArrayList<String> lastQueries = loadRecentQueries();
    if (lastQueries != null) {
      suggestionAdapter.addSuggestions(lastQueries);
    }
  }

  /**
   * Saves a query at the top of the list of query suggestions.
   */
  private void saveRecentQuery(String query) {
    ArrayList<String> loadQueries = loadRecentQueries();
    if (loadQueries == null) {
      loadQueries = new ArrayList<>();
    }
    // The newest query goes first, and any older copy is dropped by saveQueries.
    loadQueries.add(0, query);
    saveQueries(loadQueries);
    refreshSuggestions();
  }

  private ArrayList<String> loadRecentQueries() {
    ArrayList<String> savedQueries = null;
    String searchquery = preferences.getString("tv_search_preferences", null);
    if (searchquery != null) {
      String[] array = gson.fromJson(searchquery, String[].class);
      savedQueries = new ArrayList<>(Arrays.asList(array));
      // Only the first 100 entries, which are the newest, are kept on load. A save right after
      // adding can store 101 entries, and the next load trims them back to 100.
      while (savedQueries.size() > 100) {
        savedQueries.remove(savedQueries.size() - 1);
      }
    }
    return savedQueries;
  }

  private void setupSearchText() {
    // Must come first, because it assigns searchText, which the rest of this method uses.
    styleSearchView();
    final ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
    refreshSuggestions();
    searchText.setThreshold(0);
    searchText.setAdapter(suggestionAdapter);
    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters suggestions by the current text and hides the close button after every change.
        suggestionAdapter.getFilter().filter(s);
        closeButton.setVisibility(View.GONE);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Puts the chosen suggestion in the field before submitting, so submitQuery's fallback to
        // the field text finds the same value.
        searchText.setText(suggestionAdapter.getSuggestion(position));
        submitQuery(suggestionAdapter.getSuggestion(position));

      }
    });
  }

  private void styleSearchView() {
    searchView.findViewById(R.id.search_plate)
        .setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
    searchIcon.setColorFilter(ContextCompat.getColor(activity, R.color.search_icon_color));
    searchText = (AppCompatAutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
    searchText.setHintTextColor(activity.getResources().getColor(R.color.search_hint_color));
    searchText.setTextColor(activity.getResources().getColor(R.color.black_color));
    searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (int) activity.getResources().getDimension(R.dimen.search_text_size));
    searchText.setPadding(AndroidUtils.dpToPx(10, activity),
        AndroidUtils.dpToPx((int) activity.getResources().getDimension(R.dimen.search_top_padding), activity), 0, 0);
    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ralnofen-regular.otf");
    searchText.setTypeface(typeface);
  }

  // This method submits the query. The same as when selecting a suggestion from drop down.
  private void submitQuery(String query) {
    // An empty query is replaced by the field's current text, and if that is empty too, nothing is
    // saved or reported.
    if (AndroidUtils.isEmpty(query)) {
      query = searchText.getText().toString();
    }
    if (!AndroidUtils.isEmpty(query)) {
      // The query is saved before the callback runs, so the suggestions already include it when
      // the results screen opens.
      saveRecentQuery(query);
      if (resultListener != null) {
        resultListener.onResult(query);
      }
    }
  }

  /**
   * Sets up the query text and search click listeners of the search view.
   */
  private void setupSearchView() {

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        submitQuery(query);
        // Returning true marks the submit as handled, so the SearchView does not perform its
        // default search action.
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's default handling, while
        // suggestion filtering is done by the TextWatcher.
        return false;
      }
    });

    searchView.setOnSearchClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
  }

  private void saveQueries(ArrayList<String> queries) {

    // The LinkedHashSet drops repeats but keeps the first occurrence, so a re-searched query moves
    // to the top. For example, saving b over [a, b] gives [b, a, b] and stores [b, a].
    LinkedHashSet<String> hs = new LinkedHashSet<>(queries);
    String queryJson = gson.toJson(hs);

    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("tv_search_preferences", queryJson);
    // apply writes to disk in the background, but SharedPreferences updates its in-memory copy at
    // once, so the reload that follows sees the new list.
    editor.apply();

  }

  @Override
  public void onSuggestionRemoved(String query) {
    ArrayList<String> loadQueries = loadRecentQueries();
    if (loadQueries == null) {
      loadQueries = new ArrayList<>();
    }
    // Removes only the first matching entry, which is enough because saveQueries never stores
    // repeats.
    loadQueries.remove(query);
    saveQueries(loadQueries);
    refreshSuggestions();

  }
}
