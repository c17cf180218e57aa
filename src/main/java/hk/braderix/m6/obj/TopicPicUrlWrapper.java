package hk.braderix.m6.obj;

/**
 * Holds one picture URL, an array of URLs and an int index that starts at 0.
 */
public class TopicPicUrlWrapper{
	
	public String pic_url;
	public String[] pic_url_arr;
	public int index;
	
}
