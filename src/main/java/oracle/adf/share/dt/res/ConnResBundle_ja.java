/*
 * Japanese message table for application-connection text and ADF/JPS configuration messages,
 * served through the ArrayResourceBundle base class. Each public int constant is an index into the
 * private contents array that getContents returns, so a caller picks a message by its constant
 * rather than by a string key. Entries that contain {0} or {1} are patterns awaiting argument
 * substitution. The inline comments record which constant owns each slot.
 */
package oracle.adf.share.dt.res;

import oracle.ide.util.ArrayResourceBundle;

/**
 * The _ja suffix follows the ResourceBundle convention of naming a locale variant by appending the
 * language code to the base bundle name.
 */
public final class ConnResBundle_ja extends ArrayResourceBundle
{
      /**
       * Constant values run from 0 to 33 with no gaps, and each must equal the position of its
       * text in contents. Inserting a message in the middle of the list shifts every later slot,
       * so a new message is appended at the end with the next number.
       */
      public static final int CONNECTION_FOLDER_NAME = 0;
      public static final int APPLICATION_CONNECTION_TITLE = 1;
      public static final int CONNECTION_EMPTY_TIP_TEXT = 2;
      public static final int CONFIRM_REPLACE_TITLE = 3;
      public static final int CONFIRM_REPLACE_MESSAGE = 4;
      public static final int CONFIRM_DELETE_CONNECTION_MESSAGE = 5;
      public static final int CONFIRM_DELETE_MESSAGE = 6;
      public static final int CONFIRM_DELETE_TITLE = 7;
      public static final int INVALID_MDS_PATH = 8;
      public static final int XML_NODE_NULL = 9;
      public static final int SAVE_ADF_CONFIG = 10;
      public static final int ERR_UPDATING_ADF_CONFIG = 11;
      public static final int ERR_WRITING_ADF_CONFIG_EXC = 12;
      public static final int ERR_MDS_SCHEMA_EXC = 13;
      public static final int JPS_CONFIG_NODE_NULL = 14;
      public static final int ERR_WRITING_JPS_CONFIG_EXC = 15;
      public static final int ADDED_SEC_CONFIG = 16;
      public static final int ADDED_MODEL_CONFIG = 17;
      public static final int SAVE_CREDENTIAL_STORE_CONFIG = 18;
      public static final int ERR_JAZN_ROOT_NOT_FOUND_EXC = 19;
      public static final int ERR_WRITING_JAZN_CONFIG_EXC = 20;
      public static final int MENU_NEW_REPOSITORY_CONNECTION = 21;
      public static final int ACTION_NEW_REPOSITORY_CONNECTION = 22;
      public static final int NEW_CONNECTION_ID = 23;
      public static final int ERR_CONNECTION_CONTEXT = 24;
      public static final int ERR_RELOAD_CONNECTION_CONTEXT = 25;
      public static final int NAMEDCONTEXT_ALREADY_REGISTERED = 26;
      public static final int ERR_ADD_CONNECTION_TO_APP = 27;
      public static final int ERR_USER_NOT_FOUND = 28;
      public static final int ERR_INDIRECT_PASSWD = 29;
      public static final int INVALID_JPS_LOCATION = 30;
      public static final int WRONG_CLASS_TYPE = 31;
      public static final int ADF_CONFIG_NODE_DESCRIPTION = 32;
      public static final int ADF_SETTINGS_NODE_DESCRIPTION = 33;

      /**
       * Returns the shared static array itself, not a copy, so every lookup through this bundle
       * reads the same 34 entries.
       */
      protected Object[] getContents()
      {
        return contents;
      }
    
