/*
 * One new video of a followed uploader found by FollowNotifier: its bvid, title, the uploader's
 * name and the publish time in seconds.
 */
package unnamed;

public class UpdateItem {
    public String bvid;
    public String title;
    public String upName;
    public long pubTs;
}
