package com.ralnofen.common.helper.share;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import com.ralnofen.common.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.ShareTextMappingResponse;

/**
 * Creates share handlers for the chosen target package. The handlers build the share text
 * with a link to the content or to the application, and display a toast message when the
 * target application cannot be used for sharing.
 */
public class ShareIntentFactory {
    /**
     * Creates a ShareHandler based on the package of the app chosen by the user
     * from the application picker. Also creates a default instance of ShareHandler when the app
     * opted by the user for sharing is not defined in the ShareApplication enum.
     *
     * @param  targetPackage Package name of the target application user has chosen for sharing
     * @param  activity Current activity
     * @param  intent Intent associated with the target application
     * @return The ShareHandler created for the selected package
     */
    public static ShareHandler createShareHandler(String targetPackage, Activity activity,
                                                  Intent intent) {
        // With null content, the handlers that accept it share the app's store link instead of an
        // item.
        return createShareHandler(targetPackage, activity, intent, null);
    }

    /**
     * Creates a ShareHandler based on the package of the app chosen by the user
     * from the application picker. Also creates a default instance of ShareHandler when the app
     * opted by the user for sharing is not defined in the ShareApplication enum.
     *
     * @param  targetPackage Package name of the target application user has chosen for sharing
     * @param  activity Current activity
     * @param  intent Intent associated with the target application
     * @param  content Content of the entity to be shared
     * @return The ShareHandler created for the selected package
     */
    public static ShareHandler createShareHandler(String targetPackage, Activity activity,
                                                  Intent intent, ShareContent content) {
        // Source text is included unless a caller asks otherwise.
        return createShareHandler(targetPackage, activity, intent, content, true);
    }

    /**
     * Creates a ShareHandler based on the package of the app chosen by the user
     * from the application picker. Also creates a default instance of ShareHandler when the app
     * opted by the user for sharing is not defined in the ShareApplication enum.
     *
     * @param  targetPackage Package name of the target application user has chosen for sharing
     * @param  activity Current activity
     * @param  intent Intent associated with the target application
     * @param  content Content of the entity to be shared
     * @param  includeSourceText Flag to indicate whether the source text is appended to the share text
     * @return The ShareHandler created for the selected package
     */
    public static ShareHandler createShareHandler(String targetPackage, Activity activity, Intent intent,
                                                  ShareContent content, boolean includeSourceText) {
        AndroidUtils.checkPackageName(targetPackage);
        ShareApplication shareApp = ShareApplication.fromPackageName(targetPackage);
        // Packages missing from ShareApplication get the default handler.
        if (shareApp == null) {
            return new DefaultShareHandler(targetPackage, activity, intent, content, includeSourceText);
        }

        switch (shareApp) {
            case FACEBOOK_APP_PACKAGE:
                return new FacebookShareHandler(targetPackage, activity, intent, content, includeSourceText);
            case TWITTER_APP_PACKAGE:
                return new TwitterShareHandler(targetPackage, activity, intent, content, includeSourceText);
            case GMAIL_APP_PACKAGE:
                return new GmailShareHandler(targetPackage, activity, intent, content, includeSourceText);
            case GPLUS_APP_PACKAGE:
                // There is no break. With null content this case falls through to the SMS and
                // WhatsApp checks, which fail the same way, so all three reach the default
                // handler. Their handlers read content without a null check.
                if (content != null)
                    return new GplusShareHandler(targetPackage, activity, intent, content, includeSourceText);
            case SMS_PACKAGE:
                if (content != null)
                    return new SmsShareHandler(targetPackage, activity, intent, content, includeSourceText);
            case WHATS_APP_PACKAGE:
                if (content != null)
                    return new WhatsAppShareHandler(targetPackage, activity, intent, content, includeSourceText);
            default:
                // without content these apps fall back to the default handler
                break;
        }

        return new DefaultShareHandler(targetPackage, activity, intent, content, includeSourceText);
    }


    /**
     * Appends a link after the share text, optionally followed by the share source text.
     *
     * @param  text Share text
     * @param  link URL to be appended
     * @param  sourceText Whether the share source text is appended
     * @return String containing the text and link
     */
    private static String buildTextWithLink(String text, String link, boolean sourceText) {
        // The source text is appended after Html.fromHtml, so it is not parsed as HTML.
        String source = sourceText ? AndroidUtils.getString(R.string.share_source) : "";
        // Html.fromHtml turns the break tags into line breaks. String.valueOf keeps only the
        // visible text, so the link appears as plain text and the anchor markup is gone.
        return String.valueOf(Html.fromHtml(text + "<br/>"
                + "<a href=" + link + ">" + link + "</a><br/>")) + source;
    }

