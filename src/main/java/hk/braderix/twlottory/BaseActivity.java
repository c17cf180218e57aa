/*
 * Base screen class that other screens extend for banner and interstitial ads, text sharing,
 * sliding navigation, launching other apps and an upgrade prompt. initBannerAd keeps the banner
 * container hidden until an ad loads. onResume then resumes the banner and decides whether to
 * request a new one. When interstitialPending is set, onResume either loads an interstitial or
 * shows the cached one. Before showing, it asks shouldShowInterstitial whether the 4-hour gap
 * since the last stored show timestamp has passed. After a dismissal, the full-screen callback
 * drops the used ad and requests another, so one can be ready for the next show.
 */
package hk.braderix.twlottory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.NotificationHelper;
import hk.braderix.m6.utils.TextTemplate;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import device.DeviceInfo;
import helpers.DialogHelper;

public class BaseActivity extends Edge2edgeBaseActivity {
    /**
     * onResume compares resumeTime with pauseTime to decide whether a visible banner should be
     * reloaded.
     */
    protected long resumeTime;
    protected long pauseTime;
    protected long createdTime = System.currentTimeMillis();
    protected AdView adView;
    protected LinearLayout bannerContainer;
    protected InterstitialAd interstitialAd;
    /**
     * True from the end of onResume until onPause.
     */
    protected boolean resumed;
    protected boolean isMainActivity;
    /**
     * True while an interstitial covers the screen.
     */
    protected boolean showingAdv;
    /**
     * When true, onResume loads or shows an interstitial. This class never changes it.
     */
    protected boolean interstitialPending=false;

