package app.lottery.ui;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseDetailFragment
        extends Fragment {
    /**
     * The grouping pattern uses no decimals, so every formatted amount is a whole number.
     */
    private static String numberPattern;

    static {
        numberPattern = "#,##0";
    }

    protected ResourceLookup helper;
    protected NumberFormat numberFormat;

    public BaseDetailFragment()
    {
        this.helper = new ResourceLookup();
        this.numberFormat = new DecimalFormat(numberPattern);
    }

    public void shareText(String s, String s2)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", (String)s);
        intent.putExtra("android.intent.extra.TEXT", (String)s2);
        this.startActivity(Intent.createChooser((Intent)intent, (CharSequence)this.getResources().getString(2131886559)));
    }

    /**
     * The two fields start with the given subject and body and can be edited. Only the positive
     * button shares, and it shares whatever the fields hold at that moment.
     */
    public void showEditDialog(final String s, final String s2) {
        View view = LayoutInflater.from((Context)this.getActivity()).inflate(2131493038, null);
        TextView textView = (TextView)view.findViewById(2131296734);
        final EditText editText = (EditText)view.findViewById(2131297073);
        final EditText editText2 = (EditText)view.findViewById(2131297057);
        textView.setText((CharSequence)this.getResources().getString(2131886345));
        editText.setText((CharSequence)s);
        editText2.setText((CharSequence)s2);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int n) {
                BaseDetailFragment.this.shareText(editText.getText().toString(), editText2.getText().toString());
            }
        };
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int n) {
            }
        };
        DialogHelper.showCustomDialog((Context)this.getActivity(), (View)view, null, null, (DialogInterface.OnClickListener)onClickListener, (DialogInterface.OnClickListener)onClickListener2, null);
    }

    /**
     * Only strings of exactly 9 characters are shortened. The middle three characters are dropped,
     * so "ABCDEFGHI" becomes "ABCGHI". Null, empty or any other length comes back unchanged.
     */
    public String trimCode(String s) {
        if (StringUtils.isEmpty((CharSequence)s)) {
            return s;
        }
        if (s.length() != 9) {
            return s;
        }
        return s.substring(0, 3) + s.substring(6);
    }

    /**
     * Strips spaces around the value and all commas, then formats it with grouping, so " 1234567 "
     * becomes "1,234,567". Null, blank, fractional or non-numeric input, or a value outside the
     * long range, is logged and replaced by the fallback resource string.
     */
    public String formatNumber(String object)
    {
        String string = this.getString(2131886315);
        try
        {
            object = this.numberFormat
                    .format(
                            Long.parseLong(
                                    object.trim()
                                            .replaceAll(",", "")));

            return object;
        }
        catch (Exception exception)
        {
            AppLogger.logExceptionFrom("format number error", exception, this);
            return string;
        }
    }
}
