/*
 * Shows the latest result of one draw from the host activity's draw map, with the last number
 * drawn as a red ball and the rest as yellow ones, both in sorted order and in draw order. The
 * summary line carries the date, a shortened code and the sum of all the numbers, the red one
 * included, followed by the bet amount and seven prize and unit labels. onCreateView looks up
 * eight ball slots per row and seven label pairs by generated id names, then calls showResult,
 * which writes into them. A status other than NORMAL swaps the three prize rows for the pending
 * layout.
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

public class DetailDfcFragment
        extends BaseDetailFragment {
    /**
     * Host activity, cast in onCreateView, so the host must be a DetailActivity.
     */
    private DetailActivity activity;
    /**
     * Eight image slots per row and seven label pairs, used only by onCreateView to build the id
     * names.
     */
    private int ballCount = 8;
    private TextView betAmountText;
    private List numberImages;
    private LinearLayout normalRow1;
    private LinearLayout normalRow2;
    private LinearLayout normalRow3;
    private TextView resultText;
    private ResourceLookup resourceLookup;
    private View rootView;
    private List prizeLabels;
    private List unitLabels;
    private int prizeCount = 7;
    private List rawNumberImages;
    private LinearLayout abnormalLayout;

    public DetailDfcFragment() {
        AppLogger.logDebug("DetailDFCFragment init");
        this.resourceLookup = new ResourceLookup();
    }

    public void showResult() {
        // The row must already be in the activity's map under this key when the view is created.
        DrawInfoRow drawInfoRow = (DrawInfoRow)this.activity.getDrawInfoMap().get("DA_FU_CHAI_NEW");
        String status = drawInfoRow.getStatus();
        String rawResult = drawInfoRow.getPreDrawResult();
        // Whether the sorted form keeps the special number last depends on sortNumbersExceptLast. The
        // red image always goes to the final position of each list.
        String sortedResult = NumberFormatter.sortNumbersExceptLast(rawResult);
        List rawNumbers = CollectionUtils.parseIntList(rawResult);
        List sortedNumbers = CollectionUtils.parseIntList(sortedResult);
        int sum = 0;
        // Any status but the exact string NORMAL, null included, shows the pending layout; the
        // balls and texts below are filled in both cases.
        if ("NORMAL".equals(status)) {
            this.abnormalLayout.setVisibility(View.GONE);
            this.normalRow1.setVisibility(View.VISIBLE);
            this.normalRow2.setVisibility(View.VISIBLE);
            this.normalRow3.setVisibility(View.VISIBLE);
        } else {
            this.abnormalLayout.setVisibility(View.VISIBLE);
            this.normalRow1.setVisibility(View.GONE);
            this.normalRow2.setVisibility(View.GONE);
            this.normalRow3.setVisibility(View.GONE);
        }
        // the last number is shown as the red ball, the others as yellow ones
        int lastIndex = sortedNumbers.size() - 1;
        // An empty list makes lastIndex -1, so the loop is skipped and get(-1) throws; the catch
        // logs it and sum stays 0.
        try {
            for (int i = 0; i < lastIndex; ++i) {
                int number = (Integer)sortedNumbers.get(i);
                sum += number;
                String ballName = "yellow_" + number;
                ((ImageView) this.numberImages.get(i)).setImageResource(this.resourceLookup.getDrawableId(this.activity, ballName));
            }
            // With 2, 9, 14, 21, 33, 40 and 45 followed by 7 last, indices 0 to 6 get yellow_2 to
            // yellow_45, index 7 gets red_7, and sum is 171.
            int redNumber = (Integer)sortedNumbers.get(lastIndex);
            sum += redNumber;
            String redBallName = "red_" + redNumber;
            ((ImageView) this.numberImages.get(lastIndex)).setImageResource(this.resourceLookup.getDrawableId(this.activity, redBallName));
        } catch (Exception exception) {
            AppLogger.logExceptionFrom("set result error", exception, this);
        }
        try {
            // Reuses lastIndex from the sorted list, so it relies on both lists having the same
            // length; the red ball again takes the final slot.
            for (int i = 0; i < lastIndex; ++i) {
                String ballName = "yellow_" + ((Integer) rawNumbers.get(i)).intValue();
                ((ImageView) this.rawNumberImages.get(i)).setImageResource(this.resourceLookup.getDrawableId(this.activity, ballName));
            }
            String redBallName = "red_" + ((Integer) rawNumbers.get(lastIndex)).intValue();
            ((ImageView) this.rawNumberImages.get(lastIndex)).setImageResource(this.resourceLookup.getDrawableId(this.activity, redBallName));
        } catch (Exception exception) {
            AppLogger.logExceptionFrom("set result error", exception, this);
        }
        // The placeholders get, in order, the formatted draw date, the code from trimCode and the
        // sum including the red number.
        String text = this.getString(R.string.result_summary_sum);
        ArrayList<String> arrayList = new ArrayList<String>();
        String drawDate = drawInfoRow.getPreDrawDate();
        arrayList.add(HkDateUtils.formatRocDateWithWeekday(this.getContext(), drawDate));
        arrayList.add(this.trimCode(drawInfoRow.getPreDrawKei()));
        arrayList.add("" + sum);
        text = TextTemplate.replacePlaceholders(text, arrayList);
        this.resultText.setText(text);
        // The bet amount from the same row fills the single bet template.
        text = TextTemplate.replacePlaceholder(this.activity.getString(R.string.bet_amount), drawInfoRow.getPreBetAmount());
        this.betAmountText.setText(text);
        String prizeAmounts = drawInfoRow.getPreAwardPrize();
        String prizeUnits = drawInfoRow.getPreAwardPrizeUnit();
        String[] units = null;
        String[] prizes = StringUtils.isNotBlank(prizeAmounts) ? prizeAmounts.split(",") : null;
        if (StringUtils.isNotBlank(prizeUnits)) {
            units = prizeUnits.split(",");
        }
        // Seven prize and unit entries are read from the comma lists. A blank list leaves its array
        // null, and each missing entry shows formatNumber's fallback text.
        for (int i = 0; i < this.prizeLabels.size(); ++i) {
            TextView textView = (TextView)this.prizeLabels.get(i);
            TextView textView2 = (TextView)this.unitLabels.get(i);
            textView.setText(this.formatNumber(ArrayUtils.get(prizes, i)));
            textView2.setText(this.formatNumber(ArrayUtils.get(units, i)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLogger.printDebug(null, "onCreateView " + this.rootView);
        // The cast throws ClassCastException under any other activity.
        this.activity = (DetailActivity)this.getActivity();
        // Not attached here, because the fragment manager adds the returned view.
        this.rootView = layoutInflater.inflate(R.layout.detail_dfc, viewGroup, false);
        this.resultText = (TextView)this.rootView.findViewById(R.id.WLC_loptto_summary);
        this.normalRow1 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout1);
        this.normalRow2 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout2);
        this.normalRow3 = (LinearLayout)this.rootView.findViewById(R.id.PrizeLayout3);
        this.betAmountText = (TextView)this.rootView.findViewById(R.id.bet_amount);
        this.abnormalLayout = (LinearLayout)this.rootView.findViewById(R.id.PendingLayout);
        this.numberImages = new ArrayList();
        this.rawNumberImages = new ArrayList();
        this.prizeLabels = new ArrayList();
        this.unitLabels = new ArrayList();
        // Index i in both lists matches the view named num_(i + 1) or num_raw_(i + 1), so with
        // eight numbers the red ball lands in num_8 and num_raw_8.
        for (int i = 0; i < this.ballCount; ++i) {
            ImageView imageView = (ImageView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_" + (i + 1)));
            this.numberImages.add(imageView);
            ImageView rawImageView = (ImageView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_raw_" + (i + 1)));
            this.rawNumberImages.add(rawImageView);
        }
        // Uses the first-group label names lbl_per_prize_1_1 to _7 and lbl_unit_prize_1_1 to _7.
        for (int i = 0; i < this.prizeCount; ++i) {
            TextView textView = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_per_prize_1_" + (i + 1)));
            TextView textView2 = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_unit_prize_1_" + (i + 1)));
            this.prizeLabels.add(textView);
            this.unitLabels.add(textView2);
        }
        // Fills the views before returning, so the draw data must be ready when the view is
        // created.
        this.showResult();
        return this.rootView;
    }
}
