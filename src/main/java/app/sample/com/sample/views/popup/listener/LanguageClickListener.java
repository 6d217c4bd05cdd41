package app.sample.com.sample.views.popup.listener;

import com.zalvefen.model.entity.LanguageAsset;

/**
 * Listener to call back when language item is selected
 */
public interface LanguageClickListener {
    /**
     * onLanguageClick fires on a single language pick; onTextClick fires on done with the tag
     * string, which may be null.
     */
    void onLanguageClick(LanguageAsset asset);
    void onTextClick(String text);
}
