/*
 * Preference defaults with public mutable fields. Every alert and vibration flag starts true; the
 * region, forum font size and forum style are string codes, and there is a default contact email.
 */
package hk.braderix.m6.bean;

public class SystemSetting extends BaseBean {

    public boolean is_alert_result = true;
    public boolean is_alert_result_jc539 = true;
    public boolean is_alert_result_wlc = true;
    public boolean is_alert_result_dlt = true;
    public boolean is_alert_result_star3 = true;
    public boolean is_alert_result_star4 = true;
    public boolean is_vibra = true;
    public boolean is_alert_reply = true;
    public boolean is_alert_danpai = true;
    public boolean is_alert_prize_announce = true;

    /**
     * Region is kept as a string code, not a number.
     */
    public String defaultRegion = "38";
    public String forum_font_size = "XLS";
    public String forum_style = "NEW";
    public String email = "partner@mail.example";

}
