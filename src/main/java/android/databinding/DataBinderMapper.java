/*
 * Maps Android layout resource ids to the binding type that wraps a view inflated from that
 * layout, and maps layout tag strings and numeric binding-variable ids back to ids and names. A
 * view whose layout id is known goes straight to getDataBinder, which picks the binding type and
 * calls its static bind. A view known only by its root tag string first goes through getLayoutId
 * to get that id. convertBrIdToString reads a fixed name table held in a nested class. The methods
 * read only constants and static data and write nothing, so they can be called in any order and on
 * any instance.
 */
package android.databinding;

import android.view.View;

import com.mimeza.R;
import com.mimeza.databinding.ActivityExploreBinding;
import com.mimeza.databinding.ActivityHomeBinding;
import com.mimeza.databinding.ActivityProfileUgcBinding;
import com.mimeza.databinding.ActivityReportBinding;
import com.mimeza.databinding.ActivitySearchResultBinding;
import com.mimeza.databinding.ActivitySettingBinding;
import com.mimeza.databinding.ActivityUgcDetailLandingBinding;
import com.mimeza.databinding.ActivityUgcFeedLandingBinding;
import com.mimeza.databinding.CommunityInfoHomeBinding;
import com.mimeza.databinding.CommunityPersonalInfoBinding;
import com.mimeza.databinding.CommunityStatsCountViewBinding;
import com.mimeza.databinding.CommunityStatsInfoBinding;
import com.mimeza.databinding.DetailRelatedItemLayoutBinding;
import com.mimeza.databinding.DetailVideoToolbarLayoutBinding;
import com.mimeza.databinding.FragmentAboutUsBinding;
import com.mimeza.databinding.FragmentCommunityBinding;
import com.mimeza.databinding.FragmentOnboardBinding;
import com.mimeza.databinding.FragmentProfileBinding;
import com.mimeza.databinding.FragmentProfileFeedBinding;
import com.mimeza.databinding.FragmentProfileFollowersBinding;
import com.mimeza.databinding.FragmentProfileFollowingBinding;
import com.mimeza.databinding.FragmentSearchResultBinding;
import com.mimeza.databinding.FragmentSettingBinding;
import com.mimeza.databinding.FragmentUgcFeedBinding;
import com.mimeza.databinding.ProfileFeedGridItemBinding;
import com.mimeza.databinding.ProfileFeedListItemBinding;
import com.mimeza.databinding.ProfileFeedListStatsItemBinding;
import com.mimeza.databinding.ProfileFollowersViewItemBinding;
import com.mimeza.databinding.ProfileFollowingViewItemBinding;
import com.mimeza.databinding.ProfileInfoHomeBinding;
import com.mimeza.databinding.ProfilePersonalInfoBinding;
import com.mimeza.databinding.ProfileStatsCountViewBinding;
import com.mimeza.databinding.ProfileStatsInfoBinding;
import com.mimeza.databinding.SearchActionbarLayoutBinding;
import com.mimeza.databinding.ToolbarProfileMetaLayoutBinding;
import com.mimeza.databinding.UgcDetailFeedItemInfoViewBinding;
import com.mimeza.databinding.UgcDetailFeedItemSocialViewBinding;
import com.mimeza.databinding.UgcFeedBannerItemBinding;
import com.mimeza.databinding.UgcFeedItemBinding;
import com.mimeza.databinding.UgcFeedToolbarBinding;
import com.mimeza.databinding.UgcVideoGridItemBinding;
import com.mimeza.databinding.UgcVideoListingActivityBinding;
import com.mimeza.databinding.VideoItemRelatedCarouselLayoutBinding;
import com.mimeza.databinding.VideoPauseLayoutBinding;
import com.mimeza.databinding.ViewUgcItemLayoutBinding;
import com.ixterix.databinding.ActivitySingleSignOnBinding;
import com.ixterix.databinding.FragmentProfileBuilderBinding;
import com.ixterix.databinding.MobileNumberInputLayoutBinding;
import com.ixterix.databinding.OtpInputLayoutBinding;
import com.ixterix.databinding.UserDetailTopBarBinding;
import com.zalvefen.databinding.CommonActionbarBinding;

/**
 * Package-private, so only code in android.databinding can name this class or create it; the
 * public modifiers on its constructor and first method do not open it to other packages.
 */
