package androidx.test.ext.junit;

public final class R {
  private R() {}

  public static final class style {
    public static final int WhiteBackgroundDialogTheme = 2131821239;

    public static final int WhiteBackgroundTheme = 2131821240;

    private style() {}
  }
}