    /**
     * Appends a link to the content at the end of the share text.
     *
     * @param  text Share text
     * @param  content Content to be shared
     * @param  targetPackage Target application package
     * @param  includeSourceText Whether the mapped share text of the content is appended
     * @return String containing the text and link
     */
    private static String buildTextWithContentLink(String text, ShareContent content,
                                                   String targetPackage, boolean includeSourceText) {
        // The mapped share text is looked up only when includeSourceText is set. Otherwise nothing
        // follows the link.
        String langTitles = includeSourceText ? mapShareText(content.getLangTitles()) : "";
        // The visible link text is built from the display URL. The href built from the full share
        // URL exists only in a link span, which String.valueOf leaves out of the result. Content
        // must not be null here.
        return String.valueOf(Html.fromHtml(text + "<br/><a href="
                + ShareUrlHelper.buildShareUrl(content.getShareUrl(), targetPackage) + ">"
                + ShareUrlHelper.buildShareUrl(AndroidUtils.getDisplayUrl(content.getShareUrl()), targetPackage)
                + "</a><br/>"))
                + langTitles;
    }

    /**
     * Looks up the share text for the given language titles in the share text mapping
     * stored in the preferences.
     *
     * @param  langTitles Language titles of the content
     * @return The mapped share text or empty string if no mapping is stored
     */
    private static String mapShareText(String langTitles) {
        // The mapping is read from preferences as JSON. When parsing gives null, nothing is
        // appended.
        ShareTextMappingResponse langToText = JsonUtils.fromJson(
                PreferenceStore.getValue(GenericAppStatePreference.SHARE_TEXT_MAPPING, ""),
                ShareTextMappingResponse.class, new JsonTypeAdapter[0]);
        return langToText != null ? langToText.getShareText(langTitles) : "";
    }

