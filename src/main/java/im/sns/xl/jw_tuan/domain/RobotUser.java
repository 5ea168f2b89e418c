/*
 * Creates a user whose username is lower-cased first, so case differences map to one name.
 */
package im.sns.xl.jw_tuan.domain;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
