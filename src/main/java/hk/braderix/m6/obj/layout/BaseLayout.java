/*
 * Common public string fields: status_code defaults to "0", show_status_msg to "N", the rest to
 * empty strings.
 */
package hk.braderix.m6.obj.layout;

public class BaseLayout {
    public String status_code = "0";
    public String status_msg = "";
    public String show_status_msg = "N";
    public String remark = "";
    public String req = "";
    public String last_connect_date = "";
}
