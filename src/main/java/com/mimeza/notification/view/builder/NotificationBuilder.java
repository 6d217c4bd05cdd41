/*
 * Turns a push model into an Android notification builder, choosing a small, big-text or
 * big-picture layout from the model's info and delegating view work to NotificationLayoutBuilder.
 * build gives a first builder, made with whatever images are already stored. loadImage fetches an
 * image on the main thread, stores it as thumbnail or bigPicture, and rebuilds; those rebuilds
 * hand the builder to the NotificationCallback instead of returning it. The notification id,
 * bitmaps and listener are instance state shared by every build path, so an image load only
 * affects later builds of the same instance. On first build, the "Default" channel is created on
 * Android O and later.
 */
package com.mimeza.notification.view.builder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.request.transition.Transition;
import com.mimeza.app.callback.NotificationCallback;
import com.mimeza.notification.helper.NotificationImageTracker;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.NotificationLayoutType;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.sdk.network.image.ImageLoader;

public class NotificationBuilder {

    /**
     * Image loading always starts on the main looper through this handler, whichever thread calls
     * loadImage.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String tag = NotificationBuilder.class.getName();
    private BaseInfo info;
    private Bitmap thumbnail;
    private Bitmap bigPicture;
    /**
     * Fallback id kept only when the model has no base info; every build method checks for it and
     * swaps in the info's unique id.
     */
    private int notificationId = 123;
    private NotificationCallback listener;
    private Intent intent;
    private Context context;
    private BaseModel model;

    public NotificationBuilder(Context context, BaseModel model, Intent intent, NotificationCallback listener) {

        this.model = model;
        this.info = model.getBaseInfo();
        this.intent = intent;
        this.context = context;
        this.listener = listener;

        // When the model has base info, its unique id replaces the fallback id straight away.
        if (model.getBaseInfo() != null) {
            this.notificationId = model.getBaseInfo().getUniqueId();
        }
    }

    public NotificationCompat.Builder build() {

        NotificationCompat.Builder builder = null;

        // A missing layout type ends the build early with null, before any channel is created.
        NotificationLayoutType layout  = info.getLayoutType();

        if (layout == null) {
            return builder;
        }

        // vibrate becomes true only for the small or big-picture layout when both the big and the
        // regular image URL are empty; if either URL is present it stays false. The big-text path
        // always passes true.
        boolean vibrate = false;
        if (NotificationLayoutType.NOTIFICATION_TYPE_SMALL == layout ||
                NotificationLayoutType.NOTIFICATION_TYPE_BIG_PICTURE == layout) {
            // The big image URL is preferred; the regular image URL is used only when the big one
            // is empty.
            String imageURL  = model.getBaseInfo().getBigImageUrl();
            if (AndroidUtils.isEmpty(imageURL)) {
                imageURL = model.getBaseInfo().getImageUrl();
            }

            vibrate = AndroidUtils.isEmpty(imageURL);
        }
        // Runs before the layout builders, all of which use the "Default" channel id.
        createChannel();
        switch (layout) {
            case NOTIFICATION_TYPE_SMALL:
                builder = buildSmall(vibrate);
                break;
            case NOTIFICATION_TYPE_BIG_TEXT:
                builder = buildBigText(true);
                break;
            case NOTIFICATION_TYPE_BIG_PICTURE:
                builder = buildBigPicture(vibrate);
                break;
        }

        return builder;

    }

    /**
     * Builds the small layout with whatever thumbnail is stored. The listener receives the builder
     * only once a thumbnail is present, so a first call from build before any image has loaded
     * just returns it. The rebuild from loadImage is what reaches the listener. Returns null when
     * the info disables display.
     */
    private NotificationCompat.Builder buildSmall(boolean vibrate) {
        // Use the id from the push content when none was set
        if (123 == notificationId) {
            notificationId = info.getUniqueId();
        }

        NotificationCompat.Builder builder = new NotificationLayoutBuilder(context, info, thumbnail,
                bigPicture, NotificationLayoutType.NOTIFICATION_TYPE_SMALL, notificationId, vibrate).build();
        // The request code is the notification id. FLAG_CANCEL_CURRENT replaces any earlier
        // pending intent with that code, so a rebuild after an image load carries the current
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        if(info.isDisplayDisabled()) {
            builder = null;
        } else if (thumbnail != null && listener != null) {
                listener.handleNotification(model, builder);
            }

        return builder;
    }

