/*
 * Shows the latest draw stored under "DA_FU_CHAI_NEW" in the hosting DetailActivity's draw info
 * map. The display has eight ball views in formatted and raw order, a summary of date, shortened
 * draw number and ball sum, the bet total, and seven prize amount and unit pairs. The ball at the
 * last formatted index is drawn red in both rows, and the rest are yellow. onCreateView inflates
 * the layout, gathers views by generated id names, then calls updateView, which relies on those
 * lists and the activity reference. The status chooses between the draw sections and the empty
 * layout, while texts are filled either way.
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

public class DetailDFCFragment extends BaseFragment {

    private ResourceHelper resourceHelper;
    /**
     * Counts match the numbered ids looked up in onCreateView: lbl_per_prize_1_1 to
     * lbl_per_prize_1_7 with their unit ids, and num_1 to num_8 with num_raw_1 to num_raw_8.
     */
    private int firstPrizeCount = 7;
    private int ballCount = 8;
    private List<TextView> prizeAmountTexts;
    private List<TextView> prizeUnitTexts;
    private LinearLayout emptyLayout;
    private View rootView;
    private TextView resultText;
    private LinearLayout drawLayout;
    /**
     * Index i holds the view whose id ends in i + 1; resultImages shows the formatted result and
     * rawResultImages the stored one.
     */
    private List<ImageView> resultImages;
    private List<ImageView> rawResultImages;
    private LinearLayout infoLayout;
    private LinearLayout betLayout;
    private TextView betAmountText;
    private DetailActivity activity;

    public DetailDFCFragment() {
        AppLog.info("DetailDFCFragment init");
        resourceHelper = new ResourceHelper();
    }

    public void updateView() {
        // The key must be in the map, since a null row throws on getStatus.
        DrawInfoRow row = (DrawInfoRow) activity.getDrawInfoMap().get("DA_FU_CHAI_NEW");

        String status = row.getStatus();

        String rawResultStr = row.getPreDrawResult();
        // The formatted string sets the num_N images, the red position and the ball sum; the raw
        // string only sets the num_raw_N images.
        String resultStr = ResultParser.formatResultDfc(rawResultStr);

        List<Integer> resultList = ListUtils.toIntList(resultStr);
        List<Integer> rawResultList = ListUtils.toIntList(rawResultStr);

        // 檢查是否有開獎
        boolean isHaveWinResult = "NORMAL".equals(status);
        // Only the exact status "NORMAL" shows the draw sections; anything else, null included,
        // shows the empty layout.
        if (isHaveWinResult) {
            emptyLayout.setVisibility(View.GONE);
            drawLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            betLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            drawLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            betLayout.setVisibility(View.GONE);
        }

        // 最後一顆球以紅色顯示，兩組球號都以結果球數為準
        int specialIndex = resultList.size() - 1;
        // With eight formatted numbers, specialIndex is 7: indices 0 to 6 are yellow and 7 is red.
        // An empty list gives -1, so the loop is skipped, the red lookup throws, and amount stays
        // 0.
        int amount = 0;
        try {
            for (int i = 0; i < specialIndex; i++) {
                int n = resultList.get(i);
                amount += n;
                String colorHint = "yellow";
                String tag = colorHint + "_" + n;
                // Names follow "yellow_" + number, e.g. 12 gives "yellow_12", resolved to a
                // drawable id by ResourceHelper.
                resultImages.get(i).setImageResource(resourceHelper.getDrawableId(activity, tag));
            }

            int n = resultList.get(specialIndex);
            // The red ball is also counted, so the sum covers every formatted number.
            amount += n;
            String colorHint = "red";
            String tag = colorHint + "_" + n;
            resultImages.get(specialIndex).setImageResource(resourceHelper.getDrawableId(activity, tag));

        } catch (Exception e) {
            AppLog.error("set result error", e, this);

        }

        // specialIndex comes from the formatted list, so the raw list must hold at least as many numbers.
        // Otherwise the loop stops in the catch, with the earlier balls already set.
        try {
            for (int i = 0; i < specialIndex; i++) {
                String colorHint = "yellow";
                String tag = colorHint + "_" + rawResultList.get(i);
                rawResultImages.get(i).setImageResource(resourceHelper.getDrawableId(activity, tag));
            }
            // The red raw ball is the one at specialIndex, not the raw list's own last entry; any
            // raw entries past that index are not shown.
            String colorHint = "red";
            String tag = colorHint + "_" + rawResultList.get(specialIndex);
            rawResultImages.get(specialIndex).setImageResource(resourceHelper.getDrawableId(activity, tag));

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
        // Nine characters are cut to six, e.g. "113000045" becomes "113045"; other lengths stay as
        // they are.
        yearNo = formatCardNumber(yearNo);

        bundleStrings.add(yearNo);
        bundleStrings.add(amount + "");
        yearNoText = StringFormatter.formatAll(yearNoText, bundleStrings);

        resultText.setText(yearNoText);
        String betAmountString = activity.getString(R.string.txt_bet_total);
        betAmountString = StringFormatter.format(betAmountString, row.getPreBetAmount());
        betAmountText.setText(betAmountString);
        String awardPrize = row.getPreAwardPrize();
        String awardPrizeUnit = row.getPreAwardPrizeUnit();
        // Null arrays, from blank strings, make every lookup return null and every view show the
        // default text.
        String[] prizeArray = null;
        String[] prizeUnitArray = null;
        // Both strings give one entry for each amount view, by view position; a missing entry is
        // passed on as null.
        if (StringUtils.isNotBlank(awardPrize)) {
            prizeArray = awardPrize.split(",");
        }
        if (StringUtils.isNotBlank(awardPrizeUnit)) {
            prizeUnitArray = awardPrizeUnit.split(",");
        }

        // 中獎金額
        for (int i = 0; i < prizeAmountTexts.size(); i++) {
            TextView tv = prizeAmountTexts.get(i);
            TextView tvUnit = prizeUnitTexts.get(i);
            // formatNumber turns null or non-numeric entries into the txt_default_current text;
            // "1,000,000" comes back as "1,000,000".
            String p = ArrayUtils.get(prizeArray, i);
            p = formatNumber(p);
            tv.setText(p);

            p = ArrayUtils.get(prizeUnitArray, i);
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
        // The activity reference is set here, so updateView can only run after onCreateView.
        activity = (DetailActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_dfc, container, false);
        resultText = TextView.class.cast(rootView.findViewById(R.id.text_year_no));
        drawLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_draw));
        infoLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_info));
        betLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_bet));
        betAmountText = TextView.class.cast(rootView.findViewById(R.id.lbl_bet_total_amount));
        emptyLayout = LinearLayout.class.cast(rootView.findViewById(R.id.layout_empty));
        resultImages = new ArrayList<>();
        rawResultImages = new ArrayList<>();
        prizeAmountTexts = new ArrayList<>();
        prizeUnitTexts = new ArrayList<>();
        // 結果球號
        for (int i = 0; i < ballCount; i++) {
            // Ids are resolved by name at runtime, so the layout must hold num_1 to num_8 and
            // num_raw_1 to num_raw_8.
            ImageView numImage = ImageView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "num_" + (i + 1))));
            resultImages.add(numImage);
            ImageView numRawImage = ImageView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "num_raw_" + (i + 1))));
            rawResultImages.add(numRawImage);
        }

        // 獎金Layout
        for (int i = 0; i < firstPrizeCount; i++) {
            // Amount and unit views are added together, keeping both lists the same length and
            // index-aligned.
            TextView amountText = TextView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "lbl_per_prize_1_" + (i + 1))));
            TextView unitText = TextView.class.cast(rootView.findViewById(resourceHelper.getViewId(activity, "lbl_unit_prize_1_" + (i + 1))));
            prizeAmountTexts.add(amountText);
            prizeUnitTexts.add(unitText);
        }
        // Runs last, once every list is filled, since updateView indexes into all of them.
        updateView();
        return rootView;
    }
}
