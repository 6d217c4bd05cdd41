/*
 * Builds the NotificationCompat.Builder for one notification in one of three custom layouts. It
 * uses RemoteViews whose message text is drawn into a bitmap rather than set as text. The
 * constructor fixes the info, bitmaps, layout, id and vibrate flag, and build dispatches on the
 * layout to a per-layout method. The big-text and big-picture layouts share buildBigView and then
 * hide the slot they do not use. Every builder targets the "Default" channel and gets a delete
 * intent aimed at NotificationDismissedReceiver, and hasBigText, shared with renderTextBitmap,
 * changes how later text is drawn.
 */
package com.mimeza.notification.view.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.NotificationLayoutType;
import com.mimeza.notification.view.receiver.NotificationDismissedReceiver;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.resources.R;

/**
 * This class only accountable for showing notifications of available layouts
 */

public class NotificationLayoutBuilder {

    /**
     * The thumbnail; when it is null, the layouts show the default image view and hide the image,
     * overlay and logo.
     */
    private Bitmap image;
    private Context context;
    private BaseInfo info;
    private NotificationLayoutType layoutType;
    private int notificationId;
    private Bitmap bigPicture;
    /**
     * Read by renderTextBitmap to pick the text style. It starts false, and buildBigText sets it
     * only after buildBigView has drawn the message. As a result, the message keeps the two-line
     * style and only the big text gets the six-line style.
     */
    private boolean hasBigText = false;
    /**
     * Read only by buildBigPicture.
     */
    private boolean vibrate = false;

    public NotificationLayoutBuilder(Context context, BaseInfo info, Bitmap thumbnail, Bitmap bigPicture, NotificationLayoutType layoutType, int notificationId, boolean vibrate) {
        this.context = context;
        this.info = info;
        this.layoutType = layoutType;
        this.image = thumbnail;
        this.bigPicture = bigPicture;
        this.notificationId = notificationId;
        this.vibrate = vibrate;
    }

    /**
     * Build a notification according to its layout type
     */
    public NotificationCompat.Builder build() {
        NotificationCompat.Builder builder = null;

        // A null layout type yields null, as does any layout not handled by the switch.
        if (layoutType != null) {
            switch (layoutType) {
                case NOTIFICATION_TYPE_SMALL:
                    builder = buildSmall();
                    break;
                case NOTIFICATION_TYPE_BIG_TEXT:
                    builder = buildBigText();
                    break;
                case NOTIFICATION_TYPE_BIG_PICTURE:
                    builder = buildBigPicture();
                    break;
            }
        }
        return builder;
    }

    /**
     * The title is the raw message, while the custom view shows the display message whenever that
     * is non-empty.
     */
    private NotificationCompat.Builder buildSmall() {
        String title = info.getMessage();
        long when = System.currentTimeMillis();
        int appIcon = R.drawable.app_notification_icon;
        NotificationCompat.Builder builder = null;

        // The delete intent fires when the user dismisses the notification, sending the info to
        // NotificationDismissedReceiver.
        builder = new NotificationCompat.Builder(context, "Default").setSmallIcon(appIcon)
                .setContentTitle(title).setWhen(when).setPriority(info.getPriority())
                .setDeleteIntent(createContentIntent(context, info, false));

        RemoteViews contentView;
        contentView = new RemoteViews(context.getPackageName(), R.layout.remote_layout);
        String message = info.getMessage();
        if (info.getDisplayMessage() != null && info.getDisplayMessage().length() > 0)
            message = info.getDisplayMessage();
        boolean isRtl = info.isRtl();

        // With a thumbnail, the image, overlay and logo are shown and the default image is hidden.
        // Without one, the app icon fills the default image and the other three views are hidden.
        if (image != null) {
            contentView.setImageViewBitmap(R.id.notify_image, image);
            contentView.setViewVisibility(R.id.notify_image, View.VISIBLE);
            contentView.setViewVisibility(R.id.notify_image_overlay, View.VISIBLE);
            contentView.setViewVisibility(R.id.notify_default_image,
                    View.GONE);
            contentView.setViewVisibility(R.id.notification_logo, View.VISIBLE);
        } else {
            contentView.setImageViewResource(R.id.notify_default_image,
                    R.drawable.icon);
            contentView.setViewVisibility(R.id.notify_image, View.GONE);
            contentView.setViewVisibility(R.id.notify_image_overlay, View.GONE);
            contentView.setViewVisibility(R.id.notify_default_image, View.VISIBLE);
            contentView.setViewVisibility(R.id.notification_logo, View.GONE);
        }
        contentView.setImageViewBitmap(R.id.notification_text_image,
                renderTextBitmap(message, true, context, isRtl));
        builder.setCustomContentView(contentView);

        return builder;
    }

