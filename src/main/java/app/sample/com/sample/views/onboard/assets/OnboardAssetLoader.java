package app.sample.com.sample.views.onboard.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.zalvefen.model.entity.LanguageAsset;
import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * to load json asset for onboard flow
 */
public class OnboardAssetLoader {

    /**
     * the json file name
     */
    private static final String LANGUAGE_LIST_FILE = "onboard.json";

    /**
     * language list model from the saved response, else from disk asset
     * @return List of LanguageAsset objects
     */
    public static List<LanguageAsset> getOnboardLanguages() {
        // A saved server response takes precedence; the bundled asset is read only when nothing
        // has been saved.
        String response = PreferenceStore.getString("onBoardResponse");
        if (AndroidUtils.isEmpty(response)) {
            response = readOnboardJson(AndroidUtils.getApplication());
        }
        // Both sources empty gives null, not an empty list, so callers must null-check.
        if (AndroidUtils.isEmpty(response)) {
            return null;
        }
        // The TypeToken subclass carries List<LanguageAsset> as the target type, so Gson builds
        // LanguageAsset elements.
        List<LanguageAsset> languages = (List<LanguageAsset>) JsonUtils.fromJson(response, new TypeToken<List<LanguageAsset>>(){}.getType());
        return languages;
    }

    /**
     * read the json file from asset
     * @param context to access asset file
     * @return a string for the json
     */
    private static String readOnboardJson(Context context) {
        StringBuilder buf = new StringBuilder();
        AssetManager assets = context.getAssets();
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(new InputStreamReader(assets.open(LANGUAGE_LIST_FILE), "UTF-8"));
            String str;
            // readLine drops line breaks and they are not re-added; JSON treats them as
            // whitespace, so parsing is unaffected.
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            // On a read failure the text read so far is returned, or an empty string if the file
            // never opened.
            e.printStackTrace();
        } finally {
            // reader stays null when assets.open throws, so close is skipped.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }
}
