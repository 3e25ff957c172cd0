package mwave.mcalculator;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Global application state shared across activities:
 * - Ad visibility flags
 * - Ad provider and IDs
 * - UI scale factor and debug flag
 */
public class global_var extends Application {

    // Ad visibility state
    private boolean bannerEnabled = true;   // Whether the banner ad is enabled
    private boolean adsLoaded = false;
    private boolean interstitialShown = false;

    // Ad configuration
    private String adProvider;              // Current provider tag (e.g., "GOOGLE")
    private String adUnitId;                // Ad unit ID
    private String appId;                   // AdMob app ID

    // App logic / UI control
    private boolean initialized;
    private boolean premiumUnlocked = false;
    private boolean showAds = true;         // Master switch to show/hide ads
    private boolean debugMode = false;
    private boolean phoneKeypad;            // Whether inputs use the phone keypad
    private String adTestId;                // Test device ID for ad requests

    private float scale = 1.0f;             // UI scaling factor

    // Setters & getters for scale / visibility flags
    public void setScale(float scale) { this.scale = scale; }

    public void setShowAds(boolean showAds) { this.showAds = showAds; }
    public boolean getShowAds() { return showAds; }
    public float getScale() { return scale; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public void setAdsLoaded(boolean adsLoaded) { this.adsLoaded = adsLoaded; }
    public boolean getDebugMode() { return debugMode; }
    public void setInterstitialShown(boolean interstitialShown) { this.interstitialShown = interstitialShown; }
    public boolean getAdsLoaded() { return adsLoaded; }
    public void setBannerEnabled(boolean bannerEnabled) { this.bannerEnabled = bannerEnabled; }
    public boolean getInterstitialShown() { return interstitialShown;}
    public String getAdProvider() {return adProvider;}
    public String getAdUnitId() {return adUnitId;}
    /**
     * This is boxed from the primitive field, so it is never null. It stays false until onCreate
     * has run.
     */
    public Boolean getInitialized() {return initialized;}
    public boolean isSmallScreen() { return bannerEnabled; }
    public boolean usePhoneKeypad() { return phoneKeypad; }
    public String getAdTestId() { return adTestId; }

    /**
     * Application-level initialization.
     * - Select provider
     * - Set ad unit and app IDs
     * - Initialize Google Mobile Ads SDK
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The provider and both IDs stay null until here, so their getters return null if read
        // earlier.
        adProvider = "GOOGLE";
        adUnitId = "ca-app-pub-0000000000000000/0000000000";
        appId = "ca-app-pub-0000000000000000~0000000000";
        initialized = true;

        // This reads appId, so it must follow the assignment above. It runs once per process, as
        // onCreate does for an Application.
        MobileAds.initialize(this,appId);
    }

}
