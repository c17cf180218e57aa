/*
 * Shows one draw's numbers and prize tables. onCreateView inflates the layout and gathers the
 * numbered ball images and prize labels into lists by building resource names. It then calls
 * bindDltDraw, which reads two rows from the hosting DetailActivity and writes their values into
 * those lists. The main row supplies the status, three number lists, the date, the term, a bet
 * amount and an eight-row prize table. The second row supplies only its own bet amount and a
 * three-row prize table. The view lists are built in onCreateView and read by bindDltDraw, so
 * binding depends on onCreateView having run first.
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

import common.app.android.util.AppLog;
import common.app.android.util.DateUtils;
import common.app.android.util.ListUtils;
import common.app.android.util.ResourceHelper;
import common.app.android.util.ResultParser;
import common.app.android.util.StringFormatter;

import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * formatKei and formatPrize, used in bindDltDraw, are not declared here and come through
 * BaseFragment.
 */
public class DetailDLTFragment extends BaseFragment {

    private View rootView;
    private DetailActivity activity;
    private TextView drawInfoText;

    private LinearLayout extraResultLayout;
    private LinearLayout bottomLayout;
    private LinearLayout extraSecondLayout; // 加彩號碼超過 7 個才顯示
    private LinearLayout extraTitleLayout;
    private LinearLayout normalLayoutA, normalLayoutB, normalLayoutC, normalLayoutD, normalLayoutE, normalLayoutF;
    private LinearLayout statusLayout; // 非正常開獎時顯示
    private TextView betAmountText; // 本期投注金額
    private TextView secondBetAmountText; // 第二獎本期投注金額

    private List<ImageView> numberImages; // 有獎號碼球
    private List<ImageView> rawNumberImages; // 原始號碼球
    private List<ImageView> extraBallImages; // 加彩號碼球

    /**
     * Index i of the amount list and index i of the unit list belong to the same prize row, i + 1.
     * Both lists are filled in one loop, so they have equal length.
     */
    private List<TextView> prizeAmountTexts;
    private List<TextView> prizeUnitTexts;
    /**
     * These two lists pair up in the same way for the three rows of the second prize table, which
     * is fed from the second row's comma-separated values.
     */
    private List<TextView> secondPrizeAmountTexts;
    private List<TextView> secondPrizeUnitTexts;

    private ResourceHelper resourceHelper;

    // resource count
    private int firstPrizeCount = 8;
    private int secondPrizeCount = 3;
    private int ballCount = 7;
    private int extraBallCount = 14;

