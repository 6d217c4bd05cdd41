/*
 * Holds the app-wide language theme in static state: a map from Language to its LanguageAsset, and
 * the currently selected asset. setLanguageAssets fills both. The color getters parse the selected
 * or looked-up asset's primary color and fall back to the DEFAULT language color resource, and the
 * two drawable builders turn the selected color into rounded backgrounds. clearLanguageAssets
 * empties the map, while resetLanguageTheme drops it, after which setLanguageAssets recreates it.
 */
package com.zalvefen.helpers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.view.adapters.LanguageMaskAdapter.Language;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageThemeHelper {

  public static final String TAG = LanguageThemeHelper.class.getSimpleName();

  private static LanguageAsset selectedLanguageAsset;

  private static Map<Language, LanguageAsset> languageAssetMap
      = new HashMap<>();

  /**
   * Merges into the existing map without clearing it. An asset whose code maps to a Language
   * already present replaces the old entry, and if no code equals selectedLanguageId the previous
   * selection stays.
   */
  public static void setLanguageAssets(List<LanguageAsset> assets, String selectedLanguageId) {
    if (assets != null) {
      // Needed because resetLanguageTheme sets the map to null.
      if (languageAssetMap == null) {
        languageAssetMap = new HashMap<>();
      }
      for (LanguageAsset asset : assets) {
        if (asset.getCode().equals(selectedLanguageId)) {
          selectedLanguageAsset = asset;
        }
        languageAssetMap.put(Language.fromLanguageCode(asset.getCode()), asset);
      }
    }
  }

  public static void clearLanguageAssets() {
    if (languageAssetMap != null) {
      languageAssetMap.clear();
    }
    selectedLanguageAsset = null;
  }

  public static LanguageAsset getSelectedLanguageAsset() {
    return selectedLanguageAsset;
  }

  public static Map<Language, LanguageAsset> getLanguageAssetMap() {
    return languageAssetMap;
  }

  public static int getSelectedColor() {
    if (selectedLanguageAsset != null) {
      // Any parse failure, including a null or malformed color string, falls through to the
      // DEFAULT language color.
      try {
        return Color.parseColor(selectedLanguageAsset.getPrimaryColor());
      } catch (Exception e) {
        //ignore
      }
    }
    return ContextCompat.getColor(AndroidUtils.getApplication(), Language.DEFAULT.getColorResId());
  }

  public static int getColorForLanguage(String languageCode) {
    int resColor = ContextCompat.getColor(AndroidUtils.getApplication(), Language.DEFAULT.getColorResId());
    if (languageAssetMap != null) {
        // A Language with no asset yields null here, and the resulting exception is swallowed so
        // the DEFAULT color is returned.
        LanguageAsset languageAsset = languageAssetMap.get(Language.fromLanguageCode(languageCode));
        try {
          resColor = Color.parseColor(languageAsset.getPrimaryColor());
        } catch (Exception e) {
        }
    }
    return resColor;
  }

  public static int getDefaultColorForLanguage(String languageCode){
    return ContextCompat.getColor(AndroidUtils.getApplication(), Language.fromLanguageCode(languageCode).getStatsCountColorResId());
  }

  public static String getSelectedLanguageName() {
    if (selectedLanguageAsset != null) {
      return selectedLanguageAsset.getName();
    }
    // Falls back to the enum constant name "ENGLISH", not to an asset display name.
    return Language.ENGLISH.name();
  }

  public static String getSelectedLanguageId() {
    return selectedLanguageAsset != null ? selectedLanguageAsset.getCode() : null;
  }

  public static void resetLanguageTheme(){
    selectedLanguageAsset = null;
    if(languageAssetMap != null) {
      languageAssetMap.clear();
    }
    languageAssetMap = null;
  }
  public static GradientDrawable createSelectedBackground() {
    GradientDrawable textBackground = new GradientDrawable();
    int themeColor = LanguageThemeHelper.getSelectedColor();
    textBackground.setShape(GradientDrawable.RECTANGLE);
    // A corner radius of 120 makes short views fully rounded at the ends, and the fill and the 1
    // px stroke share the theme color.
    textBackground.setCornerRadius(120.0f);
    textBackground.setColor(themeColor);
    textBackground.setStroke(1, themeColor);
    return textBackground;
  }

  public static GradientDrawable createOutlineBackground() {
    GradientDrawable textBackground = new GradientDrawable();
    int themeColor = LanguageThemeHelper.getSelectedColor();
    textBackground.setShape(GradientDrawable.RECTANGLE);
    textBackground.setCornerRadius(120.0f);
    // Outline variant: only the stroke is set, leaving the fill transparent.
    textBackground.setStroke(1, themeColor);
    return textBackground;
  }
}
