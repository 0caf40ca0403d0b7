/*
 * Runs Google Mobile Ads banners, interstitials, rewarded ads and one app-open ad for a libGDX
 * Android game, behind the MediationAdapter interface. initialize picks ad unit id lists from
 * AdConfig (comma-separated, or the built-in defaults), reads a stored profile for a removeAd
 * flag, then asks the User Messaging Platform for consent. Once ads may be requested, startSdkInit
 * runs once: it initializes MobileAds on a worker thread and builds the slot arrays on the UI
 * thread. Each ad kind is an ordered waterfall of slots that moves to the next id when a load
 * fails, and show calls pick the first ready slot. Paid events from every slot funnel through
 * revenueCallback to the listener given to setRevenueListener.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import config.AdConfig;

public class AdmobMediation implements MediationAdapter {

    /**
     * One banner ad unit in the waterfall. It owns its AdView and the RelativeLayout that wraps it
     * inside bannerContainer, and keeps loaded so that visibility changes only apply after a
     * successful load.
     */
    public class BannerSlot {
        AdView adView;
        boolean isLast;
        String adUnitId;
        boolean loaded = false;
        RelativeLayout bannerLayout = null;
        AdConfig.RevenueCallback revenueListener;
        public BannerSlot(String slotAdUnitId, boolean isLast, AdConfig.RevenueCallback callback)
        {
            this.adUnitId = slotAdUnitId;
            this.isLast = isLast;
            adView = null;
            this.revenueListener = callback;
        }
        /**
         * Assumes adView is non-null; forceHide checks that before posting this call.
         */
        private void hideAdView()
        {
            adView.setVisibility(View.GONE);
        }
        /**
         * Forwards the value in micros, the currency and the label "banner" to revenueListener.
         * For slots built by initBanners, that listener is the outer revenueCallback.
         */
        private void onPaidEvent(AdValue adValue) {
            if (revenueListener != null) {
                double micros = adValue.getValueMicros();
                Log.d("ZenAds AdmobMediation", "rev banner");
                revenueListener.onRevenue(micros, adValue.getCurrencyCode(), "banner");
            }
        }

        /**
         * Must run on the UI thread, which refreshVisibility ensures. Before the load finishes it
         * does nothing, and onAdLoaded calls it again, so a showBanner made early still takes
         * effect once the ad arrives.
         */
        private void applyVisibility() {
            if (adView == null || !loaded) return;

            if (bannerVisible) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }

        public void forceHide()
        {
            if (adView != null) {
                Log.d("ZenAds AdmobMediation", "forceHideBanner ");
                activity.runOnUiThread(()-> this.hideAdView());
            }

        }
        /**
         * Each call builds a fresh AdView and wrapper layout and adds them to bannerContainer;
         * loadNextBanner removes a failed slot's wrapper before trying the next id. adSize is
         * computed on the first load only and is then shared by all slots and by getBannerHeight.
         */
        public void load(LoadCallback callback)
        {
            Log.d("ZenAds AdmobMediation", "(Banner)" + adUnitId + " request" );

            // Cleared so applyVisibility leaves this slot alone until the new request succeeds.
            loaded = false;
            adView = new AdView(activity);
            adView.setAdUnitId(adUnitId);
            if (adSize == null) {
                adSize = computeAdSize();
            }

            adView.setAdSize(adSize);
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            adView.setBackgroundColor(Color.BLACK);
            bannerLayout = new RelativeLayout(activity);

            bannerContainer.addView(bannerLayout);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom-aligned and centred in the wrapper layout.
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Height is fixed to the computed banner size in pixels for this device.
            adParams.height = adSize.getHeightInPixels(activity);
            bannerLayout.addView(adView, adParams);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("ZenAds AdmobMediation", "(Banner)" + adUnitId + " loaded" );

                    super.onAdLoaded();
                    // The view is hidden first and refreshVisibility then decides from
                    // bannerVisible, so the banner appears only if the game asked for it.
                    adView.setVisibility(View.GONE);
                    loaded = true;
                    refreshVisibility();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("ZenAds AdmobMediation", "(Banner)" + adUnitId + " Error " + loadAdError.getMessage());
                    super.onAdFailedToLoad(loadAdError);
                    // Lets loadNextBanner move on to the next id; with a null callback the
                    // waterfall stops at this slot.
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onAdOpened() {
                }


                @Override
                public void onAdClicked() {
                }


                @Override
                public void onAdClosed() {
                }

            });

            adView.setOnPaidEventListener((adValue) -> {
                BannerSlot.this.onPaidEvent(adValue);
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }

        /**
         * Detaches this slot's wrapper, and the AdView inside it, from bannerContainer.
         */
        public void removeFromContainer()
        {
            bannerContainer.removeView(bannerLayout);
        }
        /**
         * Posts applyVisibility to the UI thread so callers on the game thread can use it.
         */
        public void refreshVisibility() {
            activity.runOnUiThread(()-> this.applyVisibility());
        }
    }
    /**
     * One interstitial ad unit. ad holds the loaded ad until it is shown, and isLast marks the one
     * slot whose load failures are retried on a timer.
     */
    public class InterstitialSlot {
        // Enclosing mediation instance, used by the load handlers
        final AdmobMediation owner = AdmobMediation.this;
        InterstitialAd ad;
        boolean isLast;
        String adUnitId;
        /**
         * InterstitialLoadHandler decrements this before testing it, so starting from 10 the last
         * slot retries at most 9 times.
         */
        int retriesLeft = 10;
        LoadCallback loadCallback;
        AdConfig.RevenueCallback revenueListener;
        public InterstitialSlot(String slotAdUnitId, boolean isLast, AdConfig.RevenueCallback callback)
        {
            this.adUnitId = slotAdUnitId;
            this.isLast = isLast;
            ad = null;
            this.revenueListener = callback;
        }
        /**
         * Reports (true, false) as soon as show is called, before the ad is closed.
         * InterstitialFullScreenListener clears ad once the ad is on screen and reloads after it
         * is dismissed.
         */
        private void showNow(ShowCallback callback)
        {
            if (ad != null) {
                ad.show(activity);
                Log.d("ZenAds AdmobMediation", "(Inter)" + adUnitId + " show" );
                callback.onResult(true, false);
            }

        }
        public boolean isReady() { return ad != null; }

        /**
         * Every request gets a new InterstitialLoadHandler carrying the callback; that handler
         * later stores the ad or reports the failure.
         */
        public void load(LoadCallback callback)
        {
            loadCallback = callback;
            Log.d("ZenAds AdmobMediation", "(Inter)" + adUnitId + " request" );
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adUnitId, adRequest,new InterstitialLoadHandler(this, callback));
        }

        /**
         * Runs showNow on the UI thread, where the ad is shown.
         */
        public void showWhenReady(ShowCallback callback)
        {
            activity.runOnUiThread(()-> this.showNow(callback));
        }
    }
    /**
     * Rewarded counterpart of InterstitialSlot. The reward outcome goes through the outer
     * pendingRewardCallback, which holds one waiting caller at a time.
     */
    public class RewardedSlot {
        // Enclosing mediation instance, used by the load handlers
        final AdmobMediation owner = AdmobMediation.this;
        RewardedAd ad;
        boolean isLast;
        String adUnitId;
        int retriesLeft = 10;
        LoadCallback loadCallback;
        AdConfig.RevenueCallback revenueListener;
        public RewardedSlot(String slotAdUnitId, boolean isLast, AdConfig.RevenueCallback callback)
        {
            this.adUnitId = slotAdUnitId;
            this.isLast = isLast;
            ad = null;
            this.revenueListener = callback;
        }

        /**
         * Answers (true, false) and clears pendingRewardCallback, so the dismiss handler in
         * RewardedFullScreenListener finds nothing left to answer.
         */
        private void onRewardEarned(RewardItem rewardItem) {
            Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " onReward" );
            if (pendingRewardCallback != null) {
                pendingRewardCallback.onResult(true, false);
                pendingRewardCallback = null;
            }
        }

        private void showNow(ShowCallback callback)
        {
            if (ad != null) {
                Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " show" );
                // Stored before show so that both the reward listener and the full-screen listener
                // can answer it; a later show replaces any caller still waiting.
                pendingRewardCallback = callback;
                ad.show(activity, rewardItem -> onRewardEarned(rewardItem));
            }
            else
            {
                Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " not ready" );
                callback.onResult(false, false);
            }

        }
        public boolean isReady() { return ad != null; }

        /**
         * Like InterstitialSlot.load, with a RewardedLoadHandler receiving the result.
         */
        public void load(LoadCallback callback)
        {
            loadCallback = callback;
            Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " request" );
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adUnitId, adRequest,new RewardedLoadHandler(this, callback));
        }

        public void showWhenReady(ShowCallback callback)
        {
            activity.runOnUiThread(()-> this.showNow(callback));
        }
    }

    /**
     * Parent view that every BannerSlot wrapper is added to.
     */
    FrameLayout bannerContainer;
    /**
     * Static so the full-screen listener classes can set them without a reference to this
     * instance; AppOpenSlot.isAvailable reads them.
     */
    static boolean interstitialShowing = false;
    static boolean rewardedShowing = false;

    AdConfig config;
    JsonReader jsonReader;
    /**
     * Active id lists. initialize replaces them with config values or the defaults below, and the
     * init methods size the slot arrays from them.
     */
    private static String[] bannerIds = new String[0];
    private static final String[] defaultBannerIds = new String[]{
            "YOUR_ADMOB_BANNER_AD_UNIT_ID"
    };
    private static String[] interstitialIds = new String[0];

    private static final String[] defaultInterstitialIds = new String[]{
            "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"
    };
    private static String[] videoIds = new String[0];
    private static final String[] defaultVideoIds = new String[]{
            "YOUR_ADMOB_REWARDED_AD_UNIT_ID"
    };
    private static String[] placeholderIds = new String[0];

    private static final String[] testAdUnitIds = (new String[]{
            "ca-app-pub-3940256099942544/2247696110"
    });
    Activity activity;
    /**
     * Visibility last requested by showBanner. isAdsRemoved forces it to false, and
     * getBannerHeight reports 0 while it is false.
     */
    boolean bannerVisible = true;

    boolean interstitialEnabled = true;
    /**
     * In initAds, bannerEnabled and appOpenEnabled decide whether banners are built and the
     * app-open ad preloaded; interstitial and rewarded slots are built either way.
     */
    boolean bannerEnabled = false;
    boolean appOpenEnabled = false;
    boolean rewardedEnabled = false;

    /**
     * The rewarded-ad caller still waiting for a result. RewardedSlot.showNow sets it, and
     * whichever comes first, the reward or the close, answers and clears it.
     */
    ShowCallback pendingRewardCallback = null;
    /**
     * Told when a slot's load fails, so the waterfall can move on to the next ad unit id.
     */
    public interface LoadCallback{
        void onFailed();
    }
    /**
     * Holds a single app-open ad with its own state. loading stops overlapping requests, showing
     * stops a second show while one is on screen, and loadTime limits how long a loaded ad stays
     * usable.
     */
    private class AppOpenSlot
    {
        private AppOpenAd ad = null;
        private boolean loading = false;
        private boolean showing = false;
        private long loadTime = 0;
        AdConfig.RevenueCallback revenueListener;
        public AppOpenSlot(AdConfig.RevenueCallback revenueCallback)
        {
            this.revenueListener = revenueCallback;

        }
        private boolean isAvailable()
        {
            // Available only when an ad was loaded less than 4 hours ago and neither an
            // interstitial nor a rewarded ad is on screen.
            return !(interstitialShowing || rewardedShowing) && ad != null && isLoadedWithin(4);
        }
        private void loadAd(final Context context)
        {
            // Skips the request when one is already in flight, a fresh ad is held, or there is no
            // context.
            if (loading || isAvailable() || context == null) {
                return;
            }
            loading = true;

            AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback()
            {
                private void onPaidEvent(AdValue adValue) {
                    if (revenueListener != null) {
                        double micros = adValue.getValueMicros();
                        Log.d("ZenAds AdmobMediation", "rev appopen");
                        revenueListener.onRevenue(micros, adValue.getCurrencyCode(), "appopen");
                    }
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenSlot.this.ad = ad;
                    loading = false;
                    // Timestamp in epoch milliseconds that isLoadedWithin measures from.
                    loadTime = (new Date()).getTime();
                    ad.setOnPaidEventListener((adValue) -> {
                        onPaidEvent(adValue);
                    });
                    Log.d("AppOpenAdManager","onAdLoaded.");
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loading = false;
                    Log.d("AppOpenAdManager","onAdFailedToLoad: " + loadAdError.getMessage());
                }
            };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID",request, loadCallback);
        }
        /**
         * When no ad is available, the callback completes at once and a new load starts if consent
         * allows. Otherwise the ad is shown and the callback completes on dismissal or on a failed
         * show.
         */
        private void showAd(Activity activity, final AndroidLauncher.CompletionCallback callback)
        {
            // Skip when the remove-ads purchase is stored
            try {
                // The profile is JSON kept in libGDX preferences; a parse error is logged and
                // treated as ads not removed.
                String jsonText = Gdx.app.getPreferences("def").getString("com.bmb.babybunny","");
                if (!jsonText.isEmpty())
                {
                    JsonValue jsonValue = jsonReader.parse(jsonText);
                    JsonValue profileValue = jsonValue.get("profile");
                    if (profileValue != null)
                    {
                        if (profileValue.getBoolean("removeAd", false))
                        {
                            Log.d("AppOpenAdManager","Purchased Remove forced ads!");
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("ZenAds AdmobMediation", "err: " + e.getMessage());
            }
            if (showing) {
                // Ad is already showing
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            if (!isAvailable())
            {
                Log.d("AppOpenAdManager","The app open ad is not ready yet.");
                callback.onComplete();
                // Reloads only when the consent state permits requests, using currentActivity,
                // which onActivityStarted keeps updated.
                if (consentInformation.canRequestAds())
                {
                    AppOpenSlot.this.loadAd(currentActivity);
                }
                return;
            }
            Log.d("AppOpenAdManager","Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAvailable() returns false.
                            ad = null;
                            showing = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            callback.onComplete();
                            if (consentInformation.canRequestAds())
                            {
                                AppOpenSlot.this.loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show drops the ad, completes the callback and reloads, the
                            // same as a dismissal.
                            ad = null;
                            showing = false;
                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "
                                    + adError.getMessage());
                            callback.onComplete();
                            if (consentInformation.canRequestAds())
                            {
                                AppOpenSlot.this.loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    };
            ad.setFullScreenContentCallback(fullScreenContentCallback);
            // Set before show so that a second showAd during the ad returns early.
            showing = true;
            ad.show(activity);
        }
        /**
         * Compares milliseconds since loadTime with numHours * 3600000; for 4 hours the limit is
         * 14,400,000 ms. While loadTime is still 0 the difference is the full epoch time, so the
         * check fails.
         */
        private boolean isLoadedWithin(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }
    /**
     * Created in initialize; until then the app-open methods do nothing.
     */
    private AppOpenSlot appOpen;
    /**
     * Current position in each waterfall. The load-failure handlers are the only code that
     * advances these, and only the init methods reset them to 0.
     */
    int bannerIndex = 0;
    int interstitialIndex = 0;
    int rewardedIndex = 0;
    /**
     * Null until the first banner load, so getBannerHeight reports 0 before that.
     */
    AdSize adSize;
    InterstitialSlot[] interstitials;
    RewardedSlot[] rewardeds;
    BannerSlot[] banners;
    /**
     * Banner last refreshed by showBanner; it is hidden when another slot takes over.
     */
    BannerSlot activeBanner = null;
    /**
     * Given to every slot, so each paid event reaches onPaidRevenue, which forwards it to whatever
     * listener is set at that moment.
     */
    AdConfig.RevenueCallback revenueCallback = (value, currencyCode, slot) -> {
        onPaidRevenue(value, currencyCode, slot);
    };
    AdConfig.RevenueCallback revenueListener = null;
    @Override
    public void setRevenueListener(AdConfig.RevenueCallback revenueListener)
    {
        this.revenueListener = revenueListener;
    }
    /**
     * Passes the value through unchanged; with no listener set, the event is only logged.
     */
    private void onPaidRevenue(double revenueInCents, String currencyCode, String slot)
    {
        Log.d("ZenAds AdmobMediation", "rev " + revenueInCents);
        if (revenueListener != null) {
            revenueListener.onRevenue(revenueInCents, currencyCode, slot);
        }
    }

    /**
     * Both requestConsent and the consent-form result can call startSdkInit; this flag makes the
     * start happen once.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    private ConsentInformation consentInformation;
    private Activity currentActivity;
    private static void doNothing()
    {

    }
    private static void logConsentError(FormError formError) {
        Log.w("ZenAds AdmobMediation",  String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }
    /**
     * Called when the consent form finishes or turns out not to be needed. Errors are logged, but
     * the SDK still starts whenever consent now permits requests.
     */
    private void onConsentFormResult(FormError formError) {
        if (formError != null) {
            Log.w("ZenAds AdmobMediation",  String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (consentInformation.canRequestAds()) {
            startSdkInit();
        }
    }
    /**
     * Runs on the UI thread because loading banners creates views.
     */
    private void initAds()
    {
        Log.d("ZenAds AdmobMediation", "init banner: " + bannerEnabled + ", app open: " + appOpenEnabled);
        if (bannerEnabled) {
            initBanners();
        }
        if (appOpenEnabled) {
            preloadAppOpen();
        }
        initInterstitials();
        initRewarded();
    }
    private static void onSdkInitialized(InitializationStatus initializationStatus) {
    }
    /**
     * initAds is posted right away without waiting for the MobileAds.initialize callback, which
     * does nothing here.
     */
    private void initializeSdk() {
        MobileAds.initialize(activity, status -> onSdkInitialized(status));
        activity.runOnUiThread(() -> this.initAds());
    }
    /**
     * getAndSet returns the previous value, so only the first caller starts the worker thread.
     */
    private void startSdkInit() {
        if (initStarted.getAndSet(true)) return;
        new Thread(()->this.initializeSdk()).start();
    }
    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                (FormError formError) -> this.onConsentFormResult(formError));
    }
    /**
     * The debug settings simulate an EEA user on the listed test devices. The consent update runs
     * asynchronously and opens the form on success if one is required. The immediate canRequestAds
     * check lets a user whose consent was stored in an earlier session start the SDK without
     * waiting for the update.
     */
    private void requestConsent() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID_1")
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID_2")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> this.showConsentForm(),
                (FormError formError) -> logConsentError(formError)
        );
        if (consentInformation.canRequestAds()) {
            startSdkInit();
        }
    }
    /**
     * Loads the slot at interstitialIndex; on failure it advances and recurses until the last
     * slot, which then retries through its own handler. With three ids, failures at 0 and 1 leave
     * the index at 2.
     */
    void loadNextInterstitial()
    {
        InterstitialSlot slot = interstitials[interstitialIndex];
        if (slot != null) {
            slot.load(new LoadCallback() {
                @Override
                public void onFailed()
                {
                    if (interstitialIndex >= interstitials.length - 1) {
                        Log.d("ZenAds AdmobMediation", "No inter ad to load. Try to reload previous inter ad id");
                    } else {
                        interstitialIndex++;
                        loadNextInterstitial();
                    }
                }
            });
        }
    }
    /**
     * Same waterfall as loadNextInterstitial, for rewarded slots.
     */
    void loadNextRewarded()
    {
        RewardedSlot slot = rewardeds[rewardedIndex];
        if (slot != null) {
            slot.load(new LoadCallback(){
                @Override
                public void onFailed()
                {
                    if (rewardedIndex >= rewardeds.length - 1) {
                        Log.d("ZenAds AdmobMediation","No reward ad to load. Try to reload previous reward ad id");
                    } else {
                        rewardedIndex++;
                        loadNextRewarded();
                    }
                }
            });
        }

    }
    /**
     * Rebuilds the slots from interstitialIds, marks the last one and restarts the waterfall at
     * index 0.
     */
    void initInterstitials()
    {
        Log.d("ZenAds AdmobMediation", "InitInterstitial");
        interstitials = new InterstitialSlot[interstitialIds.length];
        for (int i = 0; i < interstitialIds.length; i++)
        {
            interstitials[i] = new InterstitialSlot(interstitialIds[i], i == interstitialIds.length - 1, revenueCallback);
        }
        interstitialIndex = 0;
        loadNextInterstitial();
    }
    void initRewarded()
    {
        Log.d("ZenAds AdmobMediation", "InitVideoReward");
        rewardeds = new RewardedSlot[videoIds.length];
        for (int i = 0; i < videoIds.length; i++)
        {
            rewardeds[i] = new RewardedSlot(videoIds[i], i == videoIds.length - 1, revenueCallback);
        }
        rewardedIndex = 0;
        loadNextRewarded();
    }
    /**
     * Width in dp is the pixel width divided by density; for example, 2400 px at density 3.0 gives
     * 800 dp. On API 30 and above the window bounds supply the width, but density still comes from
     * the display metrics.
     */
    AdSize computeAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // SDK 30+
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            widthPixels = bounds.width();
        }
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Landscape anchored adaptive banner size for that width.
        return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    void initBanners()
    {
        Log.d("ZenAds AdmobMediation", "InitBanner");
        banners = new BannerSlot[bannerIds.length];
        for (int i = 0; i < bannerIds.length; i++) {
            banners[i] = new BannerSlot(bannerIds[i], i == bannerIds.length - 1, revenueCallback);
        }
        bannerIndex = 0;
        loadNextBanner();

    }
    /**
     * Unlike the other waterfalls, a failed banner slot's layout is removed from the container
     * before moving on. The last slot only logs and stays in place.
     */
    void loadNextBanner()
    {

        BannerSlot slot = banners[bannerIndex];
        if (slot != null) {
            slot.load(new LoadCallback(){
                @Override
                public void onFailed()
                {
                    if (bannerIndex >= banners.length - 1)
                    {
                        Log.d("ZenAds AdmobMediation", "No banner ad to load. Try to reload previous banner ad id");
                    } else {
                        slot.removeFromContainer();
                        bannerIndex++;
                        loadNextBanner();
                    }
                }
            });
        }
    }
    /**
     * Loads using the activity stored by initialize.
     */
    public void preloadAppOpen()
    {
        loadAppOpen(activity);
    }
    public void loadAppOpen(Activity activity)
    {
        if (appOpen != null)
        {
            appOpen.loadAd(activity);
        }
    }
    /**
     * Moves showAd onto the UI thread; nothing happens while appOpen is null.
     */
    public void showAppOpenOnUi(Activity launchActivity,final AndroidLauncher.CompletionCallback callback)
    {
        activity.runOnUiThread(() -> {
            showAppOpenNow(launchActivity, callback);
        });
    }
    private void showAppOpenNow(Activity launcherActivity,final AndroidLauncher.CompletionCallback callback)
    {
        if (appOpen != null) {
            appOpen.showAd(launcherActivity, callback);
        }
    }

    /**
     * Adapts the Runnable to the completion callback and shows against currentActivity.
     */
    private void showAppOpenThen(Runnable callback)
    {

        if (appOpen != null) {
            appOpen.showAd(currentActivity, callback::run);
        }

    }
    /**
     * Keeps the first activity it is given; after that, onActivityStarted decides the target.
     * doNothing means the completion is ignored.
     */
    @Override
    public void showLaunchAppOpen(Activity activity)
    {
        if (currentActivity == null) {
            currentActivity = activity;
        }
        showAppOpenOnUi(currentActivity, AdmobMediation::doNothing);
    }

    /**
     * Ids and flags are set before requestConsent, because consent may start the SDK and initAds
     * at once. enableSliding turns banners on, and the app-open ad is on unless the stored profile
     * has removeAd.
     */
    @Override
    public void initialize(Activity activity, AdConfig config, FrameLayout bannerContainer, boolean enableSliding)
    {
        this.activity = activity;
        this.config = config;
        this.bannerContainer = bannerContainer;
        bannerEnabled = enableSliding;
        appOpenEnabled = true;
        this.rewardedEnabled = false;

        bannerIds = defaultBannerIds;
        interstitialIds = defaultInterstitialIds;
        videoIds = defaultVideoIds;

        String newIds = config.getString("ADMOB_BANNER_IDS", "default");
        if (!newIds.equals("default")) {
            Log.d("ZenAds AdmobMediation", "New Banners Config" + newIds);
            // String.split does no trimming, so "a, b" yields " b" with a leading space.
            bannerIds = newIds.split(",");
        }
        newIds = config.getString("ADMOB_FULLSCREEN_IDS", "default");
        if (!newIds.equals("default")) {
            Log.d("ZenAds AdmobMediation", "New Inter Config" + newIds);
            interstitialIds = newIds.split(",");
        }
        newIds = config.getString("ADMOB_VIDEO_IDS", "default");
        if (!newIds.equals("default")) {
            Log.d("ZenAds AdmobMediation", "New Video Config" + newIds);
            videoIds = newIds.split(",");
        }

        // AppOpenSlot.showAd and isAdsRemoved also use jsonReader, so it has to be created here.
        jsonReader = new JsonReader();
        try {
            String jsonText = Gdx.app.getPreferences("def").getString("com.bmb.babybunny","");
            if (!jsonText.isEmpty())
            {
                JsonValue jsonValue = jsonReader.parse(jsonText);
                JsonValue profileValue = jsonValue.get("profile");
                if (profileValue != null)
                {
                    if (profileValue.getBoolean("removeAd", false))
                    {
                        bannerEnabled = false;
                        appOpenEnabled = false;
                        this.rewardedEnabled = false;
                    }
                }
            }

        } catch (Exception e) {
            Log.e("ZenAds AdmobMediation", "err " + e.getMessage());
        }
        // appOpen is created even when app open is disabled; initAds decides about preloading, and
        // showAd checks removeAd again.
        appOpen = new AppOpenSlot(revenueCallback);
        requestConsent();

    }
    /**
     * Answers (false, false) at once when the slots are not built yet or none is ready. Otherwise
     * the first ready slot in waterfall order is shown and answers later.
     */
    @Override
    public void showRewarded(ShowCallback callback)
    {
        if (rewardeds == null)
        {
            callback.onResult(false, false);
            return;
        }
        for (RewardedSlot slot : rewardeds) {
            if (slot != null && slot.isReady())
            {
                slot.showWhenReady(callback);
                return;
            }
        }
        callback.onResult(false, false);

    }
    /**
     * False until initRewarded/initInterstitials have built the arrays.
     */
    @Override
    public boolean isInterstitialReady()
    {
        if (interstitials == null)
        {
            return false;
        }
        for (InterstitialSlot slot : interstitials) {
            if (slot != null && slot.isReady())
            {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean isRewardedReady()
    {
        if (rewardeds == null)
        {
            return false;
        }
        for (RewardedSlot slot : rewardeds) {
            if (slot != null && slot.isReady())
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Same selection as showRewarded; the chosen slot answers as soon as show is called.
     */
    @Override
    public void showInterstitial(ShowCallback callback)
    {

        if (interstitials == null)
        {
            callback.onResult(false, false);
            return;
        }
        for (InterstitialSlot slot : interstitials) {
            if (slot != null && slot.isReady()) {
                slot.showWhenReady(callback);
                return;
            }
        }
        callback.onResult(false, false);

    }

    /**
     * The runnable runs after the app-open ad closes or fails to show, or at once when no ad is
     * available.
     */
    @Override
    public void runAfterAppOpen(Runnable callback)
    {
        activity.runOnUiThread(() -> showAppOpenThen(callback));
    }

    @Override
    public boolean isAppOpenReady()
    {
        if (appOpen == null) return false;
        return appOpen.isAvailable();
    }

    /**
     * The requested visibility is stored first, but isAdsRemoved resets it to false when ads were
     * removed. Only the slot at bannerIndex is shown, and a different slot that was active before
     * is hidden first.
     */
    @Override
    public void showBanner(boolean visible, boolean forceImmediate)
    {
        Log.d("ZenAds AdmobMediation", "ShowBanner " + visible);
        bannerVisible = visible;
        if(isAdsRemoved())
            return;
        if (banners == null) return;

        BannerSlot slot = banners[bannerIndex];
        if (slot == null) return;

        if (activeBanner != null && activeBanner != slot) {
            activeBanner.forceHide();
        }

        slot.refreshVisibility();
        activeBanner = slot;

    }

    /**
     * currentActivity is frozen while an app-open ad is on screen, so an activity started during
     * the ad does not replace it.
     */
    @Override
    public void onActivityStarted(Activity justStartedActivity)
    {
        if (appOpen != null && !appOpen.showing)
        {
            currentActivity = justStartedActivity;
        }

    }
    @Override
    public void onResume()
    {
    }
    @Override
    public void onPause()
    {
    }
    /**
     * Pixel height of the shared adSize; 0 while hidden or before the first banner load.
     */
    @Override
    public int getBannerHeight() {
        if (adSize != null && bannerVisible)
        {
            return adSize.getHeightInPixels(activity);
        }
        return 0;
    }

    /**
     * Besides answering, it forces bannerVisible to false when removeAd is set.
     */
    private boolean isAdsRemoved()
    {
        try {
            String jsonText = Gdx.app.getPreferences("def").getString("com.bmb.babybunny","");
            if (!jsonText.isEmpty())
            {
                JsonValue jsonValue = jsonReader.parse(jsonText);
                JsonValue profileValue = jsonValue.get("profile");
                if (profileValue != null)
                {
                    if (profileValue.getBoolean("removeAd", false))
                    {
                        bannerVisible = false;
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            Log.e("ZenAds AdmobMediation", "err: " + e.getMessage());
        }
        return false;
    }
}
