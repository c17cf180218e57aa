/*
 * Shows a four-number draw. onCreateView inflates the layout and gathers four ball images and five
 * pairs of prize labels by building resource names. It then calls bindStar4Draw, which reads the
 * STAR_4 row from the hosting DetailActivity. That row supplies the status, the numbers and their
 * sum, the date, the term, the bet amount and the prize table. The lists are built in onCreateView
 * and read in bindStar4Draw, so binding depends on onCreateView having run.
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
import common.app.android.util.StringFormatter;

import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * formatKei and formatPrize, used in bindStar4Draw, are not declared here and come through
 * BaseFragment.
 */
public class DetailStar4Fragment extends BaseFragment {

    private View rootView;
    private DetailActivity activity;
    private TextView drawInfoText;

    private LinearLayout normalLayoutA, normalLayoutB, normalLayoutC;
    private LinearLayout statusLayout; // 非正常開獎時顯示
    private TextView betAmountText; // 本期投注金額

    private List<ImageView> numberImages; // 有獎號碼球
    private List<TextView> prizeAmountTexts;
    private List<TextView> prizeUnitTexts;

    private ResourceHelper resourceHelper;

    // resource count
    private int prizeRowCount = 5;
    private int ballCount = 4;

    public DetailStar4Fragment() {
        AppLog.info("DetailStar4Fragment init");
        this.resourceHelper = new ResourceHelper();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(null, "onCreateView " + this.rootView);

        // The cast ties this fragment to DetailActivity. It precedes the lookups that use the
        // activity as the resource context, and bindStar4Draw reads its row from the same field.
        this.activity = (DetailActivity) this.getActivity();

        // entire view
        this.rootView = inflater.inflate(R.layout.detail_star_4_container, container, false);

        // init view
        drawInfoText = (TextView) this.rootView.findViewById(R.id.draw_info_text);
        this.normalLayoutA = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_a);
        this.normalLayoutB = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_b);
        this.normalLayoutC = (LinearLayout) this.rootView.findViewById(R.id.normal_layout_c);
        this.betAmountText = (TextView) this.rootView.findViewById(R.id.bet_amount_text);
        this.statusLayout = (LinearLayout) this.rootView.findViewById(R.id.status_layout);

        // list init
        this.numberImages = new ArrayList<>();
        this.prizeAmountTexts = new ArrayList<>();
        this.prizeUnitTexts = new ArrayList<>();

        // result number balls
        for (int i = 0; i < ballCount; i++) {
            String resourceName = "num_" + (i + 1);
            int resId = this.resourceHelper.getViewId(this.activity, resourceName);
            ImageView ivNum = (ImageView) this.rootView.findViewById(resId);
            this.numberImages.add(ivNum);
        }

        // 每注獎金, 單位
        for (int i = 0; i < prizeRowCount; i++) {
            String resourceNamePerPrize = "lbl_per_prize_1_" + (i + 1);
            int resIdPerPrize = this.resourceHelper.getViewId(this.activity, resourceNamePerPrize);
            TextView tvPerPrize = (TextView) this.rootView.findViewById(resIdPerPrize);

            String resourceNameUnitPrize = "lbl_unit_prize_1_" + (i + 1);
            int resIdUnitPrize = this.resourceHelper.getViewId(this.activity, resourceNameUnitPrize);
            TextView tvUnitPrize = (TextView) this.rootView.findViewById(resIdUnitPrize);

            this.prizeAmountTexts.add(tvPerPrize);
            this.prizeUnitTexts.add(tvUnitPrize);
        }

        // init ui
        this.bindStar4Draw();
        return this.rootView;
    }

    /**
     * The row under STAR_4 is used without a null check, so the activity needs that entry.
     */
    public void bindStar4Draw() {
        DrawInfoRow drawInfoRow = (DrawInfoRow) this.activity.getDrawInfoMap().get("STAR_4");

        // 開獎狀態
        String status = drawInfoRow.getStatus();

        // 號碼
        String resultStr = drawInfoRow.getPreDrawResult();
        List<Integer> resultNumberList = ListUtils.parseNumbers(resultStr);

        // 開獎狀態
        if ("NORMAL".equals(status)) { // 正常開獎
            this.statusLayout.setVisibility(View.GONE);
            this.normalLayoutA.setVisibility(View.VISIBLE);
            this.normalLayoutB.setVisibility(View.VISIBLE);
            this.normalLayoutC.setVisibility(View.VISIBLE);
        } else {
            this.statusLayout.setVisibility(View.VISIBLE);
            this.normalLayoutA.setVisibility(View.GONE);
            this.normalLayoutB.setVisibility(View.GONE);
            this.normalLayoutC.setVisibility(View.GONE);
        }

        // 號碼處理
        int sum = 0;
        try {
            for (int i = 0; i < resultNumberList.size(); i++) {
                int num = resultNumberList.get(i);
                sum += num;
                String resourceName = "star_" + num;
                int resId = resourceHelper.getDrawableId(this.activity, resourceName);
                this.numberImages.get(i).setImageResource(resId);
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

        // 各獎金
        String perPrize = drawInfoRow.getPreAwardPrize();
        String perPrizeUnit = drawInfoRow.getPreAwardPrizeUnit();
        // Stays null when the source string is blank; the loop below passes a missing part on as
        // null.
        String[] perPrizeArr = null;
        String[] perPrizeUnitArr = null;
        // String.split drops trailing empty parts. "900,,20" keeps "" as the second part, while
        // "900,20,," yields only two parts.
        if (StringUtils.isNotBlank(perPrize)) {
            perPrizeArr = perPrize.split(",");
        }
        if (StringUtils.isNotBlank(perPrizeUnit)) {
            perPrizeUnitArr = perPrizeUnit.split(",");
        }
        // The loop runs over the five label rows, so extra parts are ignored. With "900,20", rows
        // 1 and 2 get those parts and rows 3 to 5 get null.
        for (int i = 0; i < this.prizeAmountTexts.size(); i++) {
            TextView prizeAmountTextView = this.prizeAmountTexts.get(i);
            TextView prizeUnitTextView = this.prizeUnitTexts.get(i);

            prizeAmountTextView.setText(formatPrize(ArrayUtils.get(perPrizeArr, i)));
            prizeUnitTextView.setText(formatPrize(ArrayUtils.get(perPrizeUnitArr, i)));
        }
    }
}
