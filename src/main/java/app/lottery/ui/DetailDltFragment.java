/*
 * Fills in the detail screen for the DA_LE_TOU draw, adding the bet and prize figures of the
 * LI_HE_CHAI_49 row. onCreateView inflates the layout and looks up numbered views by name into
 * lists ordered by index, then calls refreshDrawResult. refreshDrawResult reads both rows from the
 * hosting DetailActivity's draw-info map and shows the result twice: once normalized and once as
 * received. It also shows any extra numbers, writes a summary ending in the sum of the normalized
 * numbers, and fills two groups of prize labels. It uses fields that only onCreateView sets, so it
 * has to run after that method.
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

public class DetailDltFragment extends BaseDetailFragment {

    private View rootView;
    private DetailActivity activity;

    /**
     * These counts size the view lists built in onCreateView: eight first-group and three
     * second-group prize label pairs, seven slots in each result row and fourteen for the extra
     * numbers. refreshDrawResult loops over those lists, so a count has to match the numbered
     * views in the layout.
     */
    private int firstPrizeCount = 8;
    private int secondPrizeCount = 3;
    private int mainBallCount = 7;
    private int addBallCount = 14;

    private TextView resultText;
    private TextView preBetText;
    private TextView secondBetText;

    private LinearLayout addBallsContainer;
    private LinearLayout addBallsRow;
    private LinearLayout addLabelsContainer;
    private LinearLayout prizeRowOne;
    private LinearLayout prizeRowTwo;
    private LinearLayout prizeRowThree;
    private LinearLayout prizeRowFour;
    private LinearLayout prizeRowFive;
    private LinearLayout prizeRowSix;
    private LinearLayout extraPrizeLayout;
    private LinearLayout maintenanceLayout;

    /**
     * Each list is filled in onCreateView so that entry i is the view whose name ends in i + 1.
     */
    private List mainBallViews;
    private List rawBallViews;
    private List addBallViews;
    private List firstPrizeAmountViews;
    private List firstPrizeUnitViews;
    private List secondPrizeAmountViews;
    private List secondPrizeUnitViews;

    private ResourceLookup resourceLookup;

    /**
     * The lookup is created here, before onCreateView runs, because that method resolves every
     * numbered view id through it.
     */
    public DetailDltFragment() {
        AppLogger.logDebug("DetailDLTFragment init");
        resourceLookup = new ResourceLookup();
    }

    public void refreshDrawResult() {
        // Both rows are read outside any try, so the map must hold both keys before this runs. The
        // second row supplies only the second bet text and the second prize group.
        DrawInfoRow detailInfo = (DrawInfoRow) this.activity.getDrawInfoMap().get("DA_LE_TOU");
        DrawInfoRow secondInfo = (DrawInfoRow) this.activity.getDrawInfoMap().get("LI_HE_CHAI_49");

        String status = detailInfo.getStatus();
        String rawResult = detailInfo.getPreDrawResult();
        // The normalized result fills the first ball row and the sum, while the unmodified result
        // fills the raw row. The two rows can therefore show the same draw in different orders.
        String normalizedResult = NumberFormatter.sortNumbersExceptLast(rawResult);
        String rawJiacai = detailInfo.getPreDrawJiacai();
        String normalizedJiacai = NumberFormatter.sortNumbers(rawJiacai);

        List rawNumbers = CollectionUtils.parseIntList(rawResult);
        List mainNumbers = CollectionUtils.parseIntList(normalizedResult);
        List jiacaiNumbers = CollectionUtils.parseIntList(normalizedJiacai);

        int sum = 0;

        // With no extra numbers, both the ball area and its labels are hidden. Otherwise, more
        // than seven numbers also reveal the second row: nine numbers show it, while five hide it.
        if (StringUtils.isEmpty(normalizedJiacai)) {
            this.addBallsContainer.setVisibility(View.GONE);
            this.addLabelsContainer.setVisibility(View.GONE);
        } else {
            if (jiacaiNumbers.size() > 7) {
                this.addBallsRow.setVisibility(View.VISIBLE);
            } else {
                this.addBallsRow.setVisibility(View.GONE);
            }
            this.addBallsContainer.setVisibility(View.VISIBLE);
            this.addLabelsContainer.setVisibility(View.VISIBLE);
        }

        // Any status other than NORMAL, null included, shows the maintenance layout in place of
        // all six prize rows. The balls and texts below are filled either way.
        if ("NORMAL".equals(status)) {
            this.maintenanceLayout.setVisibility(View.GONE);
            this.prizeRowOne.setVisibility(View.VISIBLE);
            this.prizeRowTwo.setVisibility(View.VISIBLE);
            this.prizeRowThree.setVisibility(View.VISIBLE);
            this.prizeRowFour.setVisibility(View.VISIBLE);
            this.prizeRowFive.setVisibility(View.VISIBLE);
            this.prizeRowSix.setVisibility(View.VISIBLE);
        } else {
            this.maintenanceLayout.setVisibility(View.VISIBLE);
            this.prizeRowOne.setVisibility(View.GONE);
            this.prizeRowTwo.setVisibility(View.GONE);
            this.prizeRowThree.setVisibility(View.GONE);
            this.prizeRowFour.setVisibility(View.GONE);
            this.prizeRowFive.setVisibility(View.GONE);
            this.prizeRowSix.setVisibility(View.GONE);
        }

        // The last number is drawn as the red ball and every earlier one as yellow. For seven
        // numbers lastIndex is 6, so indices 0 to 5 get names like yellow_12 and index 6 gets one
        // like red_9. An empty list gives -1: the loop is skipped and get(-1) throws into the
        // catch below.
        int lastIndex = mainNumbers.size() - 1;

        // An exception, such as more numbers than the seven ball views, is logged and ends only
        // this row. Balls already set keep their new images, and the method goes on.
        try {
            for (int i = 0; i < lastIndex; i++) {
                int number = (Integer) mainNumbers.get(i);
                sum += number;
                String key = "yellow_" + number;
                ImageView ballView = (ImageView) this.mainBallViews.get(i);
                ballView.setImageResource(this.resourceLookup.getDrawableId(activity, key));
            }
            // The red ball is added to the sum as well, so the summary total covers every number
            // in the normalized result.
            int redNumber = (Integer) mainNumbers.get(lastIndex);
            sum += redNumber;
            String redKey = "red_" + redNumber;
            ImageView redBall = (ImageView) this.mainBallViews.get(lastIndex);
            redBall.setImageResource(this.resourceLookup.getDrawableId(activity, redKey));
        } catch (Exception e) {
            AppLogger.logExceptionFrom("set result error", e, this);
        }

        // The raw row reuses lastIndex from the normalized list, so both rows show the same number
        // of balls. This row adds nothing to the sum.
        try {
            for (int i = 0; i < lastIndex; i++) {
                int number = (Integer) rawNumbers.get(i);
                String key = "yellow_" + number;
                ImageView rawBall = (ImageView) this.rawBallViews.get(i);
                rawBall.setImageResource(this.resourceLookup.getDrawableId(activity, key));
            }
            int redRawNumber = (Integer) rawNumbers.get(lastIndex);
            String redRawKey = "red_" + redRawNumber;
            ImageView redRawBall = (ImageView) this.rawBallViews.get(lastIndex);
            redRawBall.setImageResource(this.resourceLookup.getDrawableId(activity, redRawKey));
        } catch (Exception e) {
            AppLogger.logExceptionFrom("set result error", e, this);
        }

        // Every extra number uses a red image, and each slot used is made visible. Slots past the
        // list size stay as onCreateView left them. A list longer than the fourteen views throws
        // at index 14, and the error is logged.
        try {
            for (int i = 0; i < jiacaiNumbers.size(); i++) {
                int number = (Integer) jiacaiNumbers.get(i);
                String key = "red_" + number;
                ImageView addBall = (ImageView) this.addBallViews.get(i);
                addBall.setVisibility(View.VISIBLE);
                addBall.setImageResource(this.resourceLookup.getDrawableId(activity, key));
            }
        } catch (Exception e) {
            AppLogger.logExceptionFrom("set result error", e, this);
        }

        // The summary template receives three values in this order: the formatted draw date, the
        // trimmed getPreDrawKei value and the sum. For 3, 12, 18, 25, 31, 40 and 9, the third
        // value is "138".
        String template = this.getString(R.string.result_summary_sum);
        List args = new ArrayList();
        String date = detailInfo.getPreDrawDate();
        args.add(HkDateUtils.formatRocDateWithWeekday(this.getContext(), date));
        args.add(this.trimCode(detailInfo.getPreDrawKei()));
        args.add("" + sum);
        String resultString = TextTemplate.replacePlaceholders(template, args);
        this.resultText.setText(resultString);

        // The same bet template is filled twice, once with each row's bet amount.
        template = this.activity.getString(R.string.bet_amount);
        String betString = TextTemplate.replacePlaceholder(template, detailInfo.getPreBetAmount());
        this.preBetText.setText(betString);

        template = this.activity.getString(R.string.bet_amount);
        betString = TextTemplate.replacePlaceholder(template, secondInfo.getPreBetAmount());
        this.secondBetText.setText(betString);

        // Java's split drops trailing empty entries, so "100,200," gives two entries and the third
        // label gets the fallback.
        String prizeAmounts = detailInfo.getPreAwardPrize();
        String prizeUnits = detailInfo.getPreAwardPrizeUnit();
        String secondAmounts = secondInfo.getPreAwardPrize();
        String secondUnits = secondInfo.getPreAwardPrizeUnit();

        String[] amountList = null;
        String[] unitList = null;
        String[] secondAmountList = null;
        String[] secondUnitList = null;

        // A blank field leaves its array null; the prize loops below then show formatNumber's
        // fallback text for it.
        if (StringUtils.isNotBlank(prizeAmounts)) {
            amountList = prizeAmounts.split(",");
        }
        if (StringUtils.isNotBlank(prizeUnits)) {
            unitList = prizeUnits.split(",");
        }
        if (StringUtils.isNotBlank(secondAmounts)) {
            secondAmountList = secondAmounts.split(",");
        }
        if (StringUtils.isNotBlank(secondUnits)) {
            secondUnitList = secondUnits.split(",");
        }

        int index;
        // Eight entries are read for the first group and three for the second; a missing one shows
        // the fallback text.
        for (index = 0; index < this.firstPrizeAmountViews.size(); ++index) {
            TextView amountView = (TextView) this.firstPrizeAmountViews.get(index);
            TextView unitView = (TextView) this.firstPrizeUnitViews.get(index);
            // ArrayUtils.get returns null for a null array or an index past the end; that is how a
            // blank field or a short list reaches formatNumber.
            amountView.setText(this.formatNumber(ArrayUtils.get(amountList, index)));
            unitView.setText(this.formatNumber(ArrayUtils.get(unitList, index)));
        }

        // The second group fills its three amount and unit label pairs from the LI_HE_CHAI_49 row
        // in the same way.
        for (index = 0; index < this.secondPrizeAmountViews.size(); ++index) {
            TextView amountView = (TextView) this.secondPrizeAmountViews.get(index);
            TextView unitView = (TextView) this.secondPrizeUnitViews.get(index);
            amountView.setText(this.formatNumber(ArrayUtils.get(secondAmountList, index)));
            unitView.setText(this.formatNumber(ArrayUtils.get(secondUnitList, index)));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is logged before it is replaced, so the log shows null on first creation and
        // the previous view when the view is created again.
        AppLogger.printDebug(null, "onCreateView " + this.rootView);
        // The cast requires a DetailActivity host, and refreshDrawResult reads the draw-info map
        // through this field.
        this.activity = (DetailActivity) this.getActivity();
        this.rootView = inflater.inflate(R.layout.detail_dlt, container, false);
        this.resultText = (TextView) this.rootView.findViewById(R.id.WLC_loptto_summary);

        this.addBallsContainer = (LinearLayout) this.rootView.findViewById(R.id.jiacai_container);
        this.extraPrizeLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_add_prize);
        this.addBallsRow = (LinearLayout) this.rootView.findViewById(R.id.jiacai_row_b);
        this.addLabelsContainer = (LinearLayout) this.rootView.findViewById(R.id.layout_add_labels);
        this.prizeRowOne = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout1);
        this.prizeRowTwo = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout2);
        this.prizeRowThree = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout3);
        this.prizeRowFour = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout4);
        this.prizeRowFive = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout5);
        this.prizeRowSix = (LinearLayout) this.rootView.findViewById(R.id.PrizeLayout6);

        this.preBetText = (TextView) this.rootView.findViewById(R.id.bet_amount);
        this.secondBetText = (TextView) this.rootView.findViewById(R.id.bet_amount_2);
        this.maintenanceLayout = (LinearLayout) this.rootView.findViewById(R.id.PendingLayout);

        // The lists are rebuilt on every call, so refreshDrawResult indexes the views of the
        // layout just inflated rather than a previous one.
        this.mainBallViews = new ArrayList();
        this.rawBallViews = new ArrayList();
        this.addBallViews = new ArrayList();
        this.firstPrizeAmountViews = new ArrayList();
        this.firstPrizeUnitViews = new ArrayList();
        this.secondPrizeAmountViews = new ArrayList();
        this.secondPrizeUnitViews = new ArrayList();

        int index;
        for (index = 0; index < this.mainBallCount; ++index) {
            // Index 0 maps to num_1 and num_raw_1, index 6 to num_7 and num_raw_7, keeping both
            // rows aligned with the result lists.
            ImageView ballView = (ImageView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_" + (index + 1)));
            this.mainBallViews.add(ballView);
            ImageView rawBallView = (ImageView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_raw_" + (index + 1)));
            this.rawBallViews.add(rawBallView);
        }

        for (index = 0; index < this.addBallCount; ++index) {
            ImageView addBallView = (ImageView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "num_add_" + (index + 1)));
            // Extra slots start invisible rather than gone, so they keep their space.
            // refreshDrawResult reveals only as many slots as there are extra numbers.
            addBallView.setVisibility(View.INVISIBLE);
            this.addBallViews.add(addBallView);
        }

        for (index = 0; index < this.firstPrizeCount; ++index) {
            // Group-one labels are named lbl_per_prize_1_N and lbl_unit_prize_1_N for N from 1 to
            // 8, so the amount and unit lists stay aligned by index.
            TextView amountView = (TextView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_per_prize_1_" + (index + 1)));
            TextView unitView = (TextView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_unit_prize_1_" + (index + 1)));
            this.firstPrizeAmountViews.add(amountView);
            this.firstPrizeUnitViews.add(unitView);
        }

        for (index = 0; index < this.secondPrizeCount; ++index) {
            // Group-two labels use the same pattern with _2_ for N from 1 to 3.
            TextView amountView = (TextView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_per_prize_2_" + (index + 1)));
            TextView unitView = (TextView) this.rootView.findViewById(this.resourceLookup.getViewId(this.activity, "lbl_unit_prize_2_" + (index + 1)));
            this.secondPrizeAmountViews.add(amountView);
            this.secondPrizeUnitViews.add(unitView);
        }

        // Filling runs last because refreshDrawResult depends on every field set above.
        this.refreshDrawResult();
        return this.rootView;
    }
}
