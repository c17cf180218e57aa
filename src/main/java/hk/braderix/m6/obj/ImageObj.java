/*
 * Image record with ids, bucket, timestamp, and full and thumbnail paths as strings.
 */
package hk.braderix.m6.obj;

public class ImageObj{

	public String id;
	public String origId;
	public String bucket;
	public String timestamp;
	
	public String path;
	public String thumbnailPath;
}
