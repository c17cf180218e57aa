/*
 * Base class for the draw detail screens that supplies shared helpers: sharing text through the
 * system share chooser, an edit-then-share dialog, shortening nine-character codes and
 * reformatting number strings with thousands grouping. Each instance builds its own ResourceLookup
 * and DecimalFormat in the constructor, and subclasses use them through the protected fields.
 * showEditDialog ends in shareText, passing whatever the user typed rather than its own arguments.
 * Methods that read resources or start activities need the fragment to be attached to its
 * activity.
 */
package app.lottery.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import helpers.DialogHelper;

import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.twlottory.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseDetailFragment
        extends Fragment {
    /**
     * Grouping pattern with no decimals, so 1234567 formats as 1,234,567 where the default locale
     * groups digits with commas.
     */
    private static String numberPattern = "#,##0";

    protected ResourceLookup helper;
    protected NumberFormat numberFormat;

    public BaseDetailFragment()
    {
        this.helper = new ResourceLookup();
        this.numberFormat = new DecimalFormat(numberPattern);
    }

    /**
     * Sends a plain-text ACTION_SEND wrapped in a chooser whose title comes from a string
     * resource; getResources and startActivity need the fragment to be attached.
     */
    public void shareText(String subject, String text)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", text);
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.dialog_share_title)));
    }

    public void showEditDialog(final String subject, final String text) {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.edit_item, null);
        TextView titleText = (TextView)view.findViewById(R.id.title);
        final EditText subjectEdit = (EditText)view.findViewById(R.id.input_subject);
        final EditText textEdit = (EditText)view.findViewById(R.id.input_value);
        titleText.setText(this.getResources().getString(R.string.menu_share));
        subjectEdit.setText(subject);
        textEdit.setText(text);
        DialogInterface.OnClickListener shareListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Reads both fields at click time, so any edits made in the dialog replace the
                // subject and text that were passed in.
                BaseDetailFragment.this.shareText(subjectEdit.getText().toString(), textEdit.getText().toString());
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        };
        DialogHelper.showCustomDialog(this.getActivity(), view, null, null, shareListener, cancelListener, null);
    }

    public String trimCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return code;
        }
        // Only codes of exactly nine characters are shortened; null, empty and any other length
        // come back unchanged.
        if (code.length() != 9) {
            return code;
        }
        // Keeps the first three and the last three characters, so "123456789" becomes "123789".
        return code.substring(0, 3) + code.substring(6);
    }

    public String formatNumber(String value)
    {
        // The fallback is read before parsing, so the fragment must be attached even when the
        // input is valid.
        String fallback = this.getString(R.string.number_fallback);
        try
        {
            // Surrounding spaces and all commas are removed before parsing as a long, so " 1,234 "
            // formats back to 1,234; null, decimals such as "1.5" or other text throw and end in
            // the fallback.
            return this.numberFormat
                    .format(
                            Long.parseLong(
                                    value.trim()
                                            .replaceAll(",", "")));
        }
        catch (Exception exception)
        {
            AppLogger.logExceptionFrom("format number error", exception, this);
            return fallback;
        }
    }
}
