/*
 * Process-wide configuration singleton that reads every value from the CommonConfigBuilder it
 * wraps. The first initialize call creates it, after rewriting the builder's URLs to point at a
 * local server when that system property is set. Later calls return the existing instance and
 * ignore their argument. Until then getInstance returns null, so callers such as CommonConstants
 * must run after initialization.
 */
package com.ralnofen.common.helper.config;

import com.ralnofen.common.helper.CommonInitializer;

/**
 * The class represents common configuration
 * used by other modules such as
 * base url, language, etc.
 *
 *
 */
public class CommonConfig {


  /**
   * Stays null until initialize and is never reset, so the first builder passed wins for the life
   * of the process.
   */
  private static CommonConfig instance = null;

  /**
   * Held by reference, so later writes to the same builder object change what the getters return.
   */
  private final CommonConfigBuilder config;

  private CommonConfig(CommonConfigBuilder config) {
    this.config = config;
  }

  /**
   * @return CommonConfig
   */
  public static CommonConfig getInstance() {
    if (instance == null) {
      return null;
    }

    return instance;
  }

  public static CommonConfig initialize(CommonConfigBuilder config) {
    if (instance == null) {
      synchronized(CommonConfig.class) {
        if (instance == null) {
          // pointAtServer edits the caller's builder in place before wrapping it.
          instance = new CommonConfig(pointAtServer(config));
        }
      }

    }
    return instance;
  }

  /**
   * With the local-server setting (system property CommonInitializer.SERVER_URL_PROPERTY), every
   * URL of the config points at that server instead, keeping its path.
   */
  private static CommonConfigBuilder pointAtServer(CommonConfigBuilder config) {
    // A null or blank property leaves the builder untouched.
    String server = System.getProperty(CommonInitializer.SERVER_URL_PROPERTY);
    if (server == null || server.trim().isEmpty()) {
      return config;
    }
    config.analyticsBeaconUrl = rebase(config.analyticsBeaconUrl, server);
    config.ssoBaseUrl = rebase(config.ssoBaseUrl, server);
    config.referrerUrl = rebase(config.referrerUrl, server);
    config.installReferrerUrl = rebase(config.installReferrerUrl, server);
    config.installSourceUrl = rebase(config.installSourceUrl, server);
    config.clientInfoNotifyUrl = rebase(config.clientInfoNotifyUrl, server);
    config.contentViewUrl = rebase(config.contentViewUrl, server);
    config.notificationPullUrl = rebase(config.notificationPullUrl, server);
    config.cdnUrl = rebase(config.cdnUrl, server);
    config.apiBaseUrl = rebase(config.apiBaseUrl, server);
    config.analyticsReferrerUrl = rebase(config.analyticsReferrerUrl, server);
    return config;
  }

  private static String rebase(String url, String server) {
    // Values not starting with "http", including the empty-string defaults, pass through
    // unchanged.
    if (url == null || !url.startsWith("http")) {
      return url;
    }
    // The search for '/' starts after the scheme's "//", so it finds the first slash after the
    // host; a url with host "h" and path "v2/x" yields "v2/x", and a url with no path yields "".
    int pathStart = url.indexOf('/', url.indexOf("//") + 2);
    String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
    // The slash is added only when the server lacks one, so server values with or without a
    // trailing slash give the same result, such as the server, one slash, then "v2/x".
    return (server.endsWith("/") ? server : server + "/") + path;
  }

  public String getAppVersion() {
    return config.appVersion;
  }

  public String getUtmSource() {
    return config.utmSource;
  }

  public boolean isSecureEnabled() {
    return config.secureEnabled;
  }

  public String getApiKey() {
    return config.apiKey;
  }

  public String getApiSecret() {
    return config.apiSecret;
  }

  public String getUserAgent() {
    return config.userAgent;
  }

  public String getAnalyticsBeaconUrl() {
    return config.analyticsBeaconUrl;
  }

  public String getLanguage() {
    return config.language;
  }

  /**
   * Writes into the builder this instance holds, so anyone still holding that builder sees the new
   * SSO base url too.
   */
  public void setSsoBaseUrl(String ssoBaseUrl) {
    config.ssoBaseUrl = ssoBaseUrl;
  }

  public String getPackageName() {
    return config.packageName;
  }

  public String getReferrerUrl() {
    return config.referrerUrl;
  }

  public String getInstallReferrerUrl() {
    return config.installReferrerUrl;
  }

  public String getInstallSourceUrl() {
    return config.installSourceUrl;
  }

  public String getClientInfoNotifyUrl() {
    return config.clientInfoNotifyUrl;
  }

  public String getContentViewUrl() {
    return config.contentViewUrl;
  }

  public String getApiBaseUrl() {
    return config.apiBaseUrl;
  }

  public String getNotificationPullUrl() {
    return config.notificationPullUrl;
  }

  public String getCdnUrl() {
    return config.cdnUrl;
  }

  public String getAnalyticsReferrerUrl() {
    return config.analyticsReferrerUrl;
  }

  public boolean isLoggingEnabled() {
    return config.loggingEnabled;
  }

  public String getInstallSource() {
    return config.installSource;
  }
}
