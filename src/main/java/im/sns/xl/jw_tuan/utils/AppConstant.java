/*
 * Groups player message codes as distinct integer constants from 1 through 8, so code that sends
 * and receives them can switch on one value.
 */
package im.sns.xl.jw_tuan.utils;

public class AppConstant {
	public class PlayerMsg {
		public static final int PLAY_MSG = 1;
		public static final int PAUSE_MSG = 2;
		public static final int STOP_MSG = 3;
		public static final int CONTINUE_MSG = 4;
		public static final int PRIVIOUS_MSG = 5;
		public static final int NEXT_MSG = 6;
		public static final int PROGRESS_CHANGE = 7;
		public static final int PLAYING_MSG = 8;
	}
}