    /**
     *  TwitterShareHandler shares the content viz, posting to the Twitter app.
     */
    private static class TwitterShareHandler extends ShareHandler {
        TwitterShareHandler(String targetPackage, Activity activity, Intent intent,
                            ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            // Twitter is refused only when it is not installed. Its disabled state is not looked
            // at here.
            if (!CommonUtils.isPackageInstalled(targetPackage)) {
                ToastHelper.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.twitter_share_error), Toast.LENGTH_SHORT);
            } else if (content == null) {
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithLink(
                        AndroidUtils.getString(R.string.share_source),
                        "https://play.google.com/store/apps/details?id=com.mimeza", true));
                startChooser();
            } else {
                String sourceText = AndroidUtils.getString(R.string.share_source_twitter);
                String title = content.getTitle();
                // The body starts as just the link and source text, so the title can be cut to fit
                // before it is prepended.
                String text = buildTextWithContentLink("", content, targetPackage, true);
                // The budget is 140 characters minus the source text, the raw share URL and 2
                // more. Example: a 20-character source and a 60-character URL leave 140 - 82 = 58,
                // so a 70-character title becomes its first 56 characters plus the ellipsis. Title
                // and share URL must not be null.
                int actualLength = sourceText.length() + content.getShareUrl().length() + 2;
                int allowedLength = 140 - actualLength;
                // With no budget left, the title is left out and only the link and source text are
                // shared.
                if (allowedLength > 0) {
                    if (title.length() < allowedLength) {
                        text = title + text;
                    } else {
                        text = title.substring(0, allowedLength - 2) +
                                AndroidUtils.getString(R.string.ellipsis_char) + text;
                    }
                }
                intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(Html.fromHtml(text)));
                startChooserDefault();
            }
        }
    }

    /**
     *  GmailShareHandler shares the content viz, posting to the Gmail app.
     */
    private static class GmailShareHandler extends ShareHandler {
        GmailShareHandler(String targetPackage, Activity activity, Intent intent,
                            ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            if (CommonUtils.isPackageDisabled(targetPackage)) {
                ToastHelper.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.gmail_share_error), Toast.LENGTH_SHORT);
            } else if (content == null) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        String.valueOf(Html.fromHtml(AndroidUtils.getString(R.string.app_share_email_subject))));
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithLink(
                        AndroidUtils.getString(R.string.app_share_email_text),
                        "https://play.google.com/store/apps/details?id=com.mimeza", true));
                startChooserDefault();
            } else {
                // trimAtHtmlBreak calls length() on the text, so a null body becomes empty. This
                // writes back into the caller's ShareContent.
                if (content.getContent() == null) {
                    content.setContent("");
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithContentLink(
                        ShareTextTrimmer.trimAtHtmlBreak(content.getContent()), content, targetPackage, true));
                startChooserDefault();
            }
        }
    }

    /**
     *  FacebookShareHandler shares the content viz, posting to the Facebook app.
     */
    private static class FacebookShareHandler extends ShareHandler {
        FacebookShareHandler(String targetPackage, Activity activity, Intent intent,
                          ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            // The error toast needs both conditions. An app that is only disabled, or only not
            // installed, still gets the share intent.
            if (!CommonUtils.isPackageInstalled(targetPackage) && CommonUtils.isPackageDisabled(targetPackage)) {
                ToastHelper.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.facebook_share_error), Toast.LENGTH_SHORT);
            } else if (content == null) {
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithLink(
                        AndroidUtils.getString(R.string.app_share_text),
                        "https://play.google.com/store/apps/details?id=com.mimeza", true));
                startChooser();
            } else {
                // Only this handler passes includeSourceText through; the others always append the
                // mapped share text. Content text must not be null here.
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithContentLink(
                        ShareTextTrimmer.trimAtHtmlBreak(content.getContent()), content, targetPackage,
                        includeSourceText));
                startChooserDefault();
            }
        }
    }

    /**
     *  GplusShareHandler shares the content viz, posting to the Gplus app.
     */
    private static class GplusShareHandler extends ShareHandler {
        GplusShareHandler(String targetPackage, Activity activity, Intent intent,
                          ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            if (CommonUtils.isPackageDisabled(targetPackage)) {
                ToastHelper.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.gplus_share_error), Toast.LENGTH_SHORT);
            } else if (content.getContent() != null) {
                String tempContent = ShareTextTrimmer.trimAtHtmlBreak(content.getContent());
                String newContent = content.getTitle() + "<br/>" + tempContent;
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithContentLink(newContent,
                        content, targetPackage, true));
                // Intent.setType also clears any data URI set earlier on the intent.
                intent.setType("image/*");
                startChooserDefault();
            }
        }
    }

    /**
     *  WhatsAppShareHandler shares the content viz, posting to the Whatsapp app.
     */
    private static class WhatsAppShareHandler extends ShareHandler {
        WhatsAppShareHandler(String targetPackage, Activity activity, Intent intent,
                             ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            // Shares only the title and link, not the body text.
            if (CommonUtils.isPackageInstalled(targetPackage)) {
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithContentLink(
                        content.getTitle(), content, targetPackage, true));
                startChooserDefault();
            } else {
                ToastHelper.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.whatsapp_share_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     *  SmsShareHandler shares the content viz, posting to the SMS app.
     */
    private static class SmsShareHandler extends ShareHandler {
        SmsShareHandler(String targetPackage, Activity activity, Intent intent,
                        ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            // Shares without looking at the package state. The content text must not be null.
            String tempContent = ShareTextTrimmer.trimAtHtmlBreak(content.getContent());
            intent.putExtra(Intent.EXTRA_TEXT, buildTextWithContentLink(tempContent, content, targetPackage, true));
            startChooserDefault();
        }
    }

    /**
     *  DefaultShareHandler directly invokes the intent without checking for validity of package.
     */
    private static class DefaultShareHandler extends ShareHandler {
        DefaultShareHandler(String targetPackage, Activity activity, Intent intent,
                            ShareContent content, boolean includeSourceText) {
            super(targetPackage, activity, intent, content, includeSourceText);
        }

        @Override
        public void share() {
            // Without content this shares the app link, as Facebook does. Otherwise it shares the
            // title with the link.
            if (content == null) {
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithLink(
                        AndroidUtils.getString(R.string.app_share_text),
                        "https://play.google.com/store/apps/details?id=com.mimeza", true));
                startChooser();
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, buildTextWithContentLink(
                        content.getTitle(), content, targetPackage, true));
                startChooserDefault();
            }
        }
    }
}
