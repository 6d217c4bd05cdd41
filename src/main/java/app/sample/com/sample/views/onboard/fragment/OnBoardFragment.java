/*
 * Shows a grid of languages and finishes onboarding once one is tapped. When not launched from
 * settings, OnboardListPresenter fetches the list into bindLanguages, which caches it. When
 * launched from settings, or when a fetch is empty or fails, showError falls back to the bundled
 * list and preselects the user's language. A tap goes through onResult to completeOnBoarding,
 * which either starts registration or starts the handshake. Otto bus events then carry the flow
 * on: REGISTERED re-enters completeOnBoarding, and handshake SUCCESS or FAIL goes to
 * onHandshakeState, which stores or rolls back the language and opens home.
 */
package app.sample.com.sample.views.onboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.helpers.LaunchHelper;
import app.sample.com.sample.views.onboard.adapter.LanguageAdapter;
import app.sample.com.sample.views.onboard.assets.OnboardAssetLoader;
import app.sample.com.sample.views.onboard.contract.OnboardCallback;
import app.sample.com.sample.views.onboard.presenter.OnboardListPresenter;
import app.sample.com.sample.views.onboard.presenter.OnboardPresenter;
import app.sample.com.sample.views.onboard.ui.LanguageGridItemDecoration;

import com.mimeza.R;
import com.mimeza.databinding.FragmentOnboardBinding;
import com.ixterix.handshake.HandshakeManager;
import com.ixterix.model.entity.HandshakeUpdate;
import com.ixterix.model.entity.RegistrationUpdate;
import com.ixterix.onboarding.presenter.AppRegistrationHandler;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;
import com.ralnofen.dhutil.helper.preference.UserPreferenceUtil;
import com.ralnofen.dhutil.view.ErrorMessageView;
import com.ralnofen.dhutil.view.ErrorMessageView.ErrorActionListener;

import io.reactivex.Observable;

import java.util.List;

/**
 * Fragment to display types of languages, Grid or List View
 */
