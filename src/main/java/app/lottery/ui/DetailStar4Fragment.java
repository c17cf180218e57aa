/*
 * Fills in the detail screen for the STAR_4 draw, using the row held in the hosting
 * DetailActivity's draw-info map. onCreateView inflates the layout, collects four ball views and
 * three prize label pairs into lists ordered by index, and then calls refreshDrawResult. That
 * method shows either the prize rows or the pending layout depending on the status, and sets a
 * star image for each drawn number. It then writes a summary ending in their sum and fills the
 * prize labels from comma-separated strings. Because refreshDrawResult reads fields that
 * onCreateView sets, it must run after it.
 */
package app.lottery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class DetailStar4Fragment extends BaseDetailFragment {

    private View rootView;
    private DetailActivity activity;

    /**
     * These counts decide how many prize label pairs and ball views onCreateView collects, and so
     * how far the loops in refreshDrawResult go.
     */
    private int prizeCount = 3;
    private int ballCount = 4;

    private TextView resultText;
    private TextView betAmountText;

    private LinearLayout normalRowOne;
    private LinearLayout normalRowTwo;
    private LinearLayout normalRowThree;
    private LinearLayout abnormalLayout;

    private List ballViews;
    private List prizeAmountViews;
    private List prizeUnitViews;

    private ResourceLookup resourceLookup;

    public DetailStar4Fragment() {
        AppLogger.logDebug("DetailStar4Fragment init");
        resourceLookup = new ResourceLookup();
    }

    public void refreshDrawResult() {
        // No try surrounds this read, so the map must already hold STAR_4.
        DrawInfoRow drawInfo = (DrawInfoRow) this.activity.getDrawInfoMap().get("STAR_4");
        String status = drawInfo.getStatus();
        List numbers = CollectionUtils.parseIntList(drawInfo.getPreDrawResult());

        // A status other than NORMAL, or a null one, shows the pending layout and hides all three
        // prize rows. The balls and texts below are still filled.
        if ("NORMAL".equals(status)) {
            this.abnormalLayout.setVisibility(View.GONE);
            this.normalRowOne.setVisibility(View.VISIBLE);
            this.normalRowTwo.setVisibility(View.VISIBLE);
            this.normalRowThree.setVisibility(View.VISIBLE);
        } else {
            this.abnormalLayout.setVisibility(View.VISIBLE);
            this.normalRowOne.setVisibility(View.GONE);
            this.normalRowTwo.setVisibility(View.GONE);
            this.normalRowThree.setVisibility(View.GONE);
        }

        int sum = 0;

        // Number 4 gives the image star_4, and every number adds to the sum: 7, 0, 4 and 9 give
        // 20. A fifth number has no view; the exception is logged and the method continues with
        // the summary.
        try {
            for (int i = 0; i < numbers.size(); ++i) {
                int number = (Integer) numbers.get(i);
                sum += number;

                String key = "star_" + number;
                ImageView ballView = (ImageView) this.ballViews.get(i);
                ballView.setImageResource(this.resourceLookup.getDrawableId(activity, key));
            }
        } catch (Exception e) {
            AppLogger.logExceptionFrom("set result error", e, this);
        }

        // The three placeholders take the formatted date, the trimmed getPreDrawKei value and the
        // sum, in that order.
        String template = this.getString(R.string.result_summary_sum);
        List args = new ArrayList();
        String date = drawInfo.getPreDrawDate();
        args.add(HkDateUtils.formatRocDateWithWeekday(this.getContext(), date));
        args.add(this.trimCode(drawInfo.getPreDrawKei()));
        args.add("" + sum);
        String resultString = TextTemplate.replacePlaceholders(template, args);
        this.resultText.setText(resultString);

        template = this.activity.getString(R.string.bet_amount);
        String betString = TextTemplate.replacePlaceholder(template, drawInfo.getPreBetAmount());
        this.betAmountText.setText(betString);

        // Split on commas; Java drops trailing empty entries, so "900,300," has two entries and
        // the third label falls back.
        String prizeAmounts = drawInfo.getPreAwardPrize();
        String prizeUnits = drawInfo.getPreAwardPrizeUnit();

        String[] amountList = null;
        String[] unitList = null;

        // A null array from a blank field, or a missing entry, shows formatNumber's fallback text.
        if (StringUtils.isNotBlank(prizeAmounts)) {
            amountList = prizeAmounts.split(",");
        }
        if (StringUtils.isNotBlank(prizeUnits)) {
            unitList = prizeUnits.split(",");
        }

        for (int i = 0; i < this.prizeAmountViews.size(); ++i) {
            TextView amountView = (TextView) this.prizeAmountViews.get(i);
            TextView unitView = (TextView) this.prizeUnitViews.get(i);
            // ArrayUtils.get yields null when the array is null or i is past its end, so
            // formatNumber handles both cases.
            amountView.setText(this.formatNumber(ArrayUtils.get(amountList, i)));
            unitView.setText(this.formatNumber(ArrayUtils.get(unitList, i)));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.printDebug(null, "onCreateView " + this.rootView);
        // The host must be a DetailActivity for this cast, and refreshDrawResult reaches the
        // draw-info map through it.
        this.activity = (DetailActivity) this.getActivity();
        this.rootView = inflater.inflate(R.layout.detail_star4, container, false);
        this.resultText = (TextView) this.rootView.findViewById(R.id.WLC_loptto_summary);

        this.normalRowOne = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout1);
        this.normalRowTwo = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout2);
        this.normalRowThree = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout3);
        this.betAmountText = (TextView) this.rootView.findViewById(R.id.bet_amount);
        this.abnormalLayout = (LinearLayout) this.rootView.findViewById(R.id.PendingLayout);

        // Fresh lists on each call make refreshDrawResult index views of the layout just inflated.
        this.ballViews = new ArrayList();
        this.prizeAmountViews = new ArrayList();
        this.prizeUnitViews = new ArrayList();

        for (int index = 0; index < this.ballCount; ++index) {
            // Index 0 holds num_1 and index 3 holds num_4, matching the order of the parsed
            // numbers.
            ImageView ballView = (ImageView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_" + (index + 1)));
            this.ballViews.add(ballView);
        }

        for (int i = 0; i < this.prizeCount; ++i) {
            // Amount and unit labels share the suffix i + 1, keeping both lists aligned by index.
            TextView amountView = (TextView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_per_prize_1_" + (i + 1)));
            TextView unitView = (TextView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_unit_prize_1_" + (i + 1)));
            this.prizeAmountViews.add(amountView);
            this.prizeUnitViews.add(unitView);
        }

        // refreshDrawResult runs only now, after every field it needs has been set.
        this.refreshDrawResult();
        return this.rootView;
    }
}
