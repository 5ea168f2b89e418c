package im.sns.xl.jw_tuan;

public final class Manifest {

  public static final class permission {

    /**
     * The permission name is prefixed with the application package.
     */
    public static final String JPUSH_MESSAGE = "im.sns.xl.jw_tuan.permission.JPUSH_MESSAGE";
  }
}
