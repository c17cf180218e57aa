/*
 * Shows the home screen: a message box filled from stored text, and a list of the latest draw
 * results, both read from DBStoreUtils by refreshInfo. refreshInfo runs when the view is first
 * built, again on each onResume, and whenever a "draw_info_updated" broadcast arrives while the
 * fragment is resumed. The share menu item calls shareResult, which reads the stored draw rows as
 * a list, turns them into text with buildShareText by filling placeholders in a string resource,
 * and hands subject and text to showEditDialog. The view and its widgets are built once and kept
 * in fields, so later onCreateView calls reuse them.
 */
package app.lottery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DrawResultAdapter;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HomeFragment extends BaseDetailFragment {

    /**
     * Cached root view; once it is non-null, every widget and adapter field below has been set and
     * onCreateView returns this same view without rebuilding it.
     */
    private View rootView;
    private LinearLayout infoLayout;
    private TextView infoText;
    private RecyclerView drawList;
    private Toolbar toolbar;
    private Menu menu;
    private LinearLayout emptyView;
    private DrawResultAdapter drawAdapter;
    private RecyclerView.LayoutManager drawLayoutManager;
    /**
     * Set in onCreateView from getActivity; refreshInfo and shareResult read it, so they depend on
     * onCreateView having run first.
     */
    private MainActivity mainActivity;
    /**
     * Replaced on every onResume and unregistered in onPause, so it only holds the receiver of the
     * current resumed period.
     */
    private BroadcastReceiver updateReceiver;

    public HomeFragment() {
        AppLogger.logDebug("HomeFragment init");
    }

    /**
     * Reads the message text and the draw row map from storage and updates the box and the list to
     * match. It uses the widget fields and adapter, so it needs onCreateView to have set them.
     * Exceptions are caught and logged by its callers in onResume and the receiver, but not by
     * onCreateView.
     */
    private void refreshInfo() {
        String msg = DBStoreUtils.instance.getMsgText(mainActivity);
        AppLogger.logDebug("msg " + msg);
        // isBlank treats null, empty and whitespace-only text alike, and the old text is cleared
        // as well as hidden.
        if (StringUtils.isBlank(msg)) {
            infoLayout.setVisibility(View.GONE);
            infoText.setText("");
        } else {
            try {
                // If HTML parsing throws, the raw text is shown instead, so the box is still
                // filled and made visible below.
                Spanned message = Html.fromHtml(msg);
                infoText.setText(message);
            } catch (Exception e) {
                AppLogger.logSourcedException("updateInfo", "html error ", e, this);
                infoText.setText(msg);
            }
            infoLayout.setVisibility(View.VISIBLE);
            infoText.requestFocus();
        }
        final Map<String, DrawInfoRow> drawInfoRowMap = DBStoreUtils.instance.getDrawInfoRowMap(getContext());
        // The adapter gets data only when the map has entries; with an empty map it keeps whatever
        // rows it had, but the list is hidden behind the empty view.
        if (CollectionUtils.isEmptyMap(drawInfoRowMap)) {
            // No data present.
            emptyView.setVisibility(View.VISIBLE);
            drawList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            drawList.setVisibility(View.VISIBLE);
            drawAdapter.setDraws(drawInfoRowMap);
            drawAdapter.notifyDataSetChanged();
        }
        // A row for "JIN_QI_539" with status "FINISHED" asks mainActivity for a review. Because
        // refreshInfo runs on every resume and every update broadcast, this request can be made
        // again each time.
        DrawInfoRow game539 =  drawInfoRowMap.get("JIN_QI_539");
        if (game539 != null && "FINISHED".equals(game539.getStatus())) {
            mainActivity.requestReview();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The share item runs shareResult, and every item, share included, still goes on to the
        // superclass, whose result is returned.
        AppLogger.printDebug(null, "onOptionsItemSelected " +item.getTitle());
        if (R.id.action_share == item.getItemId()) {
            shareResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // This unregisters the receiver created in onResume. Each onResume builds a new receiver, so these two
        // calls must stay paired one-to-one.
        getActivity().unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed refresh is only logged, so the receiver below is still created and registered
        // and onPause has something to unregister.
        try {
            refreshInfo();
        } catch (Exception e) {
            AppLogger.logExceptionFrom("updateInfo error", e, this);
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction("draw_info_updated");
        // A fresh receiver is made on each call, replacing the field. If onResume runs twice without onPause,
        // the first receiver can no longer be unregistered.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("draw_info_updated".equals(action)) {
                    AppLogger.logDebug("ui updated");
                    try {
                        refreshInfo();
                    } catch (Exception e) {
                        AppLogger.logExceptionFrom("updateInfo error", e, this);
                    }
                }
            }
        };
        // Apps targeting Android 14 on Android 14 or later must say whether a runtime receiver is
        // exported. This branch passes RECEIVER_EXPORTED, so broadcasts with this action sent from
        // outside the app are also delivered. Other cases use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getActivity().registerReceiver(updateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * Starts from the share_last template and, for each row, replaces that game's date, draw
     * number and result placeholders with the row's values. Rows for "DA_FU_CHAI_NEW", "WIN_WIN"
     * or any unlisted game leave the template unchanged, and placeholders for games absent from
     * the list stay in the text. If a handled game yields no formatted numbers, the text built so
     * far is dropped and the loop stops early.
     */
    public String buildShareText(List<DrawInfoRow> drawInfoRowsList) {
        AppLogger.logDebugFrom("drawInfoRowsList size " + drawInfoRowsList.size(), this);
        Date curDate = Calendar.getInstance().getTime();
        SimpleDateFormat curDateFormat = new SimpleDateFormat(getString(R.string.date_pattern_2));
        String dateNow = curDateFormat.format(curDate);
        AppLogger.logDebugFrom("curDateStr " + dateNow, this);
        String lastFormatText = getString(R.string.share_last);

        for (int i = 0; i < drawInfoRowsList.size(); i++) {
            DrawInfoRow drawInfoRowVO = drawInfoRowsList.get(i);
            String gameId = drawInfoRowVO.getGameName();
            String drawDate = drawInfoRowVO.getPreDrawDate();
            String drawNumber = drawInfoRowVO.getPreDrawKei();
            String drawResultText = drawInfoRowVO.getPreDrawResult();

            // A fresh buffer for each row; if it is still empty after the try block, this row's
            // formatting is treated as failed.
            StringBuffer drawNumbers = new StringBuffer();
            AppLogger.logDebugFrom("updateDrawInfo " + gameId, this);
            // Seven comma-separated parts are required: the first six are joined with ", " and the
            // last is added after " + ". Example: "1,2,3,4,5,6,7" becomes "1, 2, 3, 4, 5, 6 + 7",
            // subject to what sortNumbersExceptLast returns. Any other count leaves the buffer
            // empty.
            if ("WEI_LI_CHAI".equals(gameId)) {
                try {
                    String formattedNo = NumberFormatter.sortNumbersExceptLast(drawResultText);
                    String[] resultNumbers  = formattedNo.split(",");
                    if (null != resultNumbers && resultNumbers.length == 7) {
                        boolean isFirst = true;
                        for (int j = 0; j < resultNumbers.length - 1; j++) {
                            if (isFirst) {
                                drawNumbers.append(resultNumbers[j]);
                                isFirst = false;
                            } else {
                                drawNumbers.append(", " + resultNumbers[j]);
                            }

                        }
                        drawNumbers.append(" + " + resultNumbers[resultNumbers.length - 1]);
                    }
                } catch (Exception e) {
                    // Any exception while sorting or splitting resets the buffer, so the check
                    // below treats this row as failed.
                    drawNumbers = new StringBuffer();
                }
                if (!StringUtils.isEmpty(drawNumbers.toString())) {
                    // replaceAll reads each placeholder as a regular expression. The '#' markers,
                    // letters and underscores in these placeholders match literally.
                    lastFormatText = lastFormatText.replaceAll("#DATE_WLC#", drawDate);
                    lastFormatText = lastFormatText.replaceAll("#KEI_WLC#", drawNumber);
                    lastFormatText = lastFormatText.replaceAll("#RESULT_WLC#", drawNumbers.toString());
                } else {
                    // A failed row wipes all earlier replacements and ends the loop, so later rows
                    // are never processed. The method then returns only the two newlines and the
                    // footer.
                    lastFormatText = "";
                    break;
                }

            } else if ("DA_LE_TOU".equals(gameId)) {
                try {
                    String formattedNo = NumberFormatter.sortNumbersExceptLast(drawResultText);
                    String[] resultNumbers  = formattedNo.split(",");
                    if (null != resultNumbers && resultNumbers.length == 7) {
                        boolean isFirst = true;
                        for (int j = 0; j < resultNumbers.length - 1; j++) {
                            if (isFirst) {
                                drawNumbers.append(resultNumbers[j]);
                                isFirst = false;
                            } else {
                                drawNumbers.append(", " + resultNumbers[j]);
                            }

                        }
                        drawNumbers.append(" + " + resultNumbers[resultNumbers.length - 1]);
                    }
                } catch (Exception e) {
                    drawNumbers = new StringBuffer();
                }
                if (!StringUtils.isEmpty(drawNumbers.toString())) {
                    lastFormatText = lastFormatText.replaceAll("#DATE_DLT#", drawDate);
                    lastFormatText = lastFormatText.replaceAll("#KEI_DLT#", drawNumber);
                    lastFormatText = lastFormatText.replaceAll("#RESULT_DLT#", drawNumbers.toString());
                } else {
                    lastFormatText = "";
                    break;
                }

            } else if ("DA_FU_CHAI_NEW".equals(gameId)) {
                // Rows of this game are skipped, so the template is left as it is for them.
                continue;
            } else if ("JIN_QI_539".equals(gameId)) {
                try {
                    // All numbers are sorted here, unlike the seven-part games, which keep the
                    // last number apart.
                    String formattedNo = NumberFormatter.sortNumbers(drawResultText);
                    String[] resultNumbers  = formattedNo.split(",");
                    // Exactly five numbers are required, and all are joined with ", " with no
                    // special number. For example, "1,2,3,4,5" becomes "1, 2, 3, 4, 5", subject to
                    // what sortNumbers returns.
                    if (null != resultNumbers && resultNumbers.length == 5) {
                        boolean isFirst = true;
                        for (int j = 0; j < resultNumbers.length; j++) {
                            if (isFirst) {
                                drawNumbers.append(resultNumbers[j]);
                                isFirst = false;
                            } else {
                                drawNumbers.append(", " + resultNumbers[j]);
                            }
                        }
                    }
                } catch (Exception e) {
                    drawNumbers = new StringBuffer();
                }
                if (!StringUtils.isEmpty(drawNumbers.toString())) {
                    lastFormatText = lastFormatText.replaceAll("#DATE_539#", drawDate);
                    lastFormatText = lastFormatText.replaceAll("#KEI_539#", drawNumber);
                    lastFormatText = lastFormatText.replaceAll("#RESULT_539#", drawNumbers.toString());
                } else {
                    lastFormatText = "";
                    break;
                }

            } else if ("WIN_WIN".equals(gameId)) {
                // Skipped in the same way as the other game above, without touching the template.
                continue;
            } else if ("STAR_3".equals(gameId)) {
                try {
                    // The stored result is used as is, without sorting. Exactly three parts are
                    // required, joined with ", ", so "4,0,9" becomes "4, 0, 9".
                    String formattedNo = drawResultText;
                    String[] resultNumbers  = formattedNo.split(",");
                    if (null != resultNumbers && resultNumbers.length == 3) {
                        boolean isFirst = true;
                        for (int j = 0; j < resultNumbers.length; j++) {
                            if (isFirst) {
                                drawNumbers.append(resultNumbers[j]);
                                isFirst = false;
                            } else {
                                drawNumbers.append(", " + resultNumbers[j]);
                            }
                        }
                    }
                } catch (Exception e) {
                    drawNumbers = new StringBuffer();
                }
                if (!StringUtils.isEmpty(drawNumbers.toString())) {
                    lastFormatText = lastFormatText.replaceAll("#DATE_STAR3#", drawDate);
                    lastFormatText = lastFormatText.replaceAll("#KEI_STAR3#", drawNumber);
                    lastFormatText = lastFormatText.replaceAll("#RESULT_STAR3#", drawNumbers.toString());
                } else {
                    lastFormatText = "";
                    break;
                }
            } else if ("STAR_4".equals(gameId)) {
                try {
                    // Also unsorted, and exactly four parts are required. For example, "1,2,3,4"
                    // becomes "1, 2, 3, 4".
                    String formattedNo = drawResultText;
                    String[] resultNumbers  = formattedNo.split(",");
                    if (null != resultNumbers && resultNumbers.length == 4) {
                        boolean isFirst = true;
                        for (int j = 0; j < resultNumbers.length; j++) {
                            if (isFirst) {
                                drawNumbers.append(resultNumbers[j]);
                                isFirst = false;
                            } else {
                                drawNumbers.append(", " + resultNumbers[j]);
                            }
                        }
                    }
                } catch (Exception e) {
                    drawNumbers = new StringBuffer();
                }
                if (!StringUtils.isEmpty(drawNumbers.toString())) {
                lastFormatText = lastFormatText.replaceAll("#DATE_STAR4#", drawDate);
                lastFormatText = lastFormatText.replaceAll("#KEI_STAR4#", drawNumber);
                lastFormatText = lastFormatText.replaceAll("#RESULT_STAR4#", drawNumbers.toString());
                } else {
                    lastFormatText = "";
                    break;
                }
            }
        }
        // The footer is added after a blank line even when the text was cleared by a failed row,
        // so the returned string is never empty.
        lastFormatText += "\n\n";

        lastFormatText += getString(R.string.share_footer);

        return lastFormatText;
    }


    public void shareResult() {
        AppLogger.printDebug("shareResultClick", "shareResultClick");
        // The subject is the raw date_pattern_7 string resource. It is not used to format a date
        // here.
        String subject = getString(R.string.date_pattern_7);

        // Stays null when the stored list is null or empty, and that null is what reaches
        // showEditDialog.
        String showText = null;

        List<DrawInfoRow> drawInfoRowsList = DBStoreUtils.instance.getDrawInfoRowList(mainActivity);
        if (null != drawInfoRowsList && !drawInfoRowsList.isEmpty()) {
            showText = buildShareText(drawInfoRowsList);
        }
        showEditDialog(subject, showText);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Keeps the inflated menu in a field. This callback, like onOptionsItemSelected, only runs
        // because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.dynamsoft_document_normalizer_camera_menu, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        AppLogger.printDebug(null, "onCreateView " + rootView);
        // Setup runs only on the first call. Later calls return the cached view and skip
        // setSupportActionBar, the options-menu flag and the first refresh.
        if (rootView == null) {
            mainActivity = (MainActivity)getActivity();
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            toolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageView testImg = rootView.findViewById(R.id.testImg);
            // The test image is shown only while AppConstants.isTestMode is set.
            if (AppConstants.isTestMode) {
                testImg.setVisibility(View.VISIBLE);
            } else {
                testImg.setVisibility(View.GONE);
            }
            setHasOptionsMenu(true);
            infoLayout = rootView.findViewById(R.id.infoBoxLayout);
            infoText = rootView.findViewById(R.id.infoBox);
            drawList = rootView.findViewById(R.id.drawList);
            emptyView = rootView.findViewById(R.id.emptyView);

            // Tells RecyclerView that adapter content changes don't change its own size, so
            // notifyDataSetChanged doesn't trigger a resize of the list.
            drawList.setHasFixedSize(true);
            drawLayoutManager = new LinearLayoutManager(mainActivity);
            drawList.setLayoutManager(drawLayoutManager);
            drawAdapter = new DrawResultAdapter(mainActivity);
            drawList.setAdapter(drawAdapter);
            // This first refresh is not wrapped in a try, so an exception here leaves
            // onCreateView. onResume refreshes again afterwards anyway.
            refreshInfo();
        }
        return rootView;

    }





}
