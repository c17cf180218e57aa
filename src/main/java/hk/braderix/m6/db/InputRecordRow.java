/*
 * Model of one user input for a draw, plus string constants naming input kinds and game variants.
 * Rows sort with no bingo result first, then wins, then any other result, then losses. Rows with
 * the same win or lose result order by draw_type and then created_date, both compared as strings.
 * Several public static fields, including inputType and the star and tab values, are not final, so
 * an assignment anywhere changes them for every user of the class.
 */
package hk.braderix.m6.db;

import hk.braderix.m6.utils.AppConstants;

public class InputRecordRow implements Comparable<InputRecordRow>{

    public static final String KONG_HAO = "K";
    /**
     * TAI_HAO and TE_MA share the value "T", so a check against one also matches the other.
     */
    public static final String TAI_HAO = "T";
    public static final String TIAN_DI = "TD";

    public static final String TE3WEI = "T3";
    public static final String PIN_TE = "PT";

    public static final String JC539_MJ = "JC539_MJ";
    public static final String JC539_OFFICIAL = "JC539_OFFICIAL";
    public static final String WLC_MJ = "WLC_MJ";
    public static final String WLC_OFFICIAL = "WLC_OFFICIAL";
    public static final String DLT_MJ = "DLT_MJ";
    public static final String DLT_OFFICIAL = "DLT_OFFICIAL";

    public static final String XIAO = "X";
    public static String TE_MA = "T";
    public static String PIN_MA = "P";
    /**
     * Shared by all instances and null until some code assigns it.
     */
    public static String inputType;
    public static String ONE_STAR = "1";
    public static String TWO_STAR = "2";
    public static String THREE_STAR = "3";
    public static String FOUR_STAR = "4";
    public static int TAB_TIAN = 0;
    public static int TAB_DI = 1;

    /**
     * These equal TWO_STAR and THREE_STAR as strings, so they are interchangeable in comparisons.
     */
    public static final String TWO_IN_TWO = "2";
    public static final String THREE_IN_THREE = "3";

    private String drawOptions;
    private String draw_date;
    private String draw_kei;
    private String draw_type;
    private String draw;
    private String bingo;
    private String bingo_detail;
    private String comment;
    private String created_date;
    private String id;

    public String getDrawOptions() {
        return drawOptions;
    }

    public String getBingo() {
        return bingo;
    }

    public String getBingo_detail() {
        return bingo_detail;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getDraw() {
        return draw;
    }

    public String getDraw_date() {
        return draw_date;
    }

    public String getDraw_kei() {
        return draw_kei;
    }

    public String getDraw_type() {
        return draw_type;
    }

    public String getId() {
        return id;
    }

    public void setDrawOptions(String aDrawOptions) {
        drawOptions = aDrawOptions;
    }

    public void setBingo(String bingo) {
        this.bingo = bingo;
    }

    public void setBingo_detail(String bingo_detail) {
        this.bingo_detail = bingo_detail;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public void setDraw_date(String draw_date) {
        this.draw_date = draw_date;
    }

    public void setDraw_kei(String draw_kei) {
        this.draw_kei = draw_kei;
    }

    public void setDraw_type(String draw_type) {
        this.draw_type = draw_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(InputRecordRow o) {
        // Reference equality is enough here because bingo is already known to be null, so this
        // tests that both rows are null. Such rows then order by created_date, which must be
        // non-null.
        if (bingo == null && bingo == o.getBingo()) {
            return created_date.compareTo(o.getCreated_date());
        }
        // Only this bingo is null: the row sorts first, e.g. null against RESULT_WIN gives -1.
        if (bingo == null) {
            return -1;
        }
        if (o.getBingo() == null) {
            return 1;
        }
        // Win against win falls back to draw_type and then created_date; win against any other
        // non-null result gives -1.
        if (bingo.equals(AppConstants.RESULT_WIN)) {// 中奖排在未中奖前面
            if (bingo.equals(o.getBingo())) {
                if (draw_type.compareTo(o.getDraw_type()) == 0) {
                    return created_date.compareTo(o.getCreated_date());
                }
                return draw_type.compareTo(o.getDraw_type());
            }
            return -1;
        } else if (bingo.equals(AppConstants.RESULT_LOSE)) {
            if (bingo.equals(o.getBingo())) {
                if (draw_type.compareTo(o.getDraw_type()) == 0) {
                    return created_date.compareTo(o.getCreated_date());
                }
                return draw_type.compareTo(o.getDraw_type());
            }
            return 1;
        }
        // Any other bingo value sorts after wins and before losses; two such rows compare as equal.
        if (AppConstants.RESULT_WIN.equals(o.getBingo())) {
            return 1;
        }
        if (AppConstants.RESULT_LOSE.equals(o.getBingo())) {
            return -1;
        }
        return 0;
    }
}
