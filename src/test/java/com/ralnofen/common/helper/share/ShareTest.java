/*
 * Uses a plain Activity and Robolectric's shadow package manager to install or leave out target
 * apps, then checks the intents the share code starts and the toasts it shows. ShareIntentFactory
 * handlers wrap the target intent in a chooser, which sharedIntent unwraps. ShareHelper starts the
 * provider's intent for the chosen package directly and calls onShareComplete only when that start
 * succeeds. Error toasts appear only after the main looper is idled, and they are read through
 * ShownToasts.
 */
package com.ralnofen.common.helper.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ralnofen.common.R;
import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.common.AndroidUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sharing builds the share intent for the chosen app with the text and link; a missing app gives
 * the error toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The link the share text must contain; only its presence is checked, not its position.
     */
    private static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.mimeza";

    private Activity activity;

    @Before
    public void setUp() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it can start activities
        // and show toasts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void settingsShareOpensTheChosenAppWithTheAppLink() {
        // an app without own handling (SettingFragment.shareApp builds this intent)
        ShareIntentFactory.createShareHandler("com.whatsapp", activity, sendIntent()).share();
        Intent shared = sharedIntent();
        assertEquals("com.whatsapp", shared.getPackage());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The expected text is the share text, then the link, with the source string at the end;
        // the text is printed if a check fails.
        assertTrue(text, text.startsWith(activity.getString(R.string.app_share_text)));
        assertTrue(text, text.contains(PLAY_LINK) && text.endsWith(activity.getString(R.string.share_source)));

        // twitter is refused while it is not installed
        ShareIntentFactory.createShareHandler("com.twitter.android", activity, sendIntent()).share();
        // The error toast is posted, so the looper is idled before shown toasts are read; a null
        // next activity means nothing was started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Collections.singletonList(activity.getString(R.string.twitter_share_error)),
                ShownToasts.messages(activity));

        // After the package is installed the same call goes through, so the refusal depended only
        // on the install check.
        install("com.twitter.android");
        ShareIntentFactory.createShareHandler("com.twitter.android", activity, sendIntent()).share();
        shared = sharedIntent();
        assertEquals("com.twitter.android", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(PLAY_LINK));
    }

    @Test
    public void shareHelperStartsTheProvidersIntentForTheApp() throws Exception {
        final List<String> completed = new ArrayList<>();
        ShareContentProvider provider = new ShareContentProvider() {
            @Override
            public Intent createShareIntent(ShareUi shareUi) {
                Intent intent = sendIntent();
                intent.putExtra(Intent.EXTRA_TEXT, "Dance video\nhttps://mimeza.example/v/42");
                return intent;
            }

            @Override
            public void onShareComplete(String packageName, ShareUi shareUi) {
                completed.add(packageName + "/" + shareUi);
            }
        };
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded, so a wrong package or filter fails the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.whatsapp");
        ComponentName picker = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // The filter matches ACTION_SEND with the default category and text/plain, which is the
        // shape of sendIntent, so the started intent resolves to the picker.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);

        ShareHelper.share(provider, activity, ShareUi.MIMEZA_DETAIL_VIDEO_SHARE_ICON, "com.whatsapp");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getPackage());
        assertEquals("Dance video\nhttps://mimeza.example/v/42", started.getStringExtra(Intent.EXTRA_TEXT));
        // onShareComplete was called once, with the package and the ShareUi name.
        assertEquals(Collections.singletonList("com.whatsapp/MIMEZA_DETAIL_VIDEO_SHARE_ICON"), completed);

        // an app that is not there: the error toast, and no completion
        ShareHelper.share(provider, activity, ShareUi.MIMEZA_DETAIL_VIDEO_SHARE_ICON, "org.telegram.messenger");
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(activity.getString(R.string.unexpected_error_message)),
                ShownToasts.messages(activity));
        // Still one completion: the failed share did not report one.
        assertEquals(1, completed.size());
    }

    private static Intent sendIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    /** The intent inside the chooser the activity started. */
    private Intent sharedIntent() {
        // getNextStartedActivity removes the intent it returns, so each call of this helper uses
        // up one started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The target intent travels as EXTRA_INTENT inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Installs a minimal enabled package without any activities, which is enough to pass an
     * install check.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
