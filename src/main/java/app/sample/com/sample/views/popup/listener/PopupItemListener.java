package app.sample.com.sample.views.popup.listener;

/**
 * Callback when a popup item is selected
 */
public interface PopupItemListener {
    /**
     * Receives a TagAsset or a LanguageAsset, so receivers check the type.
     */
    public void onItemSelected(Object item);
}
