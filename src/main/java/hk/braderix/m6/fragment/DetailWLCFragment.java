/*
 * Shows the last draw for the WEI_LI_CHAI entry, together with the paired LI_HE_CHAI_38 entry, on
 * a DetailActivity screen. onCreateView inflates the layout and stores every widget it needs in
 * fields and lists: two rows of 7 ball images, 10 first-table prize and unit labels, and 4
 * second-table ones. It then calls updateWLCResult. That method reads both rows from the
 * activity's draw info map, switches between the normal and abnormal sections by status, and sets
 * the ball images by drawable name. It also fills the summary, both bet amounts and both prize
 * tables. It reads only the stored fields, so it works only after onCreateView has run.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class DetailWLCFragment extends BaseFragment {

    private View rootView;
    private DetailActivity activity;
    private TextView summaryText;
    /**
     * Balls for the ResultParser.parseWuXingNumbers output; index i holds the view named
     * num_(i+1).
     */
    private List<ImageView> numberImages;
    /**
     * Balls for the unparsed pre-draw result; index i holds the view named num_raw_(i+1).
     */
    private List<ImageView> rawNumberImages;
    private LinearLayout resultLayout;
    private LinearLayout secondaryResultLayout;
    private LinearLayout prizeLayout;
    private LinearLayout drawInfoLayout;
    private LinearLayout normalStatusLayout;
    private LinearLayout prizeDetailLayout;
    private TextView betAmountText;
    private TextView secondBetAmountText;
    private LinearLayout abnormalStatusLayout;
    private ResourceHelper resourceHelper;
    /**
     * These three counts only size the view lookups in onCreateView. The prize loops in
     * updateWLCResult follow the sizes of the label lists those lookups produce.
     */
    private int firstPrizeCount = 10;
    private int secondPrizeCount = 4;
    private int numberCount = 7;
    /**
     * Parallel lists: entry i of a prize list and entry i of its unit list come from
     * lbl_per_prize_N_(i+1) and lbl_unit_prize_N_(i+1), so the loops index them together.
     */
    private List<TextView> firstPrizeLabels;
    private List<TextView> firstPrizeUnitLabels;
    private List<TextView> secondPrizeLabels;
    private List<TextView> secondPrizeUnitLabels;

    /**
     * Only the ResourceHelper is created here; the activity and all views stay null until
     * onCreateView.
     */
    public DetailWLCFragment() {
        AppLog.log("DetailWLCFragment init");
        this.resourceHelper = new ResourceHelper();
    }
    
    /**
     * Must run after onCreateView, because it reads activity and the stored views. Both map
     * lookups are cast to DrawInfoRow and dereferenced at once, so both keys must be present in
     * the map.
     */
    public void updateWLCResult() {
        DrawInfoRow mainRow = (DrawInfoRow) activity.getDrawInfoMap().get("WEI_LI_CHAI");
        DrawInfoRow pairRow = (DrawInfoRow) activity.getDrawInfoMap().get("LI_HE_CHAI_38");
        
        String drawStatus = mainRow.getStatus();
        String preDrawResult = mainRow.getPreDrawResult();
        // Two lists come from the same result string: one after ResultParser.parseWuXingNumbers
        // and one as given. They feed numberImages and rawNumberImages respectively.
        String preResultWuXing = ResultParser.parseWuXingNumbers(preDrawResult);
        List<Integer> defaultResultList = ListUtils.parseIntegerList(preDrawResult);
        List<Integer> wuXingResultList = ListUtils.parseIntegerList(preResultWuXing);
        
        // Only the exact string NORMAL shows the six result sections. Any other status, including
        // null, hides them and shows the abnormal layout instead.
        if ("NORMAL".equals(drawStatus)) {
            abnormalStatusLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            secondaryResultLayout.setVisibility(View.VISIBLE);
            prizeLayout.setVisibility(View.VISIBLE);
            drawInfoLayout.setVisibility(View.VISIBLE);
            normalStatusLayout.setVisibility(View.VISIBLE);
            prizeDetailLayout.setVisibility(View.VISIBLE);
        } else {
            abnormalStatusLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            secondaryResultLayout.setVisibility(View.GONE);
            prizeLayout.setVisibility(View.GONE);
            drawInfoLayout.setVisibility(View.GONE);
            normalStatusLayout.setVisibility(View.GONE);
            prizeDetailLayout.setVisibility(View.GONE);
        }
        
        // the last number is shown as a red ball, the others as yellow balls
        int lastIndex = wuXingResultList.size() - 1;
        // The sum covers every parsed number. For example, [1,2,3,4,5,6,7] sets yellow_1 to
        // yellow_6 and red_7 and gives a sum of 28. On an empty list lastIndex is -1, so get(-1)
        // throws and the catch leaves the images unchanged with the sum at 0.
        int sumNumber = 0;
        try {
            for(int i=0;i<lastIndex;i++) {
                int rawNumber = wuXingResultList.get(i);
                sumNumber += rawNumber;
                ImageView image = numberImages.get(i);
                
                String imageName = "yellow_"+rawNumber;

                // Drawables are found by name, so each drawn number needs a matching yellow_N or
                // red_N drawable.
                image.setImageResource(resourceHelper.getDrawableResId(activity, imageName));
            }
            int rawNumber = wuXingResultList.get(lastIndex);
            sumNumber += rawNumber;
            String imageName = "red_"+rawNumber;
            ImageView image = numberImages.get(lastIndex);
            image.setImageResource(resourceHelper.getDrawableResId(activity, imageName));

        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);            
        }
        
        // A separate try block, so a failure in the parsed row does not stop the raw row from
        // being filled. It reads the raw list up to the same lastIndex taken from the parsed list.
        try {
            for(int i=0;i<lastIndex;i++) {
                int rawNumber = defaultResultList.get(i);
                String imageName = "yellow_"+rawNumber;

                ImageView image = rawNumberImages.get(i);
                image.setImageResource(resourceHelper.getDrawableResId(activity, imageName));
            }
            int rawNumber = defaultResultList.get(lastIndex);
            String imageName = "red_"+rawNumber;
            ImageView image = rawNumberImages.get(lastIndex);
            image.setImageResource(resourceHelper.getDrawableResId(activity, imageName));

        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);            
        }
        
        // Placeholders are filled in list order: the formatted draw date, the formatKei result,
        // then the sum. Reordering the adds changes which value lands in which slot.
        String summaryTemplate = getString(2131689581);
        List<String> replaceStringList = new ArrayList<>();        
        
        String preDrawDate = mainRow.getPreDrawDate();
        String formatDrawDate = DateUtils.formatDate(getContext(), preDrawDate);
        replaceStringList.add(formatDrawDate);
        String formatDrawKei = formatKei(mainRow.getPreDrawKei());
        replaceStringList.add(formatDrawKei);
        replaceStringList.add(""+sumNumber);        
        
        String replacedSummary = StringFormatter.formatList(summaryTemplate, replaceStringList);
        summaryText.setText(replacedSummary);
        
        // The same amount template formats both bet amounts: the main row's goes into
        // betAmountText and the paired row's into secondBetAmountText.
        String amountString = activity.getString(2131689779);
        String replacedAmountString = StringFormatter.format(amountString, mainRow.getPreBetAmount());
        betAmountText.setText(replacedAmountString);
        
        String replacedSecondAmountString = StringFormatter.format(amountString, pairRow.getPreBetAmount());
        secondBetAmountText.setText(replacedSecondAmountString);

        // The first prize table comes from the main row and the second from the paired
        // LI_HE_CHAI_38 row; each is a comma-separated string split below.
        String firstPrizeString = mainRow.getPreAwardPrize();
        String firstPrizeStringUnit = mainRow.getPreAwardPrizeUnit();
        String secondPrizeString = pairRow.getPreAwardPrize();
        String secondPrizeStringUnit = pairRow.getPreAwardPrizeUnit();

        // A blank prize string leaves its array null; the label loops below then pass null on.
        String firstPrizes[] = null;
        String firstPrizeUnits[] = null;        
        String secondPrizes[] = null;
        String secondPrizeUnits[] = null;
        
        // isNotBlank is false for null, empty and whitespace-only strings, so none of these reach
        // split.
        if (StringUtils.isNotBlank(firstPrizeString)) {
            firstPrizes = firstPrizeString.split(",");
        }
        
        if (StringUtils.isNotBlank(firstPrizeStringUnit)) {
            firstPrizeUnits = firstPrizeStringUnit.split(",");
        }
        
        if (StringUtils.isNotBlank(secondPrizeString)) {
            secondPrizes = secondPrizeString.split(",");
        }
        
        if (StringUtils.isNotBlank(secondPrizeStringUnit)) {
            secondPrizeUnits = secondPrizeStringUnit.split(",");
        }
        
        // Each comma list gives one entry per label: 10 for the first table and 4 for the second.
        // A missing entry is passed on as null, and extra entries are ignored.
        for(int i=0;i<firstPrizeLabels.size();i++) {
            // For example, a first prize string of "100,50" gives labels 1 and 2 the formatPrize
            // result of those values, and the other eight labels get formatPrize(null).
            TextView prizeLabel = firstPrizeLabels.get(i);
            TextView unitLabel = firstPrizeUnitLabels.get(i);
            prizeLabel.setText(formatPrize(ArrayUtils.get(firstPrizes, i)));
            unitLabel.setText(formatPrize(ArrayUtils.get(firstPrizeUnits, i)));
        }
        
        // Same pattern for the four second-table labels, using the paired row's arrays.
        for(int i=0;i<secondPrizeLabels.size();i++) {
            TextView prizeLabel = secondPrizeLabels.get(i);
            TextView unitLabel = secondPrizeUnitLabels.get(i);
            prizeLabel.setText(formatPrize(ArrayUtils.get(secondPrizes, i)));
            unitLabel.setText(formatPrize(ArrayUtils.get(secondPrizeUnits, i)));
        }                
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(null, "onCreateView " + rootView);
        // The host must be a DetailActivity, or this cast throws; updateWLCResult later reads that
        // activity's draw info map.
        activity = (DetailActivity) getActivity();

        // attachToRoot is false; the fragment framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(2131492942, container, false);
        
        summaryText = (TextView)rootView.findViewById(2131296865);

        resultLayout = (LinearLayout)rootView.findViewById(2131296528);
        secondaryResultLayout = (LinearLayout)rootView.findViewById(2131296525);        
        prizeLayout = (LinearLayout)rootView.findViewById(2131296523);
        drawInfoLayout = (LinearLayout)rootView.findViewById(2131296529);
        normalStatusLayout = (LinearLayout)rootView.findViewById(2131296526);
        prizeDetailLayout = (LinearLayout)rootView.findViewById(2131296524);
        betAmountText = (TextView)rootView.findViewById(2131296617);
        secondBetAmountText = (TextView)rootView.findViewById(2131296618);
        abnormalStatusLayout = (LinearLayout)rootView.findViewById(2131296503);

        this.numberImages = new ArrayList<>();
        this.rawNumberImages = new ArrayList<>();

        // Builds numberImages and rawNumberImages in step, so index i in both lists refers to the
        // same ball position.
        for(int i=0;i<numberCount;i++) {
            int viewId = resourceHelper.getViewId(activity, "num_"+(i+1));
            ImageView image = (ImageView) rootView.findViewById(viewId);
            this.numberImages.add(image);
            
            int rawViewId = resourceHelper.getViewId(activity, "num_raw_"+(i+1));
            ImageView rawImage = (ImageView) rootView.findViewById(rawViewId);
            this.rawNumberImages.add(rawImage);
        }

        firstPrizeLabels = new ArrayList<>();
        firstPrizeUnitLabels = new ArrayList<>();
        secondPrizeLabels = new ArrayList<>();
        secondPrizeUnitLabels = new ArrayList<>();
        
        // Suffixes are 1-based, so the views lbl_per_prize_1_1 through lbl_per_prize_1_10 become
        // list indexes 0 to 9.
        for(int i=0;i<firstPrizeCount;i++) {
            int prize1ViewId = resourceHelper.getViewId(activity, "lbl_per_prize_1_"+(i+1));
            TextView prizeLabel = (TextView) rootView.findViewById(prize1ViewId);
            
            int prize1ViewUnitId = resourceHelper.getViewId(activity, "lbl_unit_prize_1_"+(i+1));
            TextView unitLabel = (TextView) rootView.findViewById(prize1ViewUnitId);
            
            firstPrizeLabels.add(prizeLabel);
            firstPrizeUnitLabels.add(unitLabel);
        }

        for(int i=0;i<secondPrizeCount;i++) {
            int prize2ViewId = resourceHelper.getViewId(activity, "lbl_per_prize_2_"+(i+1));
            TextView prizeLabel = (TextView) rootView.findViewById(prize2ViewId);
            
            int prize2ViewUnitId = resourceHelper.getViewId(activity, "lbl_unit_prize_2_"+(i+1));
            TextView unitLabel = (TextView) rootView.findViewById(prize2ViewUnitId);
            
            secondPrizeLabels.add(prizeLabel);
            secondPrizeUnitLabels.add(unitLabel);
        }
        
        updateWLCResult();
        return rootView;
    }
}