    /**
     * Same flow as buildSmall for the big-picture layout, except the listener is called once
     * either the big picture or the thumbnail is present.
     */
    private NotificationCompat.Builder buildBigPicture(boolean vibrate) {
        // Use the id from the push content when none was set
        if (123 == notificationId) {
            notificationId = info.getUniqueId();
        }

        NotificationCompat.Builder builder = new NotificationLayoutBuilder(context, info,
                thumbnail, bigPicture, NotificationLayoutType.NOTIFICATION_TYPE_BIG_PICTURE, notificationId,
                vibrate).build();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        if(info.isDisplayDisabled()) {
            builder = null;
        } else {
            if ((bigPicture != null || thumbnail != null) &&
                    listener != null) {
                listener.handleNotification(model, builder);
            }
        }

        return builder;
    }

    /**
     * Big-text builds never notify the listener, so the builder reaches the caller only as the
     * return value of build.
     */
    private NotificationCompat.Builder buildBigText(boolean vibrate) {
        // Use the id from the push content when none was set
        if (123 == notificationId) {
            notificationId = info.getUniqueId();
        }

        NotificationCompat.Builder builder = new NotificationLayoutBuilder(context, info,
                thumbnail, bigPicture, NotificationLayoutType.NOTIFICATION_TYPE_BIG_TEXT, notificationId,
                vibrate).build();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        if(info.isDisplayDisabled()) {
            builder = null;
        }

        return builder;
    }

    /**
     * Does nothing for an empty URL. Otherwise the load starts on the main thread and each outcome
     * is tracked. A bitmap replaces one stored image and triggers a rebuild; a failure reports the
     * URL, the current notification id and the model to the listener.
     */
    public void loadImage(BaseModel baseModel, String imageURL, boolean isBigImage) {
        if (AndroidUtils.isEmpty(imageURL)) {
            return;
        }

        mainHandler.post(() -> {
            NotificationImageTracker.trackStart(isBigImage, imageURL);
            ImageLoader.load(imageURL, true).into(new ImageLoader.ResourceTarget() {

                @Override
                public void onResourceReady(Object resource, Transition<? super Object> transition) {
                    // Results that are not bitmaps are ignored entirely, with no tracking,
                    // listener call or super call.
                    if (resource instanceof Bitmap) {
                        NotificationImageTracker.trackSuccess(imageURL);
                        if (listener != null) {
                            listener.handleNotificationDismiss(imageURL);
                        }
                        // A big image always goes into bigPicture. Any other image becomes the
                        // thumbnail, rebuilt as a big picture when the layout is big-picture and
                        // as a small notification otherwise. The rebuild's return value is dropped
                        // because the build methods pass the builder to the listener themselves.
                        if (isBigImage) {
                            bigPicture = (Bitmap) resource;
                            buildBigPicture(true);
                        } else if (info.getLayoutType() == NotificationLayoutType.NOTIFICATION_TYPE_BIG_PICTURE) {
                            thumbnail = (Bitmap) resource;
                            buildBigPicture(true);
                        } else {
                            thumbnail = (Bitmap) resource;
                            buildSmall(true);
                        }
                        super.onResourceReady(resource, transition);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    NotificationImageTracker.trackFailure(imageURL);
                    if (listener != null) {
                        listener.handleNotificationDismiss(imageURL);
                        listener.handleNotificationAction(imageURL, notificationId, baseModel);
                    }
                }
            });
        });
    }

    /**
     * Creates the "Default" channel with high importance and no sound, only on Android O or later
     * and only when that channel does not already exist.
     */
    private void createChannel() {
        Logger.log("NotificationBuilder", "Creating channel");
        NotificationManager notificationManager = (NotificationManager) AndroidUtils.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // channelExists returns false below O without calling the channel API, and the SDK test
        // after it then blocks creation on those versions.
        if (notificationManager != null && !channelExists("Default", notificationManager)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Default",
                    "Default", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Reports false on versions before O, where the channel lookup is not called.
     */
    private boolean channelExists(String channelId, NotificationManager notificationManager) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                notificationManager.getNotificationChannel(channelId) != null);
    }
}
