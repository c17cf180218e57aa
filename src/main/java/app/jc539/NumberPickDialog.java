/*
 * Runs a number-picking dialog over 49 balls, where each tap appends or removes a "<n>" token in
 * the inherited selection string and "<X>" tokens split it into groups. selectedNumbers and
 * unselectedNumbers mirror that string as a split of 1 to 49 and drive the ball images, while
 * selectedStars records which of the four star options are ticked. After every edit, refreshBalls,
 * refreshSelectionText and refreshStarCounts redraw the state, and the last of these asks
 * starCounter for per-star counts and unticks options whose count is 0. saveRecord normalises the
 * string, stores it with the ticked options as an InputRecordRow, and clears everything on
 * success. show() must run first, since it builds the Dialog that every init method looks views up
 * in.
 */
package app.jc539;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.twlottory.KeyboardActivity;
import hk.braderix.twlottory.R;
import helpers.DialogHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class NumberPickDialog extends BaseDialog {

    private TextView submitButton;
    private TextView selectionText;
    private CheckBox specialToggle;
    private ImageView[] optionIcons;
    private TextView[] optionTexts;
    private ImageView[] optionChecks;
    private FrameLayout[] optionLayouts;
    /**
     * These run parallel to the four option buttons and use the same index as optionLayouts and
     * their view tags.
     */
    private int[] optionIconIds, optionLabelIds;

    private ScrollView selectionScroll;
    private ScrollView numberScroll;

    /**
     * Together with unselectedNumbers, this holds each number from 1 to 49 once. Both lists change
     * only in selectNumber and deselectNumber, under a lock on this list.
     */
    private LinkedList selectedNumbers;
    private LinkedList unselectedNumbers;

    /**
     * Both lists are indexed by number minus one: ballViews holds the 49 ball images and
     * intervalLabels holds the matching labels.
     */
    private LinkedList ballViews;
    private LinkedList intervalLabels;

    /**
     * A key's presence marks that star option as ticked, and the stored value is always an empty
     * string that is never read.
     */
    private Map selectedStars;
    /**
     * This fixed set of the four star keys is passed to starCounter on every count.
     */
    private Map starKeys;
    private CheckBox oneStarBox;
    private CheckBox twoStarBox;
    private CheckBox threeStarBox;
    private CheckBox fourStarBox;

    public NumberPickDialog(KeyboardActivity activity, View view, String drawDate, String drawKei) {
        super(activity, view, drawDate, drawKei);
    }

    /**
     * Moves the number to the end of the unselected list, and the lock pairs with selectNumber so
     * both lists change together.
     */
    private void deselectNumber(Integer number) {
        synchronized (selectedNumbers) {
            selectedNumbers.remove(number);
            unselectedNumbers.add(number);
        }
    }

    /**
     * Empties selectedNumbers by always taking its head, then redraws the balls. The scroll back
     * to the top is posted so it runs after the pending layout pass. The selection string is left
     * as it is, so callers clear it themselves.
     */
    private void resetSelection() {
        while (!selectedNumbers.isEmpty()) {
            Integer number = (Integer) selectedNumbers.get(0);
            deselectNumber(number);
        }
        refreshBalls();
        numberScroll.post(new Runnable() {
            @Override
            public void run() {
                numberScroll.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Rejects an empty selection or one holding only a separator, and also a selection with no
     * star ticked. Otherwise it rewrites the string group by group through
     * NumberFormatter.sortNumbers. For example, "<5><2><X><9><X>" loses its trailing separator,
     * becomes "5,2X9", and splits into "5,2" and "9". Each returned group is wrapped back as
     * "<a><b>" and rejoined with "<X>".
     */
    private void saveRecord() {
        if (StringUtils.isEmpty(selection) || selection.equals("<X>")) {
            showMessage(activity, activity.getString(R.string.err_no_lotto));
        } else if (selectedStars.isEmpty()) {
            showMessage(activity, activity.getString(R.string.err_no_star_selected));
        } else {
            if (selection.endsWith("<X>")) {
                int n = selection.lastIndexOf("<X>");
                selection = selection.substring(0, n);
            }
            selection = selection.replaceAll("<X>", "X");
            selection = selection.replaceAll("><", ",");
            selection = selection.replaceAll("<", "");
            selection = selection.replaceAll(">", "");
            String[] draws = selection.split("X");
            String normalised = "";
            for (int i = 0; i < draws.length; i++) {
                String group = draws[i];
                group = NumberFormatter.sortNumbers(group);
                group = group.replaceAll(",", "><");
                group = "<" + group + ">";
                normalised += group;
                if (i < draws.length - 1) {
                    normalised += "<X>";
                }
            }
            // The normalised string replaces selection before the save, so it stays in that form
            // even when saving fails.
            selection = normalised;
            Date now = Calendar.getInstance().getTime();
            InputRecordRow row = new InputRecordRow();
            row.setId(generateId());
            row.setCreated_date(dateFormat.format(now));
            row.setDraw_date(drawDate);
            row.setDraw_kei(drawKei);
            row.setDraw_type("DLT_MJ");
            row.setDraw(selection);
            // Ticked stars are joined with commas in the fixed order one to four. If two and four
            // are ticked, the result is TWO_STAR + "," + FOUR_STAR once the trailing comma is cut.
            String options = "";
            if (selectedStars.get(InputRecordRow.ONE_STAR) != null) {
                options += InputRecordRow.ONE_STAR + ",";
            }
            if (selectedStars.get(InputRecordRow.TWO_STAR) != null) {
                options += InputRecordRow.TWO_STAR + ",";
            }
            if (selectedStars.get(InputRecordRow.THREE_STAR) != null) {
                options += InputRecordRow.THREE_STAR + ",";
            }
            if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) {
                options += InputRecordRow.FOUR_STAR + ",";
            }
            if (options.endsWith(",")) {
                options = options.substring(0, options.length() - 1);
            }
            row.setDrawOptions(options);
            // On success, all picking state is cleared so the dialog is ready for a new entry. On
            // failure, the selection and ticks stay for another try.
            if (DBStoreUtils.instance.saveInputRecordRowByGame(activity.getApplicationContext(), row,
                    "DA_LE_TOU")) {
                showCenterToast(activity.getString(R.string.sc_record_save_success));
                selection = "";
                selectedStars.clear();
                resetSelection();
                refreshBalls();
                refreshSelectionText();
                refreshStarCounts();
            } else {
                showMessage(activity, activity.getString(R.string.sc_error));
            }
        }
    }

    private void initOptionViews() {
        // Labels are set but then hidden, so only the icons show.
        optionIconIds = new int[] { R.drawable.total_bn, R.drawable.mid_bn, R.drawable.rand_bn, R.drawable.auto_bn };
        optionLabelIds = new int[] { R.string.btn_clean, R.string.btn_clean, R.string.btn_clean, R.string.btn_clean, };
        optionLayouts = new FrameLayout[optionIconIds.length];
        optionTexts = new TextView[optionIconIds.length];
        optionIcons = new ImageView[optionIconIds.length];
        optionChecks = new ImageView[optionIconIds.length];
        optionLayouts[0] = (FrameLayout) dialog.findViewById(R.id.fl_method_btn_1);
        optionLayouts[1] = (FrameLayout) dialog.findViewById(R.id.fl_method_btn_2);
        optionLayouts[2] = (FrameLayout) dialog.findViewById(R.id.fl_method_btn_3);
        // The fourth slot is fl_method_btn_0. With the tags set below, fl_method_btn_1, 2 and 3
        // clear, add a separator and pick at random, while fl_method_btn_0 removes the last token.
        optionLayouts[3] = (FrameLayout) dialog.findViewById(R.id.fl_method_btn_0);
        for (int i = 0; i < optionLayouts.length; i++) {
            optionTexts[i] = (TextView) optionLayouts[i].findViewById(R.id.tv_method_btn_lbl);
            optionIcons[i] = (ImageView) optionLayouts[i].findViewById(R.id.ib_method_btn);
            optionChecks[i] = (ImageView) optionLayouts[i].findViewById(R.id.iv_method_btn_tick);
            optionTexts[i].setText(optionLabelIds[i]);
            optionTexts[i].setVisibility(View.GONE);
            optionIcons[i].setImageDrawable(activity.getResources().getDrawable(optionIconIds[i]));
            optionChecks[i].setVisibility(View.GONE);
            optionLayouts[i].setTag(Integer.valueOf(i));
            optionLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOptionClick(view);
                }
            });
        }
    }

    /**
     * Looks each ball up at index number minus one and picks its image by resource name:
     * "yellow_7_off" for a selected 7 and "yellow_7" otherwise.
     */
    private void refreshBalls() {
        int n = selectedNumbers.size();
        for (int i = 0; i < n; i++) {
            Integer number = (Integer) selectedNumbers.get(i);
            int k = number - 1;
            ImageView ball = (ImageView) ballViews.get(k);
            String imgName = "yellow_" + number + "_off";
            ball.setImageResource(resourceLookup.getDrawableId(activity, imgName));
        }
        int m = unselectedNumbers.size();
        for (int j = 0; j < m; j++) {
            Integer number = (Integer) unselectedNumbers.get(j);
            int k = number - 1;
            ImageView ball = (ImageView) ballViews.get(k);
            String imgName = "yellow_" + number;
            ball.setImageResource(resourceLookup.getDrawableId(activity, imgName));
        }
    }

    /**
     * Shows "0" on every label when the activity has no items. Otherwise label i reads from item
     * i, so the item list must hold at least as many entries as there are labels, in number order.
     * The special toggle chooses interval_inc_special when checked and interval_exc_special
     * otherwise.
     */
    private void refreshIntervals() {

        List items = activity.getItems();
        if (CollectionUtils.isEmptyList(items)) {
            for (int i = 0; i < intervalLabels.size(); i++) {
                TextView txtInterval = (TextView) intervalLabels.get(i);
                txtInterval.setText("0");
            }
            return;
        }
        if (specialToggle.isChecked()) {
            for (int i = 0; i < intervalLabels.size(); i++) {
                DrawNumberInterval interval = (DrawNumberInterval) items.get(i);
                TextView txtInterval = (TextView) intervalLabels.get(i);
                txtInterval.setText(interval.interval_inc_special + "");
            }
        } else {
            for (int i = 0; i < intervalLabels.size(); i++) {
                DrawNumberInterval interval = (DrawNumberInterval) items.get(i);
                TextView txtInterval = (TextView) intervalLabels.get(i);
                txtInterval.setText(interval.interval_exc_special + "");
            }

        }
    }

    /**
     * Each box toggles its key in selectedStars. Ticking n stars needs at least n groups, or a
     * single group of at least n numbers, and a refused tick shows a message. For "<1><2><X><3>",
     * the two groups allow one and two stars, but three stars is refused even though the picks
     * total three. Every click ends in refreshStarCounts, whose syncStarChecks resets the box the
     * CheckBox toggled itself so it matches the map.
     */
    private void initStarBoxes() {
        selectedStars = new HashMap();
        starKeys = new HashMap();
        starKeys.put(InputRecordRow.ONE_STAR, "");
        starKeys.put(InputRecordRow.TWO_STAR, "");
        starKeys.put(InputRecordRow.THREE_STAR, "");
        starKeys.put(InputRecordRow.FOUR_STAR, "");
        oneStarBox = (CheckBox) dialog.findViewById(R.id.cb_method_star_1);
        twoStarBox = (CheckBox) dialog.findViewById(R.id.cb_method_star_2);
        threeStarBox = (CheckBox) dialog.findViewById(R.id.cb_method_star_3);
        fourStarBox = (CheckBox) dialog.findViewById(R.id.cb_method_star_4);
        oneStarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedStars.get(InputRecordRow.ONE_STAR) != null) {
                    selectedStars.remove(InputRecordRow.ONE_STAR);
                } else {
                    // One star needs only a selection that parses to something.
                    if (parseSelection(selection) != null) {
                        selectedStars.put(InputRecordRow.ONE_STAR, "");
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf11));
                    }
                }
                refreshStarCounts();
            }
        });
        twoStarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedStars.get(InputRecordRow.TWO_STAR) != null) {
                    selectedStars.remove(InputRecordRow.TWO_STAR);
                } else {
                    String[] draws = parseSelection(selection);
                    if (draws != null) {
                        String[] firstGroup = draws[0].split(",");
                        if (draws.length >= 2) {
                            selectedStars.put(InputRecordRow.TWO_STAR, "");
                        } else if (draws.length == 1 && firstGroup.length >= 2) {
                            selectedStars.put(InputRecordRow.TWO_STAR, "");
                        } else {
                            showMessage(activity, activity.getString(R.string.t_wf21));
                        }
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf21));
                    }
                }
                refreshStarCounts();
            }
        });
        threeStarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedStars.get(InputRecordRow.THREE_STAR) != null) {
                    selectedStars.remove(InputRecordRow.THREE_STAR);
                } else {
                    String[] draws = parseSelection(selection);
                    if (draws != null) {
                        String[] firstGroup = draws[0].split(",");
                        if (draws.length >= 3) {
                            selectedStars.put(InputRecordRow.THREE_STAR, "");
                        } else if (draws.length == 1 && firstGroup.length >= 3) {
                            selectedStars.put(InputRecordRow.THREE_STAR, "");
                        } else {
                            showMessage(activity, activity.getString(R.string.t_wf31));
                        }
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf31));
                    }
                }
                refreshStarCounts();
            }
        });
        fourStarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) {
                    selectedStars.remove(InputRecordRow.FOUR_STAR);
                } else {
                    String[] draws = parseSelection(selection);
                    if (draws != null) {
                        String[] firstGroup = draws[0].split(",");
                        if (draws.length >= 4) {
                            selectedStars.put(InputRecordRow.FOUR_STAR, "");
                        } else if (draws.length == 1 && firstGroup.length >= 4) {
                            selectedStars.put(InputRecordRow.FOUR_STAR, "");
                        } else {
                            showMessage(activity, activity.getString(R.string.t_wf41));
                        }
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf41));
                    }
                }
                refreshStarCounts();
            }
        });
    }

    /**
     * Shows the string as digits with commas inside groups and X between them, so "<1><2><X><3>"
     * reads "1,2X3". The regex class also drops any '|' character. The scroll to the bottom is
     * posted so it runs after the new text is laid out.
     */
    private void refreshSelectionText() {
        String text = "";
        if (StringUtils.isNotBlank(selection)) {
            text = selection;
            text = text.replaceAll("<X>", "X");
            text = text.replaceAll("><", ",");
            text = text.replaceAll("[<|>]", "");
        }
        selectionText.setText(text);
        selectionScroll.post(new Runnable() {
            @Override
            public void run() {
                selectionScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * All four labels first show 0, so any missing count reads as 0. With no selection, every tick
     * is dropped. Otherwise each star whose count is 0 is unticked, the labels get the counts, and
     * syncStarChecks brings the boxes in line with selectedStars.
     */
    private void refreshStarCounts() {
        String template1 = activity.getString(R.string.btn_c1);
        String template2 = activity.getString(R.string.btn_c2);
        String template3 = activity.getString(R.string.btn_c3);
        String template4 = activity.getString(R.string.btn_c4);
        String defValue = "0";
        oneStarBox.setText(TextTemplate.replacePlaceholder(template1, defValue));
        twoStarBox.setText(TextTemplate.replacePlaceholder(template2, defValue));
        threeStarBox.setText(TextTemplate.replacePlaceholder(template3, defValue));
        fourStarBox.setText(TextTemplate.replacePlaceholder(template4, defValue));
        String[] draws = parseSelection(selection);
        if (draws == null) {
            selectedStars.remove(InputRecordRow.ONE_STAR);
            selectedStars.remove(InputRecordRow.TWO_STAR);
            selectedStars.remove(InputRecordRow.THREE_STAR);
            selectedStars.remove(InputRecordRow.FOUR_STAR);
        } else {
            // Counts come from the raw token string, not from the parsed groups.
            Map counts = starCounter.countCombinationsByStars(starKeys, selection);
            Iterator it = counts.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Long value = (Long) counts.get(key);
                if (value == 0) {
                    selectedStars.remove(key);
                }
            }
            Long c1 = (Long) counts.get(InputRecordRow.ONE_STAR);
            if (c1 != null) {
                String text1 = TextTemplate.replacePlaceholder(template1, c1 + "");
                oneStarBox.setText(text1);
            }
            Long c2 = (Long) counts.get(InputRecordRow.TWO_STAR);
            if (c2 != null) {
                String text2 = TextTemplate.replacePlaceholder(template2, c2 + "");
                twoStarBox.setText(text2);
            }
            Long c3 = (Long) counts.get(InputRecordRow.THREE_STAR);
            if (c3 != null) {
                String text3 = TextTemplate.replacePlaceholder(template3, c3 + "");
                threeStarBox.setText(text3);
            }
            Long c4 = (Long) counts.get(InputRecordRow.FOUR_STAR);
            if (c4 != null) {
                String text4 = TextTemplate.replacePlaceholder(template4, c4 + "");
                fourStarBox.setText(text4);
            }
        }
        syncStarChecks();
    }

    /**
     * The tag is the slot index set in initOptionViews.
     */
    private void onOptionClick(View view) {
        int index = ((Integer) view.getTag());
        switch (index) {
            case 0:
                confirmClear();
                break;
            case 1:
                addGroupSeparator();
                break;
            case 2:
                pickRandomNumber();
                break;
            case 3:
                removeLastNumber();
                break;
        }

    }

    /**
     * Makes each box's checked state match key presence in selectedStars, which undoes any tick a
     * click left on a refused option.
     */
    private void syncStarChecks() {
        if (selectedStars.get(InputRecordRow.ONE_STAR) != null) {
            oneStarBox.setChecked(true);
        } else {
            oneStarBox.setChecked(false);
        }
        if (selectedStars.get(InputRecordRow.TWO_STAR) != null) {
            twoStarBox.setChecked(true);
        } else {
            twoStarBox.setChecked(false);
        }
        if (selectedStars.get(InputRecordRow.THREE_STAR) != null) {
            threeStarBox.setChecked(true);
        } else {
            threeStarBox.setChecked(false);
        }
        if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) {
            fourStarBox.setChecked(true);
        } else {
            fourStarBox.setChecked(false);
        }
    }

    private void selectNumber(Integer number) {
        synchronized (selectedNumbers) {
            unselectedNumbers.remove(number);
            selectedNumbers.add(number);
        }
    }

    /**
     * Strips the last token. A "<" at index 0 means only one token is left, so the string is
     * emptied. Otherwise the text between the last "<" and the final character is the token:
     * "<3><7>" deselects 7 and keeps "<3>", while "<3><X>" only drops the separator. A non-empty
     * string with no "<" is simply emptied.
     */
    private void removeLastNumber() {
        if (!StringUtils.isEmpty(selection)) {
            int n = selection.lastIndexOf("<");
            if (n == 0) {
                int k = selection.lastIndexOf(">");
                String token = selection.substring(n + 1, k);
                if (!"X".equals(token)) {
                    Integer number = Integer.parseInt(token);
                    deselectNumber(number);
                }
                selection = "";
            } else if (n > 0) {
                int len = selection.length();
                String token = selection.substring(n + 1, len - 1);
                if (!"X".equals(token)) {
                    Integer number = Integer.parseInt(token);
                    deselectNumber(number);
                }
                selection = selection.substring(0, n);
            } else {
                selection = "";
            }
        }
        refreshBalls();
        refreshSelectionText();
        refreshStarCounts();
    }

    /**
     * Removing "<n>" cannot hit a longer number, since "<1>" does not match inside "<11>".
     * Emptying a group leaves doubled separators, which are collapsed: removing 2 from
     * "<1><X><2><X><3>" gives "<1><X><X><3>" and then "<1><X><3>". A separator left at the front
     * is cut, so removing 1 from "<1><X><2>" gives "<2>", and a lone "<X>" becomes empty.
     */
    private void toggleNumber(Integer number) {
        if (selectedNumbers.contains(number)) {
            deselectNumber(number);
            String pattern = "<" + number + ">";// <1>
            selection = selection.replaceAll(pattern, "");
            String pattern2 = "<X>" + "<X>";
            String replacement = "<X>";
            selection = selection.replaceAll(pattern2, replacement);
            if (selection.indexOf("<X>") == 0) {
                if (selection.equals("<X>")) {
                    selection = "";
                } else {
                    selection = selection.substring(3);
                }
            }
        } else {
            selectNumber(number);
            // New picks are appended, so the string keeps the order of the taps.
            selection += "<" + number + ">";
        }
        AppLogger.logDebug("input " + selection + ", " + number);
        refreshBalls();
        refreshSelectionText();
        refreshStarCounts();
    }

    /**
     * Resets the lists and the selection so each show() starts empty. Ball and label views are
     * found by the names "img_N" and "lbl_N" for N from 1 to 49, each is tagged with N, and
     * tapping either one toggles N. unselectedNumbers starts in ascending order.
     */
    private void initBallViews() {
        ballViews = new LinkedList();
        intervalLabels = new LinkedList();
        selectedNumbers = new LinkedList();
        unselectedNumbers = new LinkedList();
        selection = "";
        specialToggle = (CheckBox) dialog.findViewById(R.id.cb_method_special);
        specialToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshIntervals();
            }
        });
        for (int i = 0; i < 49; i++) {
            Integer number = Integer.valueOf(i + 1);
            unselectedNumbers.add(number);
            int imgId = resourceLookup.getViewId(activity, "img_" + number);
            int lblId = resourceLookup.getViewId(activity, "lbl_" + number);
            ImageView imgBall = (ImageView) dialog.findViewById(imgId);
            imgBall.setTag(Integer.valueOf(i + 1));
            imgBall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView imgBall = (ImageView) view;
                    Integer number = (Integer) imgBall.getTag();
                    toggleNumber(number);
                }
            });
            ballViews.add(imgBall);
            TextView tvInterval = (TextView) dialog.findViewById(lblId);
            tvInterval.setTag(Integer.valueOf(i + 1));
            tvInterval.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tvInterval = (TextView) view;
                    Integer number = (Integer) tvInterval.getTag();
                    toggleNumber(number);
                }
            });
            intervalLabels.add(tvInterval);
        }

    }

    /**
     * Asks for confirmation only when something is picked. Confirming clears the string before
     * resetting the lists and redrawing, and the negative button does nothing.
     */
    private void confirmClear() {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selection = "";
                resetSelection();
                refreshSelectionText();
                refreshStarCounts();
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        if (StringUtils.isNotBlank(selection)) {
            String title = "";
            String msg = activity.getString(R.string.t_cl1);
            DialogHelper.showConfirmDialog(activity, title, msg, null, null, positiveListener, negativeListener, null);
        }

    }

    /**
     * Appends a separator only after a number, so this path never puts one at the start or two in
     * a row.
     */
    private void addGroupSeparator() {
        if (!StringUtils.isEmpty(selection) && !selection.endsWith("<X>")) {
            selection += "<X>";
        }
        refreshBalls();
        refreshSelectionText();
        refreshStarCounts();
    }

    /**
     * Picks uniformly among the numbers not yet chosen, using a generator seeded with the current
     * time in milliseconds. When all 49 are picked, nothing is added, but the views still refresh.
     */
    private void pickRandomNumber() {
        if (!unselectedNumbers.isEmpty()) {
            long seed = Calendar.getInstance().getTimeInMillis();
            Random random = new Random(seed);
            int n = random.nextInt(unselectedNumbers.size());
            Integer number = (Integer) unselectedNumbers.get(n);
            selectNumber(number);
            selection += "<" + number + ">";
        }
        refreshBalls();
        refreshSelectionText();
        refreshStarCounts();
    }

    @Override
    public void show() {
        // Builds a fresh Dialog on each call. The init methods below look their views up in it, so
        // they must follow setContentView.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.bet_dlt_dialog);
        submitButton = (TextView) dialog.findViewById(R.id.tv_method_submit);
        selectionText = (TextView) dialog.findViewById(R.id.tv_method_number);
        selectionScroll = (ScrollView) dialog.findViewById(R.id.sv_method_number);
        numberScroll = (ScrollView) dialog.findViewById(R.id.sv_method_digit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRecord();
            }
        });
        setDismissListener();
        bindCloseButton();
        initOptionViews();
        // initBallViews and initStarBoxes must come before the refreshes. refreshIntervals needs
        // the special toggle and labels, refreshBalls needs the number lists, and
        // refreshStarCounts needs the star map and boxes.
        initBallViews();
        initStarBoxes();
        refreshIntervals();
        refreshBalls();
        refreshSelectionText();
        refreshStarCounts();
        dialog.show();
        // The window is widened to match its parent only after dialog.show(). The current
        // attributes are copied first so the other settings are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

}
