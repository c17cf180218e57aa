/*
 * Fills a detail page for the draw stored under the "WIN_WIN" key. onCreateView inflates the
 * layout, gathers the ball images and the prize and unit labels into lists by resolving view ids
 * from names, and then calls showResult once. showResult reads the draw row from the hosting
 * DetailActivity's map and switches between the prize layouts and a pending notice by status. It
 * then shows each number twice, once in sorted order and once in drawn order, and writes the
 * summary, the bet amount and the per-row prize texts. The view fields are shared state that
 * onCreateView must fill before showResult runs, because showResult reads them without checks.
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

public class DetailWinWinFragment extends BaseDetailFragment {

	private DetailActivity activity;
	private View rootView;
	private TextView summaryText, betAmountText;
	private LinearLayout prizeLayout1, prizeLayout2, prizeLayout3, pendingLayout;
	/**
	 * Raw lists of views filled in onCreateView: ballImages and rawBallImages hold ballCount
	 * entries each, and prizeLabels and unitLabels hold prizeRowCount entries each, so index i
	 * belongs to the view whose id ends in i + 1.
	 */
	private List ballImages, rawBallImages, prizeLabels, unitLabels;
	/**
	 * These counts only size the id lookups in onCreateView, so each index up to the count needs a
	 * matching view in the layout.
	 */
	private int prizeRowCount = 4;
	private int ballCount = 12;
	private ResourceLookup resourceHelper;

	public DetailWinWinFragment() {
		AppLogger.logDebug("DetailWinWinFragment init");
		resourceHelper = new ResourceLookup();
	}

	public void showResult() {
		// Requires the map to hold a row under this key and requires activity to have been set by
		// onCreateView, since both are used without a check.
		DrawInfoRow entity = ((DrawInfoRow)activity.getDrawInfoMap().get("WIN_WIN"));
		String status = entity.getStatus();
		String resultStr = entity.getPreDrawResult();
		// Both lists come from the same result string: sortedResultArr feeds the top row and the
		// sum, and resultArr keeps the draw order for the raw row.
		String sortedResultStr = NumberFormatter.sortNumbers(resultStr);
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

		// Set Images
		int totalAmount = 0;
		// The sum does not depend on order, so numbers 7, 3 and 12 give 22 either way; if the loop
		// throws partway, totalAmount keeps the sum so far and the summary shows that.
		String ballName;
		try {
			for(int i = 0; i < sortedResultArr.size(); i++) {
				int number = sortedResultArr.get(i);
				totalAmount += number;
				// Images are found by name, so number 7 looks up "yellow_7"; a thirteenth number
				// makes ballImages.get throw, the catch logs it, and the earlier balls stay set.
				ballName = "yellow_"+number;
				((ImageView) ballImages.get(i)).setImageResource(resourceHelper.getDrawableId(activity, ballName));
			}
		} catch (Exception e) {
			AppLogger.logExceptionFrom("set result error", e, this);
		}
		// This row has its own try, so a failure in the raw row leaves the sorted row and the sum
		// already in place.
		try {
			for(int i = 0; i < sortedResultArr.size(); i++) {
				ballName = "yellow_"+resultArr.get(i).intValue();
				((ImageView) rawBallImages.get(i)).setImageResource(resourceHelper.getDrawableId(activity, ballName));
			}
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
		// The award and unit strings give one value per label; a blank string or one with fewer
		// values shows formatNumber's fallback text for what is missing.
		for(int i = 0; i < prizeLabels.size(); i++) {
			// The loop runs over the labels, so any comma-separated values beyond prizeRowCount
			// are ignored.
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
		rootView = inflater.inflate(R.layout.detail_winwin, container, false);
		
		summaryText = (TextView) rootView.findViewById(R.id.WLC_loptto_summary);
		prizeLayout1 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout1);
		prizeLayout2 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout2);
		prizeLayout3 = (LinearLayout) rootView.findViewById(R.id.PrizeLayout3);
		betAmountText = (TextView) rootView.findViewById(R.id.bet_amount);
		pendingLayout = (LinearLayout) rootView.findViewById(R.id.PendingLayout);
		ballImages = new ArrayList<>();
		rawBallImages = new ArrayList<>();
		prizeLabels = new ArrayList<>();
		unitLabels = new ArrayList<>();
		
		// With ballCount 12, this resolves num_1 to num_12 and num_raw_1 to num_raw_12.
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

		// This runs only after every view field and list is filled, which showResult depends on.
		showResult();
		
		return rootView;
	}
}
