/*
 * Loads UpgradeInfo from the bundled handshake.json asset. The file is read as UTF-8 text and then
 * parsed with a JsonTypeAdapter for UpgradeInfo.
 */
package com.zalvefen.helpers;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class UpgradeInfoLoader {

  private static String readHandshakeJson(Context context) {
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    try {
      AssetManager assetManager = context.getAssets();
      reader = new BufferedReader(new InputStreamReader(assetManager.open("handshake.json"), "UTF-8"));
      String line;
      // readLine strips line breaks, so lines are joined without separators, which JSON parsing
      // tolerates.
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
    } catch (IOException e) {
      // On a read error the text gathered so far is returned, which is empty if the asset could
      // not be opened.
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return sb.toString();
  }

  public static UpgradeInfo loadUpgradeInfo() {
    String handshakeString = readHandshakeJson(AndroidUtils.getApplication());
    // Empty text means the asset was missing, unreadable or blank, and yields null instead of a
    // parse attempt.
    if (AndroidUtils.isEmpty(handshakeString)) {
      return null;
    }

    return JsonUtils.fromJson(handshakeString, UpgradeInfo.class, new JsonTypeAdapter(UpgradeInfo.class));

  }
}
