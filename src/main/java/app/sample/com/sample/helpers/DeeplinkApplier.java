/*
 * Merges a deeplink's data into a navigation model that has already been parsed, which can be one
 * of four kinds. Each method chooses the model's section type and navigation type, then copies
 * display fields from the deeplink's base info. DeeplinkLauncher picks the apply method by model
 * type after DeeplinkParser builds the target. Every method returns false on a null argument. The
 * navigation, mimeza and SSO variants also return false when the target's own type is not
 * displayable and the deeplink is not actionable, while the web variant accepts any non-null pair.
 */
package app.sample.com.sample.helpers;

import android.net.Uri;

import com.mimeza.notification.helper.NotificationIdHelper;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.DeeplinkModel;
import com.mimeza.notification.model.entity.NavigationModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.entity.NotificationSectionType;
import com.mimeza.notification.model.entity.SSONavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BooleanUtil;
import com.ralnofen.common.helper.common.Logger;

public class DeeplinkApplier {

    /**
     * Returns true only when Uri.parse succeeds and gives a non-empty host; a bare path such as
     * "video/42" has no scheme or host and is rejected.
     */
    public static boolean isValidUri(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            Logger.caughtException(e);
            return false;
        }
        return uri != null && !AndroidUtils.isEmpty(uri.getHost());
    }

    /**
     * A displayable target type keeps its own type and only gains the APP section; otherwise an
     * actionable deeplink turns it into an open-app navigation. The copy goes to NavigationModel's
     * own setters, and true is returned even when the deeplink has no base info to copy.
     */
    public static boolean applyToNavigation(DeeplinkModel deeplinkModel,
                                            NavigationModel target) {
        if (deeplinkModel == null || target == null) {
            return false;
        }

        // If target has an action then the action must hold higher precedence over deeplink's actionability.
        if (isDisplayableType(target.getNavigationType())) {
            target.setSectionType(NotificationSectionType.APP);
        } else if (deeplinkModel.isActionable()) {
            target.setNavigationType(String.valueOf(NavigationType.TYPE_OPEN_APP.getIndex()));
        } else {
            return false;
        }

        copyInfoToNavigation(deeplinkModel.getBaseInfo(), target);
        return true;
    }

    public static boolean applyToMimeza(DeeplinkModel deeplinkModel,
                                         MimezaNavModel target) {
        if (target == null || deeplinkModel == null) {
            return false;
        }

        // The base info is attached before the displayability check, so a target rejected below
        // can still end up holding a new empty BaseInfo.
        BaseInfo info = target.getBaseInfo();
        if (info == null) {
            info = new BaseInfo();
            target.setBaseInfo(info);
        }

        // If target has an action then the action must hold higher precedence over deeplink's actionability.
        if (isDisplayableType(target.getNavigationType())) {
            info.setSectionType(NotificationSectionType.MIMEZA_SECTION);
        } else if (deeplinkModel.isActionable()) {
            target.setNavigationType(String.valueOf(NavigationType.TYPE_OPEN_MIMEZA_HOME.getIndex()));
            info.setSectionType(NotificationSectionType.MIMEZA_SECTION);
        } else {
            return false;
        }

        // This id is computed from the target, but copyBaseInfo below replaces it with the
        // deeplink's unique id whenever the deeplink has base info, so it survives only when that
        // base info is null.
        info.setUniqueId(NotificationIdHelper.getNavNotificationId(target));
        copyBaseInfo(deeplinkModel.getBaseInfo(), info);
        return true;
    }

    /**
     * There is no displayability check here: any non-null pair gets the web section and the
     * open-webpage type, and the method returns true.
     */
    public static boolean applyToWeb(DeeplinkModel deeplinkModel,
                                     WebNavModel target) {
        if (deeplinkModel == null || target == null) {
            return false;
        }

        BaseInfo info = target.getBaseInfo();
        if (info == null) {
            info = new BaseInfo();
            target.setBaseInfo(info);
        }

        info.setUniqueId(NotificationIdHelper.getWebNotificationId(target));
        info.setSectionType(NotificationSectionType.WEB);
        target.setNavigationType(String.valueOf(NavigationType.TYPE_OPEN_WEBPAGE.getIndex()));
        copyBaseInfo(deeplinkModel.getBaseInfo(), info);
        return true;
    }

    /**
     * Unlike the other appliers, the displayable branch also rewrites the type to TYPE_OPEN_SSO,
     * and no notification id is computed, so the unique id comes only from the deeplink's base
     * info. The parser gives SSO paths with more than one segment TYPE_OPEN_DEFAULT, which is not
     * displayable, so those pass only when the deeplink is actionable.
     */
    public static boolean applyToSso(DeeplinkModel deeplinkModel,
                                     SSONavModel target) {
        if (target == null || deeplinkModel == null) {
            return false;
        }

        BaseInfo info = target.getBaseInfo();
        if (info == null) {
            info = new BaseInfo();
            target.setBaseInfo(info);
        }

        if (isDisplayableType(target.getNavigationType())) {
            info.setSectionType(NotificationSectionType.SSO);
            target.setNavigationType(String.valueOf(NavigationType.TYPE_OPEN_SSO.getIndex()));
        } else if (deeplinkModel.isActionable()) {
            target.setNavigationType(String.valueOf(NavigationType.TYPE_OPEN_APP.getIndex()));
            info.setSectionType(NotificationSectionType.SSO);
        } else {
            return false;
        }


        copyBaseInfo(deeplinkModel.getBaseInfo(), info);
        return true;
    }

    /**
     * Fields not listed here, such as the section type, are left alone, so the section type the
     * caller set just before survives the copy.
     */
    private static void copyBaseInfo(BaseInfo from, BaseInfo to) {
        if (from == null || to == null) {
            return;
        }
        to.setMessage(from.getMessage());
        to.setUniqueId(from.getUniqueId());
        to.setPriority(from.getPriority());
        to.setImageLink(from.getImageLink());
        to.setBigImageLink(from.getBigImageLink());
        to.setTimeStamp(from.getTimeStamp());
        to.setInboxImageLink(from.getInboxImageLink());
        to.setExpiryTime(from.getExpiryTime());
        to.setTickerMessage(from.getTickerMessage());
        to.setDisplayTime(from.getDisplayTime());
        to.setSticky(BooleanUtil.toBoolean(from.getSticky()));
    }

    private static void copyInfoToNavigation(BaseInfo info, NavigationModel target) {
        if (info == null || target == null) {
            return;
        }
        target.setMessage(info.getMessage());
        target.setUniqueId(info.getUniqueId());
        target.setPriority(info.getPriority());
        target.setImageLink(info.getImageLink());
        target.setBigImageLink(info.getBigImageLink());
        target.setTimeStamp(info.getTimeStamp());
        target.setInboxImageLink(info.getInboxImageLink());
        target.setExpiryTime(info.getExpiryTime());
        target.setTickerMessage(info.getTickerMessage());
        target.setDisplayTime(info.getDisplayTime());
        target.setSticky(BooleanUtil.toBoolean(info.getSticky()));
    }

    /**
     * An empty type is not displayable. Otherwise the string must be an integer index, and any
     * known NavigationType except TYPE_OPEN_DEFAULT counts. A non-numeric string makes
     * Integer.parseInt throw NumberFormatException, which is not caught here and leaves the apply
     * method.
     */
    private static boolean isDisplayableType(String type) {
        if (AndroidUtils.isEmpty(type)) {
            return false;
        }
        NavigationType navType = NavigationType.fromValue(Integer.parseInt(type));
        if (navType != null && navType != NavigationType.TYPE_OPEN_DEFAULT) {
            return true;
        }
        return false;
    }
}
