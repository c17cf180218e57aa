/*
 * Holds the state and helpers shared by the app's popup dialogs: the owning KeyboardActivity, the
 * draw date and kei that saved records are tied to, a timestamp formatter, and a selection string
 * in which numbers are written as "<n>" tokens and groups are split by "<X>". Subclasses implement
 * show(), which must assign dialog before setDismissListener or bindCloseButton run, because both
 * dereference it. Once setDismissListener has run, every dismissal, including one from the close
 * button, ends in activity.loadData().
 */
package app.jc539;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.BingoCalculator;
import hk.braderix.twlottory.KeyboardActivity;
import hk.braderix.twlottory.R;
import helpers.DialogHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能描述：所有彈出界面的基本（父類）
 */
public abstract class BaseDialog {
    protected View view;
    protected Dialog dialog;
    /**
     * Starts empty, and an empty string means nothing is picked, which parseSelection reports as
     * null.
     */
    protected String selection = "";
    protected KeyboardActivity activity;
    protected String drawDate, drawKei;
    protected DateFormat dateFormat;
    protected ResourceLookup resourceLookup;
    protected BingoCalculator starCounter;

    public BaseDialog(KeyboardActivity activity, View view, String drawDate, String drawKei) {
        this.view = view;
        this.activity = activity;
        this.drawDate = drawDate;
        this.drawKei = drawKei;
        resourceLookup = new ResourceLookup();
        // Uses the device's default locale and time zone, and subclasses format record creation
        // times with it.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        starCounter = new BingoCalculator();
    }

    private void makeToast(String msg, int gravity, int duration) {
        Toast toast = Toast.makeText(activity, msg, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public void setDismissListener() {
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.loadData();
            }
        };
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Returns null for null or empty input. For example, "<1><2><X><3><X>" becomes "<1><2>X<3>X",
     * then the trailing X is cut. Splitting gives "<1><2>" and "<3>", and stripping the brackets
     * yields {"1,2", "3"}, one comma-separated string per group.
     */
    protected String[] parseSelection(String selection) {
        if (StringUtils.isEmpty(selection)) {
            return null;
        }
        selection = selection.replaceAll("<X>", "X");
        if (selection.endsWith("X")) {
            int n = selection.lastIndexOf("X");
            selection = selection.substring(0, n);
        }
        String[] draws = selection.split("X");
        for (int i = 0; i < draws.length; i++) {
            draws[i] = draws[i].replaceAll("><", ",");
            draws[i] = draws[i].replaceAll("<", "");
            draws[i] = draws[i].replaceAll(">", "");
        }
        return draws;
    }

    protected String generateId() {
        return UUID.randomUUID().toString();
    }

    public abstract void show();

    protected void bindCloseButton() {
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    protected void showMessage(KeyboardActivity activity, String message) {
        DialogHelper.showMessageDialog(activity, "", message, null, null);
    }

    protected void showCenterToast(String msg) {
        showToastWithGravity(msg, Gravity.CENTER_VERTICAL);
    }

    protected void showToastWithGravity(String msg, int gravity) {
        makeToast(msg, gravity, Toast.LENGTH_SHORT);
    }

}