    /**
     * Callers check that adView is not null before calling.
     */
    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Asynchronous. It uses the real ad unit id when AppConstants.isAdsEnabled is set and the
     * debug id otherwise. On load, the ad is kept in interstitialAd and is shown at once if
     * shouldShowInterstitial allows it.
     */
    private void loadInterstitialAd(){
        AppLogger.logDebugFrom("requestNewInterstitial", this);

        InterstitialAd.load(BaseActivity.this,
                AppConstants.isAdsEnabled ? getString(R.string.interstitial_id) : getString(R.string.interstitial_debug_id),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        AppLogger.logDebugFrom("interstitialAd onAdLoaded", this);

                        // Records when the cached ad arrived. onResume later checks
                        // DBStoreUtils.isInterstitialTimeout before reusing a cached ad.
                        DBStoreUtils.instance.saveInterstitialLoadedTimestamp(getApplicationContext());

                        // The callback is attached before any show, so the dismissal and show
                        // events below always reach this activity.
                        setInterstitialCallback(ad);

                        interstitialAd = ad;
                        if (shouldShowInterstitial()) {
                            interstitialAd.show(BaseActivity.this);
                            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                            // Storing the show time restarts the 4-hour gap that
                            // shouldShowInterstitial measures.
                            DBStoreUtils.instance.saveLastClickTimestamp(BaseActivity.this.getApplicationContext(),
                                    currentTimestamp);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                        // Nothing retries here. The next onResume with interstitialPending set
                        // sees a null ad and loads again.
                        AppLogger.logDebugFrom("interstitialAd onAdFailedToLoad " + String.format("onAdFailedToLoad (%s)", loadAdError.getMessage()),this);
                    }
                }
        );
    }

    /**
     * The parameter hides the field of the same name, so the callback goes on the ad passed in.
     * The handlers refer to the field through BaseActivity.this.
     */
    private void setInterstitialCallback(InterstitialAd interstitialAd)
    {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdClicked() {
                AppLogger.logDebugFrom("interstitialAd onAdClicked", this);
                // Called when a click is recorded for an ad.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AppLogger.logDebugFrom("interstitialAd onAdDismissedFullScreenContent", this);
                // Called when ad is dismissed.
                showingAdv = false;
                // The ad that was shown is dropped and a new one is requested, so the next chance
                // to show has a fresh ad.
                BaseActivity.this.interstitialAd = null;
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                AppLogger.logDebugFrom("interstitialAd onAdFailedToShowFullScreenContent " + adError.getMessage(), this);
                // Clearing the ad makes the next pending onResume load a new one instead of
                // retrying this one.
                BaseActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                AppLogger.logDebugFrom("interstitialAd onAdImpression", this);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                showingAdv = true;
                AppLogger.logDebugFrom("interstitialAd onAdShowedFullScreenContent", this);
            }

        });
    }

    /**
     * True only when both the stored draw info list and the setting map are non-empty.
     */
    protected boolean hasData(){
        List rowList = DBStoreUtils.instance.getDrawInfoRowList(this.getApplicationContext());
        Map settingMap = DBStoreUtils.instance.getSettingMap(this.getApplicationContext());
        if(CollectionUtils.isEmptyList(rowList) || CollectionUtils.isEmptyMap(settingMap)){
            return false;
        }
        return true;
    }
    /**
     * Opens the system chooser for a plain-text share that carries a subject and a body.
     */
    public void shareText(String subject, String text){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.dialog_share_title)));
    }

    /**
     * Lets the user edit the subject and text before sharing. The positive button shares the
     * edited values, and the negative button closes the dialog without sharing.
     */
    public void showEditDialog(String subject, String text){
        View body = View.inflate(this, R.layout.edit_item,null);

        final TextView titleView = (TextView) body.findViewById(R.id.title);
        final EditText subjectInput = (EditText) body.findViewById(R.id.input_subject);
        final EditText textInput = (EditText) body.findViewById(R.id.input_value);

        titleView.setText(getResources().getString(R.string.menu_share));
        subjectInput.setText(subject);
        textInput.setText(text);

        DialogHelper.showCustomDialog(this, body, null,null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String subject = subjectInput.getText().toString();
                        String text = textInput.getText().toString();
                        shareText(subject, text);
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null);
    }

    /**
     * The layout must already be set, with an includeAd container that holds an adView. If either
     * is missing, the method returns and onResume skips all banner work. No request is made here.
     * The first load happens in onResume, because the container starts hidden.
     */
    protected void initBannerAd(){
        this.bannerContainer = (LinearLayout) this.findViewById(R.id.includeAd);
        if(this.bannerContainer == null){
            return;
        }
        this.bannerContainer.setVisibility(View.GONE);

        this.adView = (AdView) this.bannerContainer.findViewById(R.id.adView);
        if(this.adView == null){
            return;
        }
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
                AppLogger.logDebug("onAdClicked");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
                AppLogger.logDebug("onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                AppLogger.logDebug("onAdFailedToLoad error " + adError.getMessage());
                // Hiding the container again makes the next onResume treat the banner as not shown
                // and request another one.
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression();
            }

            @Override
            public  void onAdLoaded(){
                super.onAdLoaded();
                // The banner becomes visible only after a successful load, so an empty ad slot
                // never shows.
                bannerContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }
        });
    }

    /**
     * Opens the edit-before-share dialog, with a title made of the share title and the app name.
     */
    public void shareApp(){
        AppLogger.printDebug("shareClick", "shareClick");

        showEditDialog(getString(R.string.inactive_share_title) + " - " + getString(R.string.app_name),
                getString(R.string.inactive_share_content));
    }

    // True once the click interval has passed since the last interstitial was shown
    protected boolean shouldShowInterstitial(){
        // Always false while MyApplication.isAppRunning is false. The gap is 14,400,000 ms, which
        // is 4 hours.
        if(MyApplication.isAppRunning) {
            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
            long preClickTimestamp = DBStoreUtils.instance.getLastClickTimestamp(getApplicationContext());
            // On the first call there is no stored time, shown by 0. The method stores now - 4 h +
            // 30 min and returns false. diff will only pass 4 h once now has moved 30 minutes
            // beyond that first call, so the first interstitial comes at least 30 minutes after
            // it.
            if( preClickTimestamp == 0){
                DBStoreUtils.instance.saveLastClickTimestamp(getApplicationContext(), currentTimestamp - 14400000L + 30 * 60 * 1000);
                return false;
            }
            long diff = currentTimestamp - preClickTimestamp;
            AppLogger.logDebug("current timemill " + currentTimestamp);
            AppLogger.logDebug("preClick timemill " + preClickTimestamp);
            AppLogger.logDebug("diff timemill " + diff);
            AppLogger.logDebug("click interval 14400000");
            // A diff below -10,000 ms means the stored time is more than 10 s in the future, for
            // example after the device clock moved back. Showing is then allowed rather than
            // blocked for hours.
            if (diff > 14400000L || diff < -10000) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while an interstitial is on screen. The full-screen callback keeps it up to date.
     */
    public boolean isShowingAdv(){
        return showingAdv;
    }

    protected void showMessageDialog(String title, String message){
        DialogHelper.showMessageDialog(BaseActivity.this, title, message, null, null);
    }
    /**
     * Copies each map entry into the intent as a string extra, then plays the right-to-left slide.
     * With withFinish, this screen is also closed so it leaves the back stack.
     */
    public void startActivityWithExtras(Class activityClass, Map<String, String> params, boolean withFinish){
        Intent intent = new Intent(this, activityClass);
        if(params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, params.get(key));
            }
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
        if(withFinish){
            this.finish();
        }
    }
    public void startActivity(Class activityClass, boolean withFinish){
        this.startActivityWithExtras(activityClass, null, withFinish);
    }

    /**
     * Same as startActivityWithExtras, except it plays the left-to-right slide.
     */
    public void startActivitySlideWithExtras(Class activityClass, Map<String, String> params, boolean withFinish){
        Intent intent = new Intent(this, activityClass);
        if(params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, params.get(key));
            }
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_left_to_right, R.anim.out_left_to_right);
        if(withFinish){
            this.finish();
        }
    }
    public void startActivitySlide(Class activityClass, boolean withFinish){
        this.startActivitySlideWithExtras(activityClass, null, withFinish);
    }

    /**
     * A lookup that throws is treated the same as an app that is not installed. If the app is
     * found, the extras are copied and FLAG_ACTIVITY_NEW_TASK is added, so a Context that is not
     * an Activity can still start it. If it is not found, a confirm dialog offers to open an
     * install page. That page's URI is made by putting packageName into the
     * dialog_install_url_format string.
     */
    public void launchApp(Context context, String packageName, Map<String, String> params){
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }catch(Exception e){
        }
        if (intent != null) {
            if(params != null) {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    intent.putExtra(key, params.get(key));
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                // The transition is applied to this activity, whichever context started the app.
                this.overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
            } catch (Exception e) {
                AppLogger.logException("no activity found to handle error", e);
            }
        }else{
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Uri uri = Uri.parse(TextTemplate.replacePlaceholder(context.getString(R.string.dialog_install_url_format), packageName));
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch (Exception e){
                        AppLogger.logException("install click", e);
                    }
                }
            };
            DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            };
            DialogHelper.showConfirmDialog(this, this.getString(R.string.dialog_install_title),
                    this.getString(R.string.dialog_install_message), this.getString(R.string.dialog_install_positive_button),
                    this.getString(R.string.dialog_install_cancel_button), listener, listenerCancel, cancelListener);
        }
    }
    /**
     * The positive button hands off to DeviceInfo.startUpgrade. The negative button shows the rate
     * prompt instead.
     */
    public void showUpgradeDialog(){
        AppLogger.logDebug("upgradeClick");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceInfo.startUpgrade(BaseActivity.this);
            }
        };
        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotificationHelper.showRatePrompt(BaseActivity.this.getApplicationContext());
            }
        };

        String title = getResources().getString(R.string.dialog_confirm_title);
        String message = getResources().getString(R.string.dialog_upgrade_message);

        DialogHelper.showConfirmDialog(this, title, message, null, null,
                listener, listenerCancel, null);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The custom back animation is set after the default back handling, and the screen is then
        // finished.
        this.overridePendingTransition(R.anim.back_in_left_to_right, R.anim.in1_left_to_right);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the screen.
        if(this.adView != null) {
            this.adView.destroy();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        // pauseTime is read back in onResume to measure how long the screen was away.
        this.pauseTime = System.currentTimeMillis();

        if(this.adView != null) {
            this.adView.pause();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        this.resumeTime = System.currentTimeMillis();
        try{
            if(this.bannerContainer != null && this.adView != null){
                // The banner is not showing, either because no ad has loaded yet or because the
                // last load failed. The banner is resumed and a new request is sent unless a load
                // is already in flight.
                if(this.bannerContainer.getVisibility() != View.VISIBLE){
                    AppLogger.logDebug("includeAd not visible");
                    if(this.adView.isLoading()){
                        this.adView.resume();
                    }else {
                        this.adView.resume();
                        this.loadBannerAd();
                    }
                }else {
                    // A visible banner is reloaded only after a pause of more than one whole
                    // minute. For example, a 90,000 ms pause gives 90 s, which divides to 1 minute
                    // and is not enough. A 125,000 ms pause gives 2 minutes and triggers a reload.
                    if ((this.resumeTime > 0) && (this.pauseTime > 0) && (this.resumeTime > this.pauseTime)) {
                        long diff = this.resumeTime - this.pauseTime;
                        diff /= 1000;
                        diff /= 60;
                        // reload the banner after a pause of more than one minute
                        if (diff > 1) {
                            if (this.adView.isLoading()) {
                                this.adView.resume();
                            } else {
                                this.adView.resume();
                                this.loadBannerAd();
                            }
                        } else {
                            this.adView.resume();
                        }
                    } else {
                        // Reached on the first resume, when pauseTime is still 0, or when the
                        // clock went backwards. The banner is only resumed.
                        this.adView.resume();
                    }
                }
            }
        } catch (Exception e){
            // Banner errors are logged here instead of thrown, so the interstitial handling below
            // still runs.
            AppLogger.logException("onResume adview error", e);
        }
        if(this.interstitialPending){
            // With no cached ad, or with one that DBStoreUtils reports as timed out, a new load
            // starts and may show as soon as it arrives. Otherwise the cached ad is shown only if
            // the 4-hour gap has passed.
            if(this.interstitialAd == null || DBStoreUtils.instance.isInterstitialTimeout(this.getApplicationContext())){
                this.loadInterstitialAd();
            }else {
                if(this.shouldShowInterstitial()) {
                    this.interstitialAd.show(this);
                    long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                    DBStoreUtils.instance.saveLastClickTimestamp(this.getApplicationContext(),
                            currentTimestamp);
                }
            }
        }

        this.resumed = true;
    }
}