    private NotificationCompat.Builder buildBigText() {
        String title = info.getMessage();
        long when = System.currentTimeMillis();
        int appIcon = R.drawable.app_notification_icon;
        NotificationCompat.Builder builder = null;

        // The big view is drawn before hasBigText changes, so its message uses the two-line style.
        // The picture slot is hidden because this layout carries no picture.
        RemoteViews contentView = buildBigView();
        contentView.setViewVisibility(R.id.iv_big_picture, View.GONE);

        // The same RemoteViews object is passed as both the collapsed and the expanded view.
        builder = new NotificationCompat.Builder(context, "Default").setSmallIcon(appIcon).setContentTitle(title).setWhen(when)
                .setCustomContentView(contentView).setPriority(info.getPriority()).setDeleteIntent(createContentIntent(context, info, false));

        // Non-empty big text is drawn as a bitmap in the six-line style; when the text is empty,
        // its view is hidden instead.
        if (!AndroidUtils.isEmpty(info.getBigText())) {
            hasBigText = true;
            contentView.setViewVisibility(R.id.iv_big_Text, View.VISIBLE);
            contentView.setImageViewBitmap(R.id.iv_big_Text,
                    renderTextBitmap(info.getBigText(), true, context, info.isRtl()));
        } else {
            hasBigText = false;
            contentView.setViewVisibility(R.id.iv_big_Text, View.GONE);
        }
        builder.setCustomBigContentView(contentView);

        return builder;
    }

    private NotificationCompat.Builder buildBigPicture() {
        String title = info.getMessage();
        long when = System.currentTimeMillis();
        int appIcon = R.drawable.app_notification_icon;
        NotificationCompat.Builder builder = null;

        RemoteViews contentView = buildBigView();
        contentView.setViewVisibility(R.id.iv_big_Text, View.GONE);

        builder = new NotificationCompat.Builder(context, "Default").setSmallIcon(appIcon).setContentTitle(title).setWhen(when)
                .setCustomContentView(contentView).setPriority(info.getPriority()).setDeleteIntent(createContentIntent(context, info, false));

        // With vibrate set on Android Lollipop or later, an empty vibration pattern array is set
        // on the builder.
        if (vibrate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long[] v = new long[0];
            builder.setVibrate(v);
        }

        // The big picture slot shows only when a big picture was given; the thumbnail is still
        // handled by buildBigView.
        if (bigPicture != null) {
            contentView.setImageViewBitmap(R.id.iv_big_picture, bigPicture);
            contentView.setViewVisibility(R.id.iv_big_picture, View.VISIBLE);
        } else {
            contentView.setViewVisibility(R.id.iv_big_picture, View.GONE);
        }
        builder.setCustomBigContentView(contentView);

        return builder;
    }

    /**
     * inboxShown is added as an extra only when true; every call in this class passes false.
     */
    private PendingIntent createContentIntent(Context context,
                                              BaseInfo notificationInfo, boolean inboxShown) {

        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("com.ralnofen.notification.id", notificationInfo);
        if (inboxShown)
            intent.putExtra("NotificationInbox", inboxShown);

        // The request code is the low 32 bits of the current time. Intents created in different
        // milliseconds therefore get distinct codes and do not match each other's pending intent,
        // while two created in the same millisecond share one.
        Long time = System.currentTimeMillis();

        PendingIntent pendingIntent = PendingIntent.getBroadcast(AndroidUtils.getApplication(), time.intValue(),
                intent, 0);

        return pendingIntent;
    }

