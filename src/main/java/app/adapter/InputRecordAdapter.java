/*
 * Renders the list of saved InputRecordRow entries for KeyboardActivity. getView builds each
 * position's row once through buildRowView, caches it in viewCache under the position as a string,
 * and on every call only resyncs the checkbox from selectedPositions. buildRowView fills a date
 * header, result icon and, for three draw types, four win lines plus a grid of ball images eight
 * per row. The header depends on lastDrawKei, which is shared across calls, so it only groups rows
 * correctly when positions are built in list order.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.BingoCalculator;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.twlottory.KeyboardActivity;
import hk.braderix.twlottory.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InputRecordAdapter extends ArrayAdapter {

	private List rows;
	private KeyboardActivity activity;
	/**
	 * Holds selected positions as strings (position + ""), matched by contains in getView; it must
	 * be set through setSelectedPositions before any getView call.
	 */
	private LinkedList selectedPositions;
	/**
	 * draw_kei of the last row built; a row repeating it gets no date header, so consecutive rows
	 * of one draw share a single header.
	 */
	private String lastDrawKei;
	/**
	 * Orange and white from resources, used as ball backgrounds in buildRowView.
	 */
	private int highlightColor = 0;
	private int defaultColor = 0;
	private LayoutInflater inflater; // Cache LayoutInflater
	/**
	 * Maps a position string to its built row view, so a position is inflated only once.
	 */
	private Map viewCache; // Cache Views
	private ResourceLookup resourceHelper;
	private BingoCalculator winCalculator;
	private String titleText;
	/**
	 * Both formats contain X, which is replaced by the win count for the one-star line or the
	 * two-to-four-star lines.
	 */
	private String multiStarFormat;
	private String oneStarFormat;

	public InputRecordAdapter(KeyboardActivity activity, int resource,
			List objects) {
		super(activity, resource, objects);
		this.rows = objects;
		this.activity = activity;
		resourceHelper = new ResourceLookup();
		highlightColor = activity.getResources().getColor(R.color.orange);
		defaultColor = activity.getResources().getColor(R.color.white);
		inflater = LayoutInflater.from(getContext());
		viewCache = new HashMap();
		winCalculator = new BingoCalculator();

		titleText = activity.getString(R.string.win_amount_title);
		oneStarFormat = activity.getString(R.string.free_play_win_amount);
		multiStarFormat = activity.getString(R.string.normal_play_win_amount);
	}

	/**
	 * Builds a complete row for one record; the row is cached by getView and never rebuilt for
	 * that position.
	 */
	private View buildRowView(int position) {
		// Inflate the row layout for list item
		LinearLayout rowLayout = (LinearLayout) inflater.inflate(
				R.layout.input_group_item, null);
		TableLayout ballsTable = (TableLayout) rowLayout
				.findViewById(R.id.tbl_balls);
		TextView tvDate = (TextView) rowLayout.findViewById(R.id.tv_draw_date);
		CheckBox chkSelected = (CheckBox) rowLayout
				.findViewById(R.id.chk_selected);
		TextView tvTitle = (TextView) rowLayout.findViewById(R.id.tv_title);
		TextView tvRowCode = (TextView) rowLayout
				.findViewById(R.id.tv_row_code);
		TextView tvResults = (TextView) rowLayout
				.findViewById(R.id.tv_result);
		ImageView ivResult = (ImageView) rowLayout
				.findViewById(R.id.iv_result);
		TextView tvFree1 = (TextView) rowLayout.findViewById(R.id.tv_free_1);
		TextView tvValue1 = (TextView) rowLayout.findViewById(R.id.tv_value_1);

		TextView tvMulti1 = (TextView) rowLayout.findViewById(R.id.tv_multi_1);
		TextView tvValue2 = (TextView) rowLayout.findViewById(R.id.tv_value_2);
		TextView tvMulti2 = (TextView) rowLayout.findViewById(R.id.tv_multi_2);
		TextView tvValue3 = (TextView) rowLayout.findViewById(R.id.tv_value_3);

		TextView tvMulti4 = (TextView) rowLayout
				.findViewById(R.id.tv_multi_4);
		TextView tvValue4 = (TextView) rowLayout
				.findViewById(R.id.tv_value_4);
		TextView tvCreatedDate = (TextView) rowLayout
				.findViewById(R.id.tv_created_date);

		// Index i of the label array pairs with index i of the value array: 0 for one-star, 1
		// two-star, 2 three-star, 3 four-star.
		TextView[] playTypesLabel = new TextView[] { tvFree1, tvMulti1, tvMulti2, tvMulti4 };
		TextView[] playTypesValue = new TextView[] { tvValue1, tvValue2, tvValue3, tvValue4 };

		InputRecordRow rowData = (InputRecordRow) rows.get(position);
		AppLogger.logDebug("draw type " + rowData.getDraw_type());

		String drawNumbers = rowData.getDraw();
		String drawType = rowData.getDraw_type();
		String resultCode = rowData.getBingo();
		String comment = rowData.getComment();
		String payTypeJson = rowData.getDrawOptions();
		String bingoDetail = rowData.getBingo_detail();
		String createdDate = rowData.getCreated_date();

		// Debug-style line showing the id, then draw, type, options, result, detail and comment
		// joined by "#".
		tvRowCode.setText(rowData.getId() + "\n" + drawNumbers + "#" + drawType + "#" + payTypeJson + "#" + resultCode
				+ "#" + bingoDetail + "#" + comment);
		// Lose or win shows its icon; any other result hides it with INVISIBLE, which keeps its
		// space in the layout.
		if (AppConstants.RESULT_LOSE.equals(rowData.getBingo())) {
			ivResult.setImageResource(R.drawable.lose);
			ivResult.setVisibility(View.VISIBLE);
		} else if (AppConstants.RESULT_WIN.equals(rowData.getBingo())) {
			ivResult.setImageResource(R.drawable.win);
			ivResult.setVisibility(View.VISIBLE);
		} else {
			ivResult.setVisibility(View.INVISIBLE);
		}
		AppLogger.logDebug("count " + position + ", tempDrawKei " + lastDrawKei + ", "
				+ rowData.getDraw_kei());
		// Same draw as the previously built row: the header is removed with GONE so it takes no
		// space.
		if (rowData.getDraw_kei().equals(lastDrawKei)) {
			tvDate.setText(" ");
			tvDate.setVisibility(View.GONE);
		} else {
			String drawDate = HkDateUtils.formatRocDateForDisplay(
					getContext(), rowData.getDraw_date());
			String drawWeek = "("
					+ HkDateUtils.getWeekdayName(getContext(),
							rowData.getDraw_date()) + ")";
			// Header text is the formatted draw date, the weekday in parentheses, the formatted
			// draw code and the draw_no suffix.
			tvDate.setText(drawDate + " " + drawWeek + " "
					+ activity.formatCode(rowData.getDraw_kei())
					+ getContext().getString(R.string.draw_no));
			tvDate.setVisibility(View.VISIBLE);
		}
		
		// Updated after the comparison so the next row is compared against this one.
		lastDrawKei = rowData.getDraw_kei();
		rowLayout.setTag(rowData);
		tvCreatedDate.setText(createdDate);
		// Only these three draw types get the win lines and ball grid; other rows keep just the
		// header, code, icon and created date.
		if (drawType.equals("JC539_MJ")
				|| drawType.equals("DLT_MJ")
				|| drawType.equals("WLC_MJ")) {
			AppLogger.logDebug("strArr " + drawNumbers);

			tvResults.setVisibility(View.GONE);

			tvTitle.setText(activity.getString(R.string.bingo_and_power_star));
			playTypesLabel[0].setText(activity.getString(R.string.bingo));
			playTypesValue[0].setVisibility(View.VISIBLE);

			playTypesLabel[1].setText(activity.getString(R.string.power_star));
			playTypesValue[1].setVisibility(View.VISIBLE);

			playTypesLabel[2].setText(activity.getString(R.string.crux_odds));
			playTypesValue[2].setVisibility(View.VISIBLE);

			playTypesLabel[3].setText(activity.getString(R.string.bingo_status));
			playTypesValue[3].setVisibility(View.VISIBLE);

			// countCombinations maps star constants to Long counts; a missing entry is shown as 0.
			Map wins = winCalculator.countCombinations(payTypeJson, drawNumbers);
			String resultStr = "";
			Long win = (Long) wins.get(InputRecordRow.ONE_STAR);
			if (win != null) {
				// replaceAll replaces every X in the format with the count, e.g. a count of 3
				// turns each X into 3.
				resultStr = oneStarFormat.replaceAll("X", "" + win);
			} else {
				resultStr = oneStarFormat.replaceAll("X", "0");
			}
			// Looks for "1_" in bingoDetail and takes the text after it up to the next comma, or
			// to the end; e.g. "1_2,2_0" gives "2" and the line reads "2/" plus the formatted
			// count. With no options, no detail or no "1_", only the formatted count is shown.
			if (!StringUtils.isEmpty(payTypeJson)) {
				if (!StringUtils.isEmpty(bingoDetail)) {
					String matchStr = "1_";
					int idx1 = bingoDetail.indexOf(matchStr);
					if (idx1 != -1) {
						String subStr = bingoDetail.substring(idx1);
						int idx2 = subStr.indexOf(",");
						if (idx2 != -1) {
							int beginIdx = matchStr.length();
							int endIdx = idx2;
							String nums = subStr.substring(beginIdx, endIdx);
							playTypesValue[0].setText(nums + "/" + resultStr);
						} else {
							String nums = subStr.substring(matchStr.length());
							playTypesValue[0].setText(nums + "/" + resultStr);
						}
					} else {
						playTypesValue[0].setText(resultStr);
					}
				} else {
					playTypesValue[0].setText(resultStr);
				}
			} else {
				playTypesValue[0].setText(resultStr);
			}

			// Two-star line: same parsing with "2_", using the multi-star format.
			win = (Long) wins.get(InputRecordRow.TWO_STAR);
			if (win != null) {
				resultStr = multiStarFormat.replaceAll("X", "" + win);
			} else {
				resultStr = multiStarFormat.replaceAll("X", "0");
			}
			if (!StringUtils.isEmpty(payTypeJson)) {
				if (!StringUtils.isEmpty(bingoDetail)) {
					String matchStr = "2_";
					int idx1 = bingoDetail.indexOf(matchStr);
					if (idx1 != -1) {
						String subStr = bingoDetail.substring(idx1);
						int idx2 = subStr.indexOf(",");
						if (idx2 != -1) {
							int beginIdx = matchStr.length();
							int endIdx = idx2;
							String nums = subStr.substring(beginIdx, endIdx);
							playTypesValue[1].setText(nums + "/" + resultStr);
						} else {
							String nums = subStr.substring(matchStr.length());
							playTypesValue[1].setText(nums + "/" + resultStr);
						}
					} else {
						playTypesValue[1].setText(resultStr);
					}
				} else {
					playTypesValue[1].setText(resultStr);
				}
			} else {
				playTypesValue[1].setText(resultStr);
			}

			// Three-star line: same parsing with "3_", using the multi-star format.
			win = (Long) wins.get(InputRecordRow.THREE_STAR);
			if (win != null) {
				resultStr = multiStarFormat.replaceAll("X", "" + win);
			} else {
				resultStr = multiStarFormat.replaceAll("X", "0");
			}
			if (!StringUtils.isEmpty(payTypeJson)) {
				if (!StringUtils.isEmpty(bingoDetail)) {
					String matchStr = "3_";
					int idx1 = bingoDetail.indexOf(matchStr);
					if (idx1 != -1) {
						String subStr = bingoDetail.substring(idx1);
						int idx2 = subStr.indexOf(",");
						if (idx2 != -1) {
							int beginIdx = matchStr.length();
							int endIdx = idx2;
							String nums = subStr.substring(beginIdx, endIdx);
							playTypesValue[2].setText(nums + "/" + resultStr);
						} else {
							String nums = subStr.substring(matchStr.length());
							playTypesValue[2].setText(nums + "/" + resultStr);
						}
					} else {
						playTypesValue[2].setText(resultStr);
					}
				} else {
					playTypesValue[2].setText(resultStr);
				}
			} else {
				playTypesValue[2].setText(resultStr);
			}

			
			// Four-star line: same parsing with "4_", using the multi-star format.
			win = (Long) wins.get(InputRecordRow.FOUR_STAR);
			if (win != null) {
				resultStr = multiStarFormat.replaceAll("X", "" + win);
			} else {
				resultStr = multiStarFormat.replaceAll("X", "0");
			}
			if (!StringUtils.isEmpty(payTypeJson)) {
				if (!StringUtils.isEmpty(bingoDetail)) {
					String matchStr = "4_";
					int idx1 = bingoDetail.indexOf(matchStr);
					if (idx1 != -1) {
						String subStr = bingoDetail.substring(idx1);
						int idx2 = subStr.indexOf(",");
						if (idx2 != -1) {
							int beginIdx = matchStr.length();
							int endIdx = idx2;
							String nums = subStr.substring(beginIdx, endIdx);
							playTypesValue[3].setText(nums + "/" + resultStr);
						} else {
							String nums = subStr.substring(matchStr.length());
							playTypesValue[3].setText(nums + "/" + resultStr);
						}
					} else {
						playTypesValue[3].setText(resultStr);
					}
				} else {
					playTypesValue[3].setText(resultStr);
				}
			} else {
				playTypesValue[3].setText(resultStr);
			}

			
			// drawNumbers looks like "<01><05><X>"; merging "><" to "," then stripping brackets gives
			// "01,05,X".
			String replaced = drawNumbers.replaceAll("><", ",");
			replaced = replaced.replaceAll("<", "").replaceAll(">", "");
			// Each element is one ball value, either a number string or X.
			String[] ballValues = replaced.split(",");

			// Rounds up to whole rows of eight, e.g. 10 balls give 10 / 8 = 1 with remainder 2, so
			// 2 rows.
			int remainder = ballValues.length % 8;
			int rowCount = ballValues.length / 8;
			if (remainder != 0) {
				rowCount++;
			}
			int ballIdx = 0;

			for (int r = 0; r < rowCount; r++) {
				TableRow tableRow = (TableRow) inflater.inflate(
						R.layout.input_numbers_item, null);
				// The new row is added to the table before its cells are filled.
				ballsTable.addView(tableRow);
				// Each row layout has eight image views img_1 to img_8, found by name through
				// resourceHelper.
				for (int c = 0; c < 8; c++) {
					ImageView imgBall = (ImageView) tableRow
							.findViewById(resourceHelper.getViewId(activity, "img_"
									+ (c + 1)));
					// Slots past the last ball are hidden with INVISIBLE, so the eight columns
					// keep their width.
					if (ballIdx < ballValues.length) {
						// Set the image
						int ballImageId;
						// X uses the asterisk image; any other value maps to the drawable named
						// yellow_ plus the value, e.g. "05" gives yellow_05.
						if ("X".equals(ballValues[ballIdx])) {
							ballImageId = R.drawable.yellow_asterisk;
						} else {
							String ballImageName = "yellow_"
									+ ballValues[ballIdx];
							ballImageId = resourceHelper.getDrawableId(activity,
									ballImageName);
						}
						imgBall.setImageResource(ballImageId);

						// highlight the selected numbers with orange background
						if (comment != null) {
							if (comment.contains("<" + ballValues[ballIdx] + ">")
									&& !"X"
											.equals(ballValues[ballIdx])) {
								imgBall.setBackgroundColor(highlightColor);
							} else {
								imgBall.setBackgroundColor(defaultColor);
							}
						}
					} else {
						imgBall.setVisibility(View.INVISIBLE);
					}
					// Advances for every slot, hidden or not, so ballIdx equals r * 8 + c.
					ballIdx++;
				}
			}
		}
		return rowLayout;
	}

	public LinkedList getSelectedPositions() {
		return selectedPositions;
	}

	/**
	 * Must be called before the list is shown, since getView reads this list without a null check.
	 */
	public void setSelectedPositions(LinkedList selectedPositions) {
		this.selectedPositions = selectedPositions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InputRecordRow rowData = (InputRecordRow) rows.get(position);
		// String key shared by viewCache and selectedPositions.
		String positionKey = position + "";

		View rowLayout = null;
		// A position is built once; later calls reuse the cached view and refresh only the
		// checkbox.
		if (viewCache.get(positionKey) == null) {
			rowLayout = buildRowView(position);
			viewCache.put(positionKey, rowLayout);
		} else {
			rowLayout = (View) viewCache.get(positionKey);
		}

		CheckBox chkSelected = (CheckBox) ((LinearLayout) rowLayout)
				.findViewById(R.id.chk_selected);

		// The checkbox is set on every call, so selection changes show without rebuilding the row.
		if (selectedPositions.contains(positionKey)) {
			chkSelected.setChecked(true);
		} else {
			chkSelected.setChecked(false);
		}
		return rowLayout;
	}
}
