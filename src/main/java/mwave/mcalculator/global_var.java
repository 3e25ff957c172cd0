package mwave.mcalculator;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Global application state shared across activities:
 * - Screen size, action bar and store flags
 * - Ad provider and IDs
 * - UI scale factor
 */
public class global_var extends Application {

    // Screen size
    private boolean smallScreen = true;     // Neither a large nor an xlarge screen
    private boolean largeTablet = false;    // xlarge screen
    private boolean largeScreen = false;    // large screen

    // Ad configuration
    private String adProvider;              // Current provider tag (e.g., "GOOGLE")
    private String adUnitId;                // Ad unit ID
    private String appId;                   // AdMob app ID

    // App logic / UI control
    private boolean initialized;
    private boolean premiumUnlocked = false;
    private boolean actionBar = true;       // API 11 and up: the screens show an action bar
    private boolean amazonStore = false;
    private boolean phoneKeypad;            // Whether inputs use the phone keypad
    private String adTestId;                // Test device ID for ad requests

    private float scale = 1.0f;             // UI scaling factor

    // Setters & getters for scale / screen flags
    public void setScale(float scale) { this.scale = scale; }

    public void setActionBar(boolean actionBar) { this.actionBar = actionBar; }
    public boolean hasActionBar() { return actionBar; }
    public float getScale() { return scale; }
    public void setAmazonStore(boolean amazonStore) { this.amazonStore = amazonStore; }
    public void setLargeTablet(boolean largeTablet) { this.largeTablet = largeTablet; }
    public boolean isAmazonStore() { return amazonStore; }
    public void setLargeScreen(boolean largeScreen) { this.largeScreen = largeScreen; }
    public boolean isLargeTablet() { return largeTablet; }
    public void setSmallScreen(boolean smallScreen) { this.smallScreen = smallScreen; }
    public boolean isLargeScreen() { return largeScreen;}
    public String getAdProvider() {return adProvider;}
    public String getAdUnitId() {return adUnitId;}
    /**
     * This is boxed from the primitive field, so it is never null. It stays false until onCreate
     * has run.
     */
    public Boolean getInitialized() {return initialized;}
    public boolean isSmallScreen() { return smallScreen; }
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