    /**
     * Draws text into a bitmap by laying out an inflated TextView off screen and returning its
     * drawing cache; isAsset does not change the result.
     */
    private Bitmap renderTextBitmap(String infoText, boolean isAsset,
                                    Context context, boolean isRtl) {
        LinearLayout.LayoutParams textViewParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is the smaller of 420dp and the shorter screen side, minus 85dp of margin. For
        // example, if 420dp is 840px and 85dp is 170px on a 720x1280 screen, min(840, 720) = 720,
        // so the text is 550px wide.
        int margins = AndroidUtils.dpToPx(85, context);
        int screenWidth = AndroidUtils.getScreenWidth();
        int screenHeight = AndroidUtils.getScreenHeight();
        int minSize = Math.min(AndroidUtils.dpToPx(420, context),
                Math.min(screenWidth, screenHeight));
        minSize = minSize - margins;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_textview_layout,
                null);
        TextView textView = (TextView) view
                .findViewById(R.id.notification_title);
        if (isRtl) {
            textViewParameters.gravity = Gravity.RIGHT;
            textView.setLayoutParams(textViewParameters);
            setRtlDirection(textView);
        } else {
            textViewParameters.gravity = Gravity.LEFT;
            textView.setLayoutParams(textViewParameters);
        }
        // The big-text style allows six lines at 14dip in the big-text colour; otherwise the text
        // gets two lines at 16dip.
        if (hasBigText) {
            textView.setMaxLines(6);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(context.getResources().getColor(R.color.big_notification_text_color));
        } else {
            textView.setMaxLines(2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        if (isAsset) {
            textView.setText(infoText);
        } else {
            textView.setText(infoText);
        }

        // The width is fixed exactly at the computed size and the height is left unspecified. The
        // TextView then grows to fit its lines before layout uses the measured height.
        int vW = View.MeasureSpec.makeMeasureSpec(minSize,
                View.MeasureSpec.EXACTLY);
        int vH = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(vW, vH);

        textView.layout(0, 0, minSize, textView.getMeasuredHeight());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The drawing cache turns the laid-out view into the returned Bitmap, here with the low
        // cache quality setting.
        textView.setDrawingCacheEnabled(true);
        textView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        return textView.getDrawingCache();
    }

    /**
     * Lets the text direction become right-to-left when the text contains any strong right-to-left
     * character.
     */
    private void setRtlDirection(TextView textView) {
        textView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);

    }

    /**
     * Shared body for the big layouts: it picks the message the same way as buildSmall and toggles
     * the same image views. Unlike buildSmall, it sets no resource on the default image view,
     * which keeps whatever the layout file gives it.
     */
    private RemoteViews buildBigView() {
        RemoteViews contentView;
        contentView = new RemoteViews(context.getPackageName(),
                R.layout.big_notification_layout);
        String message = info.getMessage();
        if (info.getDisplayMessage() != null && info.getDisplayMessage().length() > 0)
            message = info.getDisplayMessage();
        boolean isRtl = info.isRtl();

        if (image != null) {
            contentView.setImageViewBitmap(R.id.notify_image, image);
            contentView.setViewVisibility(R.id.notify_image, View.VISIBLE);
            contentView.setViewVisibility(R.id.notify_image_overlay, View.VISIBLE);
            contentView.setViewVisibility(R.id.notify_default_image, View.GONE);
            contentView.setViewVisibility(R.id.notification_logo, View.VISIBLE);
        } else {
            contentView.setViewVisibility(R.id.notify_image, View.GONE);
            contentView.setViewVisibility(R.id.notify_image_overlay, View.GONE);
            contentView.setViewVisibility(R.id.notify_default_image, View.VISIBLE);
            contentView.setViewVisibility(R.id.notification_logo, View.GONE);
        }

        contentView.setImageViewBitmap(R.id.big_notification_text_image,
                renderTextBitmap(message, true, context, isRtl));
        return contentView;
    }
}
