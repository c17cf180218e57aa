package app.lottery.ui;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Shows the latest draw for a single game. The last number of each row is shown with a red image
 * and the others with yellow ones.
 */
public class DetailDfcFragment
        extends BaseDetailFragment {
    private DetailActivity activity;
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
        DrawInfoRow drawInfoRow = (DrawInfoRow)this.activity.getDrawInfoMap().get("DA_FU_CHAI_NEW");
        String s = drawInfoRow.getStatus();
        String string = drawInfoRow.getPreDrawResult();
        // Whether the sorted form keeps the special number last depends on sortNumbersExceptLast. The
        // red image always goes to the final position of each list.
        String string2 = NumberFormatter.sortNumbersExceptLast(string);
        List list = CollectionUtils.parseIntList(string);
        List list2 = CollectionUtils.parseIntList(string2);
        int n = 0;
        if ("NORMAL".equals(s)) {
            this.abnormalLayout.setVisibility(8);
            this.normalRow1.setVisibility(0);
            this.normalRow2.setVisibility(0);
            this.normalRow3.setVisibility(0);
        } else {
            this.abnormalLayout.setVisibility(0);
            this.normalRow1.setVisibility(8);
            this.normalRow2.setVisibility(8);
            this.normalRow3.setVisibility(8);
        }
        // the last number is shown as the red ball, the others as yellow ones
        int lastIndex = list2.size() - 1;
        try {
            for (int i = 0; i < lastIndex; ++i) {
                int n2 = (Integer)list2.get(i);
                n += n2;
                String string3 = "yellow_" + n2;
                ((ImageView) this.numberImages.get(i)).setImageResource(this.resourceLookup.getDrawableId((Context)this.activity, string3));
            }
            int n3 = (Integer)list2.get(lastIndex);
            // The sum includes the red ball, e.g. 1+2+3+4+5+6+7 plus 8 gives 36.
            n += n3;
            string2 = "red_" + n3;
            ((ImageView) this.numberImages.get(lastIndex)).setImageResource(this.resourceLookup.getDrawableId((Context)this.activity, string2));
        } catch (Exception exception) {
            AppLogger.logExceptionFrom("set result error", exception, this);
        }
        try {
            // The raw row reuses lastIndex taken from the sorted list, so both lists must have the
            // same length.
            for (int i = 0; i < lastIndex; ++i) {
                string2 = "yellow_" + ((Integer) list.get(i)).intValue();
                ((ImageView) this.rawNumberImages.get(i)).setImageResource(this.resourceLookup.getDrawableId((Context)this.activity, string2));
            }
            string2 = "red_" + ((Integer) list.get(lastIndex)).intValue();
            ((ImageView) this.rawNumberImages.get(lastIndex)).setImageResource(this.resourceLookup.getDrawableId((Context)this.activity, string2));
        } catch (Exception exception) {
            AppLogger.logExceptionFrom("set result error", exception, this);
        }
        string2 = this.getString(2131886186);
        ArrayList<String> arrayList = new ArrayList<String>();
        string = drawInfoRow.getPreDrawDate();
        arrayList.add(HkDateUtils.formatRocDateWithWeekday(this.getContext(), string));
        arrayList.add(this.trimCode(drawInfoRow.getPreDrawKei()));
        arrayList.add("" + n);
        string2 = TextTemplate.replacePlaceholders(string2, arrayList);
        this.resultText.setText((CharSequence)string2);
        string2 = TextTemplate.replacePlaceholder(this.activity.getString(2131886505), drawInfoRow.getPreBetAmount());
        this.betAmountText.setText((CharSequence)string2);
        String string4 = drawInfoRow.getPreAwardPrize();
        String string5 = drawInfoRow.getPreAwardPrizeUnit();
        String[] units = null;
        String[] prizes = StringUtils.isNotBlank((CharSequence)string4) ? string4.split(",") : null;
        if (StringUtils.isNotBlank((CharSequence)string5)) {
            units = string5.split(",");
        }
        // Seven prize and unit entries are read from the comma lists. A blank list leaves its array
        // null, and each missing entry shows formatNumber's fallback text.
        for (int i = 0; i < this.prizeLabels.size(); ++i) {
            TextView textView = (TextView)this.prizeLabels.get(i);
            TextView textView2 = (TextView)this.unitLabels.get(i);
            textView.setText((CharSequence)this.formatNumber(ArrayUtils.get(prizes, i)));
            textView2.setText((CharSequence)this.formatNumber(ArrayUtils.get(units, i)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLogger.printDebug(null, "onCreateView " + this.rootView);
        this.activity = (DetailActivity)this.getActivity();
        this.rootView = layoutInflater.inflate(2131492942, viewGroup, false);
        this.resultText = (TextView)this.rootView.findViewById(2131297081);
        this.normalRow1 = (LinearLayout)this.rootView.findViewById(2131296628);
        this.normalRow2 = (LinearLayout)this.rootView.findViewById(2131296626);
        this.normalRow3 = (LinearLayout)this.rootView.findViewById(2131296624);
        this.betAmountText = (TextView)this.rootView.findViewById(2131296716);
        this.abnormalLayout = (LinearLayout)this.rootView.findViewById(2131296604);
        this.numberImages = new ArrayList();
        this.rawNumberImages = new ArrayList();
        this.prizeLabels = new ArrayList();
        this.unitLabels = new ArrayList();
        // ballCount is 8, so the layout needs num_1 to num_8 and num_raw_1 to num_raw_8. A result
        // with more numbers than that fails when its images are set.
        for (int i = 0; i < this.ballCount; ++i) {
            ImageView imageView = (ImageView)this.rootView.findViewById(this.resourceLookup.getViewId((Context)this.activity, "num_" + (i + 1)));
            this.numberImages.add((Object)imageView);
            ImageView imageView3 = (ImageView)this.rootView.findViewById(this.resourceLookup.getViewId((Context)this.activity, "num_raw_" + (i + 1)));
            this.rawNumberImages.add((Object)imageView3);
        }
        for (int i = 0; i < this.prizeCount; ++i) {
            TextView textView = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId((Context)this.activity, "lbl_per_prize_1_" + (i + 1)));
            TextView textView2 = (TextView)this.rootView.findViewById(this.resourceLookup.getViewId((Context)this.activity, "lbl_unit_prize_1_" + (i + 1)));
            this.prizeLabels.add((Object)textView);
            this.unitLabels.add((Object)textView2);
        }
        this.showResult();
        return this.rootView;
    }
}
