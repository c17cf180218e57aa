/*
 * Shows the latest draws stored under "JIN_QI_539" and "LI_HE_CHAI_39" in the hosting
 * DetailActivity's draw info map. The display has five balls in both formatted and raw order, and
 * a summary line of date, shortened draw number and ball sum. Below that come a bet total for each
 * row and two groups of prize amounts with units. onCreateView inflates the layout, collects views
 * into lists by generated id names, then calls updateView, which needs those lists and the
 * activity reference already set. The status picks between the draw sections and the empty layout,
 * while the texts are filled either way.
 */
package hk.braderix.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.app.android.util.ListUtils;
import common.app.android.util.DateUtils;
import common.app.android.util.AppLog;
import common.app.android.util.StringFormatter;
import common.app.android.util.ResourceHelper;
import common.app.android.util.ResultParser;

import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Detail539Fragment extends BaseFragment {

    private ResourceHelper resourceHelper;

    private DetailActivity activity;


    /**
     * Prize row counts and ball count match the numbered ids looked up in onCreateView:
     * lbl_per_prize_1_N and lbl_unit_prize_1_N for the first group, lbl_per_prize_2_N and
     * lbl_unit_prize_2_N for the second, and num_N and num_raw_N for the balls.
     */
    private int firstPrizeCount = 4;
    private int secondPrizeCount = 3;
    private int ballCount = 5;

    private View rootView;

    private TextView resultText;
    private LinearLayout drawLayout;

    /**
     * Index i holds the view with id suffix i + 1; resultImages shows the formatted result and
     * rawResultImages the result string as stored.
     */
    private List<ImageView> resultImages;
    private List<ImageView> rawResultImages;
    private LinearLayout infoLayout;
    private LinearLayout betLayout;
    private LinearLayout awardLayout;
    private LinearLayout prizeLayout;
    private LinearLayout jackpotLayout;
    private TextView betAmountText;
    private TextView secondBetAmountText;

    /**
     * Amount and unit lists are parallel, so position i in each belongs to the same prize row.
     */
    private List<TextView> prizeAmountTexts;
    private List<TextView> prizeUnitTexts;
    private List<TextView> secondPrizeAmountTexts;
    private List<TextView> secondPrizeUnitTexts;

    private LinearLayout emptyLayout;

    public Detail539Fragment() {
        AppLog.info("Detail539Fragment init");
        resourceHelper = new ResourceHelper();
    }

    public void updateView() {
        // Both keys must be in the map, since a null row throws on its first getter call.
        DrawInfoRow row = (DrawInfoRow) activity.getDrawInfoMap().get("JIN_QI_539");
        DrawInfoRow rowSecond = (DrawInfoRow) activity.getDrawInfoMap().get("LI_HE_CHAI_39");

        String status = row.getStatus();

        String rawResultStr = row.getPreDrawResult();
        // The formatted string feeds the num_N images and the ball sum; the raw string feeds only
        // the num_raw_N images.
        String resultStr = ResultParser.formatResult539(rawResultStr);

        List<Integer> resultList = ListUtils.toIntList(resultStr);
        List<Integer> rawResultList = ListUtils.toIntList(rawResultStr);

        // 檢查是否有開獎
        boolean isHaveWinResult = "NORMAL".equals(status);
        // Only the exact status "NORMAL" shows the draw sections; any other value, including null,
        // shows the empty layout instead.
        if (isHaveWinResult) {
            emptyLayout.setVisibility(View.GONE);
            drawLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            betLayout.setVisibility(View.VISIBLE);
            awardLayout.setVisibility(View.VISIBLE);
            prizeLayout.setVisibility(View.VISIBLE);
            jackpotLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            drawLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            betLayout.setVisibility(View.GONE);
            awardLayout.setVisibility(View.GONE);
            prizeLayout.setVisibility(View.GONE);
            jackpotLayout.setVisibility(View.GONE);
        }

        // amount is the sum of the formatted numbers, e.g. 3, 11, 20, 25 and 39 give 98. Each
        // number is added before its image is set. If a lookup or index throws, the loop stops in
        // the catch, keeping the balls already set and the partial sum.
        int amount = 0;
        try {
            for (int i = 0; i < resultList.size(); i++) {
                int n = resultList.get(i);
                amount += n;
                // The drawable name is built from the number, e.g. 7 gives "yellow_7", and
                // resolved to an id by ResourceHelper.
                String tag = "yellow_" + n;
                resultImages.get(i).setImageResource(resourceHelper.getDrawableId(activity, tag));
            }
        } catch (Exception e) {
            AppLog.error("set result error", e, this);

        }

        // A separate try block lets the raw balls still be drawn when the formatted loop failed
        // part-way.
        try {
            for (int i = 0; i < rawResultList.size(); i++) {
                String tag = "yellow_" + rawResultList.get(i);
                rawResultImages.get(i).setImageResource(resourceHelper.getDrawableId(activity, tag));
            }

        } catch (Exception e) {
            AppLog.error("set result error", e, this);
        }

        // 期別
        String yearNoText = getString(R.string.txt_year_no_sum);
        // The values are added in the order date, shortened draw number, ball sum before being
        // passed to formatAll with the txt_year_no_sum template.
        List<String> bundleStrings = new ArrayList<>();
        String dateString = row.getPreDrawDate();
        bundleStrings.add(DateUtils.formatDrawDate(getContext(), dateString));

        String yearNo = row.getPreDrawKei();
        // A nine-character draw number loses its fourth to sixth characters; other lengths pass
        // through unchanged.
        yearNo = formatCardNumber(yearNo);

        bundleStrings.add(yearNo);
        bundleStrings.add(amount + "");

        yearNoText = StringFormatter.formatAll(yearNoText, bundleStrings);

        resultText.setText(yearNoText);

        String betAmountString = activity.getString(R.string.txt_bet_total);
        betAmountString = StringFormatter.format(betAmountString, row.getPreBetAmount());
        betAmountText.setText(betAmountString);

        String secondBetAmountString = activity.getString(R.string.txt_bet_total);
        // The same bet-total template is reused, filled with the second row's amount.
        secondBetAmountString = StringFormatter.format(secondBetAmountString, rowSecond.getPreBetAmount());
        secondBetAmountText.setText(secondBetAmountString);

        String awardPrize = row.getPreAwardPrize();
        String awardPrizeUnit = row.getPreAwardPrizeUnit();

        String secondAwardPrize = rowSecond.getPreAwardPrize();
        String secondAwardPrizeUnit = rowSecond.getPreAwardPrizeUnit();

        // The arrays stay null when a string is blank. ArrayUtils.get then yields null for every
        // index, and formatNumber shows the default text in each view.
        String[] prizeArray = null;
        String[] prizeUnitArray = null;
        if (StringUtils.isNotBlank(awardPrize)) {
            prizeArray = awardPrize.split(",");
        }
        if (StringUtils.isNotBlank(awardPrizeUnit)) {
            prizeUnitArray = awardPrizeUnit.split(",");
        }

        String[] secondPrizeArray = null;
        String[] secondPrizeUnitArray = null;
        if (StringUtils.isNotBlank(secondAwardPrize)) {
            secondPrizeArray = secondAwardPrize.split(",");
        }
        if (StringUtils.isNotBlank(secondAwardPrizeUnit)) {
            secondPrizeUnitArray = secondAwardPrizeUnit.split(",");
        }

        // 第一組獎金
        for (int i = 0; i < prizeAmountTexts.size(); i++) {
            TextView tv = prizeAmountTexts.get(i);
            TextView tvUnit = prizeUnitTexts.get(i);
            // The i-th comma entry goes to the i-th amount view. A missing entry, from a short
            // list or a null array, or a non-numeric one shows the txt_default_current text.
            String p = ArrayUtils.get(prizeArray, i);
            p = formatNumber(p);
            tv.setText(p);

            p = ArrayUtils.get(prizeUnitArray, i);
            p = formatNumber(p);
            tvUnit.setText(p);
        }

        // 第二組獎金
        for (int i = 0; i < secondPrizeAmountTexts.size(); i++) {
            TextView tv = secondPrizeAmountTexts.get(i);
            TextView tvUnit = secondPrizeUnitTexts.get(i);
            // Same pairing as the first group, over the three second-group rows, taken from the
            // second row's prize strings.
            String p = ArrayUtils.get(secondPrizeArray, i);
            p = formatNumber(p);
            tv.setText(p);

            p = ArrayUtils.get(secondPrizeUnitArray, i);
            p = formatNumber(p);
            tvUnit.setText(p);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(null, "onCreateView " + rootView);
        // The activity reference is taken here, so updateView must not run before onCreateView.
        activity = (DetailActivity) getActivity();
        // The layout is inflated without attaching to container; the fragment framework adds the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_540, container, false);

        resultText = TextView.class.cast(rootView.findViewById(R.id.text_year_no));
        drawLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_draw));
        infoLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_info));
        betLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_bet));
        awardLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_award));
        prizeLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_prize));
        jackpotLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_jackpot));
        betAmountText = TextView.class.cast(rootView.findViewById(R.id.lbl_bet_total_amount));
        secondBetAmountText = TextView.class.cast(rootView.findViewById(R.id.lbl_bet_total_amount_2));
        emptyLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_empty));

        resultImages = new ArrayList<>();
        rawResultImages = new ArrayList<>();
        prizeAmountTexts = new ArrayList<>();
        prizeUnitTexts = new ArrayList<>();
        secondPrizeAmountTexts = new ArrayList<>();
        secondPrizeUnitTexts = new ArrayList<>();

        // 結果球號
        for (int i = 0; i < ballCount; i++) {
            // Ids are resolved by name at runtime, so the layout must define num_1 to num_5 and
            // num_raw_1 to num_raw_5.
            ImageView numImage = ImageView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "num_" + (i + 1))));
            resultImages.add(numImage);

            ImageView numRawImage = ImageView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "num_raw_" + (i + 1))));
            rawResultImages.add(numRawImage);
        }

        // 第一組獎金Layout
        for (int i = 0; i < firstPrizeCount; i++) {
            // First-group views use ids lbl_per_prize_1_1 to lbl_per_prize_1_4 and their matching
            // unit ids.
            TextView amountText = TextView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "lbl_per_prize_1_" + (i + 1))));
            TextView unitText = TextView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "lbl_unit_prize_1_" + (i + 1))));
            prizeAmountTexts.add(amountText);
            prizeUnitTexts.add(unitText);
        }

        // 第二組獎金Layout
        for (int i = 0; i < secondPrizeCount; i++) {
            // Second-group views use ids lbl_per_prize_2_1 to lbl_per_prize_2_3 and their matching
            // unit ids.
            TextView amountText = TextView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "lbl_per_prize_2_" + (i + 1))));
            TextView unitText = TextView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "lbl_unit_prize_2_" + (i + 1))));
            secondPrizeAmountTexts.add(amountText);
            secondPrizeUnitTexts.add(unitText);
        }

        // Runs last, after every view list is filled, since updateView indexes into all of them.
        updateView();

        return rootView;
    }
}
