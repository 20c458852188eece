package ir.lansatec.android.slspush.Models;

/**
 * The token is a long and is read from the key "TokenId" by field name. The session id comes from
 * the parent class.
 */
public class Token extends ApiDefaultReturn {

    private long TokenId;

    public long getTokenId() {
        return TokenId;
    }

    public void setTokenId(long tokenId) {
        TokenId = tokenId;
    }

}
