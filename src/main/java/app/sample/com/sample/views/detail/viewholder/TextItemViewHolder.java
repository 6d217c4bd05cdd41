/*
 * A view holder for one text chip. accept shows a String in the selected language-theme colour. A
 * tap reports that text and the adapter position to the IntentResultListener, passing no intent.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.view.View;

import app.sample.com.sample.cutomviews.ColoredBorderedNHTextView;

import com.mimeza.R;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class TextItemViewHolder extends ScaledViewHolder implements View.OnClickListener {

    private ColoredBorderedNHTextView textView;
    private IntentResultListener listener;

    public TextItemViewHolder(View itemView, IntentResultListener listener) {
        super(itemView);
        textView = (ColoredBorderedNHTextView) itemView.findViewById(R.id.textview);
        textView.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    protected void onBind() {

    }

    @Override
    public void accept(Object text) {
        // The colour is read at each bind, so a theme change shows once the chip is rebound; an
        // item that is not a String fails the cast.
        textView.setTextAndColor((String) text, LanguageThemeHelper.getSelectedColor());
    }

    @Override
    public void onClick(View v) {
        // v is the text view registered in the constructor, so the reported text is whatever was
        // last bound.
        String text = ((NHTextView) v).getText().toString();
        if (listener != null) {
            listener.onResult(null, getAdapterPosition(), text);
        }
    }
}
