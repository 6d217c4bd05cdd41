/*
 * Recycler adapter that shows LanguageAsset items with a single view type. The base class calls
 * inflateViewHolder and bindItem, and these cast down and hand off to the language-specific
 * methods. Each holder is inflated from language_selection and gets the selection listener passed
 * to the constructor, so taps reach that listener.
 */
package app.sample.com.sample.views.onboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimeza.R;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.common.helper.callback.IntentResultListener;

import app.sample.com.sample.views.onboard.ui.LanguageViewHolder;

import java.util.List;

/**
 * Create recycle view for langauge selection View (List or Grid)
 */
public class LanguageAdapter extends BaseRecyclerAdapter {

  private IntentResultListener selectionListener;

  public LanguageAdapter(List<LanguageAsset> languages, IntentResultListener selectionListener) {
    addItems(languages);
    // Stable ids come from getItemIdForPosition, so each id is simply the item's position.
    setHasStableIds(true);
    this.selectionListener = selectionListener;
  }

  public void updateList(List<LanguageAsset> languages) {
    addItems(languages);
    // Redraws every row, because no finer change information is available after addItems.
    notifyDataSetChanged();
  }

  protected LanguageViewHolder createLanguageHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    View itemView = inflater.inflate(R.layout.language_selection, parent, false);
    return new LanguageViewHolder(itemView, selectionListener);
  }

  protected void bindLanguageHolder(LanguageViewHolder holder, LanguageAsset asset, int position) {
    // The null check means a missing holder is skipped rather than bound.
    if (holder != null) {
      holder.accept(asset);
    }
  }

  @Override
  protected int getViewType(int position) {
    return 0;
  }

  @Override
  protected long getItemIdForPosition(int position) {
    // Ids follow position, so if the list is reordered a row's id moves with its slot, not with
    // its language.
    return position;
  }

  @Override
  protected void bindItem(ScaledViewHolder holder, Object item, int position) {
    // Both casts assume every item is a LanguageAsset and every holder came from
    // createLanguageHolder; anything else throws ClassCastException.
    bindLanguageHolder((LanguageViewHolder)holder, (LanguageAsset)item, position);
  }

  @Override
  protected ScaledViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int position) {
    // The base class's third argument goes through as viewType, and createLanguageHolder ignores
    // it because there is only one type.
    return createLanguageHolder(inflater, viewGroup, position);
  }
}