public class OnBoardFragment extends BaseFragment implements OnboardCallback,
    IntentResultListener, ErrorActionListener {

  FragmentOnboardBinding binding;
  LanguageAdapter languageAdapter;
  /**
   * The list currently shown; the index passed to onResult is an index into this list.
   */
  List<LanguageAsset> languages;
  /**
   * Gate for both bus handlers: they ignore events until the user has tapped a language.
   */
  private boolean languageSelected = false;
  /**
   * Keeps the home screen from being launched more than once when several handshake events arrive.
   */
  private boolean launchedLanding = false;
  private boolean launchFromSettings = false;
  private LanguageAsset selectedLanguage;
  /**
   * A value of -1 means nothing is preselected; only preselectSavedLanguage sets a real index.
   */
  private int selectedIndex = -1;
  private ErrorMessageView errorViewHelper;

  public static Fragment newInstance() {
    return new OnBoardFragment();
  }

  @Override
  protected String getScreenName() {
    return "OnBoardFragment";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readArguments(getArguments());
  }

  private void readArguments(Bundle bundle) {
    if (bundle != null) {
      launchFromSettings = bundle.getBoolean("isLaunchFromSetting");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = (FragmentOnboardBinding) inflateBinding(inflater, container, R.layout.fragment_onboard, false);
    // Registered here and unregistered in onDestroyView, so bus events arrive only while the view
    // exists.
    BusProvider.getBus().register(this);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
    // Created before the load or fallback below, because showError may need it.
    errorViewHelper = new ErrorMessageView(binding.errorParent, getActivity(), this);
    if (!launchFromSettings) {
      OnboardListPresenter presenter = new OnboardListPresenter(this);
      presenter.loadLanguages();
    } else {
      // Launched from settings: show the bundled language list
      showError(new BaseError());
    }
  }

  private void setupViews() {
    // The spinner stays up until a list or an error arrives.
    binding.progressBarParentLayout.setVisibility(View.VISIBLE);
    // Starts with no languages; updateList fills it later.
    languageAdapter = new LanguageAdapter(null, this);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
        AndroidUtils.getInteger(R.integer.onboard_lang_column_count), GridLayoutManager.VERTICAL, false);
    binding.langGridRecycler.addItemDecoration(new LanguageGridItemDecoration());
    binding.langGridRecycler.setLayoutManager(gridLayoutManager);
    binding.langGridRecycler.setAdapter(languageAdapter);
  }

  @Override
  public void onDestroyView() {
    BusProvider.getBus().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void bindLanguages(Observable<UGCBaseAsset<List<LanguageAsset>>> languageObservable) {
    // observeOn moves the handling to the main thread, because the subscriber touches views and
    // the adapter.
    addDisposable(languageObservable
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(assetData -> {
          UGCBaseAsset<List<LanguageAsset>> asset = assetData;
          languages = asset.getData();
          if (!AndroidUtils.isNullOrEmpty(languages)) {
            // Caches the fetched list as JSON together with its version under fixed keys.
            PreferenceStore.putString("onBoardResponse", JsonUtils.toJson(languages));
            PreferenceStore.putString("onBoardVersion", asset.getVersion());
            binding.progressBarParentLayout.setVisibility(View.GONE);
            languageAdapter.updateList(languages);
          } else {
            // An empty or missing list is handled like a failure, so the bundled list is shown
            // instead.
            showError(new BaseError());
          }
        }, throwable -> {
          Throwable err = throwable;
          Logger.log("OnBoardFragment", err.getMessage());
          // The throwable is mapped to a BaseError so showError can try the fallback list.
          showError(ErrorMapper.getBaseError(err));
        }));
  }

  @Override
  public void onResult(Intent intent, int index, Object asset) {
    // Taps arriving before any list is loaded, or with an out-of-range index, are ignored.
    if (languages != null && index >= 0 && index < languages.size()) {
      selectedLanguage = languages.get(index);
      // Clears the highlight on the preselected item. selectedIndex itself is left unchanged.
      if (selectedIndex != -1 && selectedIndex < languages.size()) {
        //Deselect previous selection on click
        languages.get(selectedIndex).setSelected(false);
        languageAdapter.notifyItemChanged(selectedIndex);
      }

      // From settings, tapping the current language just closes the screen. Example: stored "en"
      // and tapped code "EN" match case-insensitively, so no re-onboarding happens.
      if (launchFromSettings && UserPreferenceUtil.getUserLanguage().equalsIgnoreCase(selectedLanguage.getCode())) {
        // Selected language could be currently selected application language
        getActivity().finish();
      } else {
        //Update current select language as main language
        completeOnBoarding();
      }
    }
  }

  @Override
  public void onRetryClicked(View view) {
    // Retry only restarts registration; the outcome comes back through onRegistrationUpdate.
    AppRegistrationHandler.getInstance().register();
  }

  @Override
  public void onNoContentClicked(View view) {
  }

  private void showError(BaseError error) {
    binding.progressBarParentLayout.setVisibility(View.GONE);
    // Replaces whatever the fetch produced with the bundled list.
    languages = OnboardAssetLoader.getOnboardLanguages();
    if (!AndroidUtils.isNullOrEmpty(languages)) {
      preselectSavedLanguage();
      languageAdapter.updateList(languages);
    } else {
      // The error view appears only when the bundled list is empty and the error has text.
      if (error != null && !AndroidUtils.isEmpty(error.getMessage())) {
        binding.errorParent.setVisibility(View.VISIBLE);
        errorViewHelper.showErrorAction(error.getMessage(), true);
      }
    }
  }

  private void preselectSavedLanguage() {
    // Marks the first language whose code matches the saved one, ignoring case. Example: saved
    // "hi" with list [en, hi] marks index 1 and sets selectedIndex to 1.
    String langSelected = UserPreferenceUtil.getUserLanguage();
    if (!AndroidUtils.isEmpty(langSelected)) {
      int i = 0;
      for (LanguageAsset item : languages) {
        if (langSelected.equalsIgnoreCase(item.getCode())) {
          item.setSelected(true);
          selectedIndex = i;
          break;
        }
        i++;
      }
    }
  }

  private void completeOnBoarding() {
    // Set before registering so the later REGISTERED event passes the gate in
    // onRegistrationUpdate.
    languageSelected = true;
    if (!PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)) {
      // When not yet registered, this method waits for the bus: a REGISTERED update calls it
      // again.
      AppRegistrationHandler.getInstance().register();
    } else {
      binding.progressBarParentLayout.setVisibility(View.VISIBLE);
      PreferenceStore.putValue(UserDetailPreference.ON_BOARDING_COMPLETED, true);
      // The choice is stored as the selected language before the handshake runs. The handshake
      // version is emptied before HandshakeManager.start.
      AppPreferences.setSelectedLanguage(selectedLanguage.getCode());
      PreferenceStore.putValue(GenericAppStatePreference.UPDATE_LANGUAGE, false);
      PreferenceStore.putString("HANDSHAKE_RESPONSE_VERSION", "");
      HandshakeManager.start();
      LaunchHelper.markFirstLaunchDone();
      AppRegistrationHandler.getInstance().shutdownExecutor();
    }
  }

  private void onHandshakeState(HandshakeUpdate.HandshakeState state) {
    // Continues when there is no activity or the activity is not finishing.
    if (getActivity() == null || !getActivity().isFinishing()) {
      if (state == HandshakeUpdate.HandshakeState.SUCCESS) {
        // On success, stores the code as user and primary language, then rebuilds the theme assets
        // from the bundled list. It applies the app language on a new thread and reports the
        // choice through OnboardPresenter.
        UserPreferenceUtil.setUserLanguage(selectedLanguage.getCode());
        UserPreferenceUtil.setPrimaryLanguage(selectedLanguage.getCode());
        LanguageThemeHelper.clearLanguageAssets();
        LanguageThemeHelper.setLanguageAssets(OnboardAssetLoader.getOnboardLanguages(), selectedLanguage.getCode());
        runInBackground(LanguageThemeHelper.getSelectedLanguageId());
        OnboardPresenter.getInstance().updateSelectedLanguage(selectedLanguage.getCode());
      } else {
        //Restore back to last used language
        AppPreferences.setSelectedLanguage(AppPreferences.getAppLanguage());
        PreferenceStore.putValue(GenericAppStatePreference.UPDATE_LANGUAGE, false);
        ToastHelper.showToast(AndroidUtils.getApplication(), AndroidUtils.getString(R.string.lang_select_fail),
            Toast.LENGTH_SHORT);
      }

      // Runs after both success and failure, so the user reaches home either way, but only once.
      if (!launchedLanding) {
        launchedLanding = true;
        Logger.log("OnBoardFragment", "Launch landing activity");
        //Launch Landing Activity
        startActivity(IntentFactory.mimezaHomeIntent());
        getActivity().finish();
      }
    }
  }

  private void runInBackground(String langcode) {
    // A plain thread, not tied to the fragment's lifecycle.
    new Thread(() -> AndroidUtils.updateAppLanguage(langcode)).start();
  }

  @com.squareup.otto.Subscribe
  public void onRegistrationUpdate(RegistrationUpdate update) {
    if (languageSelected) {
      switch (update.getRegistrationState()) {
        case REGISTERED:
          completeOnBoarding();
          break;
        case NOT_REGISTERED:
          binding.progressBarParentLayout.setVisibility(View.GONE);
          binding.errorParent.setVisibility(View.VISIBLE);
          // INVISIBLE rather than GONE keeps the grid's space in the layout while the error shows.
          binding.langGridRecycler.setVisibility(View.INVISIBLE);
          // The check stops the error from being shown again if it is already visible.
          if (!errorViewHelper.isErrorShown()) {
            errorViewHelper.showError(update.getRegistrationErrorMessage());
          }
          break;
        case IN_PROGRESS:
          binding.errorParent.setVisibility(View.GONE);
          // Hides any earlier registration error while a new attempt is running.
          if (errorViewHelper.isErrorShown()) {
            errorViewHelper.hide();
          }
          binding.progressBarParentLayout.setVisibility(View.VISIBLE);
          break;
        default:
          // do nothing
      }
    } else {
      Logger.log("OnBoardFragment", "No language selected till now");
    }
  }

  @com.squareup.otto.Subscribe
  public void onHandshakeUpdate(HandshakeUpdate update) {
    if (languageSelected) {
      // Only SUCCESS and FAIL act; any other handshake state is ignored.
      switch (update.getHandshakeState()) {
        case SUCCESS:
          onHandshakeState(HandshakeUpdate.HandshakeState.SUCCESS);
          break;
        case FAIL:
          onHandshakeState(HandshakeUpdate.HandshakeState.FAIL);
          break;
        default:
          // do nothing
      }
    } else {
      Logger.log("OnBoardFragment", "No language selected till now");
    }
  }
}
