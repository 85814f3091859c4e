/*
 * Supplies Japanese texts for the same keys as Bundle; ResourceBundle.getBundle chooses this class
 * when the default locale is Japanese and makes Bundle its parent, so any key left out here falls
 * back to the English text. Placeholders keep their numbers while their order in the sentence may
 * change, so MERGE_DIALOG_QUESTION puts project {1} before library {0}, yet Bundle.format passes
 * the same arguments. The three log prefixes stay in English.
 */
package oracle.adf.share.dt.rc.res;

import java.util.ListResourceBundle;

// Japanese version of the Bundle.  If you make a change to Bundle,
// add an analogous one here.
public class Bundle_ja
  extends ListResourceBundle
{
  /**
   * Returns the shared table; ListResourceBundle reads it to build its key lookup.
   */
  @Override
  public Object[][] getContents() {
    return contents; 
  }

  /**
   * Texts fetched with Bundle.format pass through MessageFormat, so an apostrophe added here would
   * need doubling just as in Bundle.
   */
  static final Object[][] contents =
  {
    { "NO_ACTIVE_PROJECT_MSG", "ライブラリ{0}の「プロジェクトに追加」コマンドを起動する前に、プロジェクトを選択する必要があります。" }, //$NON-NLS-1$; translate

    { "MERGE_DIALOG_TITLE", "ADFライブラリ追加の確認" }, //$NON-NLS-1$; translate

    { "MERGE_DIALOG_QUESTION", "プロジェクト{1}にライブラリ{0}を追加しますか。" }, //$NON-NLS-1$; translate

    { "MERGE_DIALOG_EXPLAIN", "ADFライブラリに含まれているリソースを選択しました。このリソースを使用するために、ライブラリ全体がプロジェクトに追加されます。" }, //$NON-NLS-1$; translate

    { "MERGE_DIALOG_EXPLAINCONN", "さらに、次の依存接続がアプリケーションに追加されるか、アプリケーションにより対応されます:" }, //$NON-NLS-1$; translate

    { "MERGE_DIALOG_ADD_BUTTON", "ライブラリの追加" }, //$NON-NLS-1$; translate

    { "MERGE_DIALOG_CANCEL_BUTTON", "取消" }, //$NON-NLS-1$; translate

    { "LOG_MSG_PREFIX", "INFO:" }, // localization leaves this alone.

    { "LOG_MSG_WARN_PREFIX", "WARNING:" }, // localization doesn't translate this.

    { "LOG_MSG_CONFLICT_PREFIX", "ERROR:" }, // localization doesn't translate this.

    { "MERGE_LOG_TITLE", "これらの接続は「プロジェクトに追加」操作に影響されました" }, //$NON-NLS-1$; translate

    { "MERGE_ADDED_MSG", "{0} - 完全に構成された新規の{1}接続が追加されます。" }, //$NON-NLS-1$; translate

    { "MERGE_PARTIAL_ADDED_MSG", "{0} - 不完全な新規の{1}接続が追加されます。使用する前に構成してください。" }, //$NON-NLS-1$; translate

    { "MERGE_REUSED_MSG", "{0} - 既存のアプリケーションの同名の{1}接続が依存性のために使用されます。構成を検証してください。" }, //$NON-NLS-1$; translate

    { "MERGE_CONFLICT_MSG", "{0} - 既存のアプリケーションの同名の{1}接続と競合しています。ライブラリの接続詳細と一致するようにアプリケーション接続定義を変更してください。" }, //$NON-NLS-1$; translate

    { "PRE_MERGE_CONFLICT_MSG", "{0} - JAR内の互換性のない接続タイプ({1}/{2})が追加されています。{1}をスキップします。" }, //$NON-NLS-1$; translate

  };

  /**
   * Key names duplicate the constants in Bundle and must stay equal to them and to the keys in
   * contents.
   */
  public static final String NO_ACTIVE_PROJECT_MSG = "NO_ACTIVE_PROJECT_MSG";
  public static final String MERGE_DIALOG_TITLE = "MERGE_DIALOG_TITLE";
  public static final String MERGE_DIALOG_QUESTION = "MERGE_DIALOG_QUESTION";
  public static final String MERGE_DIALOG_EXPLAIN = "MERGE_DIALOG_EXPLAIN";
  public static final String MERGE_DIALOG_EXPLAINCONN = "MERGE_DIALOG_EXPLAINCONN";
  public static final String MERGE_DIALOG_ADD_BUTTON = "MERGE_DIALOG_ADD_BUTTON";
  public static final String MERGE_DIALOG_CANCEL_BUTTON = "MERGE_DIALOG_CANCEL_BUTTON";
  public static final String LOG_MSG_PREFIX = "LOG_MSG_PREFIX";
  public static final String LOG_MSG_WARN_PREFIX = "LOG_MSG_WARN_PREFIX";
  public static final String LOG_MSG_CONFLICT_PREFIX = "LOG_MSG_CONFLICT_PREFIX";
  public static final String MERGE_LOG_TITLE = "MERGE_LOG_TITLE";
  public static final String MERGE_ADDED_MSG = "MERGE_ADDED_MSG";
  public static final String MERGE_PARTIAL_ADDED_MSG = "MERGE_PARTIAL_ADDED_MSG";
  public static final String MERGE_REUSED_MSG = "MERGE_REUSED_MSG";
  public static final String MERGE_CONFLICT_MSG = "MERGE_CONFLICT_MSG";
  public static final String PRE_MERGE_CONFLICT_MSG = "PRE_MERGE_CONFLICT_MSG";
}
