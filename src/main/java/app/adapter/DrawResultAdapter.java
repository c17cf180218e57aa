/*
 * Feeds a RecyclerView with a fixed list of eight rows: a leading row of three snowball amounts,
 * then one row per game, all read from a map that setDraws supplies keyed by game name.
 * getItemViewType fixes which layout each position gets, and onCreateViewHolder inflates that
 * layout and gathers its numbered ball ImageViews into a holder. onBindViewHolder picks the
 * position's DrawInfoRow, sets one drawable per drawn number and sums the numbers. bindItem then
 * fills the shared title, summary, winning-count badge and today marker, and makes the row open
 * DetailActivity for its game. Positions, view types and holder classes must stay in step across
 * these methods, because each bind casts the holder to the class that its position's view type
 * created.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.TextTemplate;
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

public class DrawResultAdapter extends RecyclerView.Adapter {
    /**
     * Shortens a nine-character draw key by dropping its fourth to sixth characters, so
     * "123456789" becomes "123789"; null, empty or any other length passes through unchanged.
     */
    public String stripDrawKei(String drawKei) {
        if (StringUtils.isEmpty(drawKei)) {
           return drawKei;
        }

        if (drawKei.length() != 9) {
            return drawKei;
        }

        // substring(0, 3) keeps indices 0 to 2 and substring(6) keeps indices 6 to 8.
        return new StringBuilder().append(drawKei.substring(0, 3)).append(drawKei.substring(6)).toString();
    }

    /**
     * Fills the parts that every non-snowball row shares. ballCount receives the caller's sum of
     * the drawn numbers and is printed as the third placeholder of the summary template, after the
     * formatted draw date and the shortened draw key; prizeCount drives the badge. Both
     * DrawViewHolder rows and the JiacaiRowHolder row come through here, so every holder that
     * onCreateViewHolder builds must have the views used below set.
     */
    private void bindItem(final DrawViewHolder holder, DrawInfoRow drawInfoRow, String title, int ballCount, int prizeCount) {
        String textFmt = this.activity.getString(R.string.draw_items_summary);
        List<String> textArgs = new ArrayList<>();
        textArgs.add(HkDateUtils.formatRocDateWithWeekday(this.activity.getApplicationContext(), drawInfoRow.getPreDrawDate()));
        textArgs.add(stripDrawKei(drawInfoRow.getPreDrawKei()));
        textArgs.add(ballCount + "");

        String summaryText = TextTemplate.replacePlaceholders(textFmt, textArgs);

        // A positive prizeCount shows the badge with the count put into its template; zero or less
        // blanks the text and uses INVISIBLE, which keeps the badge's space in the layout, unlike
        // the GONE used for the today marker when parsing fails.
        if (prizeCount > 0) {
            String countFmt = this.activity.getApplicationContext().getString(R.string.draw_items_count);
            String countText = TextTemplate.replacePlaceholder(countFmt, prizeCount + "");
            holder.countText.setText(countText);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setText(" ");
            holder.countText.setVisibility(View.INVISIBLE);
        }
        holder.titleText.setText(title);
        holder.prizeText.setText(summaryText);

        // Today's date is formatted with the local_time_format pattern so it can be compared as
        // text with the converted draw date below; the two strings must come out in exactly the
        // same shape, or the marker stays hidden.
        Calendar calendar = Calendar.getInstance();
        Date curDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(activity.getString(R.string.local_time_format));
        String curDateStr = sdf.format(curDate);
        AppLogger.logDebugFrom("curDateStr " + curDateStr, this);
        String dateStr = drawInfoRow.getPreDrawDate();

        // Draw dates carry an ROC year; convert it before comparing with today
        try {
            // Only the first two pieces of the split are used: the first is read as the year and
            // raised by INT_YEAR_LESS, so a leading 100 becomes 2011, and the second is joined
            // back on with the splitter; anything after a second splitter is dropped before the
            // comparison.
            String[] parts = dateStr.split(activity.getString(R.string.message_template_date_splitter));
            int year = Integer.parseInt(parts[0]);
            year = year +INT_YEAR_LESS;
            dateStr = year + activity.getString(R.string.message_template_date_splitter) + parts[1];
            AppLogger.logDebugFrom("dateStr " + dateStr, this);
            if (curDateStr.equals(dateStr)) {
                holder.todayMarker.setVisibility(View.VISIBLE);
            } else {
                holder.todayMarker.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            AppLogger.logExceptionFrom("convert year error", e, this);
            holder.todayMarker.setVisibility(View.GONE);
        }

        // The game name stored as the root view's tag is what onItemClick reads back; each bind
        // attaches a new listener, which replaces the one left from the holder's previous row.
        holder.rootLayout.setTag(drawInfoRow.getGameName());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });
    }

    /**
     * Opens DetailActivity for the tapped row, passing its game name under the "game" key; a view
     * without a tag does nothing, and the tag is expected to be the String that bindItem stored.
     */
    public void onItemClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        String gameName = (String)tag;
        Map params = new HashMap();
        params.put("game", gameName);
        activity.startActivityWithExtras(DetailActivity.class, params, false);
    }

    /**
     * The adapter starts without a draw map, so getItemCount reports 0 until setDraws supplies
     * one; the DecimalFormat built here is the one formatNumber uses.
     */
    public DrawResultAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.resourceUtils = new ResourceLookup();
        this.numberFormat = new DecimalFormat(NUMBER_PATTERN);
    }

    @Override
    public int getItemCount() {
        // Rows appear only once the map has content. From then on the count is the fixed
        // ITEM_COUNT, however many games the map holds, so every key read in onBindViewHolder has
        // to be present.
        if (CollectionUtils.isEmptyMap(drawMap)) {
            return 0;
        }
        return ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // View type per row: 1 snowball row, 6 row with extra balls, others a row of that game's ball layout
        switch (position) {
            // Each type returned here must be one that onCreateViewHolder handles and must produce
            // the holder class that onBindViewHolder casts to at that position. Type 1 gives
            // RowViewHolder and 6 gives JiacaiRowHolder. Types 2, 3, 4, 5, 7 and 8 give
            // DrawViewHolder with 3, 4, 5, 7, 8 and 12 ball views.
            case 0:
                return 1;
            case 1:
                return 4;
            case 2:
                return 6;
            case 3:
                return 5;
            case 4:
                return 7;
            case 5:
                return 8;
            case 6:
                return 2;
            case 7:
                return 3;
            // Type 0 has no layout in onCreateViewHolder, but this case is not reached while
            // getItemCount keeps positions below ITEM_COUNT.
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DrawInfoRow wlcRow;
        int ballSum;
        // Position 0 shows the snowball amounts of three games, each passed through formatNumber
        // and prefixed with "$". The holder's ballImages, titleText and extraText receive the
        // WEI_LI_CHAI, DA_LE_TOU and DA_FU_CHAI_NEW amounts in that order, and an amount that does
        // not parse shows as "$0,000,000,000".
        if (position == 0) {
            wlcRow = (DrawInfoRow) drawMap.get("WEI_LI_CHAI");
            DrawInfoRow dltRow = (DrawInfoRow) drawMap.get("DA_LE_TOU");
            DrawInfoRow dfcRow = (DrawInfoRow) drawMap.get("DA_FU_CHAI_NEW");
            RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
            rowViewHolder.ballImages.setText("$" + formatNumber(wlcRow.getSnowball()));
            rowViewHolder.titleText.setText("$" + formatNumber(dltRow.getSnowball()));
            rowViewHolder.extraText.setText("$" + formatNumber(dfcRow.getSnowball()));
        } else if (position == 2) {
            JiacaiRowHolder jiacaiRowHolder = (JiacaiRowHolder) viewHolder;
            ballSum = 0;
            DrawInfoRow dltRow = (DrawInfoRow) drawMap.get("DA_LE_TOU");
            String drawTitle = activity.getString(R.string.draw_types_daletou);
            List<Integer> balls = CollectionUtils.parseIntList(NumberFormatter.sortNumbersExceptLast(dltRow.getPreDrawResult()));
            List<Integer> adds = CollectionUtils.parseIntList(NumberFormatter.sortNumbers(dltRow.getPreDrawJiacai()));
            try {
                // Every number but the last gets a drawable found by name such as "yellow_3", and
                // the last gets a "red_" one; all of them are added to ballSum. For 3, 12, 25, 31,
                // 40, 44 and 7, six yellow balls and a red 7 appear and ballSum is 162.
                for (int idx = 0; idx < balls.size() - 1; ++idx) {
                    int val = balls.get(idx);
                    ballSum += val;
                    String resourceName = "yellow_" + val;
                    ((ImageView) jiacaiRowHolder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                }
                int lastIdx = balls.size() - 1;
                int lastBall = balls.get(lastIdx);
                ballSum += balls.get(lastIdx);
                String resourceName = "red_" + lastBall;
                ((ImageView) jiacaiRowHolder.ballViews.get(lastIdx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
            } catch (Exception e) {
                AppLogger.logExceptionFrom("set result error", e, this);
            }
            // All 14 extra views are hidden first because a reused holder may still show extra
            // numbers from an earlier bind.
            for (int idx = 0; idx < jiacaiRowHolder.jiacaiBalls.size(); ++idx) {
                ((ImageView) jiacaiRowHolder.jiacaiBalls.get(idx)).setVisibility(View.INVISIBLE);
            }
            if (!CollectionUtils.isEmptyList(adds)) {
                jiacaiRowHolder.jiacaiContainer.setVisibility(View.VISIBLE);
                // The second row is shown only for more than seven extra numbers. With nine, both
                // rows show, views 0 to 8 get red drawables and views 9 to 13 stay hidden.
                if (adds.size() > 7) {
                    jiacaiRowHolder.jiacaiRowA.setVisibility(View.VISIBLE);
                    jiacaiRowHolder.jiacaiRowB.setVisibility(View.VISIBLE);
                } else {
                    jiacaiRowHolder.jiacaiRowA.setVisibility(View.VISIBLE);
                    jiacaiRowHolder.jiacaiRowB.setVisibility(View.GONE);
                }
                for (int idx = 0; idx < adds.size(); ++idx) {
                    int addVal = adds.get(idx);
                    String resourceName = "red_" + addVal;
                    ImageView imgView = (ImageView) jiacaiRowHolder.jiacaiBalls.get(idx);
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                }
            } else {
                jiacaiRowHolder.jiacaiContainer.setVisibility(View.GONE);
            }
            // The number of winning records for this game and draw key becomes the badge count,
            // and an empty list gives 0.
            List winningList = DBStoreUtils.instance.getWinningRecords(activity.getApplicationContext(), dltRow.getGameName(), dltRow.getPreDrawKei());
            bindItem(jiacaiRowHolder, dltRow, drawTitle, ballSum, !CollectionUtils.isEmptyList(winningList) ? winningList.size() : 0);
        } else {
            DrawViewHolder holder = (DrawViewHolder) viewHolder;
            int prizeCount;
            DrawInfoRow drawInfoRow;
            String drawTitle;
            // For all other rows, ballSum collects the sum of the ball values and becomes
            // bindItem's ballCount argument. prizeCount becomes the badge count, and only the
            // 539 and WEI_LI_CHAI rows set it from winning records.
            if (position != 1) {
                if (position != 3) {
                    if (position != 4) {
                        if (position != 5) {
                            if (position != 6) {
                                if (position != 7) {
                                    prizeCount = 0;
                                    ballSum = 0;
                                    drawTitle = null;
                                    drawInfoRow = null;
                                } else {
                                    // Both star rows take the result in stored order, with no
                                    // NumberFormatter call, and use "star_" drawables. Here 4, 0,
                                    // 9 and 2 fill the four views of a type 3 holder with star_4,
                                    // star_0, star_9 and star_2, giving a ballSum of 15.
                                    drawInfoRow = (DrawInfoRow) drawMap.get("STAR_4");
                                    drawTitle = activity.getString(R.string.draw_types_star_b);
                                    List<Integer> balls = CollectionUtils.parseIntList(drawInfoRow.getPreDrawResult());
                                    ballSum = 0;
                                    try {
                                        for (int idx = 0; idx < balls.size(); ++idx) {
                                            int val = balls.get(idx);
                                            ballSum += val;
                                            String resourceName = "star_" + val;
                                            ((ImageView) holder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                                        }
                                    } catch (Exception e) {
                                        AppLogger.logExceptionFrom("set result error", e, this);
                                    }
                                    prizeCount = 0;
                                }
                            } else {
                                // Works like the STAR_4 row but fills the three views of a type 2
                                // holder; a fourth number throws, is logged, and leaves the first
                                // three images set.
                                drawInfoRow = (DrawInfoRow) drawMap.get("STAR_3");
                                drawTitle = activity.getString(R.string.draw_types_star_a);
                                List<Integer> balls = CollectionUtils.parseIntList(drawInfoRow.getPreDrawResult());
                                ballSum = 0;
                                try {
                                    for (int idx = 0; idx < balls.size(); ++idx) {
                                        int val = balls.get(idx);
                                        ballSum += val;
                                        String resourceName = "star_" + val;
                                        ((ImageView) holder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                                    }
                                } catch (Exception e) {
                                    AppLogger.logExceptionFrom("set result error", e, this);
                                }
                                prizeCount = 0;
                            }
                        } else {
                            // Every number in this row is yellow and summed; the type 8 holder
                            // provides 12 ball views.
                            drawInfoRow = (DrawInfoRow) drawMap.get("WIN_WIN");
                            drawTitle = activity.getString(R.string.draw_types_780bonus);
                            List<Integer> balls = CollectionUtils.parseIntList(NumberFormatter.sortNumbers(drawInfoRow.getPreDrawResult()));
                            ballSum = 0;
                            try {
                                for (int idx = 0; idx < balls.size(); ++idx) {
                                    int val = balls.get(idx);
                                    ballSum += val;
                                    String resourceName = "yellow_" + val;
                                    ((ImageView) holder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                                }
                            } catch (Exception e) {
                                AppLogger.logExceptionFrom("set result error", e, this);
                            }
                            prizeCount = 0;
                        }
                    } else {
                        // As in the WEI_LI_CHAI row, the last number is red and the rest yellow,
                        // here across the eight views of a type 7 holder; no winning records are
                        // read, so the badge stays hidden.
                        drawInfoRow = (DrawInfoRow) drawMap.get("DA_FU_CHAI_NEW");
                        drawTitle = activity.getString(R.string.draw_types_super_lotto_a);
                        List<Integer> balls = CollectionUtils.parseIntList(NumberFormatter.sortNumbersExceptLast(drawInfoRow.getPreDrawResult()));
                        ballSum = 0;
                        try {
                            for (int idx = 0; idx < balls.size() - 1; ++idx) {
                                int val = balls.get(idx);
                                ballSum += val;
                                String resourceName = "yellow_" + val;
                                ((ImageView) holder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                            }
                            int lastIdx = balls.size() - 1;
                            int lastBall = balls.get(lastIdx);
                            ballSum += balls.get(lastIdx);
                            String resourceName = "red_" + lastBall;
                            ((ImageView) holder.ballViews.get(lastIdx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                        } catch (Exception e) {
                            AppLogger.logExceptionFrom("set result error", e, this);
                        }
                        prizeCount = 0;
                    }
                } else {
                    // prizeCount is set from the winning records before the drawing loop, so a
                    // throw inside the try still leaves the badge count in place. With a
                    // seven-number result, the seven views of a type 5 holder take six yellow
                    // numbers and a red last one.
                    drawInfoRow = (DrawInfoRow) drawMap.get("WEI_LI_CHAI");
                    drawTitle = activity.getString(R.string.draw_types_wei_li_chai);
                    List<Integer> balls = CollectionUtils.parseIntList(NumberFormatter.sortNumbersExceptLast(drawInfoRow.getPreDrawResult()));
                    List winningList = DBStoreUtils.instance.getWinningRecords(activity.getApplicationContext(), drawInfoRow.getGameName(), drawInfoRow.getPreDrawKei());
                    prizeCount = !CollectionUtils.isEmptyList(winningList) ? winningList.size() : 0;
                    ballSum = 0;
                    try {
                        for (int idx = 0; idx < balls.size() - 1; ++idx) {
                            int val = balls.get(idx);
                            ballSum += val;
                            String resourceName = "yellow_" + val;
                            ((ImageView) holder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                        }
                        int lastIdx = balls.size() - 1;
                        int lastBall = balls.get(lastIdx);
                        ballSum += balls.get(lastIdx);
                        String resourceName = "red_" + lastBall;
                        ((ImageView) holder.ballViews.get(lastIdx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                    } catch (Exception e) {
                        AppLogger.logExceptionFrom("set result error", e, this);
                    }
                }
            } else {
                // Every number in this row is yellow, across the five views of a type 4 holder; 2,
                // 8, 15, 22 and 39 give a ballSum of 86.
                drawInfoRow = (DrawInfoRow) drawMap.get("JIN_QI_539");
                drawTitle = activity.getString(R.string.draw_types_jin_qi_539);
                List<Integer> balls = CollectionUtils.parseIntList(NumberFormatter.sortNumbers(drawInfoRow.getPreDrawResult()));
                List winningList = DBStoreUtils.instance.getWinningRecords(activity.getApplicationContext(), drawInfoRow.getGameName(), drawInfoRow.getPreDrawKei());
                prizeCount = !CollectionUtils.isEmptyList(winningList) ? winningList.size() : 0;
                ballSum = 0;
                try {
                    for (int idx = 0; idx < balls.size(); ++idx) {
                        int val = balls.get(idx);
                        ballSum += val;
                        String resourceName = "yellow_" + val;
                        ((ImageView) holder.ballViews.get(idx)).setImageResource(resourceUtils.getDrawableId(activity, resourceName));
                    }
                } catch (Exception e) {
                    AppLogger.logExceptionFrom("set result error", e, this);
                }
            }
            // All DrawViewHolder rows end here, so the shared text, badge, marker and click
            // handling are applied after the balls are drawn.
            bindItem(holder, drawInfoRow, drawTitle, ballSum, prizeCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each branch inflates a layout whose root is cast to LinearLayout and looks up the ball
        // views by the names num_1 to num_N through ResourceLookup, so each loop's count has to
        // agree with the ids that layout defines.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_extra, viewGroup, false);
            RowViewHolder holder = new RowViewHolder(itemView);
            // The snowball row has its own holder type, whose fields are read only by the position
            // 0 branch of onBindViewHolder.
            holder.rowLayout = (LinearLayout) itemView;
            holder.extraRow = itemView.findViewById(R.id.info_extra_row);
            holder.ballImages = itemView.findViewById(R.id.info_snowball_images);
            holder.badgeImage = itemView.findViewById(R.id.info_badge_image);
            holder.titleText = itemView.findViewById(R.id.info_title_text);
            holder.summaryText = itemView.findViewById(R.id.info_summary_text);
            holder.extraText = itemView.findViewById(R.id.info_extra_text);
            return holder;
        }
        // Types 2, 3, 4, 5, 7 and 8 differ only in the layout inflated and in how many num_ views
        // they collect.
        if (viewType == 2) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_three_digit, viewGroup, false);
            DrawViewHolder holder = new DrawViewHolder(itemView);
            holder.rootLayout = (LinearLayout) itemView;
            holder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            holder.countText = itemView.findViewById(R.id.prize_count_text);
            holder.todayMarker = itemView.findViewById(R.id.issueMark);
            holder.titleText = itemView.findViewById(R.id.draw_title_text);
            holder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            holder.ballViews = new ArrayList();
            for (int index = 0; index < 3; ++index) {
                holder.ballViews.add((ImageView) itemView.findViewById(this.resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            return holder;
        }
        if (viewType == 3) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_four_digit, viewGroup, false);
            DrawViewHolder holder = new DrawViewHolder(itemView);
            holder.rootLayout = (LinearLayout) itemView;
            holder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            holder.countText = itemView.findViewById(R.id.prize_count_text);
            holder.todayMarker = itemView.findViewById(R.id.issueMark);
            holder.titleText = itemView.findViewById(R.id.draw_title_text);
            holder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            holder.ballViews = new ArrayList();
            for (int index = 0; index < 4; ++index) {
                holder.ballViews.add((ImageView) itemView.findViewById(this.resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            return holder;
        }
        if (viewType == 4) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_five_balls, viewGroup, false);
            DrawViewHolder holder = new DrawViewHolder(itemView);
            holder.rootLayout = (LinearLayout) itemView;
            holder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            holder.countText = itemView.findViewById(R.id.prize_count_text);
            holder.todayMarker = itemView.findViewById(R.id.issueMark);
            holder.titleText = itemView.findViewById(R.id.draw_title_text);
            holder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            holder.ballViews = new ArrayList();
            for (int index = 0; index < 5; ++index) {
                holder.ballViews.add((ImageView) itemView.findViewById(this.resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            return holder;
        }
        // The DA_LE_TOU holder collects seven num_ views plus fourteen num_add_ views. The extra
        // views and their container start hidden until onBindViewHolder decides what to show.
        if (viewType == 6) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_daletou, viewGroup, false);
            JiacaiRowHolder jiacaiRowHolder = new JiacaiRowHolder(itemView);
            jiacaiRowHolder.rootLayout = (LinearLayout) itemView;
            jiacaiRowHolder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            jiacaiRowHolder.countText = itemView.findViewById(R.id.prize_count_text);
            jiacaiRowHolder.jiacaiContainer = (LinearLayout) itemView.findViewById(R.id.jiacai_container);
            jiacaiRowHolder.jiacaiContainer.setVisibility(View.GONE);
            jiacaiRowHolder.jiacaiRowA = (LinearLayout) itemView.findViewById(R.id.jiacai_row_a);
            jiacaiRowHolder.jiacaiRowB = (LinearLayout) itemView.findViewById(R.id.jiacai_row_b);
            jiacaiRowHolder.todayMarker = itemView.findViewById(R.id.issueMark);
            jiacaiRowHolder.titleText = itemView.findViewById(R.id.draw_title_text);
            jiacaiRowHolder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            jiacaiRowHolder.ballViews = new ArrayList();
            for (int index = 0; index < 7; ++index) {
                jiacaiRowHolder.ballViews.add((ImageView) itemView.findViewById(resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            jiacaiRowHolder.jiacaiBalls = new ArrayList();
            for (int index = 0; index < 14; ++index) {
                ImageView jiacaiImg = (ImageView) itemView.findViewById(resourceUtils.getViewId(activity, "num_add_" + (index + 1)));
                jiacaiImg.setVisibility(View.INVISIBLE);
                jiacaiRowHolder.jiacaiBalls.add(jiacaiImg);
            }
            return jiacaiRowHolder;
        }
        if (viewType == 5) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_seven_balls, viewGroup, false);
            DrawViewHolder holder = new DrawViewHolder(itemView);
            holder.rootLayout = (LinearLayout) itemView;
            holder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            holder.countText = itemView.findViewById(R.id.prize_count_text);
            holder.todayMarker = itemView.findViewById(R.id.issueMark);
            holder.titleText = itemView.findViewById(R.id.draw_title_text);
            holder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            holder.ballViews = new ArrayList();
            for (int index = 0; index < 7; ++index) {
                holder.ballViews.add((ImageView) itemView.findViewById(this.resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            return holder;
        }
        if (viewType == 7) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_super_lotto, viewGroup, false);
            DrawViewHolder holder = new DrawViewHolder(itemView);
            holder.rootLayout = (LinearLayout) itemView;
            holder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            holder.countText = itemView.findViewById(R.id.prize_count_text);
            holder.todayMarker = itemView.findViewById(R.id.issueMark);
            holder.titleText = itemView.findViewById(R.id.draw_title_text);
            holder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            holder.ballViews = new ArrayList();
            for (int index = 0; index < 8; ++index) {
                holder.ballViews.add((ImageView) itemView.findViewById(this.resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            return holder;
        }
        if (viewType == 8) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draw_item_twelve_balls, viewGroup, false);
            DrawViewHolder holder = new DrawViewHolder(itemView);
            holder.rootLayout = (LinearLayout) itemView;
            holder.ballsLayout = itemView.findViewById(R.id.resultLottoBallsLayout);
            holder.countText = itemView.findViewById(R.id.prize_count_text);
            holder.todayMarker = itemView.findViewById(R.id.issueMark);
            holder.titleText = itemView.findViewById(R.id.draw_title_text);
            holder.prizeText = itemView.findViewById(R.id.draw_prize_text);
            holder.ballViews = new ArrayList();
            for (int index = 0; index < 12; ++index) {
                holder.ballViews.add((ImageView) itemView.findViewById(this.resourceUtils.getViewId(activity, "num_" + (index + 1))));
            }
            return holder;
        }
        // Reached only for a view type outside 1 to 8, which getItemViewType does not return for
        // positions below ITEM_COUNT.
        return null;
    }

    /**
     * Replaces the map reference without copying it; nothing here calls a notify method, so the
     * caller has to trigger a refresh for new rows to appear. Values are looked up by the
     * game-name keys used in onBindViewHolder and cast to DrawInfoRow.
     */
    public void setDraws(Map draws) {
        drawMap = draws;
    }

    /**
     * Trims the text, removes commas, parses a long and formats it with NUMBER_PATTERN, so "
     * 1,234,567 " becomes "0,001,234,567". Null, empty, non-numeric or out-of-range text is logged
     * and yields "0,000,000,000", the same text a zero produces.
     */
    public String formatNumber(String raw) {
        String digits;
        String decimal;
        try {
            decimal = raw.trim();
            digits = decimal.replaceAll(",", "");
            decimal = numberFormat.format(Long.parseLong(digits));
            return decimal;
        } catch (Exception e) {
            AppLogger.logExceptionFrom("format number error", e, this);
            return "0,000,000,000";
        }
    }

    /**
     * Added to the year piece of a draw date before bindItem compares it with today's date.
     */
    private static int INT_YEAR_LESS = 1911;
    /**
     * The ten zero digits force at least ten integer digits, padded with leading zeros and grouped
     * in threes.
     */
    private static String NUMBER_PATTERN = "#0,000,000,000";
    /**
     * Must equal the number of positions that getItemViewType and onBindViewHolder handle, 0 to 7.
     */
    private static int ITEM_COUNT = 8;

    /**
     * Supplies strings, resources and the application context, and starts DetailActivity in
     * onItemClick.
     */
    private MainActivity activity;

    private ResourceLookup resourceUtils;

    /**
     * Maps game-name keys to DrawInfoRow values; null until setDraws is called.
     */
    private Map drawMap;

    /**
     * Built from NUMBER_PATTERN in the constructor and shared by every formatNumber call.
     */
    protected NumberFormat numberFormat;
}
