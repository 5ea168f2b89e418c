package im.sns.xl.jw_tuan.db;

/**
 * The chat data of the current account; closed before a new login so the next account opens its own.
 */
public class DemoDBManager extends BaseDBManager<Object> {

	private static DemoDBManager instance;

	private DemoDBManager() {
		super(DemoDBManager.class);
	}

	public static synchronized DemoDBManager getInstance() {
		if (instance == null) {
			instance = new DemoDBManager();
		}
		return instance;
	}

	public synchronized void closeDB() {
		if (instance != null) {
			close();
			instance = null;
		}
	}
}
