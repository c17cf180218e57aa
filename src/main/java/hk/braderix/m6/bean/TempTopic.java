/*
 * Three public strings, a title, a picture URL and content, with no behavior.
 */
package hk.braderix.m6.bean;

public class TempTopic {

    public String title;
    public String pic_url;
    public String content;

}
