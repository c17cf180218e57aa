/*
 * Renders one game's draw history as a RecyclerView list, with one row for each HistoryRow stored
 * under gameKey in the activity's history map. onCreateViewHolder inflates a layout chosen by game
 * and collects its ball ImageViews by the generated ids num_1 to num_N. onBindViewHolder parses
 * the row's draw numbers, sets a drawable on each ball, sums the numbers and writes one label with
 * date, draw number and sum. Display order and result conversion come from static flags on
 * HistoryActivity, read on every bind. getItemCount reads the same map as binding, so both see the
 * same list size.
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

import hk.braderix.m6.db.HistoryRow;
import hk.braderix.twlottory.HistoryActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HistoryRecycleViewAdapter extends RecyclerView.Adapter<HomeViewHolder> {
    private HistoryActivity activity;
    /**
     * Fixed for the life of the adapter. It chooses the row layout, how many ball views are
     * collected and which drawable prefix each ball uses.
     */
    private String gameKey;
    /**
     * Resolves view and drawable ids from names at run time, for example "num_2" or "yellow_17".
     */
    private ResourceHelper resourceHelper;

    public HistoryRecycleViewAdapter(HistoryActivity activity, String gameKey) {
        this.activity = activity;
        this.gameKey = gameKey;

        this.resourceHelper = new ResourceHelper();
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch below repeats the same setup for its own layout. Only the layout and the
        // number of num_ views differ, plus the extra add-on views for DA_LE_TOU.
        HomeViewHolder holder = null;

        View view;
        if ("STAR_3".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_681, parent, false);
            holder = new HomeViewHolder(view);
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            // The result section starts hidden in every branch, and onBindViewHolder never changes
            // it.
            holder.resultLayout.setVisibility(View.GONE);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            // Collects num_1 to num_3 by id name, so list index i holds ball i+1 of the layout.
            for (int i = 0; i < 3; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }
        } else if ("STAR_4".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_682, parent, false);
            holder = new HomeViewHolder(view);
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            holder.resultLayout.setVisibility(View.GONE);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            for (int i = 0; i < 4; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }
        } else if ("JIN_QI_539".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_539, parent, false);
            holder = new HomeViewHolder(view);
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            holder.resultLayout.setVisibility(View.GONE);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            // JIN_QI_539 rows hold five balls. Binding writes index i for each parsed number, so
            // more than five numbers reach past this list, and onBindViewHolder's catch logs that.
            for (int i = 0; i < 5; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }
        } else if ("WEI_LI_CHAI".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_542, parent, false);
            holder = new HomeViewHolder(view);
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            holder.resultLayout.setVisibility(View.GONE);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            // Seven views for WEI_LI_CHAI. The last parsed number goes into index size-1, so seven
            // numbers put the red ball in num_7.
            for (int i = 0; i < 7; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }
        } else if ("DA_LE_TOU".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_151, parent, false);
            // DA_LE_TOU uses the subclass so that binding can cast the holder and reach the add-on
            // views. That cast depends on this branch building it.
            HomeDLTViewHolder dholder = new HomeDLTViewHolder(view);
            holder = dholder;
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            holder.resultLayout.setVisibility(View.GONE);

            dholder.addSection = (LinearLayout) view.findViewById(R.id.addSection);
            // The add-on section stays hidden until binding finds add-on numbers.
            dholder.addSection.setVisibility(View.GONE);

            dholder.addRowOne = (LinearLayout) view.findViewById(R.id.addRowOne);
            dholder.addRowTwo = (LinearLayout) view.findViewById(R.id.addRowTwo);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            for (int i = 0; i < 7; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }

            dholder.addBalls = new ArrayList<ImageView>();
            // Fourteen add-on views, num_add_1 to num_add_14, which is the most the add-on loop in
            // onBindViewHolder can fill.
            for (int i = 0; i < 14; i++) {
                dholder.addBalls.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_add_" + (i+1))));
            }
        } else if ("DA_FU_CHAI_NEW".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_152, parent, false);
            holder = new HomeViewHolder(view);
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            holder.resultLayout.setVisibility(View.GONE);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            // Eight views for DA_FU_CHAI_NEW, and the last one takes the red ball.
            for (int i = 0; i < 8; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }
        } else if ("WIN_WIN".equals(this.gameKey)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row_549, parent, false);
            holder = new HomeViewHolder(view);
            holder.rootLayout = (LinearLayout) view;

            holder.resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            holder.resultLayout.setVisibility(View.GONE);

            holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.resultText = (TextView) view.findViewById(R.id.resultText);

            holder.numberImages = new ArrayList<ImageView>();
            // Twelve ball views for WIN_WIN, all drawn yellow.
            for (int i = 0; i < 12; i++) {
                holder.numberImages.add((ImageView) view.findViewById(this.resourceHelper.getViewId(this.activity, "num_" + (i+1))));
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // The rows are fetched from the activity on each bind, not cached here. getItemCount reads
        // the same list, which keeps the position within range.
        List<HistoryRow> rows = this.activity.getHistoryMap().get(this.gameKey);
        // In descending mode the position is mirrored. With 10 rows, position 0 shows rows[9] and
        // position 9 shows rows[0].
        HistoryRow row = HistoryActivity.ascendingOrder ? rows.get(position) : rows.get(rows.size() - 1 - position);
        String label = null;

        // Adds up every ball of the row, the red one included, and becomes the third label value.
        // If an exception stops the loop part-way, the sum holds only the balls handled so far.
        int sum = 0;
        switch (this.gameKey) {
            case "JIN_QI_539": {
                String result = row.getDrawResult();
                // convertResults is static, so flipping it affects every row that binds
                // afterwards. Games without a red ball convert through convertPlain.
                if (HistoryActivity.convertResults) {
                    result = ResultParser.convertPlain(result);
                }
                List<Integer> numbers = ListUtils.parseNumbers(result);

                List<Integer> addNumbers = ListUtils.parseNumbers(null);

                try {
                    for (int i = 0; i < numbers.size(); i++) {
                        int number = numbers.get(i);
                        sum += number;

                        // The drawable is chosen by name, so the number 7 gives yellow_7.
                        String resourceName = "yellow_" + number;
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }
                } catch (Exception ex) {
                    // Any failure, such as more numbers than ball views, is logged, and the row
                    // still gets its text label below.
                    AppLog.error("set result error", ex, this);
                }
                break;
            }
            case "WEI_LI_CHAI": {
                String result = row.getDrawResult();
                if (HistoryActivity.convertResults) {
                    // Games whose last ball is drawn red convert through convertWithSpecial
                    // instead of convertPlain.
                    result = ResultParser.convertWithSpecial(result);
                }
                List<Integer> numbers = ListUtils.parseNumbers(result);

                List<Integer> addNumbers = ListUtils.parseNumbers(null);

                try {
                    // Every number except the last is a yellow ball, and the last is drawn red
                    // below. With 7 numbers, indexes 0 to 5 get yellow_ and index 6 gets red_.
                    for (int i = 0; i < numbers.size() - 1; i++) {
                        int number = numbers.get(i);
                        sum += number;

                        String resourceName = "yellow_" + number;
                        // could raise exception....
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }

                    // An empty result makes this index -1. List.get then throws, and the catch
                    // logs it.
                    int i = numbers.size() - 1;
                    int number = numbers.get(i);
                    sum += number;
                    String resourceName = "red_" + number;
                    holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                } catch (Exception ex) {
                    AppLog.error("set result error", ex, this);
                }
                break;
            }
            case "DA_LE_TOU": {
                String result = row.getDrawResult();
                if (HistoryActivity.convertResults) {
                    result = ResultParser.convertWithSpecial(result);
                }
                List<Integer> numbers = ListUtils.parseNumbers(result);

                // The add-on numbers always go through convertPlain, whatever convertResults is
                // set to.
                List<Integer> addNumbers = ListUtils.parseNumbers(ResultParser.convertPlain(row.getDrawJiacai()));

                try {
                    for (int i = 0; i < numbers.size() - 1; i++) {
                        int number = numbers.get(i);
                        sum += number;

                        String resourceName = "yellow_" + number;
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }

                    int i = numbers.size() - 1;
                    int number = numbers.get(i);
                    sum += number;
                    String resourceName = "red_" + number;
                    holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                } catch (Exception ex) {
                    AppLog.error("set result error", ex, this);
                }

                // This cast holds because onCreateViewHolder builds a HomeDLTViewHolder for
                // DA_LE_TOU.
                HomeDLTViewHolder dltViewHolder = (HomeDLTViewHolder) holder;

                // All fourteen are hidden first because a recycled view keeps the previous row's
                // visibility. Without this, leftover add-on balls would still show.
                for (int i = 0; i < dltViewHolder.addBalls.size(); i++) {
                    dltViewHolder.addBalls.get(i).setVisibility(View.INVISIBLE);
                }

                if (!ListUtils.isEmptyList(addNumbers)) {
                    dltViewHolder.addSection.setVisibility(View.VISIBLE);
                    // More than seven add-on numbers need the second row as well. For example, 9
                    // numbers show both rows, while 5 show only the first.
                    if (addNumbers.size() > 7) {
                        dltViewHolder.addRowOne.setVisibility(View.VISIBLE);
                        dltViewHolder.addRowTwo.setVisibility(View.VISIBLE);
                    } else {
                        dltViewHolder.addRowOne.setVisibility(View.VISIBLE);
                        dltViewHolder.addRowTwo.setVisibility(View.GONE);
                    }

                    // Only the first addNumbers.size() views are made visible, each showing red_
                    // plus its number.
                    for (int i = 0; i < addNumbers.size(); i++) {
                        int number = addNumbers.get(i);
                        String resourceName = "red_" + number;
                        ImageView image = dltViewHolder.addBalls.get(i);
                        image.setVisibility(View.VISIBLE);
                        image.setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }
                } else {
                    dltViewHolder.addSection.setVisibility(View.GONE);
                }

                break;
            }
            case "DA_FU_CHAI_NEW": {
                String result = row.getDrawResult();
                if (HistoryActivity.convertResults) {
                    result = ResultParser.convertWithSpecial(result);
                }
                List<Integer> numbers = ListUtils.parseNumbers(result);

                List<Integer> addNumbers = ListUtils.parseNumbers(null);

                try {
                    for (int i = 0; i < numbers.size() - 1; i++) {
                        int number = numbers.get(i);
                        sum += number;

                        String resourceName = "yellow_" + number;
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }

                    int i = numbers.size() - 1;
                    int number = numbers.get(i);
                    sum += number;
                    String resourceName = "red_" + number;
                    holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                } catch (Exception ex) {
                    AppLog.error("set result error", ex, this);
                }
                break;
            }
            case "WIN_WIN": {
                String result = row.getDrawResult();
                if (HistoryActivity.convertResults) {
                    result = ResultParser.convertPlain(result);
                }
                List<Integer> numbers = ListUtils.parseNumbers(result);

                List<Integer> addNumbers = ListUtils.parseNumbers(null);

                try {
                    for (int i = 0; i < numbers.size(); i++) {
                        int number = numbers.get(i);
                        sum += number;

                        String resourceName = "yellow_" + number;
                        // could raise exception....
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }
                } catch (Exception ex) {
                    AppLog.error("set result error", ex, this);
                }
                break;
            }
            case "STAR_3": {
                // Star games skip conversion and use star_ drawables, so the number 0 gives
                // star_0.
                List<Integer> numbers = ListUtils.parseNumbers(row.getDrawResult());
                List<Integer> addNumbers = ListUtils.parseNumbers(null);

                try {
                    for (int i = 0; i < numbers.size(); i++) {
                        int number = numbers.get(i);
                        sum += number;

                        String resourceName = "star_" + number;
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }
                } catch (Exception ex) {
                    AppLog.error("set result error", ex, this);
                }
                break;
            }
            case "STAR_4": {
                List<Integer> numbers = ListUtils.parseNumbers(row.getDrawResult());
                List<Integer> addNumbers = ListUtils.parseNumbers(null);

                try {
                    for (int i = 0; i < numbers.size(); i++) {
                        int number = numbers.get(i);
                        sum += number;

                        String resourceName = "star_" + number;
                        holder.numberImages.get(i).setImageResource(this.resourceHelper.getDrawableId(this.activity, resourceName));
                    }
                } catch (Exception ex) {
                    AppLog.error("set result error", ex, this);
                }
                break;
            }
        }

        // The template receives its arguments in this order: formatted date, shortened draw
        // number, then sum.
        label = this.activity.getString(R.string.history_format_row_text);
        List<String> args = new ArrayList<>();
        String drawDate = row.getDrawDate();
        args.add(DateUtils.formatDrawDate(this.activity.getApplicationContext(), drawDate));
        args.add(formatDrawKei(row.getDrawKei()));
        // Appending an empty string turns the int into text, so 123 becomes "123".
        args.add(sum + "");

        label = StringFormatter.format(label, args);
        holder.resultText.setText(label);
    }

    // Shortens a nine-character draw number by dropping its fourth to sixth characters
    public String formatDrawKei(String drawKei) {
        String output = drawKei;
        // Null or empty input is returned as it is.
        if (StringUtils.isEmpty(drawKei)) {
            return output;
        }

        // Any other length, such as 8 or 10 characters, is returned unchanged.
        if (drawKei.length() != 9) {
            return output;
        }

        // For example, "113000123" becomes "113" + "123" = "113123".
        output = drawKei.substring(0, 3) + drawKei.substring(6);

        return output;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // An empty list gives a count of 0. Otherwise the count is the list size, read from the
        // map again on every call.
        if (ListUtils.isEmptyList(this.activity.getHistoryMap().get(this.gameKey))) {
            count = 0;
        } else {
            count = this.activity.getHistoryMap().get(this.gameKey).size();
        }

        return count;
    }
}
