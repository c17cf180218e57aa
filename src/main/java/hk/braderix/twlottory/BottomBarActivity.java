/*
 * Screen with a toolbar back arrow and a bottom bar of four buttons, built on BaseActivity.
 * onCreate sets the layout, prepares the banner, installs the toolbar as the action bar and
 * attaches a listener to each bottom-bar view.
 */
package hk.braderix.twlottory;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

public class BottomBarActivity extends BaseActivity {
    private LinearLayout bottomBar;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bottom_bar);

        // Must follow setContentView, because initBannerAd looks up the includeAd container and
        // would find nothing before the layout exists.
        this.initBannerAd();
        // Layout
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        // getSupportActionBar returns this toolbar only after it is set here, so the calls below
        // depend on this order.
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Replaces the default up arrow with the app's own back icon.
        this.toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_arrow_back_ios_white_24dp));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, so it uses the same back animation
                // and finish as the system back button.
                BottomBarActivity.this.onBackPressed();
            }
        });
        // Buttons
        this.bottomBar = (LinearLayout) this.findViewById(R.id.bottom_bar);

        // The bottom bar must contain these four views. A missing one is null and would throw when
        // its listener is set below.
        final View contents = this.bottomBar.findViewById(R.id.view_contents);
        final View notifications = this.bottomBar.findViewById(R.id.view_notifications);
        final View games = this.bottomBar.findViewById(R.id.view_games);
        final View moreTools = this.bottomBar.findViewById(R.id.view_more);

        contents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        games.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        moreTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
