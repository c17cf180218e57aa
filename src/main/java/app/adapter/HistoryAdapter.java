/*
 * Feeds a RecyclerView with past draw results for one draw type, taken from the list that
 * HistoryActivity.getHistory() holds under that type's key. onCreateViewHolder inflates a card
 * layout chosen by the type and collects its numbered ball ImageViews into the holder. bindRow
 * then picks a row, turns each drawn number into a drawable name such as "yellow_12", sets it on
 * the matching ball view and adds it to a running sum. The header text is built last from the draw
 * date, a shortened draw number and that sum. Item order and whether numbers are shown sorted come
 * from the static HistoryActivity flags keepStoredOrder and numbersSorted, which are read on every
 * bind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hk.braderix.m6.db.HistoryRow;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.twlottory.HistoryActivity;
import hk.braderix.twlottory.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Resolves drawable and view IDs from names built at run time, such as "red_7" or "num_3",
     * against the activity's resources.
     */
    private ResourceLookup resourceHelper;
    /**
     * Supplies the history map and serves as the Context for resource lookups and string loading.
     */
    private HistoryActivity activity;

    /**
     * Key into the history map and selector for both the card layout and the binding branch; it is
     * assigned only in the constructor, so every holder this adapter makes is of one kind.
     */
    private String drawType;

    public HistoryAdapter(HistoryActivity activity, String drawType) {
        this.activity = activity;
        this.drawType = drawType;
        this.resourceHelper = new ResourceLookup();
    }

    @Override
    public int getItemCount() {
        // The map is looked up afresh on every call rather than cached, so the count follows
        // whatever list the activity holds at that moment; a list that isEmptyList reports as
        // empty counts as zero rows.
        if (CollectionUtils.isEmptyList((List) activity.getHistory().get(drawType))) {
            return 0;
        }
        return ((List) activity.getHistory().get(drawType)).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only DrawViewHolder or its subclass
        // JiacaiRowHolder for the known types.
        bindRow((DrawViewHolder)holder,position);
    }

    /**
     * Must run on a holder made by onCreateViewHolder for the same drawType, since the number of
     * ball views and, for DA_LE_TOU, the JiacaiRowHolder cast depend on it.
     */
    public void bindRow(DrawViewHolder holder, int position) {
        List<HistoryRow> historyRowList = (List<HistoryRow>) activity.getHistory().get(drawType);
        // With keepStoredOrder the stored order is kept. Otherwise the list is read backwards. For
        // example, with 10 rows, position 0 shows index 9.
        HistoryRow row = HistoryActivity.keepStoredOrder ? historyRowList.get(position) : historyRowList.get(historyRowList.size() - 1 - position);
        // Total of every number that gets drawn, including the last red one. It stays 0 for an
        // unknown type, and if an exception stops a loop it holds only the numbers added before
        // that point.
        int sum = 0;
        switch (drawType) {
            case "STAR_3":
            case "STAR_4":
                // Each digit maps to a "star_N" drawable on ball view i; the holder has 3 or 4
                // ball views, so a longer result throws inside the try and is only logged.
                List<Integer> drawResult = CollectionUtils.parseIntList(row.getDrawResult());

                try {
                    for (int i = 0; i < drawResult.size(); i++) {
                        int star = drawResult.get(i);
                        sum += star;
                        String starName = "star_" + star;
                        ((ImageView) holder.ballViews.get(i)).setImageResource(resourceHelper.getDrawableId(activity, starName));
                    }

                } catch (Exception e) {
                    // Logging instead of rethrowing lets the header text below still be set for
                    // this row; the same holds for each catch further down.
                    AppLogger.logExceptionFrom("set result error", e, this);
                }

                break;
            case "JIN_QI_539":
            case "WIN_WIN":
                String yellowResultString = row.getDrawResult();
                // Sorting changes only the display order here; the sum is the same either way.
                if (HistoryActivity.numbersSorted) yellowResultString = NumberFormatter.sortNumbers(yellowResultString);
                List<Integer> yellowNumbers = CollectionUtils.parseIntList(yellowResultString);

                try {
                    for (int i = 0; i < yellowNumbers.size(); i++) {
                        int yellowNumber = yellowNumbers.get(i);
                        sum += yellowNumber;
                        String yellowImage = "yellow_" + yellowNumber;
                        ((ImageView) holder.ballViews.get(i)).setImageResource(resourceHelper.getDrawableId(activity, yellowImage));
                    }

                } catch (Exception e) {
                    AppLogger.logExceptionFrom("set result error", e, this);
                }
                break;
            case "DA_FU_CHAI_NEW":
                String drawResultString = row.getDrawResult();
                // Every number but the last is sorted, so the red ball stays in the final position
                // and is still read from the last index.
                if (HistoryActivity.numbersSorted) drawResultString = NumberFormatter.sortNumbersExceptLast(drawResultString);
                List<Integer> drawNumber = CollectionUtils.parseIntList(drawResultString);

                try {
                    // The bound stops one short: for 8 numbers, indices 0 to 6 get yellow balls
                    // and index 7 is handled below as the red ball. An empty list makes get(-1)
                    // throw, which the catch logs.
                    for (int i = 0; i < drawNumber.size() - 1; i++) {
                        int yellowNumber = drawNumber.get(i);
                        sum += yellowNumber;
                        String yellowImage = "yellow_" + yellowNumber;
                        ((ImageView) holder.ballViews.get(i)).setImageResource(resourceHelper.getDrawableId(activity, yellowImage));
                    }

                    int redBall = drawNumber.get(drawNumber.size() - 1);
                    sum += redBall;
                    String redImage = "red_" + redBall;
                    ((ImageView) holder.ballViews.get(drawNumber.size() - 1)).setImageResource(resourceHelper.getDrawableId(activity, redImage));
                } catch (Exception e) {
                    AppLogger.logExceptionFrom("set result error", e, this);
                }
                break;
            case "DA_LE_TOU":
                String drawNumString = row.getDrawResult();
                if (HistoryActivity.numbersSorted) drawNumString = NumberFormatter.sortNumbersExceptLast(drawNumString);
                List<Integer> drawNum = CollectionUtils.parseIntList(drawNumString);
                // The extra numbers are parsed separately from the main result and are always
                // formatted with sortNumbers, whatever numbersSorted says.
                List<Integer> jiacai = CollectionUtils.parseIntList(NumberFormatter.sortNumbers(row.getDrawJiacai()));

                try {
                    // Same yellow-then-red split as DA_FU_CHAI_NEW; the DA_LE_TOU card has 7 main
                    // ball views.
                    for (int i = 0; i < drawNum.size() - 1; i++) {
                        int num = drawNum.get(i);
                        sum += num;
                        String numImage = "yellow_" + num;
                        ((ImageView) holder.ballViews.get(i)).setImageResource(resourceHelper.getDrawableId(activity, numImage));
                    }

                    int redBall = drawNum.get(drawNum.size() - 1);
                    sum += redBall;
                    String redImage = "red_" + redBall;
                    ((ImageView) holder.ballViews.get(drawNum.size() - 1)).setImageResource(resourceHelper.getDrawableId(activity, redImage));
                } catch (Exception e) {
                    AppLogger.logExceptionFrom("set result error", e, this);
                }

                // The cast holds because onCreateViewHolder builds a JiacaiRowHolder whenever
                // drawType is DA_LE_TOU.
                JiacaiRowHolder jiacaiRowHolder = (JiacaiRowHolder) holder;
                // All 14 extra ball views are hidden first because holders are recycled: a row
                // with 3 extra numbers bound after one with 10 would otherwise keep balls 4 to 10
                // from the older row.
                for (int i = 0; i < jiacaiRowHolder.jiacaiBalls.size(); i++) {
                    ImageView iv = (ImageView) jiacaiRowHolder.jiacaiBalls.get(i);
                    iv.setVisibility(View.INVISIBLE);
                }

                // The container's visibility is set on both branches for the same reason, since a
                // recycled holder may still show an earlier row's extras.
                if (!CollectionUtils.isEmptyList(jiacai)) {
                    jiacaiRowHolder.jiacaiContainer.setVisibility(View.VISIBLE);

                    // more than seven extra balls need the second row
                    if(jiacai.size() > 7) {
                        jiacaiRowHolder.jiacaiRowA.setVisibility(View.VISIBLE);
                        jiacaiRowHolder.jiacaiRowB.setVisibility(View.VISIBLE);
                    } else {
                        jiacaiRowHolder.jiacaiRowA.setVisibility(View.VISIBLE);
                        jiacaiRowHolder.jiacaiRowB.setVisibility(View.GONE);
                    }

                    // This loop sits outside the try, and jiacaiBalls holds 14 views, so it
                    // expects at most 14 extra numbers; more would throw out of bindRow.
                    for (int i = 0; i < jiacai.size(); i++) {
                        int addBall = jiacai.get(i);
                        String addImage = "red_" + addBall;
                        ImageView iv = (ImageView) jiacaiRowHolder.jiacaiBalls.get(i);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(resourceHelper.getDrawableId(activity, addImage));
                    }
                } else {
                    jiacaiRowHolder.jiacaiContainer.setVisibility(View.GONE);
                }
                break;

            case "WEI_LI_CHAI":
                String wlcResultString = row.getDrawResult();
                // WEI_LI_CHAI uses the same layout rule, with the last number red, on a card with
                // 7 ball views.
                if (HistoryActivity.numbersSorted) wlcResultString = NumberFormatter.sortNumbersExceptLast(wlcResultString);
                List<Integer> wlcNumbers = CollectionUtils.parseIntList(wlcResultString);

                try {
                    for (int i = 0; i < wlcNumbers.size() - 1; i++) {
                        int yellowNumber = wlcNumbers.get(i);
                        sum += yellowNumber;
                        String yellowImage = "yellow_" + yellowNumber;
                        ((ImageView) holder.ballViews.get(i)).setImageResource(resourceHelper.getDrawableId(activity, yellowImage));
                    }

                    int redBall = wlcNumbers.get(wlcNumbers.size() - 1);
                    sum += redBall;
                    String redImage = "red_" + redBall;
                    ((ImageView) holder.ballViews.get(wlcNumbers.size() - 1)).setImageResource(resourceHelper.getDrawableId(activity, redImage));
                } catch (Exception e) {
                    AppLogger.logExceptionFrom("set result error", e, this);
                }
                break;
            default:
                // Unknown types set no balls, and the header still renders with a sum of 0.
                break;
        }

        // The title string is a template; the three values are added in the order date, shortened
        // draw number, sum, and replacePlaceholders receives them in that order.
        String headerText = activity.getString(R.string.history_title);
        List<String> argList = new ArrayList<>();
        String drawFullDate = row.getDrawDate();
        argList.add( HkDateUtils.formatRocDateWithWeekday(activity.getApplicationContext(),drawFullDate));
        // shortenDrawKei returns draw numbers of other lengths, and empty ones, unchanged.
        argList.add(shortenDrawKei(row.getDrawKei()));
        argList.add(sum+"");
        headerText = TextTemplate.replacePlaceholders(headerText, argList);

        holder.prizeText.setText(headerText);
    }

    /**
     * viewType is ignored: drawType alone picks the layout and how many num_N ball views are
     * collected, which caps how many numbers bindRow can draw: STAR_3 has 3, STAR_4 has 4,
     * JIN_QI_539 has 5, WEI_LI_CHAI has 7, DA_LE_TOU has 7 plus 14 extra, DA_FU_CHAI_NEW has 8 and
     * WIN_WIN has 12.
     */
    @Override
    public DrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ("STAR_3".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_star_3, parent, false);
            DrawViewHolder h = new DrawViewHolder(view);
            // Each inflated layout's root must be a LinearLayout, or this cast throws a
            // ClassCastException while the holder is being created.
            h.rootLayout = (LinearLayout)view;
            h.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            // The rowlayout container starts hidden in every branch, and bindRow never changes it.
            h.ballsLayout.setVisibility(View.GONE);

            h.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            h.titleText = (TextView) view.findViewById(R.id.title);
            h.prizeText = (TextView) view.findViewById(R.id.text_result);
            h.ballViews = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Ball view IDs are built as num_1, num_2 and so on at run time, so each layout
                // must define those IDs; ball view i is the one bindRow fills with number i.
                h.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            return h;
        } else if ("STAR_4".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_star_4, parent, false);
            DrawViewHolder h = new DrawViewHolder(view);
            h.rootLayout = (LinearLayout)view;
            h.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            h.ballsLayout.setVisibility(View.GONE);

            h.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            h.titleText = (TextView) view.findViewById(R.id.title);
            h.prizeText = (TextView) view.findViewById(R.id.text_result);
            h.ballViews = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                h.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            return h;
        } else if ("JIN_QI_539".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_j_w_4539, parent, false);
            DrawViewHolder h = new DrawViewHolder(view);
            h.rootLayout = (LinearLayout)view;
            h.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            h.ballsLayout.setVisibility(View.GONE);

            h.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            h.titleText = (TextView) view.findViewById(R.id.title);
            h.prizeText = (TextView) view.findViewById(R.id.text_result);
            h.ballViews = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                h.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            return h;
        } else if ("WEI_LI_CHAI".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_w_l_c, parent, false);
            DrawViewHolder h = new DrawViewHolder(view);
            h.rootLayout = (LinearLayout)view;
            h.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            h.ballsLayout.setVisibility(View.GONE);

            h.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            h.titleText = (TextView) view.findViewById(R.id.title);
            h.prizeText = (TextView) view.findViewById(R.id.text_result);
            h.ballViews = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                h.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            return h;
        } else if ("DA_LE_TOU".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_d_l_t, parent, false);
            // DA_LE_TOU gets the subclass so bindRow can reach the extra-number container and its
            // two rows.
            JiacaiRowHolder jiacaiRowHolder = new JiacaiRowHolder(view);
            jiacaiRowHolder.rootLayout = (LinearLayout)view;
            jiacaiRowHolder.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            jiacaiRowHolder.ballsLayout.setVisibility(View.GONE);
            jiacaiRowHolder.jiacaiContainer= (LinearLayout) view.findViewById(R.id.item_jiacai);
            // Hidden until bindRow finds extra numbers for the row.
            jiacaiRowHolder.jiacaiContainer.setVisibility(View.GONE);
            jiacaiRowHolder.jiacaiRowA = (LinearLayout) view.findViewById(R.id.jiacai_row_a);
            jiacaiRowHolder.jiacaiRowB = (LinearLayout) view.findViewById(R.id.jiacai_row_b);

            jiacaiRowHolder.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            jiacaiRowHolder.titleText = (TextView) view.findViewById(R.id.title);
            jiacaiRowHolder.prizeText = (TextView) view.findViewById(R.id.text_result);
            jiacaiRowHolder.ballViews = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                jiacaiRowHolder.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            jiacaiRowHolder.jiacaiBalls = new ArrayList<>();
            // Collects 14 extra ball views, num_add_1 to num_add_14; bindRow shows row B only when
            // there are more than 7 extra numbers.
            for (int i = 0; i < 7+7; i++) {
                ImageView iv = (ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_add_" + (i+1)));
                jiacaiRowHolder.jiacaiBalls.add(iv);
            }
            return jiacaiRowHolder;
        } else if ("DA_FU_CHAI_NEW".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_d_f_c, parent, false);
            DrawViewHolder h = new DrawViewHolder(view);
            h.rootLayout = (LinearLayout)view;
            h.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            h.ballsLayout.setVisibility(View.GONE);

            h.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            h.titleText = (TextView) view.findViewById(R.id.title);
            h.prizeText = (TextView) view.findViewById(R.id.text_result);
            h.ballViews = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                h.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            return h;
        } else if ("WIN_WIN".equals(drawType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_w_w, parent, false);
            DrawViewHolder h = new DrawViewHolder(view);
            h.rootLayout = (LinearLayout)view;
            h.ballsLayout = (LinearLayout) view.findViewById(R.id.rowlayout);

            h.ballsLayout.setVisibility(View.GONE);

            h.todayMarker = (ImageView) view.findViewById(R.id.today_marker);
            h.titleText = (TextView) view.findViewById(R.id.title);
            h.prizeText = (TextView) view.findViewById(R.id.text_result);
            h.ballViews = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                h.ballViews.add((ImageView)view.findViewById(resourceHelper.getViewId(activity,"num_" + (i+1))));
            }
            return h;
        }
        // RecyclerView expects a non-null holder, so the adapter works only with one of the seven
        // types matched above.
        return null;
    }

    // a nine-character draw number loses its characters 3 to 5
    public String shortenDrawKei(String drawKei) {
        // StringUtils.isEmpty is null-safe, so both null and "" come back as given.
        if (StringUtils.isEmpty(drawKei)) return drawKei;
        if (drawKei.length() != 9) return drawKei;
        StringBuilder sb = new StringBuilder();
        // Keeps indices 0 to 2 and 6 onward: "123456789" becomes "123" + "789" = "123789".
        sb.append(drawKei.substring(0, 3)).append(drawKei.substring(6));
        return sb.toString();
    }

}
