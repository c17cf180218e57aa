/*
 * Groups the input records of one game draw and orders groups by draw_kei, highest first.
 */
package hk.braderix.m6.db;

import java.util.List;

public class InputRecordGroup implements Comparable<InputRecordGroup> {

    // 1 根据期数降序
    public String result;
    public String game_name;
    public String draw_date;
    public String draw_kei;
    public List<InputRecordRow> input_list;

    @Override
    public int compareTo(InputRecordGroup o) {
        // Negating the string comparison gives descending order, e.g. "102" before "101". Because
        // it is lexicographic, "99" sorts before "100", and a null draw_kei throws
        // NullPointerException.
        return -draw_kei.compareTo(o.draw_kei);
    }
}
