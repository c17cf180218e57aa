package hk.braderix.m6.bean;

/**
 * Plain integer holder for one drawn number.
 */
public class DrawNumberInterval {

    public int number;//排号
    public int interval_section_two;//间距
    public int interval_exc_special;//减去特号
    public int interval_inc_special;//排号 上期特号

}
