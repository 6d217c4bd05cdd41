/*
 * Binds one LanguageAsset into a grid cell: its name, optional sub-text, selection mark and an
 * icon loaded over a background. The background is a drawable from LanguageMaskAdapter.Language
 * when the code has one; otherwise it is a color from a string-array resource, chosen by adapter
 * position. A click shows the mark at once and reports the adapter position to the
 * IntentResultListener.
 */
package app.sample.com.sample.views.onboard.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeza.R;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.view.adapters.LanguageMaskAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.util.HashMap;

/**
 * ViewHolder for Onboard language selection
 */
public class LanguageViewHolder extends ScaledViewHolder implements View.OnClickListener{

    /**
     * Loaded once per class; entries must be strings Color.parseColor accepts, and the array must
     * not be empty, or the modulo in getLanguageColor divides by zero.
     */
    private static String[] languageColors = AndroidUtils.getStringArray(R.array.onboard_lang_select_item_colors);
    private static HashMap<String, Integer> languageColorMap = new HashMap<>();

    static {
        //populate language to drawable map
        for(LanguageMaskAdapter.Language language : LanguageMaskAdapter.Language.values()) {
            // Languages whose drawable id is -1 are left out, so they fall back to the color
            // array.
            if (language.getDrawableResId() != -1){
                languageColorMap.put(language.getLanguageCode(), language.getDrawableResId());
            }
        }
    }

    private TextView languageText;
    private TextView languageSubText;
    private ImageView backgroundImage;
    private ImageView selectMark;
    private IntentResultListener listener;

    public LanguageViewHolder(View itemView, IntentResultListener intentResultListener) {
        super(itemView);
        listener = intentResultListener;
        backgroundImage = itemView.findViewById(R.id.background_image_view);
        languageText = itemView.findViewById(R.id.language_text);
        languageSubText = itemView.findViewById(R.id.language_sub_text);
        selectMark = itemView.findViewById(R.id.selectMark);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onBind() {

    }

    @Override
    public void accept(Object langObject) {
        LanguageAsset language =  (LanguageAsset)langObject;
        // bg is 0 when there is no drawable; in that case the color was already set on
        // backgroundImage, and 0 is passed on as the placeholder.
        int bg = getLanguageColor(language.getCode());
        ImageLoader.load(language.getIconUrl()).placeholder(bg).into(backgroundImage);
        languageText.setText(language.getName());
        // Both branches set visibility because holders are reused, and an earlier item may have
        // left the view GONE.
        if (AndroidUtils.isEmpty(language.getSubText())){
            languageSubText.setVisibility(View.GONE);
        }else{
            languageSubText.setText(language.getSubText());
            languageSubText.setVisibility(View.VISIBLE);
        }

        // Set in both branches so a mark left by an earlier item or an earlier click is reset on
        // rebind.
        if (language.isSelected()) {
            selectMark.setVisibility(View.VISIBLE);
        } else {
            selectMark.setVisibility(View.GONE);
        }
    }

    /**
     * get the corresponding background for language
     * @param languageCode code of the language
     * @return drawable resource id, or 0 when a plain color was set instead
     */
    private int getLanguageColor(String languageCode) {
        int bg = 0;
        if (languageColorMap.containsKey(languageCode) && languageColorMap.get(languageCode) != -1) {
            bg = languageColorMap.get(languageCode);
        } else {
            int adapterPosition = getAdapterPosition();
            // Colors cycle by the value from getAdapterPosition(): with 5 colors, 7 picks index 2.
            int index = adapterPosition % languageColors.length;
            backgroundImage.setBackgroundColor(Color.parseColor(languageColors[index]));
        }
        return bg;
    }

    @Override
    public void onClick(View v) {
        // The mark is shown at once on tap; other cells change only when they are rebound through
        // accept.
        selectMark.setVisibility(View.VISIBLE);
        if (listener != null){
            listener.onResult(null, getAdapterPosition(), null);
        }
    }
}
