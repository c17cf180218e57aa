/*
 * Feeds the home-screen list from a map of draw rows keyed by game code, showing eight fixed rows:
 * a jackpot summary, then one row per game. A caller hands the map in through setDrawInfoMap.
 * getItemCount, getItemViewType and onCreateViewHolder turn each position into a matching layout
 * and holder. onBindViewHolder reads that position's row, draws each drawn number as a drawable
 * looked up by name, and sums the numbers. Every game row then goes through bindRow, which fills
 * the caption, entry count and same-day icon and wires a click that opens the detail screen for
 * that game. The position-to-type mapping and the holder casts in onBindViewHolder must stay in
 * step.
 */
package hk.braderix.m6.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.app.android.util.ListUtils;
import common.app.android.util.DateUtils;
import common.app.android.util.AppLog;
import common.app.android.util.StringFormatter;
import common.app.android.util.ResourceHelper;
import common.app.android.util.ResultParser;
import common.app.android.util.InputRecords;

import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holders come in three classes, chosen per view type, so the adapter is typed on the plain
 * RecyclerView.ViewHolder and each bind branch casts.
 */
public class HomeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups every three digits and forces at least ten integer digits, so 123456789 prints as
     * 0,123,456,789 and 12345678901 as 12,345,678,901.
     */
    private static String numberPattern = "#0,000,000,000";

    /**
     * Used for string resources, drawable and id lookups, the entry-record context and launching
     * the detail screen.
     */
    private MainActivity activity;
    private ResourceHelper resHelper;
    /**
     * Maps a game code to its latest draw row and stays null until setDrawInfoMap is called;
     * onBindViewHolder calls methods on each entry it reads without a null check, so every code
     * used there must be present.
     */
    private Map<String, DrawInfoRow> drawInfoMap;
    /**
     * Built once from numberPattern and shared by every formatSnowball call.
     */
    protected NumberFormat numberFormat;

    public HomeRecycleViewAdapter(MainActivity activity) {
        this.activity = activity;
        resHelper = new ResourceHelper();

        numberFormat = new DecimalFormat(numberPattern);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the fixed position order to the layout type that onCreateViewHolder switches on.
        // Positions 2 and 3 both use seven number slots but get different types because type 6
        // builds a HomeDLTViewHolder with fourteen add-on ball slots. getItemCount keeps positions
        // within 0..7, so the 0 default is not reached while the map is non-empty.
        int vt = 0;
        if (position == 0) {
            // 累積獎金
            vt = 1;
        } else if (position == 1) {
            // 今彩539
            vt = 4;
        } else if (position == 2) {
            // 大樂透
            vt = 6;
        } else if (position == 3) {
            // 威力彩
            vt = 5;
        } else if (position == 4) {
            // 大福彩
            vt = 7;
        } else if (position == 5) {
            // 雙贏彩
            vt = 8;
        } else if (position == 6) {
            // 3星
            vt = 2;
        } else if (position == 7) {
            // 4星
            vt = 3;
        }

        return vt;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // The count is either zero or all eight rows: once ListUtils reports the map non-empty,
        // the count is fixed at 8 whichever games it actually holds, so binding relies on every
        // game code being there.
        if (ListUtils.isEmpty(drawInfoMap)) {
            count = 0;
        } else {
            count = 8;
        }

        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the holder to the class onCreateViewHolder built for this position's
        // view type; reordering getItemViewType without reordering these branches breaks the
        // casts.
        if (position == 0) {
            // 累積獎金
            DrawInfoRow wltRow = drawInfoMap.get("WEI_LI_CHAI");
            // The snowball amounts of the WEI_LI_CHAI, DA_LE_TOU and DA_FU_CHAI_NEW rows go into
            // the second, fourth and sixth text views; the other three keep the text their layout
            // gives them.
            DrawInfoRow dltRow = drawInfoMap.get("DA_LE_TOU");
            DrawInfoRow dftRow = drawInfoMap.get("DA_FU_CHAI_NEW");

            HomeJackPotViewHolder jptHolder = (HomeJackPotViewHolder)holder;
            // formatSnowball catches its own errors, so a malformed amount shows the zero fallback
            // instead of stopping the bind.
            jptHolder.secondText.setText("$" + formatSnowball(wltRow.getSnowball()));
            jptHolder.fourthText.setText("$" + formatSnowball(dltRow.getSnowball()));
            jptHolder.sixthText.setText("$" + formatSnowball(dftRow.getSnowball()));
        } else if (position == 1) {
            // 今彩
            DrawInfoRow row = drawInfoMap.get("JIN_QI_539");
            String name = activity.getString(R.string.gameNameJin);
            // The flat result list is drawn in order into the five slots of layout type 4, and the
            // sum of all numbers goes into the caption through bindRow.
            List<Integer> results = ListUtils.toIntegerList(ResultParser.parseFlat(row.getPreDrawResult()));
            int sum = 0;

            HomeViewHolder vh = (HomeViewHolder)holder;

            // If the list holds more numbers than there are slots, get(i) throws
            // IndexOutOfBoundsException; it is logged, and slots filled before that point keep
            // their new images.
            try {
                for (int i=0;i<results.size();i++) {
                    int no = results.get(i);
                    sum += no;
                    // Drawable names are built from the number itself, e.g. a drawn 7 becomes
                    // yellow_7, resolved through ResourceHelper at run time.
                    String drawableName = "yellow_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            // binding result
            List<InputRecordRow> inputRows = InputRecords.records.findRecords(activity.getApplicationContext(), row.getGameName(), row.getPreDrawKei());
            int cnt = 0;
            if (!ListUtils.isEmpty(inputRows)) {
                cnt = inputRows.size();
            }
            bindRow(vh, row, name, sum, cnt);
        } else if (position == 2) {
            // 大樂透
            DrawInfoRow row = drawInfoMap.get("DA_LE_TOU");
            String name = activity.getString(R.string.gameNameDlt);
            // parseWithSpecial puts the special number last, so the loop stops one short and the
            // last number gets the red drawable. The sum includes it, e.g. 1, 2, 3, 4, 5, 6 plus
            // special 7 gives 28.
            List<Integer> results = ListUtils.toIntegerList(ResultParser.parseWithSpecial(row.getPreDrawResult()));
            // Add-on numbers come from a separate field, are parsed flat and are not added to the
            // sum.
            List<Integer> newResults = ListUtils.toIntegerList(ResultParser.parseFlat(row.getPreDrawJiacai()));
            int sum = 0;

            HomeDLTViewHolder vh = (HomeDLTViewHolder)holder;

            try {
                for (int i=0;i<results.size()-1;i++) {
                    int no = results.get(i);
                    sum += no;
                    String drawableName = "yellow_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }

                // 特別號
                int no = results.get(results.size()-1);
                sum += no;
                String drawableName = "red_" + no;
                vh.numberImages.get(results.size()-1).setImageResource(resHelper.getDrawableId(activity, drawableName));
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            // concealed add ball
            for (int i=0;i<vh.addBalls.size();i++) {
                vh.addBalls.get(i).setVisibility(View.INVISIBLE);
            }

            if (!ListUtils.isEmpty(newResults)) {
                vh.addSection.setVisibility(View.VISIBLE);

                // Seven is the split between one row and two: 5 add-on numbers show only row one,
                // 9 show both.
                if (newResults.size() > 7) {
                    vh.addRowOne.setVisibility(View.VISIBLE);
                    vh.addRowTwo.setVisibility(View.VISIBLE);
                } else {
                    vh.addRowOne.setVisibility(View.VISIBLE);
                    vh.addRowTwo.setVisibility(View.GONE);
                }

                // Only as many slots as there are numbers are shown again, each with a red_
                // drawable.
                for (int i=0;i<newResults.size();i++) {
                    int no = newResults.get(i);
                    String drawableName = "red_" + no;
                    ImageView imgAdd = vh.addBalls.get(i);
                    imgAdd.setVisibility(View.VISIBLE);
                    imgAdd.setImageResource(resHelper.getDrawableId(activity, drawableName));
                }

            } else {
                // No add-on numbers hides the whole section, both rows included.
                vh.addSection.setVisibility(View.GONE);
            }

            // binding result
            List<InputRecordRow> inputRows = InputRecords.records.findRecords(activity.getApplicationContext(), row.getGameName(), row.getPreDrawKei());
            int cnt = 0;
            if (!ListUtils.isEmpty(inputRows)) {
                cnt = inputRows.size();
            }
            bindRow(vh, row, name, sum, cnt);
        } else if (position == 3) {
            // 威力彩
            DrawInfoRow row = drawInfoMap.get("WEI_LI_CHAI");
            String name = activity.getString(R.string.gameNameWlt);
            // Same special-last handling as position 2, but drawn into a plain HomeViewHolder with
            // no add-on section.
            List<Integer> results = ListUtils.toIntegerList(ResultParser.parseWithSpecial(row.getPreDrawResult()));
            int sum = 0;

            // binding result
            List<InputRecordRow> inputRows = InputRecords.records.findRecords(activity.getApplicationContext(), row.getGameName(), row.getPreDrawKei());
            int cnt = 0;
            if (!ListUtils.isEmpty(inputRows)) {
                cnt = inputRows.size();
            }

            HomeViewHolder vh = (HomeViewHolder)holder;

            try {
                for (int i=0;i<results.size()-1;i++) {
                    int no = results.get(i);
                    sum += no;
                    String drawableName = "yellow_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }

                // 特別號
                int no = results.get(results.size()-1);
                sum += no;
                String drawableName = "red_" + no;
                vh.numberImages.get(results.size()-1).setImageResource(resHelper.getDrawableId(activity, drawableName));
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            bindRow(vh, row, name, sum, cnt);
        } else if (position == 4) {
            // 大福彩
            DrawInfoRow row = drawInfoMap.get("DA_FU_CHAI_NEW");
            String name = activity.getString(R.string.gameNameDft);
            // Same special-last handling as positions 2 and 3, drawn into the eight slots of
            // layout type 7.
            List<Integer> results = ListUtils.toIntegerList(ResultParser.parseWithSpecial(row.getPreDrawResult()));
            int sum = 0;

            HomeViewHolder vh = (HomeViewHolder)holder;

            try {
                for (int i=0;i<results.size()-1;i++) {
                    int no = results.get(i);
                    sum += no;
                    String drawableName = "yellow_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }

                // 特別號
                int no = results.get(results.size()-1);
                sum += no;
                String drawableName = "red_" + no;
                vh.numberImages.get(results.size()-1).setImageResource(resHelper.getDrawableId(activity, drawableName));
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            // Passes 0 as the entry count, so bindRow hides the count text for this game;
            // positions 5 to 7 do the same.
            bindRow(vh, row, name, sum, 0);
        } else if (position == 5) {
            // 雙贏彩
            DrawInfoRow row = drawInfoMap.get("WIN_WIN");
            String name = activity.getString(R.string.gameNameWin);
            // Flat list drawn into the twelve slots of layout type 8, every ball yellow.
            List<Integer> results = ListUtils.toIntegerList(ResultParser.parseFlat(row.getPreDrawResult()));
            int sum = 0;

            HomeViewHolder vh = (HomeViewHolder)holder;

            try {
                for (int i=0;i<results.size();i++) {
                    int no = results.get(i);
                    sum += no;
                    String drawableName = "yellow_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            bindRow(vh, row, name, sum, 0);
        } else if (position == 6) {
            // 3星
            DrawInfoRow row = drawInfoMap.get("STAR_3");
            String name = activity.getString(R.string.gameNameS3);
            // The result field goes straight to ListUtils.toIntegerList without a ResultParser
            // step, and each number is drawn with a star_ drawable into three slots (four at
            // position 7).
            List<Integer> results = ListUtils.toIntegerList(row.getPreDrawResult());
            int sum = 0;

            HomeViewHolder vh = (HomeViewHolder)holder;

            try {
                for (int i=0;i<results.size();i++) {
                    int no = results.get(i);
                    sum += no;
                    String drawableName = "star_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            bindRow(vh, row, name, sum, 0);
        } else if (position == 7) {
            // 4星
            DrawInfoRow row = drawInfoMap.get("STAR_4");
            String name = activity.getString(R.string.gameNameS4);
            List<Integer> results = ListUtils.toIntegerList(row.getPreDrawResult());
            int sum = 0;

            HomeViewHolder vh = (HomeViewHolder)holder;

            try {
                for (int i=0;i<results.size();i++) {
                    int no = results.get(i);
                    sum += no;
                    String drawableName = "star_" + no;
                    vh.numberImages.get(i).setImageResource(resHelper.getDrawableId(activity, drawableName));
                }
            } catch (Exception e) {
                AppLog.error("set result error", e, this);
            }

            bindRow(vh, row, name, sum, 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Each branch inflates its layout without attaching it, since RecyclerView attaches item
        // views itself. It then casts the root to LinearLayout and resolves slot views by the
        // names num_1 to num_N through ResourceHelper, so each layout must define at least that
        // many num_ ids.
        if (viewType == 1) {
            // 累積獎金
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_jackpot, parent, false);
            HomeJackPotViewHolder vh = new HomeJackPotViewHolder(layout);

            // The jackpot row keeps all six text views; onBindViewHolder only writes the second,
            // fourth and sixth.
            vh.contentLayout = (LinearLayout)layout;

            vh.firstText = (TextView)layout.findViewById(R.id.txtJptTitle);
            vh.secondText = (TextView)layout.findViewById(R.id.txtGameA);
            vh.thirdText = (TextView)layout.findViewById(R.id.txtJptTitle3);
            vh.fourthText = (TextView)layout.findViewById(R.id.txtGameB);
            vh.fifthText = (TextView)layout.findViewById(R.id.txtJptTitle5);
            vh.sixthText = (TextView)layout.findViewById(R.id.txtGameC);

            holder = vh;
        } else if (viewType == 2) {
            // 3星
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_4, parent, false);
            HomeViewHolder vh = new HomeViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);
            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            // Three slots here; the other game branches use 4, 5, 7, 7, 8 and 12. onBindViewHolder
            // indexes numberImages by draw position, so each count must cover the longest result
            // of its game.
            for (int i=0;i<3;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            holder = vh;
        } else if (viewType == 3) {
            // 4星
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_5, parent, false);
            HomeViewHolder vh = new HomeViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);
            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            for (int i=0;i<4;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            holder = vh;
        } else if (viewType == 4) {
            // 今彩539
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_3, parent, false);
            HomeViewHolder vh = new HomeViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);
            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            for (int i=0;i<5;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            holder = vh;
        } else if (viewType == 5) {
            // 威力彩
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_6, parent, false);
            HomeViewHolder vh = new HomeViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);
            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            for (int i=0;i<7;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            holder = vh;
        } else if (viewType == 6) {
            // 大樂透
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_7s, parent, false);
            HomeDLTViewHolder vh = new HomeDLTViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);

            vh.addSection = (LinearLayout)layout.findViewById(R.id.lyDltAdd);
            // Stays hidden until onBindViewHolder finds add-on numbers.
            vh.addSection.setVisibility(View.GONE);
            vh.addRowOne = (LinearLayout)layout.findViewById(R.id.lyDltAddRow1);
            vh.addRowTwo = (LinearLayout)layout.findViewById(R.id.lyDltAddRow2);

            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            for (int i=0;i<7;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            vh.addBalls = new ArrayList<>();
            // Fourteen add-on slots start INVISIBLE rather than GONE, so they keep their space and
            // the rows hold their shape; onBindViewHolder reveals only the ones it fills.
            for (int i=0;i<14;i++) {
                ImageView imgAdd = (ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_add_" + (i+1)));
                imgAdd.setVisibility(View.INVISIBLE);

                vh.addBalls.add(imgAdd);
            }

            holder = vh;
        } else if (viewType == 7) {
            // 大福彩
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_6s, parent, false);
            HomeViewHolder vh = new HomeViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);
            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            for (int i=0;i<8;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            holder = vh;
        } else if (viewType == 8) {
            // 雙贏彩
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_num_10, parent, false);
            HomeViewHolder vh = new HomeViewHolder(layout);

            vh.rootLayout = (LinearLayout)layout;
            vh.resultLayout = (LinearLayout)layout.findViewById(R.id.lyResult);

            vh.countText = (TextView)layout.findViewById(R.id.txtHomeEntriesCount);
            vh.iconImage = (ImageView)layout.findViewById(R.id.imgIcon);

            vh.titleText = (TextView)layout.findViewById(R.id.txtTitle);
            vh.resultText = (TextView)layout.findViewById(R.id.txtHomeResult);

            vh.numberImages = new ArrayList<>();
            for (int i=0;i<12;i++) {
                vh.numberImages.add((ImageView)layout.findViewById(resHelper.getIdentifier(activity, "num_" + (i+1))));
            }

            holder = vh;
        }

        return holder;
    }

    private void bindRow(HomeViewHolder vh, DrawInfoRow row, String name, int sum, int inputCount) {
        // The caption template receives three arguments in order: formatted draw date, shortened
        // draw number and number sum. For example, draw number 110000042 with sum 28 gives the
        // date, 110042 and 28.
        String resultTemplate = activity.getString(R.string.homeResultTemplate);
        List<String> args = new ArrayList<>();

        String date = DateUtils.formatPreDrawDate(activity.getApplicationContext(), row.getPreDrawDate());
        args.add(date);

        String kei = row.getPreDrawKei();
        kei = shortenKei(kei);
        args.add(kei);

        args.add("" + sum);
        String result = StringFormatter.formatArgs(resultTemplate, args);

        // A positive count is shown through entryCountTemplate. Otherwise the text is blanked and
        // made INVISIBLE, which keeps its space so the row does not shift and clears any count a
        // recycled holder showed.
        if (inputCount > 0) {
            String countFmt = activity.getApplicationContext().getString(R.string.entryCountTemplate);
            String countText = StringFormatter.format(countFmt, "" + inputCount);

            vh.countText.setText(countText);
            vh.countText.setVisibility(View.VISIBLE);
        } else {
            vh.countText.setText(" ");
            vh.countText.setVisibility(View.INVISIBLE);
        }

        vh.titleText.setText(name);
        vh.resultText.setText(result);

        // icon 比較是否是「今」的資訊
        Date curDate = Calendar.getInstance().getTime();
        // Today's date is formatted with the dateFormat string resource in the default locale,
        // with a new formatter on each bind.
        SimpleDateFormat dfmt = new SimpleDateFormat(activity.getString(R.string.dateFormat));
        String curDateStr = dfmt.format(curDate);
        AppLog.debug("curDateStr " + curDateStr, this);
        String preDrawDate = row.getPreDrawDate();

        try {
            // String.split treats the delimiter resource as a regular expression. The first field
            // gets 1911 added and only the first two fields are rejoined, so the icon shows only
            // when today's date in dateFormat equals exactly that two-field string.
            String[] ts = preDrawDate.split(activity.getString(R.string.dateDelimiter));

            int year = Integer.parseInt(ts[0]);
            year += 1911;
            String dateStr = year + activity.getString(R.string.dateDelimiter) + ts[1];

            AppLog.debug("dateStr " + dateStr, this);
            if (curDateStr.equals(dateStr)) {
                // 顯示今日icon
                vh.iconImage.setVisibility(View.VISIBLE);
            } else {
                vh.iconImage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A null date, a non-numeric first field or fewer than two fields ends up here and
            // removes the icon with GONE, unlike the INVISIBLE used when the date simply does not
            // match.
            AppLog.error("convert year error", e, this);
            vh.iconImage.setVisibility(View.GONE);
        }

        // click event
        vh.rootLayout.setTag(row.getGameName());
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });
    }

    public void onItemClick(View view) {
        // Views without a tag are ignored; otherwise the tag must be a String game name, which
        // goes to DetailActivity under the extra key game.
        Object tagData = view.getTag();
        if (tagData == null) {
            return;
        }

        String gameName = (String)tagData;
        Map<String, String> extras = new HashMap<>();
        extras.put("game", gameName);
        activity.openActivity(DetailActivity.class, extras, false);
    }

    public void setDrawInfoMap(Map<String, DrawInfoRow> map) {
        // Only stores the reference; nothing here notifies the RecyclerView, so rows rebind only
        // when it is told the data changed.
        drawInfoMap = map;
    }

    /**
     * 縮短期數：108000023 -> 108023
     */
    public String shortenKei(String kei) {
        // Null or empty input is returned as given.
        if (StringUtils.isEmpty(kei)) {
            return kei;
        }

        // Only 9-character values are shortened; any other length passes through unchanged.
        if (kei.length() != 9) {
            return kei;
        }

        // Keeps the first three characters and the last three, taken from index 6.
        String shortKei = kei.substring(0, 3);
        kei = shortKei + kei.substring(6);

        return kei;
    }

    public String formatSnowball(String snowballStr) {
        String result;

        try {
            // Surrounding spaces and thousands separators are stripped before parsing, e.g. "
            // 1,234,567 " becomes 1234567 and prints as 0,001,234,567.
            snowballStr = snowballStr.trim();
            snowballStr = snowballStr.replaceAll(",", "");

            long n = Long.parseLong(snowballStr);
            result = numberFormat.format(n);
        } catch (Exception e) {
            // Null input (trim throws) or any non-numeric text, including decimals or values
            // beyond the long range, falls back to the ten-digit zero string, which matches what
            // the pattern prints for 0.
            AppLog.error("format number error", e, this);
            result = "0,000,000,000";
        }

        return result;
    }
}
