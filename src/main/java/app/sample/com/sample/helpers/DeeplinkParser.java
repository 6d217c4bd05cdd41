/*
 * Turns a deeplink URL into a navigation model chosen by its first path segment. parseDeeplink
 * rejects empty strings and URLs without a host, then resolveModel dispatches on that segment.
 * "sso" builds an SSO model, "webItem" decodes a web model from a query parameter, and any other
 * segment goes to the mimeza builder, which knows a fixed set of segment names. Each builder
 * returns null when it cannot build a model, and that null goes back to DeeplinkLauncher.
 */
package app.sample.com.sample.helpers;

import android.net.Uri;

import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.entity.SSONavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.UrlUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class DeeplinkParser {

    /**
     * resolveModel is also public and skips the host check made here.
     */
    public static BaseModel parseDeeplink(String url) {
        if (url == null || url.isEmpty() || !DeeplinkApplier.isValidUri(url)) {
            return null;
        }
        return resolveModel(url);
    }

    public static BaseModel resolveModel(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
        // The first path segment picks the model. For example ".../video/42" gives a mimeza
        // model, and a URL with no path gives null.
        String destination = "";
        if (!uri.getPathSegments().isEmpty()) {
            destination = uri.getPathSegments().get(0);
        }
        BaseModel resolved = null;
        if (!AndroidUtils.isEmpty(destination)) {
            // Matching is case-sensitive, so "SSO" falls through to the mimeza builder and comes
            // back null there.
            switch (destination) {
                case "sso":
                    resolved = buildSsoModel(url);
                    break;
                case "webItem":
                    resolved = buildWebModel(url);
                    break;
                default:
                    resolved = buildMimezaModel(uri);
            }
        }
        return resolved;
    }

    /**
     * A single path segment ("/sso") opens SSO, and longer paths get TYPE_OPEN_DEFAULT. No base
     * info is set here; DeeplinkLauncher adds one later.
     */
    private static BaseModel buildSsoModel(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
        SSONavModel navModel = null;
        List<String> pathSegments = uri.getPathSegments();
        int type = pathSegments.size();
        navModel = new SSONavModel();
        if (type == 1) {
            navModel.setNavigationType(NavigationType.TYPE_OPEN_SSO.getIndex() + "");
        } else {
            navModel.setNavigationType(NavigationType.TYPE_OPEN_DEFAULT.getIndex() + "");
        }

        return navModel;
    }

    /**
     * Returns null when the URL has no query, the "webModel" parameter is missing or empty, or
     * UTF-8 decoding or JSON parsing fails; the last two cases are logged.
     */
    private static BaseModel buildWebModel(String url) {
        String webModelStr = UrlUtil.getQuery(url);
        WebNavModel navModel = null;
        if (!AndroidUtils.isEmpty(webModelStr)) {
            Map<String, String> queryParams = UrlUtil.parseQuery(webModelStr);
            if (!AndroidUtils.isEmpty(queryParams.get("webModel"))) {
                try {
                    String temp = URLDecoder.decode(queryParams.get("webModel"), "UTF-8");
                    navModel = JsonUtils.fromJson(temp, WebNavModel.class);
                } catch (Exception e) {
                    Logger.caughtException(e);
                }
            }
        }

        return navModel;
    }

    /**
     * Needs at least one path segment, which resolveModel ensures. Examples: "/video/42" gives
     * item "42" with the video type, "/share/x/42" also gives item "42" with the video type,
     * "/share/42" sets no type and returns null, and "/feed" gives the feed type with an empty
     * item id.
     */
    private static BaseModel buildMimezaModel(Uri uri) {
        MimezaNavModel navModel = null;
        List<String> pathSegments = uri.getPathSegments();
        String type = pathSegments.get(0);
        String itemId = "";
        String navType = "";
        if (pathSegments.size() > 1) {
            itemId = pathSegments.get(1);
            if ("share".equalsIgnoreCase(type)) {
                if (pathSegments.size() > 2) {
                    navType = String.valueOf(NavigationType.TYPE_OPEN_VIDEO_ITEM.getIndex());
                    itemId = pathSegments.get(2);
                }
            }
        }

        navModel = new MimezaNavModel();
        navModel.setBaseInfo(new BaseInfo());
        navModel.setItemId(itemId);
        // "share" has no case here, so a type set in the share branch is kept; a first segment not
        // listed leaves navType empty.
        switch (type) {
            case "video":
                navType = String.valueOf(NavigationType.TYPE_OPEN_VIDEO_ITEM.getIndex());
                break;
            case "feed":
                navType = String.valueOf(NavigationType.TYPE_OPEN_FEED.getIndex());
                break;
            case "profile":
                navType = String.valueOf(NavigationType.TYPE_OPEN_PROFILE.getIndex());
                break;
            case "tags":
                navType = String.valueOf(NavigationType.TYPE_OPEN_TAGS.getIndex());
                break;
            case "category":
                navType = String.valueOf(NavigationType.TYPE_OPEN_CATEGORY.getIndex());
                break;
            case "promotion":
                navType = String.valueOf(NavigationType.TYPE_OPEN_PROMOTION.getIndex());
                break;
            case "community":
                navType = String.valueOf(NavigationType.TYPE_OPEN_COMMUNITY.getIndex());
                break;
        }

        if (!AndroidUtils.isEmpty(navType)) {
            // Successfully parsed mimeza deeplink.
            navModel.setNavigationType(navType);
        } else {
            navModel = null;
        }

        return navModel;
    }
}
