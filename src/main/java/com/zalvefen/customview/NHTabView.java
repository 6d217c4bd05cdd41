/*
 * Bottom navigation bar that inflates four tabs and a video-creation button into itself and turns
 * taps into screen changes. A tap on a tab other than the current section starts that section's
 * activity, attaches the stored page referrer as "activityReferrer", posts BottomBarClicked on the
 * bus and, except when sign-in is needed, finishes the hosting activity without a transition. The
 * current section, set by the host through setCurrentSectionId, decides which icon is drawn
 * active. The community tab's title and remote icons come from a CommunityResponse JSON read from
 * preferences when the view is built. The host must set the page referrer before any tap for it to
 * be forwarded.
 */
package com.zalvefen.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvefen.R;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.BottomBarClicked;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.adapters.LanguageMaskAdapter;
import com.zalvefen.view.fragment.PostCreationBottomSheet;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.view.customview.fontview.NHTextView;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.Community.CommunityResponse;
import com.ralnofen.sdk.network.image.ImageLoader;

public class NHTabView extends LinearLayout implements View.OnClickListener,
        PostCreationBottomSheet.PostCreationListener {

    private ImageView firstTabIcon;
    private ImageView secondTabIcon;
    private ImageView thirdTabIcon;
    private ImageView fourthTabIcon;
    private NHTextView thirdTabTitle;
    /**
     * Used to launch activities and cast to Activity for finish, overridePendingTransition and
     * startActivityForResult, so the bar must be built with an Activity context or those casts
     * throw ClassCastException.
     */
    private Context context;
    /**
     * Null until the host sets it; while null, every tab tap navigates and all icons show their
     * inactive form.
     */
    private AppSection currentSection;
    /**
     * Optional; when null, the launched intents carry no "activityReferrer" extra.
     */
    private PageReferrer pageReferrer;
    private PostCreationFlowListener listener;
    /**
     * Loaded once during initViews; later changes to the stored JSON are not seen until a new bar
     * is created.
     */
    private CommunityResponse communityResponse;

    public interface PostCreationFlowListener {
        void onPostCreationFlow(MimezaPostCreationFlow flow);
    }

    public NHTabView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NHTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NHTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's children become children of this
        // LinearLayout and the lookups below search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_main_navigation_bar,
                this,true);
        view.findViewById(R.id.first_tab_layout).setOnClickListener(this);
        view.findViewById(R.id.second_tab_layout).setOnClickListener(this);
        view.findViewById(R.id.third_tab_layout).setOnClickListener(this);
        view.findViewById(R.id.fourth_tab_layout).setOnClickListener(this);
        view.findViewById(R.id.video_creation_button).setOnClickListener(this);
        firstTabIcon = (ImageView) view.findViewById(R.id.first_tab_icon);
        secondTabIcon = (ImageView) view.findViewById(R.id.second_tab_icon);
        thirdTabIcon = (ImageView) view.findViewById(R.id.third_tab_icon);
        fourthTabIcon = (ImageView) view.findViewById(R.id.fourth_tab_icon);
        thirdTabTitle = (NHTextView) view.findViewById(R.id.third_tab_title);
        // Tints the creation button's parent with the theme colour selected at construction time;
        // a later theme change is not applied here.
        ViewCompat.setBackgroundTintList(view.findViewById(R.id.video_creation_button_parent),
                ColorStateList.valueOf(LanguageThemeHelper.getSelectedColor()));
        // Must be loaded before refreshIcons, because the community icon methods read it to choose
        // remote icons.
        communityResponse = getNHTVCommunityResponse();
        // Keeps the layout's own title unless the response has a non-empty nav name.
        if (communityResponse != null && !AndroidUtils.isEmpty(communityResponse.getNavName()))
            thirdTabTitle.setText(communityResponse.getNavName());

        refreshIcons();
    }

    /**
     * Call whenever the shown section changes; the value both blocks repeat taps on the active tab
     * and redraws the icons at once.
     */
    public void setCurrentSectionId(AppSection currentSection) {
        this.currentSection = currentSection;
        refreshIcons();
    }

    public void setCurrentPageReferrer(PageReferrer pageReferrer) {
        this.pageReferrer = pageReferrer;
    }

    public void setListener(PostCreationFlowListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the chosen flow to the host listener, if one is set; onVideoCreationClicked also
     * sends its fixed flow through here.
     */
    @Override
    public void onFlowSelected(MimezaPostCreationFlow mimezaPostCreationFlow) {
        if (listener != null) {
            listener.onPostCreationFlow(mimezaPostCreationFlow);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view id to a section; the third tab opens COMMUNITY, and the creation
        // button skips the section check entirely.
        int i = view.getId();
        if (i == R.id.first_tab_layout) {
            navigateToSection(AppSection.HOME);
        } else if (i == R.id.second_tab_layout) {
            navigateToSection(AppSection.NOTIFICATIONINBOX);
        } else if (i == R.id.third_tab_layout) {
            navigateToSection(AppSection.COMMUNITY);
        } else if (i == R.id.fourth_tab_layout) {
            navigateToSection(AppSection.PROFILE);
        } else if (i == R.id.video_creation_button) {
            onVideoCreationClicked(view);
        }
    }

    /**
     * This method navigates to the appropriate section according to where the
     * user clicks. If that section is active, the click is NO-OP.
     */
    private void navigateToSection(AppSection section) {
        // Sections are compared by type number rather than enum identity, so two sections sharing
        // a number count as the same; a null current section lets any tab through. Every branch
        // opens the screen first and then posts BottomBarClicked.
        if (currentSection == null || section.getTypeNumber() != currentSection.getTypeNumber()) {
            switch (section) {
                case HOME:
                    openHome();
                    BusProvider.getBus().post(new BottomBarClicked());
                    break;
                case NOTIFICATIONINBOX:
                    openNotifications();
                    BusProvider.getBus().post(new BottomBarClicked());
                    break;
                case EXPLORE:
                    openExplore();
                    BusProvider.getBus().post(new BottomBarClicked());
                    break;
                case PROFILE:
                    openProfile();
                    BusProvider.getBus().post(new BottomBarClicked());
                    break;
                case COMMUNITY:
                    openCommunity();
                    BusProvider.getBus().post(new BottomBarClicked());
                    break;
            }
        }
    }

    /**
     * Draws home, notification and profile icons as active or inactive for the current section and
     * picks the community icon through the language-aware helpers; EXPLORE has no tab of its own,
     * so it leaves all four inactive.
     */
    public void refreshIcons() {
        if (currentSection == null) {
            setDefaultIcons();
            return;
        }

        // There is no default branch, so a section outside these five leaves the icons as they
        // were.
        switch (currentSection) {
            case HOME:
                firstTabIcon.setImageResource(R.drawable.vector_home_nav_bar_active);
                secondTabIcon.setImageResource(R.drawable.vector_notification_nav_bar);
                fourthTabIcon.setImageResource(R.drawable.vector_profile_nav_bar);
                updateCommunityIconInactive();
                break;
            case NOTIFICATIONINBOX:
                firstTabIcon.setImageResource(R.drawable.vector_home_nav_bar);
                secondTabIcon.setImageResource(R.drawable.vector_notification_nav_bar_active);
                fourthTabIcon.setImageResource(R.drawable.vector_profile_nav_bar);
                updateCommunityIconInactive();
                break;
            case EXPLORE:
                firstTabIcon.setImageResource(R.drawable.vector_home_nav_bar);
                secondTabIcon.setImageResource(R.drawable.vector_notification_nav_bar);
                fourthTabIcon.setImageResource(R.drawable.vector_profile_nav_bar);
                updateCommunityIconInactive();
                break;
            case PROFILE:
                firstTabIcon.setImageResource(R.drawable.vector_home_nav_bar);
                secondTabIcon.setImageResource(R.drawable.vector_notification_nav_bar);
                fourthTabIcon.setImageResource(R.drawable.vector_profile_nav_bar_active);
                updateCommunityIconInactive();
                break;
            case COMMUNITY:
                firstTabIcon.setImageResource(R.drawable.vector_home_nav_bar);
                secondTabIcon.setImageResource(R.drawable.vector_notification_nav_bar);
                fourthTabIcon.setImageResource(R.drawable.vector_profile_nav_bar);
                updateCommunityIconActive();
                break;
        }
    }

    private void setDefaultIcons() {
        firstTabIcon.setImageResource(R.drawable.vector_home_nav_bar);
        secondTabIcon.setImageResource(R.drawable.vector_notification_nav_bar);
        fourthTabIcon.setImageResource( R.drawable.vector_profile_nav_bar);
        updateCommunityIconInactive();
    }

    /**
     * Picks the inactive community icon for the selected language: Hindi, Telugu, Tamil and
     * Malayalam have their own drawables, and any other language value falls to the English one.
     * Without a language asset or code, the id stays -1, and that same value is also passed as the
     * remote image placeholder.
     */
    private void updateCommunityIconInactive() {
        LanguageAsset languageAsset = LanguageThemeHelper.getSelectedLanguageAsset();
        int icon = -1;
        if (languageAsset != null && !AndroidUtils.isEmpty(languageAsset.getCode())) {
            LanguageMaskAdapter.Language language =
                    LanguageMaskAdapter.Language.fromLanguageCode(languageAsset.getCode());
            switch (language) {
                case HINDI:
                    icon =  R.drawable.community_nav_icon_inactive_hi;
                    break;
                case TELUGU:
                    icon = R.drawable.community_nav_icon_inactive_te;
                    break;
                case TAMIL:
                    icon = R.drawable.community_nav_icon_inactive_ta;
                    break;
                case MALAYALAM:
                    icon = R.drawable.community_nav_icon_inactive_ma;
                    break;
                default:
                    icon = R.drawable.community_nav_icon_inactive_en;
                    break;
            }
        }
        thirdTabIcon.setImageResource(icon);
        // When the response supplies a remote inactive icon URL, it is loaded over the local
        // drawable, which shows as placeholder until the image arrives.
        if (communityResponse != null && !AndroidUtils.isEmpty(communityResponse.getNavInactiveIcon())) {
            ImageLoader.load(communityResponse.getNavInactiveIcon())
                    .placeholder(icon)
                    .into(thirdTabIcon);
        }
    }

    /**
     * Mirrors updateCommunityIconInactive, using the active drawables and the response's active
     * icon URL.
     */
    private void updateCommunityIconActive() {
        LanguageAsset languageAsset = LanguageThemeHelper.getSelectedLanguageAsset();
        int icon = -1;
        if (languageAsset != null && !AndroidUtils.isEmpty(languageAsset.getCode())) {
            LanguageMaskAdapter.Language language =
                    LanguageMaskAdapter.Language.fromLanguageCode(languageAsset.getCode());
            switch (language) {
                case HINDI:
                    icon =  R.drawable.community_nav_icon_active_hi;
                    break;
                case TELUGU:
                    icon = R.drawable.community_nav_icon_active_te;
                    break;
                case TAMIL:
                    icon = R.drawable.community_nav_icon_active_ta;
                    break;
                case MALAYALAM:
                    icon = R.drawable.community_nav_icon_active_ma;
                    break;
                default:
                    icon = R.drawable.community_nav_icon_active_en;
                    break;
            }
        }
        thirdTabIcon.setImageResource(icon);
        if (communityResponse != null && !AndroidUtils.isEmpty(communityResponse.getNavActiveIcon())) {
            ImageLoader.load(communityResponse.getNavActiveIcon())
                    .placeholder(icon)
                    .into(thirdTabIcon);
        }
    }

    /**
     * Starts home, suppresses the transition animation and finishes this activity, so switching
     * tabs replaces the screen instead of growing the back stack.
     */
    private void openHome() {
        if (context != null) {
            Intent intent = IntentFactory.mimezaHomeIntent();
            if (pageReferrer != null)
                intent.putExtra("activityReferrer", pageReferrer);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            ((Activity) context).finish();
        }
    }

    /**
     * Same as openHome, but finish is called before overridePendingTransition.
     */
    private void openExplore() {
        if (context != null) {
            Intent intent = IntentFactory.exploreIntent();
            if (pageReferrer != null)
                intent.putExtra("activityReferrer", pageReferrer);
            context.startActivity(intent);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Public so the host can open the profile directly. A signed-in user (stored user id present)
     * gets their own profile and this activity finishes. Otherwise sign-in starts with the
     * BOTTOM_BAR flow through startActivityForResult with request code 1001, and this activity
     * stays, so its onActivityResult receives the outcome under 1001.
     */
    public void openProfile() {
        if (context != null) {
            if (SsoUtils.hasUserId()) {
                Intent intent = IntentFactory.ownProfileIntent();
                if (pageReferrer != null)
                    intent.putExtra("activityReferrer", pageReferrer);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
                ((Activity) context).finish();
            } else {
                Intent intent = IntentFactory.signInIntent(SignInFlow.BOTTOM_BAR);
                if (pageReferrer != null)
                    intent.putExtra("activityReferrer", pageReferrer);
                ((Activity) context).startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Reports UPLOAD_VIDEO_FLOW to the listener before opening the video listing; unlike the tabs,
     * it sends no referrer and keeps this activity alive.
     */
    public void onVideoCreationClicked(View view) {
        if (context != null) {
            onFlowSelected(MimezaPostCreationFlow.UPLOAD_VIDEO_FLOW);
            context.startActivity(IntentFactory.videoListingIntent());

        }
    }

    /**
     * Same pattern as openHome, for the notification inbox.
     */
    private void openNotifications() {
        if (context != null) {
            Intent intent = IntentFactory.notificationInboxIntent();
            if (pageReferrer != null)
                intent.putExtra("activityReferrer", pageReferrer);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            ((Activity) context).finish();
        }
    }

    /**
     * Same pattern as openHome, for the community profile screen.
     */
    private void openCommunity() {
        if (context != null) {
            Intent intent = IntentFactory.communityProfileIntent();
            if (pageReferrer != null)
                intent.putExtra("activityReferrer", pageReferrer);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            ((Activity) context).finish();
        }
    }

    /**
     * Reads the community JSON stored under USER_COMMUNITY_RESPONSE, defaulting to "" when absent.
     * An empty value returns null and is logged; anything else is parsed with JsonUtils into a
     * CommunityResponse.
     */
    public CommunityResponse getNHTVCommunityResponse() {
        String communityResponseJson = PreferenceStore.getString(AppStatePreference
                .USER_COMMUNITY_RESPONSE.getName(), "");
        CommunityResponse response;
        if (AndroidUtils.isEmpty(communityResponseJson)) {
            response = null;
            Logger.log("NHTabView", "CommunityResponse is null");
        } else
            response = JsonUtils.fromJson(communityResponseJson, CommunityResponse.class);
        return response;
    }
}
