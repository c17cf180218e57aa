/*
 * Shows the last WIN_WIN draw on a DetailActivity screen. onCreateView inflates the layout and
 * stores the summary, the bet amount, the section layouts, two rows of 12 ball images and 4 prize
 * and unit label pairs. It then calls updateWinWinResult. That method reads the WIN_WIN row from
 * the activity's draw info map, toggles the normal and abnormal sections by status, and sets every
 * ball to a yellow_N drawable. It also fills the summary, the bet amount and the prize labels. It
 * uses only the stored fields, so onCreateView must run first.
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

public class DetailWinWinFragment extends BaseFragment {

    private View rootView;
    private DetailActivity activity;
    private TextView summaryText;
    /**
     * Balls for the ResultParser.parseNumbers output; rawNumberImages holds the same positions for
     * the unparsed result.
     */
    private List<ImageView> numberImages;
    private List<ImageView> rawNumberImages;
    private LinearLayout resultLayout;
    private LinearLayout secondaryResultLayout;
    private LinearLayout prizeLayout;
    private TextView betAmountText;
    private LinearLayout abnormalStatusLayout;
    private ResourceHelper resourceHelper;
    /**
     * These counts only size the view lookups in onCreateView.
     */
    private int prizeCount = 4;
    private int numberCount = 12;
    private List<TextView> prizeLabels;
    private List<TextView> prizeUnitLabels;

    public DetailWinWinFragment() {
        AppLog.log("DetailWinWinFragment init");
        this.resourceHelper = new ResourceHelper();
    }
    
    /**
     * Requires a WIN_WIN entry in the activity's map and the views stored by onCreateView; the row
     * is dereferenced without a check.
     */
    public void updateWinWinResult() {
        DrawInfoRow mainRow = (DrawInfoRow) activity.getDrawInfoMap().get("WIN_WIN");
        
        String drawStatus = mainRow.getStatus();
        String preDrawResult = mainRow.getPreDrawResult();

        // The parsed list drives numberImages and the sum; the unparsed list drives
        // rawNumberImages.
        String preResult = ResultParser.parseNumbers(preDrawResult);

        List<Integer> defaultResultList = ListUtils.parseIntegerList(preDrawResult);
        List<Integer> wuXingResultList = ListUtils.parseIntegerList(preResult);
        
        // Exact match on NORMAL; any other status, including null, hides the three result sections
        // and shows the abnormal layout.
        if ("NORMAL".equals(drawStatus)) {
            abnormalStatusLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            secondaryResultLayout.setVisibility(View.VISIBLE);
            prizeLayout.setVisibility(View.VISIBLE);
        } else {
            abnormalStatusLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            secondaryResultLayout.setVisibility(View.GONE);
            prizeLayout.setVisibility(View.GONE);
        }
        
        // Sums every parsed number. For example, [2,5,11] sets yellow_2, yellow_5 and yellow_11
        // and gives 16. If the loop throws partway, sum keeps whatever was added before the
        // failure.
        int sum = 0;

        try {
            for(int i=0;i<wuXingResultList.size();i++) {
                int rawNumber = wuXingResultList.get(i);
                String imageName = "yellow_"+rawNumber;
                sum += rawNumber;
                
                ImageView image = numberImages.get(i);
                image.setImageResource(resourceHelper.getDrawableResId(activity, imageName));
            }
        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);            
        }
        
        // A separate try block, so a failure above does not skip the raw row.
        try {
            for(int i=0;i<wuXingResultList.size();i++) {
                int rawNumber = defaultResultList.get(i);
                String imageName = "yellow_"+rawNumber;
                
                ImageView image = rawNumberImages.get(i);
                image.setImageResource(resourceHelper.getDrawableResId(activity, imageName));
            }
        } catch (Exception ex) {
            AppLog.error("set result error", ex, this);            
        }
        
        // Placeholders are filled in order: the formatted date, the formatKei result, then the
        // sum.
        String summaryTemplate = getString(2131689581);
        List<String> replaceStringList = new ArrayList<>();        
        
        String preDrawDate = mainRow.getPreDrawDate();
        String formatDrawDate = DateUtils.formatDate(getContext(), preDrawDate);
        replaceStringList.add(formatDrawDate);
        String formatDrawKei = formatKei(mainRow.getPreDrawKei());
        replaceStringList.add(formatDrawKei);
        replaceStringList.add(""+sum);        
        
        String replacedSummary = StringFormatter.formatList(summaryTemplate, replaceStringList);
        summaryText.setText(replacedSummary);
        
        // The amount template gets the row's pre-draw bet amount through StringFormatter.format.
        String amountString = activity.getString(2131689779);
        String replacedAmountString = StringFormatter.format(amountString, mainRow.getPreBetAmount());
        betAmountText.setText(replacedAmountString);

        // Prize and unit strings are comma lists, and entry i goes to label i. For example, three
        // entries fill three labels and the fourth label gets formatPrize(null).
        String prizeString = mainRow.getPreAwardPrize();
        String prizeStringUnit = mainRow.getPreAwardPrizeUnit();        
        // A blank prize or unit string leaves its array null; the loop below passes each missing
        // entry on as null.
        String prizes[] = null;
        String prizeUnits[] = null;
        
        // isNotBlank rejects null, empty and whitespace-only strings before split.
        if (StringUtils.isNotBlank(prizeString)) {
            prizes = prizeString.split(",");
        }
        
        if (StringUtils.isNotBlank(prizeStringUnit)) {
            prizeUnits = prizeStringUnit.split(",");
        }
        
        for(int i=0;i<prizeLabels.size();i++) {
            TextView prizeLabel = prizeLabels.get(i);
            TextView unitLabel = prizeUnitLabels.get(i);
            prizeLabel.setText(formatPrize(ArrayUtils.get(prizes, i)));
            unitLabel.setText(formatPrize(ArrayUtils.get(prizeUnits, i)));
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(null, "onCreateView " + rootView);
        // The host must be a DetailActivity, or this cast throws.
        activity = (DetailActivity) getActivity();

        rootView = inflater.inflate(2131492941, container, false);
        
        summaryText = (TextView)rootView.findViewById(2131296865);

        resultLayout = (LinearLayout)rootView.findViewById(2131296528);
        secondaryResultLayout = (LinearLayout)rootView.findViewById(2131296525);        
        prizeLayout = (LinearLayout)rootView.findViewById(2131296523);
        betAmountText = (TextView)rootView.findViewById(2131296617);
        abnormalStatusLayout = (LinearLayout)rootView.findViewById(2131296503);

        this.numberImages = new ArrayList<>();
        this.rawNumberImages = new ArrayList<>();

        // Twelve paired lookups; index i in both lists refers to num_(i+1) and num_raw_(i+1).
        for(int i=0;i<numberCount;i++) {
            int viewId = resourceHelper.getViewId(activity, "num_"+(i+1));
            ImageView image = (ImageView) rootView.findViewById(viewId);
            this.numberImages.add(image);
            
            int rawViewId = resourceHelper.getViewId(activity, "num_raw_"+(i+1));
            ImageView rawImage = (ImageView) rootView.findViewById(rawViewId);
            this.rawNumberImages.add(rawImage);
        }

        prizeLabels = new ArrayList<>();
        prizeUnitLabels = new ArrayList<>();
        
        // Reads the lbl_per_prize_1_ and lbl_unit_prize_1_ names with suffixes 1 to 4.
        for(int i=0;i<prizeCount;i++) {
            int prizeViewId = resourceHelper.getViewId(activity, "lbl_per_prize_1_"+(i+1));
            TextView prizeLabel = (TextView) rootView.findViewById(prizeViewId);
            
            int prizeViewUnitId = resourceHelper.getViewId(activity, "lbl_unit_prize_1_"+(i+1));
            TextView unitLabel = (TextView) rootView.findViewById(prizeViewUnitId);
            
            prizeLabels.add(prizeLabel);
            prizeUnitLabels.add(unitLabel);
        }
        
        updateWinWinResult();
        return rootView;
    }
}
