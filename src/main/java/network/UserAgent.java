package network;

/** HTTP User-Agent 生成ユーティリティ */
public final class UserAgent {

    /**
     * OkHttp の User-Agent 文字列を返す。
     */
    public static String getUserAgent() {
        // Always this fixed literal; it is not read from the bundled library.
        return "okhttp/2.7.5";
    }
}