class DataBinderMapper {
    /**
     * Being static final with a literal initializer, this is a compile-time constant, so code that
     * reads it gets the value inlined at compile time.
     */
    final static int TARGET_MIN_SDK = 19;
    /**
     * There are no instance fields to set up; any instance behaves the same, since every method
     * reads only constants and static data.
     */
    public DataBinderMapper() {
    }
    /**
     * Chooses the binding type by layout id and hands off to that type's static bind(view,
     * component), passing the component along unchanged. The view should be the root inflated from
     * that same layout, because the switch trusts the id alone and never inspects the view. For
     * example, an id equal to R.layout.fragment_profile yields FragmentProfileBinding.bind(view,
     * component). Any id with no case, including 0 from getLayoutId, falls out of the switch and
     * returns null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Java switch labels must be compile-time constants, so every R.layout field used as a
        // case here has to be a static final int.
        switch(layoutId) {
                // Each case pairs a layout with the binding type of the same name, so a caller
                // that knows the layout can cast the returned ViewDataBinding to that type.
                case R.layout.activity_explore:
                    return ActivityExploreBinding.bind(view, component);
                case R.layout.activity_home:
                    return ActivityHomeBinding.bind(view, component);
                case R.layout.activity_profile_ugc:
                    return ActivityProfileUgcBinding.bind(view, component);
                case R.layout.activity_report:
                    return ActivityReportBinding.bind(view, component);
                case R.layout.activity_search_result:
                    return ActivitySearchResultBinding.bind(view, component);
                case R.layout.activity_setting:
                    return ActivitySettingBinding.bind(view, component);
                // Layouts from the ixterix and zalvefen packages are resolved through
                // com.mimeza.R as well. Their ids therefore come from the same resource table as
                // the app's own layouts.
                case R.layout.activity_single_sign_on:
                    return ActivitySingleSignOnBinding.bind(view, component);
                case R.layout.activity_ugc_detail_landing:
                    return ActivityUgcDetailLandingBinding.bind(view, component);
                case R.layout.activity_ugc_feed_landing:
                    return ActivityUgcFeedLandingBinding.bind(view, component);
                case R.layout.common_actionbar:
                    return CommonActionbarBinding.bind(view, component);
                case R.layout.community_info_home:
                    return CommunityInfoHomeBinding.bind(view, component);
                case R.layout.community_personal_info:
                    return CommunityPersonalInfoBinding.bind(view, component);
                case R.layout.community_stats_count_view:
                    return CommunityStatsCountViewBinding.bind(view, component);
                case R.layout.community_stats_info:
                    return CommunityStatsInfoBinding.bind(view, component);
                case R.layout.detail_related_item_layout:
                    return DetailRelatedItemLayoutBinding.bind(view, component);
                case R.layout.detail_video_toolbar_layout:
                    return DetailVideoToolbarLayoutBinding.bind(view, component);
                case R.layout.fragment_about_us:
                    return FragmentAboutUsBinding.bind(view, component);
                case R.layout.fragment_community:
                    return FragmentCommunityBinding.bind(view, component);
                case R.layout.fragment_onboard:
                    return FragmentOnboardBinding.bind(view, component);
                case R.layout.fragment_profile:
                    return FragmentProfileBinding.bind(view, component);
                case R.layout.fragment_profile_builder:
                    return FragmentProfileBuilderBinding.bind(view, component);
                case R.layout.fragment_profile_feed:
                    return FragmentProfileFeedBinding.bind(view, component);
                case R.layout.fragment_profile_followers:
                    return FragmentProfileFollowersBinding.bind(view, component);
                case R.layout.fragment_profile_following:
                    return FragmentProfileFollowingBinding.bind(view, component);
                case R.layout.fragment_search_result:
                    return FragmentSearchResultBinding.bind(view, component);
                case R.layout.fragment_setting:
                    return FragmentSettingBinding.bind(view, component);
                case R.layout.fragment_ugc_feed:
                    return FragmentUgcFeedBinding.bind(view, component);
                case R.layout.mobile_no_input_layout:
                    return MobileNumberInputLayoutBinding.bind(view, component);
                case R.layout.otp_input_layout:
                    return OtpInputLayoutBinding.bind(view, component);
                case R.layout.profile_feed_grid_item:
                    return ProfileFeedGridItemBinding.bind(view, component);
                case R.layout.profile_feed_list_item:
                    return ProfileFeedListItemBinding.bind(view, component);
                case R.layout.profile_feed_list_stats_item:
                    return ProfileFeedListStatsItemBinding.bind(view, component);
                case R.layout.profile_followers_view_item:
                    return ProfileFollowersViewItemBinding.bind(view, component);
                case R.layout.profile_following_view_item:
                    return ProfileFollowingViewItemBinding.bind(view, component);
                case R.layout.profile_info_home:
                    return ProfileInfoHomeBinding.bind(view, component);
                case R.layout.profile_personal_info:
                    return ProfilePersonalInfoBinding.bind(view, component);
                case R.layout.profile_stats_count_view:
                    return ProfileStatsCountViewBinding.bind(view, component);
                case R.layout.profile_stats_info:
                    return ProfileStatsInfoBinding.bind(view, component);
                case R.layout.search_actionbar_layout:
                    return SearchActionbarLayoutBinding.bind(view, component);
                case R.layout.toolbar_profile_meta_layout:
                    return ToolbarProfileMetaLayoutBinding.bind(view, component);
                case R.layout.ugc_detail_feed_item_info_view:
                    return UgcDetailFeedItemInfoViewBinding.bind(view, component);
                case R.layout.ugc_detail_feed_item_social_view:
                    return UgcDetailFeedItemSocialViewBinding.bind(view, component);
                case R.layout.ugc_feed_banner_item:
                    return UgcFeedBannerItemBinding.bind(view, component);
                case R.layout.ugc_feed_item:
                    return UgcFeedItemBinding.bind(view, component);
                case R.layout.ugc_feed_toolbar:
                    return UgcFeedToolbarBinding.bind(view, component);
                case R.layout.ugc_video_grid_item:
                    return UgcVideoGridItemBinding.bind(view, component);
                case R.layout.ugc_video_listing_activity:
                    return UgcVideoListingActivityBinding.bind(view, component);
                case R.layout.user_detail_top_bar:
                    return UserDetailTopBarBinding.bind(view, component);
                case R.layout.video_item_related_carousel_layout:
                    return VideoItemRelatedCarouselLayoutBinding.bind(view, component);
                case R.layout.video_pause_layout:
                    return VideoPauseLayoutBinding.bind(view, component);
                case R.layout.view_ugc_item_layout:
                    return ViewUgcItemLayoutBinding.bind(view, component);
        }
        // null is the only signal for an unknown layout id, so callers must check for it before
        // using the binding.
        return null;
    }
    /**
     * The overload for several root views returns null for every id, so a layout inflated into
     * more than one root view gets no binding from this class.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
    /**
     * Translates a root view tag into a layout id, so that getDataBinder can be used when only the
     * tag is known. The tag must match exactly, case and suffix included. For example,
     * "layout/fragment_profile_0" gives R.layout.fragment_profile, while
     * "layout/fragment_profile_1" or "Layout/fragment_profile_0" gives 0.
     */
    int getLayoutId(String tag) {
        // Switching on a null String throws NullPointerException, so this guard turns a missing
        // tag into the same 0 result as an unknown one.
        if (tag == null) {
            return 0;
        }
        // A String switch compares hash codes first and then confirms with equals, and every label
        // here is distinct, so the order of the cases has no effect on the result.
        switch(tag) {
            // Each tag is "layout/", then a layout file name, then "_0", and it maps to the
            // R.layout field of that same name. A layout added to getDataBinder also needs its tag
            // here; without it, views found by tag resolve to 0 and get no binding.
            case "layout/profile_stats_count_view_0":
                return R.layout.profile_stats_count_view;
            case "layout/profile_personal_info_0":
                return R.layout.profile_personal_info;
            case "layout/ugc_feed_banner_item_0":
                return R.layout.ugc_feed_banner_item;
            case "layout/fragment_about_us_0":
                return R.layout.fragment_about_us;
            case "layout/profile_following_view_item_0":
                return R.layout.profile_following_view_item;
            case "layout/fragment_onboard_0":
                return R.layout.fragment_onboard;
            case "layout/profile_feed_list_stats_item_0":
                return R.layout.profile_feed_list_stats_item;
            case "layout/community_info_home_0":
                return R.layout.community_info_home;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/activity_search_result_0":
                return R.layout.activity_search_result;
            case "layout/activity_report_0":
                return R.layout.activity_report;
            case "layout/profile_feed_list_item_0":
                return R.layout.profile_feed_list_item;
            case "layout/community_stats_count_view_0":
                return R.layout.community_stats_count_view;
            case "layout/detail_video_toolbar_layout_0":
                return R.layout.detail_video_toolbar_layout;
            case "layout/community_personal_info_0":
                return R.layout.community_personal_info;
            case "layout/fragment_profile_followers_0":
                return R.layout.fragment_profile_followers;
            case "layout/fragment_profile_following_0":
                return R.layout.fragment_profile_following;
            case "layout/activity_ugc_detail_landing_0":
                return R.layout.activity_ugc_detail_landing;
            case "layout/profile_info_home_0":
                return R.layout.profile_info_home;
            case "layout/profile_stats_info_0":
                return R.layout.profile_stats_info;
            case "layout/ugc_feed_toolbar_0":
                return R.layout.ugc_feed_toolbar;
            case "layout/ugc_detail_feed_item_social_view_0":
                return R.layout.ugc_detail_feed_item_social_view;
            case "layout/activity_ugc_feed_landing_0":
                return R.layout.activity_ugc_feed_landing;
            case "layout/view_ugc_item_layout_0":
                return R.layout.view_ugc_item_layout;
            case "layout/fragment_community_0":
                return R.layout.fragment_community;
            case "layout/otp_input_layout_0":
                return R.layout.otp_input_layout;
            case "layout/profile_followers_view_item_0":
                return R.layout.profile_followers_view_item;
            case "layout/activity_profile_ugc_0":
                return R.layout.activity_profile_ugc;
            case "layout/mobile_no_input_layout_0":
                return R.layout.mobile_no_input_layout;
            case "layout/fragment_setting_0":
                return R.layout.fragment_setting;
            case "layout/ugc_video_grid_item_0":
                return R.layout.ugc_video_grid_item;
            case "layout/common_actionbar_0":
                return R.layout.common_actionbar;
            case "layout/fragment_ugc_feed_0":
                return R.layout.fragment_ugc_feed;
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/video_item_related_carousel_layout_0":
                return R.layout.video_item_related_carousel_layout;
            case "layout/fragment_profile_builder_0":
                return R.layout.fragment_profile_builder;
            case "layout/profile_feed_grid_item_0":
                return R.layout.profile_feed_grid_item;
            case "layout/search_actionbar_layout_0":
                return R.layout.search_actionbar_layout;
            case "layout/toolbar_profile_meta_layout_0":
                return R.layout.toolbar_profile_meta_layout;
            case "layout/fragment_profile_feed_0":
                return R.layout.fragment_profile_feed;
            case "layout/ugc_feed_item_0":
                return R.layout.ugc_feed_item;
            case "layout/community_stats_info_0":
                return R.layout.community_stats_info;
            case "layout/detail_related_item_layout_0":
                return R.layout.detail_related_item_layout;
            case "layout/ugc_detail_feed_item_info_view_0":
                return R.layout.ugc_detail_feed_item_info_view;
            case "layout/activity_single_sign_on_0":
                return R.layout.activity_single_sign_on;
            case "layout/ugc_video_listing_activity_0":
                return R.layout.ugc_video_listing_activity;
            case "layout/fragment_search_result_0":
                return R.layout.fragment_search_result;
            case "layout/user_detail_top_bar_0":
                return R.layout.user_detail_top_bar;
            case "layout/video_pause_layout_0":
                return R.layout.video_pause_layout;
            case "layout/activity_explore_0":
                return R.layout.activity_explore;
            case "layout/fragment_profile_0":
                return R.layout.fragment_profile;
        }
        // 0 doubles as the not-found result. Android never assigns 0 as a resource id, so this
        // value cannot clash with a real layout, and getDataBinder turns it into null.
        return 0;
    }
    /**
     * Turns a binding variable id back into its name by using the id as an index into
     * InnerBrLookup.sKeys. With the table below, 0 gives "_all", 7 gives "profileInfo" and 10
     * gives "view", while 11 or -1 give null.
     */
    String convertBrIdToString(int id) {
        // Both bounds are checked, so a negative or too-large id returns null rather than throwing
        // ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Holder class that the JVM initializes, building sKeys, only when convertBrIdToString first
     * reads sKeys. Loading or creating the mapper alone therefore does not allocate the table.
     */
    private static class InnerBrLookup {
        /**
         * An entry's position is the id that maps to it, so inserting or reordering entries
         * changes the name returned for every later id. "profileInfo" and "profileinfo" are
         * separate entries at 7 and 8, because lookup goes by index and the two names differ in
         * case.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"ProfileFeedInfo"
            ,"communityInfo"
            ,"feed"
            ,"langInfo"
            ,"profileFollowersAsset"
            ,"profileFollowingAsset"
            ,"profileInfo"
            ,"profileinfo"
            ,"reactionsList"
            ,"view"};
    }
}