    public DetailDLTFragment() {
        AppLog.info("DetailDLTFragment init");
        this.resourceHelper = new ResourceHelper();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(null, "onCreateView " + this.rootView);

        // The cast ties this fragment to DetailActivity. It has to come before the lookups below,
        // which use the activity as the resource context, and bindDltDraw later reads its draw
        // data from the same field.
        this.activity = (DetailActivity) this.getActivity();

        // entire view
        this.rootView = inflater.inflate(R.layout.detail_dlt_container, container, false);

        // init view
        drawInfoText = (TextView) this.rootView.findViewById(R.id.draw_info_text);
        this.extraResultLayout = (LinearLayout) this.rootView.findViewById(R.id.extra_layout);
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.dlt_bottom_layout);
        this.extraSecondLayout = (LinearLayout) this.rootView.findViewById(R.id.extra_layout_second);
        this.extraTitleLayout = (LinearLayout) this.rootView.findViewById(R.id.extra_title_layout);
        this.normalLayoutA = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_a);
        this.normalLayoutB = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_b);
        this.normalLayoutC = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_c);
        this.normalLayoutD = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_d);
        this.normalLayoutE = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_e);
        this.normalLayoutF = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_f);
        this.betAmountText = (TextView) this.rootView.findViewById(R.id.bet_amount_text);
        this.secondBetAmountText = (TextView) this.rootView.findViewById(R.id.second_bet_amount_text);
        this.statusLayout = (LinearLayout) this.rootView.findViewById(R.id.status_layout);

        // list init
        this.numberImages = new ArrayList<>();
        this.rawNumberImages = new ArrayList<>();
        this.extraBallImages = new ArrayList<>();
        this.prizeAmountTexts = new ArrayList<>();
        this.prizeUnitTexts = new ArrayList<>();
        this.secondPrizeAmountTexts = new ArrayList<>();
        this.secondPrizeUnitTexts = new ArrayList<>();

        // result and raw number balls
        for (int i = 0; i < ballCount; i++) {
            String resourceName = "num_" + (i + 1);
            int resId = this.resourceHelper.getViewId(this.activity, resourceName);
            ImageView ivNum = (ImageView) this.rootView.findViewById(resId);
            this.numberImages.add(ivNum);

            String resourceNameRaw = "num_raw_" + (i + 1);
            int resIdRaw = this.resourceHelper.getViewId(this.activity, resourceNameRaw);
            ImageView ivNumRaw = (ImageView) this.rootView.findViewById(resIdRaw);
            this.rawNumberImages.add(ivNumRaw);
        }

        // extra number balls
        for (int i = 0; i < extraBallCount; i++) {
            String resourceNameAdd = "num_add_" + (i + 1);
            int resIdAdd = this.resourceHelper.getViewId(this.activity, resourceNameAdd);
            ImageView ivNumAdd = (ImageView) this.rootView.findViewById(resIdAdd);
            // Every extra slot starts hidden. bindDltDraw only ever makes slots visible, so this
            // reset is the only thing that hides the unused ones.
            ivNumAdd.setVisibility(View.INVISIBLE);

            this.extraBallImages.add(ivNumAdd);
        }

        // 第一個獎, 每注獎金, 單位
        for (int i = 0; i < firstPrizeCount; i++) {
            String resourceNamePerPrize = "lbl_per_prize_1_" + (i + 1);
            int resIdPerPrize = this.resourceHelper.getViewId(this.activity, resourceNamePerPrize);
            TextView tvPerPrize = (TextView) this.rootView.findViewById(resIdPerPrize);

            String resourceNameUnitPrize = "lbl_unit_prize_1_" + (i + 1);
            int resIdUnitPrize = this.resourceHelper.getViewId(this.activity, resourceNameUnitPrize);
            TextView tvUnitPrize = (TextView) this.rootView.findViewById(resIdUnitPrize);

            this.prizeAmountTexts.add(tvPerPrize);
            this.prizeUnitTexts.add(tvUnitPrize);
        }

        // 第二個獎, 每注獎金, 單位
        for (int i = 0; i < secondPrizeCount; i++) {
            String resourceNamePerPrize = "lbl_per_prize_2_" + (i + 1);
            int resIdPerPrize = this.resourceHelper.getViewId(this.activity, resourceNamePerPrize);
            TextView tvPerPrize = (TextView) this.rootView.findViewById(resIdPerPrize);

            String resourceNameUnitPrize = "lbl_unit_prize_2_" + (i + 1);
            int resIdUnitPrize = this.resourceHelper.getViewId(this.activity, resourceNameUnitPrize);
            TextView tvUnitPrize = (TextView) this.rootView.findViewById(resIdUnitPrize);

            this.secondPrizeAmountTexts.add(tvPerPrize);
            this.secondPrizeUnitTexts.add(tvUnitPrize);
        }

        // init ui
        this.bindDltDraw();
        return this.rootView;
    }

    /**
     * Reads the DA_LE_TOU and LI_HE_CHAI_49 entries from the activity and pushes their values into
     * the views. The first row drives everything except the second bet amount and the second prize
     * table. Neither row is null-checked before its getters are called, so both keys need entries.
     */
    public void bindDltDraw() {
        DrawInfoRow drawInfoRow = (DrawInfoRow) this.activity.getDrawInfoMap().get("DA_LE_TOU");
        DrawInfoRow secondDrawInfoRow = (DrawInfoRow) this.activity.getDrawInfoMap().get("LI_HE_CHAI_49"); // 第二獎表格

        // 開獎狀態
        String status = drawInfoRow.getStatus();

        // 號碼
        String resultStr = drawInfoRow.getPreDrawResult();
        // Three number lists come from the same row: the stored result as is, the result passed
        // through ResultParser.parseResult for numberImages, and the parsed getPreDrawJiacai value
        // for the extra balls.
        String resultStrWithExtra = ResultParser.parseResult(resultStr);
        String resultStrExtra = ResultParser.parseJiacai(drawInfoRow.getPreDrawJiacai());
        List<Integer> rawNumberList = ListUtils.parseNumbers(resultStr);
        List<Integer> resultNumberList = ListUtils.parseNumbers(resultStrWithExtra);
        List<Integer> resultNumberListExtra = ListUtils.parseNumbers(resultStrExtra);
        // The extra layouts are toggled by the parsed string; the size of the list only picks the
        // second row. With 9 extra numbers the second row shows, and with 7 or fewer it is hidden.
        if (StringUtils.isEmpty(resultStrExtra)) {
            this.extraResultLayout.setVisibility(View.GONE);
            this.extraTitleLayout.setVisibility(View.GONE);
        } else {
            if (resultNumberListExtra.size() > 7) {
                this.extraSecondLayout.setVisibility(View.VISIBLE);
            } else {
                this.extraSecondLayout.setVisibility(View.GONE);
            }
            this.extraResultLayout.setVisibility(View.VISIBLE);
            this.extraTitleLayout.setVisibility(View.VISIBLE);
        }

        // 開獎狀態
        if ("NORMAL".equals(status)) { // 正常開獎
            this.statusLayout.setVisibility(View.GONE);
            this.normalLayoutA.setVisibility(View.VISIBLE);
            this.normalLayoutB.setVisibility(View.VISIBLE);
            this.normalLayoutC.setVisibility(View.VISIBLE);
            this.normalLayoutD.setVisibility(View.VISIBLE);
            this.normalLayoutE.setVisibility(View.VISIBLE);
            this.normalLayoutF.setVisibility(View.VISIBLE);
        } else {
            this.statusLayout.setVisibility(View.VISIBLE);
            this.normalLayoutA.setVisibility(View.GONE);
            this.normalLayoutB.setVisibility(View.GONE);
            this.normalLayoutC.setVisibility(View.GONE);
            this.normalLayoutD.setVisibility(View.GONE);
            this.normalLayoutE.setVisibility(View.GONE);
            this.normalLayoutF.setVisibility(View.GONE);
        }

        // 號碼處理, 原始號碼也以這個最後位置為準
        int lastIndex = resultNumberList.size() - 1;
        int sum = 0;
        try {
            for (int i = 0; i < lastIndex; i++) {
                int num = resultNumberList.get(i);
                sum += num;
                String resourceName = "yellow_" + num;
                int resId = resourceHelper.getDrawableId(this.activity, resourceName);
                this.numberImages.get(i).setImageResource(resId);
            }
            // set last red ball
            int num = resultNumberList.get(lastIndex);
            sum += num;
            String resourceName = "red_" + num;
            int resId = resourceHelper.getDrawableId(this.activity, resourceName);
            this.numberImages.get(lastIndex).setImageResource(resId);
        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);
        }

        // 原始號碼
        try {
            for (int i = 0; i < lastIndex; i++) {
                String resourceName = "yellow_" + rawNumberList.get(i).intValue();
                int resId = resourceHelper.getDrawableId(this.activity, resourceName);
                this.rawNumberImages.get(i).setImageResource(resId);
            }
            // set last red ball
            String resourceName = "red_" + rawNumberList.get(lastIndex).intValue();
            int resId = resourceHelper.getDrawableId(this.activity, resourceName);
            this.rawNumberImages.get(lastIndex).setImageResource(resId);
        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);
        }

        // 加彩
        try {
            // Each extra number becomes a red_ drawable on slot i, and that slot is made visible.
            // With 9 numbers, slots 1 to 9 show and slots 10 to 14 keep the state set in
            // onCreateView.
            for (int i = 0; i < resultNumberListExtra.size(); i++) {
                String resourceName = "red_" + resultNumberListExtra.get(i).intValue();
                ImageView iv = this.extraBallImages.get(i);
                iv.setVisibility(View.VISIBLE);

                int resId = resourceHelper.getDrawableId(this.activity, resourceName);
                iv.setImageResource(resId);
            }
        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);
        }

        // 期數資訊
        String drawInfoTemplate = this.getString(R.string.term_time_kei_result);
        List<String> replaceList = new ArrayList<>();
        String date = drawInfoRow.getPreDrawDate();
        replaceList.add(DateUtils.formatDrawDate(getContext(), date));
        replaceList.add(formatKei(drawInfoRow.getPreDrawKei()));
        replaceList.add("" + sum);
        String drawInfoText = StringFormatter.formatWithList(drawInfoTemplate, replaceList);
        this.drawInfoText.setText(drawInfoText);

        // 投注金額
        String betAmountTemplate = activity.getString(R.string.bet_amount_template);
        String betAmount = drawInfoRow.getPreBetAmount();
        String betAmountText = StringFormatter.formatWithValue(betAmountTemplate, betAmount);
        this.betAmountText.setText(betAmountText);
        String secondBetAmount = secondDrawInfoRow.getPreBetAmount();
        String secondBetAmountText = StringFormatter.formatWithValue(betAmountTemplate, secondBetAmount);
        this.secondBetAmountText.setText(secondBetAmountText);

        // 各獎金
        String perPrize = drawInfoRow.getPreAwardPrize();
        String perPrizeUnit = drawInfoRow.getPreAwardPrizeUnit();

        String perSecondPrize = secondDrawInfoRow.getPreAwardPrize();
        String perSecondPrizeUnit = secondDrawInfoRow.getPreAwardPrizeUnit();

        // The arrays stay null when the source string is blank; the loops below then pass null on.
        String[] perPrizeArr = null;
        String[] perPrizeUnitArr = null;
        // String.split drops trailing empty parts. "100,,300" gives three parts with "" in the
        // middle, while "100,200,," gives two parts, which leaves rows 3 onward to the null path.
        if (StringUtils.isNotBlank(perPrize)) {
            perPrizeArr = perPrize.split(",");
        }
        if (StringUtils.isNotBlank(perPrizeUnit)) {
            perPrizeUnitArr = perPrizeUnit.split(",");
        }

        String[] perSecondPrizeArr = null;
        String[] perSecondPrizeUnitArr = null;
        if (StringUtils.isNotBlank(perSecondPrize)) {
            perSecondPrizeArr = perSecondPrize.split(",");
        }
        if (StringUtils.isNotBlank(perSecondPrizeUnit)) {
            perSecondPrizeUnitArr = perSecondPrizeUnit.split(",");
        }

        // Each comma-separated amount and unit fills one label row in order, 8 for the first table
        // and 3 for the second. A row with no part is passed on as null.
        for (int i = 0; i < this.prizeAmountTexts.size(); i++) {
            TextView prizeAmountTextView = this.prizeAmountTexts.get(i);
            TextView prizeUnitTextView = this.prizeUnitTexts.get(i);

            prizeAmountTextView.setText(formatPrize(ArrayUtils.get(perPrizeArr, i)));
            prizeUnitTextView.setText(formatPrize(ArrayUtils.get(perPrizeUnitArr, i)));
        }

        for (int i = 0; i < this.secondPrizeAmountTexts.size(); i++) {
            TextView prizeAmountTextView = this.secondPrizeAmountTexts.get(i);
            TextView prizeUnitTextView = this.secondPrizeUnitTexts.get(i);

            prizeAmountTextView.setText(formatPrize(ArrayUtils.get(perSecondPrizeArr, i)));
            prizeUnitTextView.setText(formatPrize(ArrayUtils.get(perSecondPrizeUnitArr, i)));
        }
    }
}
