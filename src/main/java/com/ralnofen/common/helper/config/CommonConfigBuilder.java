/*
 * Mutable settings holder whose chained setters fill package-private fields that CommonConfig
 * reads directly. build passes this object to CommonConfig.initialize, so only the first build in
 * a process takes effect and later builds return the existing config unchanged. The builder is
 * kept by reference, so setters called after the first build still change the live config.
 */
package com.ralnofen.common.helper.config;

/**
 * Builder class to be used in initializing common configuration
 *
 *
 */
public class CommonConfigBuilder {
  /**
   * String fields default to the empty string rather than null, so getters return "" for anything
   * never set. apiKey, apiSecret, userAgent, language, installSource and cdnUrl have no setter
   * here and can be assigned only from this package.
   */
  boolean loggingEnabled;
  boolean secureEnabled;
  boolean retryEnabled = false;
  int versionCode;
  String utmSource = "";
  String appVersion = "";
  String apiKey = "";
  String apiSecret = "";
  String userAgent = "";
  String analyticsBeaconUrl = "";
  String language = "";
  String ssoBaseUrl = "";
  String referrerUrl = "";
  String installReferrerUrl = "";
  String installSourceUrl = "";
  String clientInfoNotifyUrl = "";
  String contentViewUrl = "";
  String packageName = "";
  String installSource = "";
  String notificationPullUrl = "";
  String cdnUrl = "";
  String apiBaseUrl = "";
  String analyticsReferrerUrl = "";
  /**
   * Default 3600 unless setCacheTimeout replaces it; no unit is defined here.
   */
  int cacheTimeout = 3600;

  public CommonConfigBuilder setLoggingEnabled(boolean loggingEnabled) {
    this.loggingEnabled = loggingEnabled;
    return this;
  }

  public CommonConfigBuilder setSecureEnabled(boolean secureEnabled) {
    this.secureEnabled = secureEnabled;
    return this;
  }

  public CommonConfigBuilder setRetryEnabled(boolean retryEnabled) {
    this.retryEnabled = retryEnabled;
    return this;
  }

  public CommonConfigBuilder setVersionCode(int versionCode) {
    this.versionCode = versionCode;
    return this;
  }

  public CommonConfigBuilder setUtmSource(String utmSource) {
    this.utmSource = utmSource;
    return this;
  }

  public CommonConfigBuilder setAppVersion(String appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  public CommonConfigBuilder setAnalyticsBeaconUrl(String analyticsBeaconUrl) {
    this.analyticsBeaconUrl = analyticsBeaconUrl;
    return this;
  }

  public CommonConfigBuilder setPackageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  public CommonConfigBuilder setReferrerUrl(String referrerUrl) {
    this.referrerUrl = referrerUrl;
    return this;
  }

  public CommonConfigBuilder setSsoBaseUrl(String ssoBaseUrl) {
    this.ssoBaseUrl = ssoBaseUrl;
    return this;
  }

  public CommonConfigBuilder setInstallReferrerUrl(String installReferrerUrl) {
    this.installReferrerUrl = installReferrerUrl;
    return this;
  }

  public CommonConfigBuilder setInstallSourceUrl(String installSourceUrl) {
    this.installSourceUrl = installSourceUrl;
    return this;
  }

  public CommonConfigBuilder setClientInfoNotifyUrl(String clientInfoNotifyUrl) {
    this.clientInfoNotifyUrl = clientInfoNotifyUrl;
    return this;
  }

  public CommonConfigBuilder setContentViewUrl(String contentViewUrl) {
    this.contentViewUrl = contentViewUrl;
    return this;
  }

  public CommonConfigBuilder setNotificationPullUrl(String notificationPullUrl) {
    this.notificationPullUrl = notificationPullUrl;
    return this;
  }

  public CommonConfigBuilder setCacheTimeout(int timeout) {
    this.cacheTimeout = timeout;
    return this;
  }

  public CommonConfigBuilder setApiBaseUrl(String apiBaseUrl) {
    this.apiBaseUrl = apiBaseUrl;
    return this;
  }

  public CommonConfigBuilder setAnalyticsReferrerUrl(String analyticsReferrerUrl) {
    this.analyticsReferrerUrl = analyticsReferrerUrl;
    return this;
  }

  /**
   * On the first call, CommonConfig's local-server rebasing may rewrite this builder's URLs in
   * place before wrapping it.
   */
  public CommonConfig build() {

    return CommonConfig.initialize(this);
  }

}
