/*
 * Album record holding an image list plus bucket, timestamp, count and path as text.
 */
package hk.braderix.m6.obj;

import java.util.List;

public class AlbumObj{

	public List<ImageObj> imgList;
	public String bucket;
	public String timestamp;
	public String count;
	public String path;
}
