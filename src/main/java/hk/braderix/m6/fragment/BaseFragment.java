/*
 * Shared base for the detail fragments. It sends text through the system share chooser, and it
 * shows an edit dialog whose positive button shares whatever subject and body the user typed. It
 * also shortens nine-character draw numbers and turns numeric strings into grouped whole numbers.
 * formatNumber falls back to a string resource rather than throwing, so callers can pass null or
 * malformed values.
 */
package hk.braderix.m6.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import common.android.app.dialog.DialogHelper;
import common.app.android.util.AppLog;

import hk.braderix.twlottory.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseFragment extends Fragment {
	private static String numberPattern = "#,##0";
	/**
	 * Grouping pattern without decimals: 1234567 formats as "1,234,567", with separators taken
	 * from the default locale's DecimalFormat symbols.
	 */
	protected NumberFormat numberFormat = new DecimalFormat(numberPattern);

	public void shareText(String subject, String text) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

		// The chooser lets the user pick the receiving app; its title comes from the txt_share_via
		// resource.
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.txt_share_via)));
	}

	public void showEditDialog(String subject, String content) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_subject_content, null);
		final EditText subjectEdit = EditText.class.cast(view.findViewById(R.id.edit_subject));
		final EditText contentEdit = EditText.class.cast(view.findViewById(R.id.edit_content));
		TextView titleText = TextView.class.cast(view.findViewById(R.id.text_title));

		titleText.setText(getResources().getString(R.string.txt_edit_share_text));
		subjectEdit.setText(subject);
		contentEdit.setText(content);

		// The fields are read when the button is clicked, not when the dialog is built, so edits
		// the user makes are what gets shared.
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				shareText(subjectEdit.getText().toString(), contentEdit.getText().toString());
			}
		};

		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		};

		// Only the positive listener acts; the negative listener has an empty body and triggers no
		// sharing.
		DialogHelper.showDialog(getActivity(), view, null, null, positiveListener, negativeListener, null);
	}

	public String formatCardNumber(String cardNo) {
		if (StringUtils.isEmpty(cardNo)) {
			return cardNo;
		}

		// 只處理 9 碼，去掉第 4 到第 6 碼
		if (cardNo.length() != 9) {
			return cardNo;
		}

		// Keeps the first three and last three characters: "123456789" becomes "123" + "789" =
		// "123789". Any other length, null or empty comes back as passed.
		String trimmedNo = cardNo.substring(0, 3) + cardNo.substring(6);
		return trimmedNo;

	}

	public String formatNumber(String s) {
		// The default text is returned whenever parsing fails. That covers null (the trim call
		// throws), non-digits such as "12.5", and values beyond the long range. Example: " 1,234 "
		// becomes "1234" and then "1,234".
		String result = getString(R.string.txt_default_current);
		try {
			String amountNoCommas = s.trim().replaceAll(",", "");
			long amount = Long.parseLong(amountNoCommas);
			result = numberFormat.format(amount);

		} catch (Exception e) {
			AppLog.error("format number error", e, this);
		}

		return result;
	}
}
