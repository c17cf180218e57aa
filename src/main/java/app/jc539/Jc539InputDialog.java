/*
 * Builds and drives a dialog for picking numbers 1 to 39, recording the picks in the inherited
 * `selection` string as "<n>" tokens, with "<X>" tokens separating groups. Tapping a number image
 * or its label toggles that number through refreshSelection. Four bottom buttons clear the input,
 * add a separator, pick a random free number or delete the last token. Each of these paths moves
 * numbers between selectedNumbers and unselectedNumbers, edits selection, and then calls
 * refreshNumberImages, refreshSelectionText and refreshStarOptions in that order. The star check
 * boxes keep their chosen keys in selectedStars, and every refresh re-checks them against
 * selection. show() must run first because it creates the dialog, lists and maps that everything
 * else reads; submit() normalises the groups, saves one InputRecordRow and resets the input.
 */
package app.jc539;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.twlottory.KeyboardActivity;
import hk.braderix.twlottory.R;

import helpers.DialogHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class Jc539InputDialog extends BaseDialog {

    /**
     * Drawable ids for the four bottom buttons, indexed like bottomButtons and like the tag that
     * onBottomButtonClick dispatches on.
     */
    private int[] bottomButtonIconResIds;
    /**
     * String ids for the bottom button labels; all four are the same, and initBottomButtons hides
     * the labels anyway.
     */
    private int[] bottomButtonLabelResIds;
    private CheckBox fourStarCheckBox;
    private CheckBox oneStarCheckBox;
    private CheckBox twoStarCheckBox;
    private CheckBox threeStarCheckBox;
    private ScrollView itemScroller;
    private ScrollView inputScroller;
    /**
     * The four star keys with empty values; it is passed to starCounter so that it returns one
     * combination count per star type.
     */
    private Map<String, String> starKeys;
    /**
     * Star options the user has turned on; only key presence matters, since values are always
     * empty strings, and a missing key means unchecked.
     */
    private Map<String, String> selectedStars;
    private TextView numberText;
    /**
     * Number images in order 1..39, so number n sits at index n - 1.
     */
    private LinkedList<ImageView> numberImageViews;
    /**
     * Labels for the numbers, in the same order; showNumberIntervals fills them by index.
     */
    private LinkedList<TextView> numberLabels;
    /**
     * Numbers present in selection, in the order they were added; unselectedNumbers holds the rest
     * of 1..39, and selectNumber/unselectNumber move a number from one list to the other.
     */
    private LinkedList<Integer> selectedNumbers;
    private LinkedList<Integer> unselectedNumbers;
    private TextView submitText;
    /**
     * The four bottom button containers; each carries its array index as a tag, which
     * onBottomButtonClick maps to an action.
     */
    private FrameLayout[] bottomButtons;
    private TextView[] bottomButtonLabels;
    private ImageView[] bottomButtonIcons;
    private ImageView[] bottomButtonCorners;

    /**
     * Only hands its arguments to BaseDialog; all view lookup and state setup waits for show().
     */
    public Jc539InputDialog(KeyboardActivity keyboardActivity, View dialogView, String drawDate, String drawKei) {
        super(keyboardActivity, dialogView, drawDate, drawKei);
    }

    /**
     * Returns every selected number to unselectedNumbers, redraws the images and scrolls the
     * number grid back to the top; it leaves selection untouched, so callers reset that string
     * themselves.
     */
    private void clearSelectedNumbers() {
        // Reads index 0 on each pass instead of iterating, because unselectNumber removes from the
        // list being read and a for-each loop would throw ConcurrentModificationException.
        while (!this.selectedNumbers.isEmpty()) {
            unselectNumber(this.selectedNumbers.get(0));
        }
        refreshNumberImages();
        // Posted to the view's queue so the scroll runs after the pending layout rather than
        // during the current call.
        inputScroller.post(new Runnable() {
            public void run() {
                inputScroller.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Picks each image from its number's state: a selected number gets the drawable named
     * "yellow_<n>_off" and an unselected one "yellow_<n>", e.g. selected 7 looks up
     * "yellow_7_off"; the drawables are found by name through resourceLookup.
     */
    private void refreshNumberImages() {
        int size = selectedNumbers.size();
        int i;
        for (i = 0; i < size; i++) {
            Integer number = selectedNumbers.get(i);
            // Index n - 1 because initNumberViews filled numberImageViews in order 1..39.
            ImageView v = numberImageViews.get(number.intValue() - 1);
            String resName = "yellow_" + number + "_off";
            v.setImageResource(resourceLookup.getDrawableId(activity, resName));
        }

        int unselectedCount = unselectedNumbers.size();

        for (i = 0; i < unselectedCount; i++) {
            Integer number = unselectedNumbers.get(i);
            ImageView v = numberImageViews.get(number.intValue() - 1);
            String resName = "yellow_" + number;
            v.setImageResource(resourceLookup.getDrawableId(activity, resName));
        }
    }

    /**
     * Writes interval_exc_special from activity.getItems() into the number labels, matched by
     * position so that item i belongs to number i + 1; with a null or empty list every label shows
     * "0".
     */
    private void showNumberIntervals() {
        List<DrawNumberInterval> numberIntervalList = activity.getItems();

        //No Data
        if (CollectionUtils.isEmptyList(numberIntervalList)) {
            for (int i = 0; i < numberLabels.size(); i++) {
                TextView v = numberLabels.get(i);
                v.setText("0");

            }
        } else {
            for (int i = 0; i < numberLabels.size(); i++) {
                // Requires the list to have at least as many entries as there are labels (39),
                // because it is indexed by label position.
                DrawNumberInterval drawNumberInterval = numberIntervalList.get(i);
                TextView v = numberLabels.get(i);
                v.setText("" + drawNumberInterval.interval_exc_special);
            }
        }
    }

    /**
     * Creates the star maps, then wires each star check box as a toggle: a click on a chosen star
     * removes it, and otherwise the star is added only if parseSelection(selection) gives rows
     * that meet that star's minimum, with a star-specific message when they do not.
     */
    private void initStarCheckBoxes() {
        selectedStars = new HashMap();
        starKeys = new HashMap();

        starKeys.put(InputRecordRow.ONE_STAR, "");
        starKeys.put(InputRecordRow.TWO_STAR, "");
        starKeys.put(InputRecordRow.THREE_STAR, "");
        starKeys.put(InputRecordRow.FOUR_STAR, "");

        this.oneStarCheckBox = (CheckBox) this.dialog.findViewById(R.id.cb_shandian_1);
        this.twoStarCheckBox = (CheckBox) this.dialog.findViewById(R.id.cb_shandian_2);
        this.threeStarCheckBox = (CheckBox) this.dialog.findViewById(R.id.cb_shandian_3);
        this.fourStarCheckBox = (CheckBox) this.dialog.findViewById(R.id.cb_shandian_4);
        // The box's own checked toggle does not decide the result: refreshStarOptions ends in
        // refreshStarChecks, which resets the checked state from selectedStars.
        this.oneStarCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedStars.get(InputRecordRow.ONE_STAR) != null) {
                    selectedStars.remove(InputRecordRow.ONE_STAR);
                } else if (parseSelection(selection) != null) {
                    selectedStars.put(InputRecordRow.ONE_STAR, "");
                } else {
                    showMessage(activity, activity.getString(R.string.t_wf11));
                }
                refreshStarOptions();
            }
        });
        this.twoStarCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedStars.get(InputRecordRow.TWO_STAR) != null) {
                    selectedStars.remove(InputRecordRow.TWO_STAR);
                } else {
                    String[] duplex = parseSelection(selection);
                    if (duplex != null) {
                        String dup = duplex[0];
                        String[] dupCells = dup.split(",");
                        // Two or more rows pass without checking their cells; a single row needs
                        // at least two comma-separated cells in its first entry, e.g. {"5,12"}
                        // passes while {"5"} shows t_wf21.
                        if (duplex.length >= 2) {
                            selectedStars.put(InputRecordRow.TWO_STAR, "");
                        } else if (duplex.length == 1 && dupCells.length >= 2) {
                            selectedStars.put(InputRecordRow.TWO_STAR, "");
                        } else {
                            showMessage(activity, activity.getString(R.string.t_wf21));
                        }
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf21));
                    }
                }
                refreshStarOptions();
            }
        });
        this.threeStarCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedStars.get(InputRecordRow.THREE_STAR) != null) {
                    selectedStars.remove(InputRecordRow.THREE_STAR);
                } else {
                    String[] duplexRows = parseSelection(selection);
                    if (duplexRows != null) {
                        String dup = duplexRows[0];
                        String[] dupCells = dup.split(",");
                        // Same rule with a minimum of three: three rows, or one row such as
                        // {"1,2,3"}, pass, while {"1,2"} or two rows fail.
                        if (duplexRows.length >= 3) {
                            selectedStars.put(InputRecordRow.THREE_STAR, "");
                        } else if (duplexRows.length == 1 && dupCells.length >= 3) {
                            selectedStars.put(InputRecordRow.THREE_STAR, "");
                        } else {
                            showMessage(activity, activity.getString(R.string.t_wf31));
                        }
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf31));
                    }
                }
                refreshStarOptions();
            }
        });
        this.fourStarCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) {
                    selectedStars.remove(InputRecordRow.FOUR_STAR);
                } else {
                    String[] duplexRows = parseSelection(selection);
                    if (duplexRows != null) {
                        String dup = duplexRows[0];
                        String[] dupCells = dup.split(",");
                        // Same rule with a minimum of four: four rows, or one row with four cells
                        // such as {"1,2,3,4"}, pass.
                        if (duplexRows.length >= 4) {
                            selectedStars.put(InputRecordRow.FOUR_STAR, "");
                        } else if (duplexRows.length == 1 && dupCells.length >= 4) {
                            selectedStars.put(InputRecordRow.FOUR_STAR, "");
                        } else {
                            showMessage(activity, activity.getString(R.string.t_wf41));
                        }
                    } else {
                        showMessage(activity, activity.getString(R.string.t_wf41));
                    }
                }
                refreshStarOptions();
            }
        });
    }

    /**
     * Shows selection in readable form: "<X>" becomes "X", adjacent "><" becomes ",", and the
     * remaining brackets are dropped, so "<3><17><X><8>" displays as "3,17X8".
     */
    private void refreshSelectionText() {
        String selectedNumbers = (StringUtils.isNotBlank(selection)) ? selection.replaceAll("<X>", "X").replaceAll("><", ",").replaceAll("[<|>]", "") : "";

        numberText.setText(selectedNumbers);

        // Posted so the scroller jumps to its bottom after the new text is laid out, keeping the
        // latest entry in view.
        itemScroller.post(new Runnable() {
            public void run() {
                itemScroller.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Resets every star label to a count of 0, then, if parseSelection accepts selection, asks
     * starCounter for counts per key in starKeys and shows them; stars whose count is 0, or all
     * four when selection does not parse, are removed from selectedStars before refreshStarChecks
     * syncs the boxes.
     */
    private void refreshStarOptions() {
        String oneStarTemplate = activity.getString(R.string.btn_c1);
        String twoStarTemplate = activity.getString(R.string.btn_c2);
        String threeStarTemplate = activity.getString(R.string.btn_c3);
        String fourStarTemplate = activity.getString(R.string.btn_c4);
        oneStarCheckBox.setText(TextTemplate.replacePlaceholder(oneStarTemplate, "0"));
        twoStarCheckBox.setText(TextTemplate.replacePlaceholder(twoStarTemplate, "0"));
        threeStarCheckBox.setText(TextTemplate.replacePlaceholder(threeStarTemplate, "0"));
        fourStarCheckBox.setText(TextTemplate.replacePlaceholder(fourStarTemplate, "0"));

        if (parseSelection(this.selection) == null) {
            selectedStars.remove(InputRecordRow.ONE_STAR);
            selectedStars.remove(InputRecordRow.TWO_STAR);
            selectedStars.remove(InputRecordRow.THREE_STAR);
            selectedStars.remove(InputRecordRow.FOUR_STAR);
        } else {
            Map<String, Long> counts = starCounter.countCombinationsByStars(starKeys, this.selection);
            // Dropping zero-count stars here means that editing the numbers can silently uncheck a
            // star the user had chosen.
            for (String key : counts.keySet()) {
                Long val = counts.get(key);
                if (val.longValue() == 0) {
                    selectedStars.remove(key);
                }
            }
            Long c1 = counts.get(InputRecordRow.ONE_STAR);
            // A star missing from counts keeps the "0" label set above.
            if (c1 != null) {
                String oneStarText = TextTemplate.replacePlaceholder(oneStarTemplate, c1 + "");
                oneStarCheckBox.setText(oneStarText);
            }
            Long c2 = counts.get(InputRecordRow.TWO_STAR);
            if (c2 != null) {
                String twoStarText = TextTemplate.replacePlaceholder(twoStarTemplate, c2 + "");
                twoStarCheckBox.setText(twoStarText);
            }
            Long c3 = counts.get(InputRecordRow.THREE_STAR);
            if (c3 != null) {
                String threeStarText = TextTemplate.replacePlaceholder(threeStarTemplate, c3 + "");
                threeStarCheckBox.setText(threeStarText);
            }
            Long c4 = counts.get(InputRecordRow.FOUR_STAR);
            if (c4 != null) {
                String fourStarText = TextTemplate.replacePlaceholder(fourStarTemplate, c4 + "");
                fourStarCheckBox.setText(fourStarText);
            }
        }

        refreshStarChecks();
    }

    /**
     * Sets each box's checked state from whether its key is in selectedStars; this is the only
     * place in the class that calls setChecked.
     */
    private void refreshStarChecks() {
        if (selectedStars.get(InputRecordRow.ONE_STAR) != null) {
            oneStarCheckBox.setChecked(true);
        } else {
            oneStarCheckBox.setChecked(false);
        }
        if (selectedStars.get(InputRecordRow.TWO_STAR) != null) {
            twoStarCheckBox.setChecked(true);
        } else {
            twoStarCheckBox.setChecked(false);
        }
        if (selectedStars.get(InputRecordRow.THREE_STAR) != null) {
            threeStarCheckBox.setChecked(true);
        } else {
            threeStarCheckBox.setChecked(false);
        }
        if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) {
            fourStarCheckBox.setChecked(true);
        } else {
            fourStarCheckBox.setChecked(false);
        }
    }

    /**
     * Tags come from initBottomButtons: 0 clears after confirmation, 1 adds a group separator, 2
     * picks a random number, 3 deletes the last token; any other tag does nothing.
     */
    private void onBottomButtonClick(View v) {
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                confirmClear();
                break;
            case 1:
                appendSeparator();
                break;
            case 2:
                pickRandom();
                break;
            case 3:
                deleteLast();
                break;
        }
    }

    /**
     * Both move helpers lock on selectedNumbers, so each move between the two lists happens as one
     * step with respect to the other helper.
     */
    private void selectNumber(Integer number) {
        synchronized (selectedNumbers) {
            // number is an Integer, so List.remove(Object) runs and removes by value; passing an
            // int would remove by index instead.
            unselectedNumbers.remove(number);
            selectedNumbers.add(number);
        }
    }

    /**
     * Precondition: number is currently selected, because unselectedNumbers.add is unconditional;
     * every caller takes the number from selectedNumbers or from a token in selection.
     */
    private void unselectNumber(Integer number) {
        synchronized (selectedNumbers) {
            selectedNumbers.remove(number);
            unselectedNumbers.add(number);
        }
    }

    /**
     * Asks for confirmation only when selection is not blank; on yes it empties selection, returns
     * all numbers to unselected and refreshes the text and stars, and refreshStarOptions then
     * drops any star the empty input no longer supports.
     */
    private void confirmClear() {
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selection = "";

                clearSelectedNumbers();

                refreshSelectionText();
                refreshStarOptions();
            }
        };

        // Declining leaves the input exactly as it was.
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        if (StringUtils.isNotBlank(this.selection)) {
            DialogHelper.showConfirmDialog(this.activity, "", this.activity.getString(R.string.t_cl1), null, null, yesListener, noListener, null);
        }
    }

    /**
     * Appends "<X>" to start a new group unless selection is empty or already ends in a separator,
     * so this path never puts a separator first or doubles one; e.g. "<4><9>" becomes "<4><9><X>",
     * and a second tap changes nothing.
     */
    private void appendSeparator() {
        if (!(StringUtils.isEmpty(selection) || selection.endsWith("<X>"))) {
            selection = selection + "<X>";
        }
        refreshNumberImages();
        refreshSelectionText();
        refreshStarOptions();
    }

    /**
     * Removes the last token; lastIndexOf("<") marks where it starts, e.g. in "<4><X><9>" it finds
     * the "<9>" token, so 9 is unselected and selection becomes "<4><X>"; removing a separator
     * token unselects nothing.
     */
    private void deleteLast() {
        if (!StringUtils.isEmpty(selection)) {
            int indexOfNumberBegin = selection.lastIndexOf("<");

            // Start index 0 means the string holds a single token, so its text lies between
            // position 1 and the last ">" and selection becomes empty.
            if (indexOfNumberBegin == 0) {
                int indexOfNumberEnd = selection.lastIndexOf(">");

                String selectedNumber = selection.substring(indexOfNumberBegin + 1, indexOfNumberEnd);

                if (!"X".equals(selectedNumber)) {
                    unselectNumber(Integer.parseInt(selectedNumber));
                }
                selection = "";
            } else if (indexOfNumberBegin > 0) {
                int length = selection.length();

                // length - 1 drops the closing ">" of the final token.
                String selectedNumber = selection.substring(indexOfNumberBegin + 1, length - 1);

                if (!"X".equals(selectedNumber)) {
                    unselectNumber(Integer.parseInt(selectedNumber));
                }
                selection = selection.substring(0, indexOfNumberBegin);
            } else {
                selection = "";
            }
        }
        refreshNumberImages();

        refreshSelectionText();
        refreshStarOptions();
    }

    /**
     * Chooses one number uniformly from unselectedNumbers, using a Random seeded with the current
     * time in milliseconds, then selects it and appends its token; when all 39 are taken only the
     * refresh runs.
     */
    private void pickRandom() {
        if (!unselectedNumbers.isEmpty()) {
            long millisecond = Calendar.getInstance().getTimeInMillis();
            Random random = new Random(millisecond);

            int index = random.nextInt(unselectedNumbers.size());

            Integer number = unselectedNumbers.get(index);

            selectNumber(number);

            selection = selection + "<" + number + ">";

        }
        refreshNumberImages();
        refreshSelectionText();
        refreshStarOptions();
    }

    /**
     * Toggles a tapped number: selecting appends "<n>", while unselecting deletes its token,
     * collapses the doubled separator this can leave and strips a leading one, e.g.
     * "<5><X><7><X><9>" minus 7 gives "<5><X><9>", and "<7><X><9>" minus 7 gives "<9>".
     */
    private void refreshSelection(Integer number) {
        if (selectedNumbers.contains(number)) {
            //删除该
            unselectNumber(number);
            // The leading "<" in the pattern keeps "<7>" from matching inside "<17>".
            selection = selection.replaceAll("<" + number + ">", "");
            selection = selection.replaceAll("<X>" + "<X>", "<X>");
            // Only a separator at the very start is removed; a trailing one such as in "<5><X>" is
            // kept, and submit trims it.
            if (selection.indexOf("<X>") == 0) {
                if (selection.equals("<X>")) {
                    selection = "";
                } else {
                    // substring(3) drops exactly the three characters of the leading "<X>".
                    selection = selection.substring(3);
                }
            }
        } else {
            selectNumber(number);
            selection = selection + "<" + number + ">";
        }
        AppLogger.logDebug("input " + selection + ", " + number);
        refreshNumberImages();

        refreshSelectionText();

        refreshStarOptions();
    }

    /**
     * Starts a fresh state with every number 1..39 unselected and selection empty, and binds the
     * image "img_<n>" and the label "lbl_<n>" for each n by resource name, so both views of a
     * number go through refreshSelection.
     */
    private void initNumberViews() {
        numberImageViews = new LinkedList();
        numberLabels = new LinkedList();
        selectedNumbers = new LinkedList<Integer>();
        unselectedNumbers = new LinkedList<Integer>();
        selection = "";
        for (int i = 0; i < 39; i++) {
            unselectedNumbers.add(i + 1);
            int numberIconImageResId = resourceLookup.getViewId(activity, "img_" + (i + 1));
            int labelResId = resourceLookup.getViewId(activity, "lbl_" + (i + 1));
            ImageView numberImageView = (ImageView) this.dialog.findViewById(numberIconImageResId);
            // The boxed number stored as the tag is read back and cast to Integer in the click
            // handler, so it must stay an Integer.
            numberImageView.setTag(i + 1);

            numberImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer number = (Integer) ((ImageView) v).getTag();

                    refreshSelection(number);
                }
            });
            numberImageViews.add(numberImageView);

            TextView numberLabel = (TextView) this.dialog.findViewById(labelResId);
            numberLabel.setTag(i + 1);
            numberLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer number = (Integer) ((TextView) v).getTag();

                    refreshSelection(number);
                }
            });
            numberLabels.add(numberLabel);
        }
    }

    /**
     * Order matters: the content view must be set before any findViewById lookup, and
     * initNumberViews and initStarCheckBoxes must create the lists and maps before the refresh
     * calls read them.
     */
    @Override
    public void show() {
        this.dialog = new Dialog(this.activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only what the layout draws itself is visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.jc539_dialog_lightup);

        this.submitText = (TextView) this.dialog.findViewById(R.id.tv_submit);
        this.numberText = (TextView) this.dialog.findViewById(R.id.tv_number);

        this.itemScroller = (ScrollView) this.dialog.findViewById(R.id.scroller_item);
        this.inputScroller = (ScrollView) this.dialog.findViewById(R.id.scroller_input);

        this.submitText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });

        setDismissListener();
        bindCloseButton();

        initBottomButtons();

        initNumberViews();
        this.initStarCheckBoxes();

        showNumberIntervals();
        refreshNumberImages();
        refreshSelectionText();
        refreshStarOptions();
        this.dialog.show();

        // The size is applied after show(): the window fills the width and wraps the height of the
        // content.
        android.view.WindowManager.LayoutParams p = new android.view.WindowManager.LayoutParams();
        Window w = this.dialog.getWindow();
        p.copyFrom(w.getAttributes());
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(p);
    }

    /**
     * Refuses an empty selection, a selection that is only "<X>", and a submission with no star
     * chosen. It then rebuilds selection group by group in sorted token form, saves a record of
     * type "JC539_MJ" under game key "JIN_QI_539", and resets the input on success.
     */
    private void submit() {

        if (StringUtils.isEmpty(selection) || selection.equals("<X>")) {
            showMessage(this.activity, this.activity.getString(R.string.err_no_lotto));
            return;
        }

        if (this.selectedStars.isEmpty()) {
            showMessage(this.activity, this.activity.getString(R.string.err_no_star_selected));
            return;
        }

        // Since the string ends in "<X>", lastIndexOf finds that final separator, and only that
        // one is cut.
        if (selection.endsWith("<X>")) {
            int lastIndexOfX = selection.lastIndexOf("<X>");
            selection = selection.substring(0, lastIndexOfX);
        }

        // flatten to "n,n,...Xn,n,..." before normalizing each group
        selection = selection.replaceAll("<X>", "X");
        selection = selection.replaceAll("><", ",");
        selection = selection.replaceAll(">", "");
        selection = selection.replaceAll("<", "");

        // The numbers are plain digits, so "X" only occurs as a group break here.
        String[] groups = selection.split("X");

        String normalised = "";

        int groupCount = groups.length;

        for (int i = 0; i < groupCount; i++) {
            // Each group is passed to NumberFormatter.sortNumbers and rebuilt as tokens; if it
            // returns "3,17" for the first group above, the result is "<3><17><X><9>".
            String sortedGroup = NumberFormatter.sortNumbers(groups[i]);
            String groupTokens = "<" + sortedGroup.replaceAll(",", "><") + ">";
            // "<X>" goes only between groups and never after the last one.
            if (i < groupCount - 1) {
                groupTokens += "<X>";
            }
            normalised += groupTokens;
        }

        selection = normalised;

        Date date = Calendar.getInstance().getTime();
        InputRecordRow row = new InputRecordRow();

        row.setId(generateId());
        row.setCreated_date(dateFormat.format(date));
        row.setDraw_date(this.drawDate);
        row.setDraw_kei(this.drawKei);
        row.setDraw_type("JC539_MJ");
        row.setDraw(this.selection);

        // The chosen star keys are joined with commas in the fixed order one to four, e.g. two and
        // four stars give TWO_STAR then FOUR_STAR with a single comma between.
        String drawOptionsString = "";

        if (selectedStars.get(InputRecordRow.ONE_STAR) != null) {
            drawOptionsString += InputRecordRow.ONE_STAR + ",";
        }
        if (selectedStars.get(InputRecordRow.TWO_STAR) != null) {
            drawOptionsString += InputRecordRow.TWO_STAR + ",";
        }
        if (selectedStars.get(InputRecordRow.THREE_STAR) != null) {
            drawOptionsString += InputRecordRow.THREE_STAR + ",";
        }
        if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) {
            drawOptionsString += InputRecordRow.FOUR_STAR + ",";
        }

        if (drawOptionsString.endsWith(",")) {
            drawOptionsString = drawOptionsString.substring(0, drawOptionsString.length() - 1);  // remove last ","
        }


        row.setDrawOptions(drawOptionsString);

        // On failure the normalised selection stays in place in the same token format, and
        // selectedNumbers is unchanged, so the user can resubmit.
        boolean saveResult = DBStoreUtils.instance.saveInputRecordRowByGame(activity.getApplicationContext(), row, "JIN_QI_539");
        if (!saveResult) {
            showMessage(this.activity, this.activity.getString(R.string.sc_error));
        } else {
            {

                showCenterToast(activity.getString(R.string.sc_record_save_success));

                //所有条件，恢复，主要是input相关的
                selection = "";
                // Unlike confirmClear, the star choices are cleared here as well as the numbers.
                selectedStars.clear();
                clearSelectedNumbers();
                refreshNumberImages();
                refreshSelectionText();
                refreshStarOptions();
            }
        }
    }

    /**
     * Binds the containers ff0..ff3, each with the child views tv_text, imgView_img and
     * img_round_corner; only the icon stays visible, and each container is tagged with its index
     * for onBottomButtonClick.
     */
    private void initBottomButtons() {
        bottomButtonIconResIds = new int[4];
        bottomButtonIconResIds[0] = R.drawable.total_bn;
        bottomButtonIconResIds[1] = R.drawable.mid_bn;
        bottomButtonIconResIds[2] = R.drawable.rand_bn;
        bottomButtonIconResIds[3] = R.drawable.auto_bn;
        bottomButtonLabelResIds = new int[4];
        bottomButtonLabelResIds[0] = R.string.btn_clean;
        bottomButtonLabelResIds[1] = R.string.btn_clean;
        bottomButtonLabelResIds[2] = R.string.btn_clean;
        bottomButtonLabelResIds[3] = R.string.btn_clean;
        this.bottomButtons = new FrameLayout[4];
        this.bottomButtonLabels = new TextView[4];
        this.bottomButtonIcons = new ImageView[4];
        this.bottomButtonCorners = new ImageView[4];
        this.bottomButtons[0] = (FrameLayout) this.dialog.findViewById(R.id.ff0);
        this.bottomButtons[1] = (FrameLayout) this.dialog.findViewById(R.id.ff1);
        this.bottomButtons[2] = (FrameLayout) this.dialog.findViewById(R.id.ff2);
        this.bottomButtons[3] = (FrameLayout) this.dialog.findViewById(R.id.ff3);

        for (int i = 0; i < this.bottomButtons.length; i++) {
            TextView t = (TextView) this.bottomButtons[i].findViewById(R.id.tv_text);
            this.bottomButtonLabels[i] = t;
            ImageView img = (ImageView) this.bottomButtons[i].findViewById(R.id.imgView_img);
            this.bottomButtonIcons[i] = img;
            ImageView roundCorner = (ImageView) this.bottomButtons[i].findViewById(R.id.img_round_corner);
            this.bottomButtonCorners[i] = roundCorner;

            // The label text is set even though the next line hides it.
            this.bottomButtonLabels[i].setText(bottomButtonLabelResIds[i]);
            this.bottomButtonLabels[i].setVisibility(View.GONE);
            this.bottomButtonIcons[i].setImageDrawable(this.activity.getResources().getDrawable(bottomButtonIconResIds[i]));
            this.bottomButtonCorners[i].setVisibility(View.GONE);

            this.bottomButtons[i].setTag(i);
            this.bottomButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBottomButtonClick(v);
                }
            });
        }
    }
}
