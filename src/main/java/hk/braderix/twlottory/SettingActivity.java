/*
 * Shows and edits the app's alert and vibration switches, and offers feedback, website and version
 * entries. onCreate looks up every view and then attaches click listeners. onResume calls
 * refreshSettings, which loads the stored SystemSetting through DBStoreUtils and copies each flag
 * into its checkbox with an OPEN or CLOSE label. Each click handler reloads the SystemSetting,
 * writes the one flag taken from its checkbox, saves the whole object back and relabels the box.
 * No copy of the setting is kept between calls, so the database is the only state the handlers
 * share.
 */
package hk.braderix.twlottory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.TextTemplate;

public class SettingActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Each option has a row layout and a checkbox, but only the checkboxes get click listeners, so
     * a change is saved only when the box itself is tapped.
     */
    private RelativeLayout jc539Layout;
    private CheckBox jc539CheckBox;

    private RelativeLayout dltLayout;
    private CheckBox dltCheckBox;

    private RelativeLayout wlcLayout;
    private CheckBox wlcCheckBox;

    private RelativeLayout star3Layout;
    private CheckBox star3CheckBox;

    private RelativeLayout star4Layout;
    private CheckBox star4CheckBox;

    private RelativeLayout danpaiLayout;
    private CheckBox danpaiCheckBox;

    private RelativeLayout prizeLayout;
    private CheckBox prizeCheckBox;

    private RelativeLayout vibraLayout;
    private CheckBox vibraCheckBox;

    private RelativeLayout feedbackLayout;
    private TextView feedbackText;

    private RelativeLayout extraLayout;

    private LinearLayout websiteLayout;

    private TextView versionText;

    /**
     * Runs from the checkbox's click listener, and by then the CheckBox has already flipped its
     * own state, so isChecked gives the value the user just picked. The setting is read fresh on
     * every call instead of being cached, so flags saved by the other toggles are not overwritten
     * with stale values.
     */
    private void toggleWlcAlert() {
        CheckBox cb = wlcCheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_result_wlc = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    /**
     * Same read, change and save steps as toggleWlcAlert, applied to the vibration flag.
     */
    private void toggleVibra() {
        CheckBox cb = vibraCheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_vibra = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    /**
     * resolveActivity returns null when no installed app can handle the mailto intent. In that
     * case nothing opens and no message is shown, and startActivity is never reached, so it cannot
     * throw ActivityNotFoundException.
     */
    private void sendFeedbackMail(String[] to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
    
    /**
     * Must run after onCreate has looked up the views, since every field used here is
     * dereferenced. Listeners are click listeners rather than checked-change listeners, so the
     * setChecked calls in refreshSettings do not trigger a save.
     */
    private void bindListeners() {
        jc539CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleJc539();
            }
        });

        dltCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleDlt();
            }
        });

        wlcCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleWlcAlert();
            }
        });

        star3CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleStar3();
            }
        });

        star4CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleStar4();
            }
        });

        danpaiCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleDanpai();
            }
        });

        prizeCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                togglePrizeAnnounce();
            }
        });

        vibraCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleVibra();
            }
        });

        // The whole feedback row is clickable, not just its text.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                composeFeedbackMail();
            }
        });

        websiteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openWebsite();
            }
        });
    }

    /**
     * The recipient comes from the feedback_email resource. The app name is passed to
     * TextTemplate.replacePlaceholder together with the subject template, and the result becomes
     * the mail subject.
     */
    private void composeFeedbackMail() {

        String[] recipients = {getString(R.string.feedback_email)};
        String appName = getString(R.string.app_name);
        String subject = TextTemplate.replacePlaceholder(
                getString(R.string.feedback_email_subject), appName);
        sendFeedbackMail(recipients, subject);
    }

    /**
     * ACTION_VIEW with the configured URL lets the system choose which app shows the page.
     */
    private void openWebsite() {
        String website = getString(R.string.app_website_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(website));
        startActivity(intent);
    }

    /**
     * Called from onResume, so the switches show the stored values each time the screen returns to
     * the front, including its first showing after onCreate. setChecked changes state without a
     * click, so no toggle handler runs and nothing is written back.
     */
    private void refreshSettings() {
        getResources().getStringArray(R.array.mark_six_mark_periods);
        getResources().getStringArray(R.array.mark_six_alert_times_before);
        getResources().getStringArray(R.array.mark_six_preset_number_count);
        getResources().getStringArray(R.array.mark_six_preset_danpai_alert_before);

        // Relies on a SystemSetting already being stored. SplashActivity saves a default one when
        // none exists.
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());

        jc539CheckBox.setChecked(setting.is_alert_result_jc539);
        if (jc539CheckBox.isChecked()) {
            jc539CheckBox.setText(R.string.OPEN);
        } else {
            jc539CheckBox.setText(R.string.CLOSE);
        }

        dltCheckBox.setChecked(setting.is_alert_result_dlt);
        if (dltCheckBox.isChecked()) {
            dltCheckBox.setText(R.string.OPEN);
        } else {
            dltCheckBox.setText(R.string.CLOSE);
        }

        wlcCheckBox.setChecked(setting.is_alert_result_wlc);
        if (wlcCheckBox.isChecked()) {
            wlcCheckBox.setText(R.string.OPEN);
        } else {
            wlcCheckBox.setText(R.string.CLOSE);
        }

        star3CheckBox.setChecked(setting.is_alert_result_star3);
        if (star3CheckBox.isChecked()) {
            star3CheckBox.setText(R.string.OPEN);
        } else {
            star3CheckBox.setText(R.string.CLOSE);
        }

        star4CheckBox.setChecked(setting.is_alert_result_star4);
        if (star4CheckBox.isChecked()) {
            star4CheckBox.setText(R.string.OPEN);
        } else {
            star4CheckBox.setText(R.string.CLOSE);
        }

        danpaiCheckBox.setChecked(setting.is_alert_danpai);
        if (danpaiCheckBox.isChecked()) {
            danpaiCheckBox.setText(R.string.OPEN);
        } else {
            danpaiCheckBox.setText(R.string.CLOSE);
        }

        prizeCheckBox.setChecked(setting.is_alert_prize_announce);
        if (prizeCheckBox.isChecked()) {
            prizeCheckBox.setText(R.string.OPEN);
        } else {
            prizeCheckBox.setText(R.string.CLOSE);
        }

        vibraCheckBox.setChecked(setting.is_vibra);
        if (vibraCheckBox.isChecked()) {
            vibraCheckBox.setText(R.string.OPEN);
        } else {
            vibraCheckBox.setText(R.string.CLOSE);
        }

        // The feedback text template is filled with the same address that composeFeedbackMail
        // sends to.
        String email = getString(R.string.feedback_email);
        String feedbackMessage = TextTemplate.replacePlaceholder(
                getString(R.string.feedback_text), email);
        this.feedbackText.setText(feedbackMessage);

        // The version label comes from MyApplication.versionName and not from a resource.
        versionText.setText(MyApplication.versionName);

    }

    private void toggleDanpai() {
        CheckBox cb = danpaiCheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_danpai = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    private void togglePrizeAnnounce() {
        CheckBox cb = prizeCheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_prize_announce = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    private void toggleDlt() {
        CheckBox cb = dltCheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_result_dlt = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    private void toggleJc539() {
        CheckBox cb = jc539CheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_result_jc539 = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    private void toggleStar3() {
        CheckBox cb = star3CheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_result_star3 = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    private void toggleStar4() {
        CheckBox cb = star4CheckBox;
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        setting.is_alert_result_star4 = cb.isChecked();
        DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), setting);
        if (cb.isChecked()) {
            cb.setText(R.string.OPEN);
        } else {
            cb.setText(R.string.CLOSE);
        }
    }

    /**
     * Order matters here: content view first, then the toolbar and view lookups, and bindListeners
     * last because it uses the fields found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initBannerAd runs only after setContentView, once the layout is inflated.
        initBannerAd();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title is hidden and an up arrow is shown. Tapping the arrow does the same as the
        // back button.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        jc539Layout = (RelativeLayout) findViewById(R.id.jc539_layout);
        jc539CheckBox = (CheckBox) findViewById(R.id.jc539_checkbox);
        dltLayout = (RelativeLayout) findViewById(R.id.dlt_layout);
        dltCheckBox = (CheckBox) findViewById(R.id.dlt_checkbox);
        wlcLayout = (RelativeLayout) findViewById(R.id.wlc_layout);
        wlcCheckBox = (CheckBox) findViewById(R.id.wlc_checkbox);
        star3Layout = (RelativeLayout) findViewById(R.id.star3_layout);
        star3CheckBox = (CheckBox) findViewById(R.id.star3_checkbox);
        star4Layout = (RelativeLayout) findViewById(R.id.star4_layout);
        star4CheckBox = (CheckBox) findViewById(R.id.star4_checkbox);
        danpaiLayout = (RelativeLayout) findViewById(R.id.danpai_layout);
        danpaiCheckBox = (CheckBox) findViewById(R.id.danpai_checkbox);
        prizeLayout = (RelativeLayout) findViewById(R.id.prize_layout);
        prizeCheckBox = (CheckBox) findViewById(R.id.prize_checkbox);
        vibraLayout = (RelativeLayout) findViewById(R.id.vibra_layout);
        vibraCheckBox = (CheckBox) findViewById(R.id.vibra_checkbox);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_entry_box);
        feedbackText = (TextView) findViewById(R.id.feedback_entry_text);
        extraLayout = (RelativeLayout) findViewById(R.id.extra_layout);
        websiteLayout = (LinearLayout) findViewById(R.id.website_entry_box);
        versionText = (TextView) findViewById(R.id.extra_version_entry_text);

        bindListeners();
    }
    
    /**
     * Reloading here, and not only in onCreate, keeps the switches in line with any change saved
     * while this screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
    }
}