      /**
       * Holds 34 strings, one per constant, in constant order. The array length must stay equal to
       * the highest constant plus one, since index 33 (ADF_SETTINGS_NODE_DESCRIPTION) is the last
       * slot. Placeholders are numbered per message: WRONG_CLASS_TYPE at index 31 and
       * ERR_USER_NOT_FOUND at index 28 take two arguments, {0} then {1}, while NEW_CONNECTION_ID
       * at index 23 takes one. The inline comments are the only label on each slot, so keep them
       * in step when reordering.
       */
      private static final Object contents[] = {
      /*             String CONNECTION_FOLDER_NAME  =  */  "接続",
      /*   String APPLICATION_CONNECTION_TITLE  =  */  "アプリケーション接続",
      /*   String CONNECTION_EMPTY_TIP_TEXT =  */  "アプリケーション接続がまだ存在しません。 ",
      /*   String CONFIRM_REPLACE_TITLE =  */  "置換の確認",
      /*   String CONFIRM_REPLACE_MESSAGE =  */  "\"{0}\"を置換してよろしいですか。",
      /*   String CONFIRM_DELETE_CONNECTION_MESSAGE =  */  "接続\"{0}\"を削除してよろしいですか。",
      /*   String CONFIRM_DELETE_MESSAGE =  */  "\"{0}\"を削除しますか。",
      /*   String CONFIRM_DELETE_TITLE =  */  "削除の確認",
      /*   String INVALID_MDS_PATH =  */  "MDSパス\"{0}\"には有効なディレクトリが含まれていません。",
      /*   String XML_NODE_NULL =  */  "adf-config.xmlのXMLSourceNodeがnullであるため、adf-configを読取り/更新していません",
      /*   String SAVE_ADF_CONFIG =  */  "adf-config.xmlを更新および保存しました",
      /*   String ERR_UPDATING_ADF_CONFIG =  */  "adf-config.xmlは読取り専用であり、更新できませんでした。",
      /*   String ERR_WRITING_ADF_CONFIG_EXC  =  */  "adf-configの書込みを試行中に例外が発生しました: {0}",
      /*   String ERR_MDS_SCHEMA_EXC =  */  "mds-configに対するスキーマの追加を試行中に例外が発生しました: {0} ",
      /*   String JPS_CONFIG_NODE_NULL =  */  "jps-config.xmlのXMLSourceNodeがnullであるため、jps-configを読取り/更新していません",
      /*   String ERR_WRITING_JPS_CONFIG_EXC =  */  "jps-configの書込みを試行中に例外が発生しました: {0}",
      /*   String ADDED_SEC_CONFIG =  */  "資格証明store-configをadf-config.xmlに追加しました",
      /*   String ADDED_MODEL_CONFIG =  */  "adf-adfm-configをadf-config.xmlに追加しました",
      /*   String SAVE_CREDENTIAL_STORE_CONFIG =  */  "credential-store.xmlを更新および保存しました",
      /*   String ERR_JAZN_ROOT_NOT_FOUND_EXC =  */  "資格証明ストアcredential-store.xmlにルートjazn-data要素がありません。 ",
      /*   String ERR_WRITING_JAZN_CONFIG_EXC =  */  "資格証明ストアの書込みを試行中に例外が発生しました: {0}",
      /*   String MENU_NEW_REPOSITORY_CONNECTION        =  */  "新規接続(&C)",
      /*   String ACTION_NEW_REPOSITORY_CONNECTION =  */  "新規接続(&W)",
      /*   String NEW_CONNECTION_ID =  */  "新規{0}...",
      /*   String ERR_CONNECTION_CONTEXT =  */  "接続コンテキストの取得に失敗しました。",
      /*   String ERR_RELOAD_CONNECTION_CONTEXT =  */  "接続コンテキストのリロードに失敗しました。",
      /*   String NAMEDCONTEXT_ALREADY_REGISTERED =  */  "NamedADFContextはすでに登録されています。",
      /*   String ERR_ADD_CONNECTION_TO_APP =  */  "アプリケーションへの{0}のドロップに失敗しました。",
      /*   String ERR_USER_NOT_FOUND =  */  "ユーザー{0}がレルム{1}に見つかりません。",
      /*   String ERR_INDIRECT_PASSWD =  */  "間接パスワードを有効な資格証明に変換できませんでした。",
      /*   String INVALID_JPS_LOCATION =  */  "{0}は有効なURLではありません。デフォルトjps configをかわりに使用しています。",
      /*   String WRONG_CLASS_TYPE =  */  "不正なクラス・タイプが検出されました。タイプ{0}のクラスを要求しましたが、タイプ{1}が検出されました。 ",
      /*   String ADF_CONFIG_NODE_DESCRIPTION = */  "ADF構成ノード",
      /*   String ADF_SETTINGS_NODE_DESCRIPTION = */  "ADF設定ノード"
      };    
}
