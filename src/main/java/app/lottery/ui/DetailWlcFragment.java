/*
 * Fills a detail page for the draw stored under the "WEI_LI_CHAI" key, where the last number of
 * the result gets its own image and stays in the last slot. onCreateView inflates the layout,
 * gathers seven pairs of ball images and two groups of prize and unit labels by resolving view ids
 * from names, and then calls showResult. showResult takes the draw row from the hosting
 * DetailActivity's map. It switches the first three prize layouts against the pending notice by
 * status, shows the numbers in sorted and in drawn order, and writes the summary, the bet amount
 * and the prize labels. Because showResult reads activity and the view fields directly, it depends
 * on onCreateView having run first.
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

public class DetailWlcFragment extends BaseDetailFragment {

	private DetailActivity activity;
	private View rootView;
	private TextView summaryText, betAmountText, extraText;
	private LinearLayout prizeLayout1, prizeLayout2, prizeLayout3, prizeLayout4, prizeLayout5, prizeLayout6, pendingLayout;
	/**
	 * Raw lists of views filled in onCreateView. The ball lists hold ballCount entries, the first
	 * label pair holds prizeRowCount entries and the second label pair holds secondPrizeRowCount
	 * entries, so index i belongs to the view whose id ends in i + 1.
	 */
	private List ballImages, rawBallImages, prizeLabels, unitLabels, secondPrizeLabels, secondUnitLabels;
	/**
	 * These counts only size the id lookups in onCreateView, so each index up to the count needs a
	 * matching view in the layout.
	 */
	private int prizeRowCount = 10, secondPrizeRowCount = 4;
	private int ballCount = 7;
	private ResourceLookup resourceHelper;

	public DetailWlcFragment() {
		AppLogger.logDebug("DetailWLCFragment init");
		resourceHelper = new ResourceLookup();
	}

	public void showResult() {
		// Requires the map to hold a row under this key and requires activity to have been set in
		// onCreateView, since both are used without a check.
		DrawInfoRow entity = ((DrawInfoRow)activity.getDrawInfoMap().get("WEI_LI_CHAI"));
		String status = entity.getStatus();
		String resultStr = entity.getPreDrawResult();
		// resultArr keeps the draw order for the raw row, and sortedResultArr supplies the top row
		// and the sum.
		String sortedResultStr = NumberFormatter.sortNumbersExceptLast(resultStr);

		List<Integer> resultArr = CollectionUtils.parseIntList(resultStr);
		List<Integer> sortedResultArr = CollectionUtils.parseIntList(sortedResultStr);
		// Show the prize layouts for a normal draw, otherwise the pending notice
		if ("NORMAL".equals(status)){
			// equals is called on the constant, so a null status takes the pending branch.
			pendingLayout.setVisibility(View.GONE);
			prizeLayout1.setVisibility(View.VISIBLE);
			prizeLayout2.setVisibility(View.VISIBLE);
			prizeLayout3.setVisibility(View.VISIBLE);
		}else{
			pendingLayout.setVisibility(View.VISIBLE);
			prizeLayout1.setVisibility(View.GONE);
			prizeLayout2.setVisibility(View.GONE);
			prizeLayout3.setVisibility(View.GONE);
		}
		// Set Images; the last ball is the special number, shown in red
		int totalAmount = 0;
		String ballName;
		// count is the index of the last number: with 7 numbers it is 6, so indices 0 to 5 get
		// yellow images and index 6 gets a red one. An empty list makes count -1, so the loop is
		// skipped, get(-1) throws into the catch, and the sum stays 0.
		int count = sortedResultArr.size() - 1;
		try {
			for(int i = 0; i < count; i++) {
				int number = sortedResultArr.get(i);
				// The sum is order-independent; a throw partway leaves the partial sum, which the
				// summary then shows.
				totalAmount += number;
				ballName = "yellow_"+number;
				((ImageView) ballImages.get(i)).setImageResource(resourceHelper.getDrawableId(activity, ballName));
			}
			int number = sortedResultArr.get(count);
			// The last number is added to the sum as well: 1 to 6 plus 10 gives 31.
			totalAmount += number;
			ballName = "red_"+number;
			((ImageView) ballImages.get(count)).setImageResource(resourceHelper.getDrawableId(activity, ballName));
		} catch (Exception e) {

			AppLogger.logExceptionFrom("set result error", e, this);
		}
		// This row has its own try, so a failure in the raw row does not undo the sorted row or
		// the sum.
		try {
			for(int i = 0; i < count; i++) {
				ballName = "yellow_"+resultArr.get(i).intValue();
				((ImageView) rawBallImages.get(i)).setImageResource(resourceHelper.getDrawableId(activity, ballName));
			}
			// Uses the same count as the sorted row, so the raw row also puts the red image at the
			// last index.
			ballName = "red_"+resultArr.get(count).intValue();
			((ImageView) rawBallImages.get(count)).setImageResource(resourceHelper.getDrawableId(activity, ballName));
		} catch (Exception e) {

			AppLogger.logExceptionFrom("set result error", e, this);
		}
		
		// Set Summary
		String resultSumStr = getString(R.string.result_summary_sum);
		// The values are passed to replacePlaceholders in this order: the formatted draw date, the
		// trimmed draw code, then the sum.
		List<String> parmText = new ArrayList<>();
		String drawDate = entity.getPreDrawDate();
        parmText.add(HkDateUtils.formatRocDateWithWeekday(getContext(), drawDate));
		parmText.add(trimCode(entity.getPreDrawKei()));
		parmText.add(totalAmount+"");
		resultSumStr = TextTemplate.replacePlaceholders(resultSumStr, parmText);
		summaryText.setText(resultSumStr);
		
		
		String preBetAmount = entity.getPreBetAmount();
		resultSumStr = activity.getString(R.string.bet_amount);
		resultSumStr = TextTemplate.replacePlaceholder(resultSumStr, preBetAmount);
		betAmountText.setText(resultSumStr);
			
		
		// A blank source string leaves its array null, and ArrayUtils.get then returns null for
		// every index instead of throwing.
		String[] prizeStrArr = null, unitStrArr = null;
		String prizeStr = entity.getPreAwardPrize();
		String unitStr = entity.getPreAwardPrizeUnit();
		if(StringUtils.isNotBlank(prizeStr)) {
			prizeStrArr = prizeStr.split(",");
		}
		if(StringUtils.isNotBlank(unitStr)) {
			unitStrArr = unitStr.split(",");
		}
		// Reads one value per label; a blank string (null array) or a missing entry shows
		// formatNumber's fallback text.
		for(int i = 0; i < prizeLabels.size(); i++) {
			TextView prizeLabel = (TextView) prizeLabels.get(i);
			TextView unitLabel = (TextView) unitLabels.get(i);
			prizeLabel.setText(formatNumber(ArrayUtils.get(prizeStrArr, i)));
			unitLabel.setText(formatNumber(ArrayUtils.get(unitStrArr, i)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.printDebug(null, "onCreateView " + rootView);
		activity = (DetailActivity) getActivity();
		rootView = inflater.inflate(R.layout.detail_wlc, container, false);
		
		summaryText = (TextView) rootView.findViewById(R.id.WLC_loptto_summary);
		prizeLayout1 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout1);
		prizeLayout2 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout2);
		prizeLayout3 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout3);
		prizeLayout4 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout4);
		prizeLayout5 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout5);
		prizeLayout6 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout6);
		betAmountText = (TextView) rootView.findViewById(R.id.bet_amount);
		extraText = (TextView) rootView.findViewById(R.id.extra_text);
		pendingLayout = (LinearLayout) rootView.findViewById(R.id.PendingLayout);
		ballImages = new ArrayList<>();
		rawBallImages = new ArrayList<>();
		prizeLabels = new ArrayList<>();
		unitLabels = new ArrayList<>();
		secondPrizeLabels = new ArrayList<>();
		secondUnitLabels = new ArrayList<>();
		
		// With ballCount 7, this resolves num_1 to num_7 and num_raw_1 to num_raw_7.
		for(int i = 0; i < ballCount; i++) {
			ImageView ballImage = (ImageView) rootView.findViewById(resourceHelper.getViewId(activity, "num_" + (i + 1)));
			ballImages.add(ballImage);
			ballImage = (ImageView) rootView.findViewById(resourceHelper.getViewId(activity, "num_raw_" + (i + 1)));
			rawBallImages.add(ballImage);
		}
		for(int i = 0; i < prizeRowCount; i++) {
			TextView prizeLabel = (TextView) rootView.findViewById(resourceHelper.getViewId(activity, "lbl_per_prize_1_" + (i + 1)));
			TextView unitLabel = (TextView) rootView.findViewById(resourceHelper.getViewId(activity, "lbl_unit_prize_1_" + (i + 1)));
			prizeLabels.add(prizeLabel);
			unitLabels.add(unitLabel);
		}
		// These ids use the "_2_" infix, which separates them from the first group's "_1_" ids.
		for(int i = 0; i < secondPrizeRowCount; i++) {
			TextView prizeLabel = (TextView) rootView.findViewById(resourceHelper.getViewId(activity, "lbl_per_prize_2_" + (i + 1)));
			TextView unitLabel = (TextView) rootView.findViewById(resourceHelper.getViewId(activity, "lbl_unit_prize_2_" + (i + 1)));
			secondPrizeLabels.add(prizeLabel);
			secondUnitLabels.add(unitLabel);
		}

		// This runs only after every view field and list is filled, which showResult depends on.
		showResult();
		
		return rootView;
	}
}
