/*
 * Shows the latest results of two draws held in the host activity's draw map: ball images in
 * sorted order and in draw order, a summary with the date, a shortened code and the sum, two bet
 * amounts and two groups of prize and unit labels. onCreateView inflates the layout, collects the
 * numbered views into lists by building their id names, and then calls showResult, which writes
 * into those lists. The counts set in the constructor decide how many numbered views are looked
 * up, and showResult walks the label lists, so the lookups must run before showResult. A status
 * other than NORMAL hides the prize rows and shows the pending layout instead.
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
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Detail539Fragment
        extends BaseDetailFragment {
    /**
     * Host activity, set in onCreateView by a cast, so the host must be a DetailActivity.
     */
    private DetailActivity activity;
    private int ballCount = 5;
    private TextView betAmountText;
    private TextView betAmountText2;
    /**
     * ImageViews num_1 to num_5 for the sorted row; rawNumberImages holds num_raw_1 to num_raw_5
     * for the draw-order row.
     */
    private List numberImages;
    private LinearLayout normalRow1;
    private LinearLayout normalRow2;
    private LinearLayout normalRow3;
    private LinearLayout normalRow4;
    private LinearLayout normalRow5;
    private LinearLayout normalRow6;
    private TextView resultText;
    private ResourceLookup resourceLookup;
    private View rootView;
    /**
     * prizeLabels and unitLabels belong to the first draw row, and prizeLabels2 and unitLabels2 to
     * the second; label i shows entry i of the matching comma list.
     */
    private List prizeLabels;
    private List unitLabels;
    private List prizeLabels2;
    private List unitLabels2;
    private int prizeCount1;
    private int prizeCount2;
    private List rawNumberImages;
    private LinearLayout abnormalLayout;

    public Detail539Fragment() {
        // Four label pairs for the first row and three for the second; these counts, together with
        // ballCount, set how many numbered ids onCreateView looks up.
        this.prizeCount1 = 4;
        this.prizeCount2 = 3;
        this.ballCount = 5;
        AppLogger.logDebug("Detail539Fragment init");
        this.resourceLookup = new ResourceLookup();
    }

    public void showResult() {
        // Both rows are read by key from the activity's map, so the map must already hold them
        // when the view is created.
        DrawInfoRow drawInfoRow = (DrawInfoRow)this.activity.getDrawInfoMap().get("JIN_QI_539");
        DrawInfoRow drawInfoRow2 = (DrawInfoRow)this.activity.getDrawInfoMap().get("LI_HE_CHAI_39");
        String status = drawInfoRow.getStatus();
        String rawResult = drawInfoRow.getPreDrawResult();
        // sortedNumbers holds the sorted order for the top row of balls and rawNumbers holds the
        // draw order for the raw row. Both come from the same result string.
        String sortedResult = NumberFormatter.sortNumbers(rawResult);
        List rawNumbers = CollectionUtils.parseIntList(rawResult);
        List sortedNumbers = CollectionUtils.parseIntList(sortedResult);
        int sum = 0;
        // Only the exact status NORMAL shows the six prize rows; any other value, including null,
        // shows the pending layout. The balls and texts below are filled in either case.
        if ("NORMAL".equals(status)) {
            this.abnormalLayout.setVisibility(View.GONE);
            this.normalRow1.setVisibility(View.VISIBLE);
            this.normalRow2.setVisibility(View.VISIBLE);
            this.normalRow3.setVisibility(View.VISIBLE);
            this.normalRow4.setVisibility(View.VISIBLE);
            this.normalRow5.setVisibility(View.VISIBLE);
            this.normalRow6.setVisibility(View.VISIBLE);
        } else {
            this.abnormalLayout.setVisibility(View.VISIBLE);
            this.normalRow1.setVisibility(View.GONE);
            this.normalRow2.setVisibility(View.GONE);
            this.normalRow3.setVisibility(View.GONE);
            this.normalRow4.setVisibility(View.GONE);
            this.normalRow5.setVisibility(View.GONE);
            this.normalRow6.setVisibility(View.GONE);
        }
        // sum collects the sum of the drawn numbers
        try {
            for (int i = 0; i < sortedNumbers.size(); ++i) {
                // Each number picks a drawable by name, so 7 gives "yellow_7"; for 3, 11, 25, 30
                // and 38 the sum is 107. An exception, such as more numbers than the five image
                // slots, ends the loop early, and sum then holds only the numbers added before it.
                int number = (Integer) sortedNumbers.get(i);
                sum += number;
                String ballName = "yellow_" + number;
                ((ImageView) this.numberImages.get(i)).setImageResource(this.resourceLookup.getDrawableId(this.activity, ballName));
            }
        } catch (Exception exception) {
            AppLogger.logExceptionFrom("set result error", exception, this);
        }
        try {
            // Uses the same drawable naming as above but in draw order and with no sum; a failure
            // here does not undo the sorted row.
            for (int i = 0; i < rawNumbers.size(); ++i) {
                String ballName = "yellow_" + ((Integer) rawNumbers.get(i)).intValue();
                ((ImageView) this.rawNumberImages.get(i)).setImageResource(this.resourceLookup.getDrawableId(this.activity, ballName));
            }
        } catch (Exception exception) {
            AppLogger.logExceptionFrom("set result error", exception, this);
        }
        // The template's placeholders are filled in list order: the formatted draw date, the code
        // shortened by trimCode, then the sum.
        String text = this.getString(R.string.result_summary_sum);
        ArrayList<String> arrayList = new ArrayList<String>();
        String drawDate = drawInfoRow.getPreDrawDate();
        arrayList.add(HkDateUtils.formatRocDateWithWeekday(getContext(), drawDate));
        arrayList.add(this.trimCode(drawInfoRow.getPreDrawKei()));
        arrayList.add("" + sum);
        text = TextTemplate.replacePlaceholders(text, arrayList);
        this.resultText.setText(text);
        // Each row's bet amount goes into the same template, and the second row's amount fills
        // betAmountText2.
        text = TextTemplate.replacePlaceholder(this.activity.getString(R.string.bet_amount), drawInfoRow.getPreBetAmount());
        this.betAmountText.setText(text);
        text = TextTemplate.replacePlaceholder(this.activity.getString(R.string.bet_amount), drawInfoRow2.getPreBetAmount());
        this.betAmountText2.setText(text);
        String prizeAmounts = drawInfoRow.getPreAwardPrize();
        String prizeUnits = drawInfoRow.getPreAwardPrizeUnit();
        String prizeAmounts2 = drawInfoRow2.getPreAwardPrize();
        String prizeUnits2 = drawInfoRow2.getPreAwardPrizeUnit();
        String[] units2 = null;
        // Blank prize or unit strings leave these arrays null. A missing entry, as in a list with
        // fewer entries than its labels, shows formatNumber's fallback text.
        String[] prizes = StringUtils.isNotBlank(prizeAmounts) ? prizeAmounts.split(",") : null;
        String[] units = StringUtils.isNotBlank(prizeUnits) ? prizeUnits.split(",") : null;
        String[] prizes2 = StringUtils.isNotBlank(prizeAmounts2) ? prizeAmounts2.split(",") : null;
        if (StringUtils.isNotBlank(prizeUnits2)) {
            units2 = prizeUnits2.split(",");
        }
        // Four pairs come from the first row's lists, and each entry is regrouped by formatNumber,
        // so "8000" shows as 8,000.
        for (int i = 0; i < this.prizeLabels.size(); ++i) {
            TextView textView = (TextView)this.prizeLabels.get(i);
            TextView textView2 = (TextView)this.unitLabels.get(i);
            textView.setText(this.formatNumber(ArrayUtils.get(prizes, i)));
            textView2.setText(this.formatNumber(ArrayUtils.get(units, i)));
        }
        // Three pairs come from the second row's lists and are handled the same way.
        for (int i = 0; i < this.prizeLabels2.size(); ++i) {
            TextView textView = (TextView)this.prizeLabels2.get(i);
            TextView textView2 = (TextView)this.unitLabels2.get(i);
            textView.setText(this.formatNumber(ArrayUtils.get(prizes2, i)));
            textView2.setText(this.formatNumber(ArrayUtils.get(units2, i)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // rootView is still null here on first creation, because it is assigned below.
        AppLogger.printDebug(null, "onCreateView " + this.rootView);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        this.activity = (DetailActivity)this.getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        this.rootView = layoutInflater.inflate(R.layout.detail_539, viewGroup, false);
        this.resultText = (TextView)this.rootView.findViewById(R.id.WLC_loptto_summary);
        this.normalRow1 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout1);
        this.normalRow2 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout2);
        this.normalRow3 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout3);
        this.normalRow4 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout4);
        this.normalRow5 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout5);
        this.normalRow6 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout6);
        this.betAmountText = (TextView)this.rootView.findViewById(R.id.bet_amount);
        this.betAmountText2 = (TextView)this.rootView.findViewById(R.id.bet_amount_2);
        this.abnormalLayout = (LinearLayout)this.rootView.findViewById(R.id.PendingLayout);
        this.numberImages = new ArrayList();
        this.rawNumberImages = new ArrayList();
        this.prizeLabels = new ArrayList();
        this.unitLabels = new ArrayList();
        this.prizeLabels2 = new ArrayList();
        this.unitLabels2 = new ArrayList();
        // Ids are resolved by name through ResourceLookup, and list index i matches the view named
        // with i + 1, such as num_3 and num_raw_3 at index 2.
        for (int i = 0; i < this.ballCount; ++i) {
            ImageView imageView = (ImageView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_" + (i + 1)));
            this.numberImages.add(imageView);
            ImageView rawImageView = (ImageView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_raw_" + (i + 1)));
            this.rawNumberImages.add(rawImageView);
        }
        // First-row labels are lbl_per_prize_1_1 to _4 and lbl_unit_prize_1_1 to _4; the next loop
        // uses the _2_ names for three pairs.
        for (int i = 0; i < this.prizeCount1; ++i) {
            TextView textView = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_per_prize_1_" + (i + 1)));
            TextView textView2 = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_unit_prize_1_" + (i + 1)));
            this.prizeLabels.add(textView);
            this.unitLabels.add(textView2);
        }
        for (int i = 0; i < this.prizeCount2; ++i) {
            TextView textView = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_per_prize_2_" + (i + 1)));
            TextView textView2 = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_unit_prize_2_" + (i + 1)));
            this.prizeLabels2.add(textView);
            this.unitLabels2.add(textView2);
        }
        // Fills the views before returning, so the draw data must be ready before the fragment's
        // view is created.
        this.showResult();
        return this.rootView;
    }
}
