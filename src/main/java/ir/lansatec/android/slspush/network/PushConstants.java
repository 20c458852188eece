package ir.lansatec.android.slspush.network;

/**
 * Shared codes, intent keys and setting names for the push client. Only the values matter at
 * runtime. Renaming a constant is harmless, but changing a value changes what both sides of a
 * comparison or an intent must agree on.
 */
public class PushConstants {

    /**
     * Codes are declared as n and -n pairs. The two signs are distinct values, and neither is
     * derived from the other.
     */
    public static final int CODE_NEG_1000 = -1000;
    public static final int CODE_1 = 1;
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_2 = 2;
    public static final int CODE_NEG_2 = -2;
    public static final int CODE_3 = 3;
    public static final int CODE_NEG_3 = -3;
    public static final int CODE_7 = 7;
    public static final int CODE_NEG_7 = -7;
    public static final int CODE_9 = 9;
    public static final int CODE_NEG_9 = -9;
    public static final int CODE_10 = 10;
    public static final int CODE_NEG_10 = -10;
    public static final int CODE_11 = 11;
    public static final int CODE_NEG_11 = -11;
    public static final int CODE_12 = 12;
    public static final int CODE_NEG_12 = -12;
    public static final int CODE_13 = 13;
    public static final int CODE_NEG_13 = -13;
    public static final int CODE_14 = 14;
    public static final int CODE_NEG_14 = -14;
    public static final int CODE_16 = 16;
    public static final int CODE_NEG_16 = -16;
    public static final int CODE_17 = 17;
    public static final int CODE_NEG_17 = -17;
    public static final int CODE_18 = 18;
    public static final int CODE_NEG_18 = -18;
    public static final int CODE_19 = 19;
    public static final int CODE_NEG_19 = -19;
    public static final int CODE_20 = 20;
    public static final int CODE_NEG_20 = -20;
    public static final int CODE_21 = 21;
    public static final int CODE_NEG_21 = -21;
    public static final int CODE_22 = 22;
    public static final int CODE_NEG_22 = -22;
    public static final int CODE_23 = 23;
    public static final int CODE_NEG_23 = -23;
    public static final int CODE_24 = 24;
    public static final int CODE_NEG_24 = -24;
    public static final int CODE_25 = 25;
    public static final int CODE_NEG_25 = -25;
    public static final int CODE_26 = 26;
    public static final int CODE_NEG_26 = -26;
    public static final int CODE_27 = 27;
    public static final int CODE_NEG_27 = -27;
    public static final int CODE_28 = 28;
    public static final int CODE_NEG_28 = -28;
    public static final int CODE_29 = 29;
    public static final int CODE_NEG_29 = -29;
    public static final int CODE_30 = 30;
    public static final int CODE_NEG_30 = -30;
    public static final int CODE_31 = 31;
    public static final int CODE_NEG_31 = -31;
    public static final int CODE_32 = 32;
    public static final int CODE_NEG_32 = -32;
    public static final int CODE_33 = 33;
    public static final int CODE_NEG_33 = -33;
    public static final int CODE_34 = 34;
    public static final int CODE_NEG_34 = -34;
    public static final int CODE_35 = 35;
    public static final int CODE_NEG_35 = -35;
    public static final int CODE_36 = 36;
    public static final int CODE_NEG_36 = -36;
    public static final int CODE_38 = 38;
    public static final int CODE_NEG_38 = -38;
    public static final int CODE_39 = 39;
    public static final int CODE_NEG_39 = -39;
    public static final int CODE_40 = 40;
    public static final int CODE_NEG_40 = -40;
    public static final int CODE_41 = 41;
    public static final int CODE_NEG_41 = -41;
    public static final int CODE_42 = 42;
    public static final int CODE_NEG_42 = -42;
    public static final int CODE_43 = 43;
    public static final int CODE_NEG_43 = -43;
    public static final int CODE_44 = 44;
    public static final int CODE_NEG_44 = -44;
    public static final int CODE_45 = 45;
    public static final int CODE_NEG_45 = -45;
    public static final int CODE_46 = 46;
    public static final int CODE_NEG_46 = -46;
    public static final int CODE_47 = 47;
    public static final int CODE_NEG_47 = -47;
    public static final int CODE_48 = 48;
    public static final int CODE_NEG_48 = -48;
    public static final int CODE_49 = 49;
    public static final int CODE_NEG_49 = -49;
    /**
     * These four are out of numeric order, and nothing here depends on declaration order.
     */
    public static final int CODE_85 = 85;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_86 = 86;
    /**
     * The extra keys share the SLS_EXTRA_ prefix. A reader must use the same constant as the
     * writer, or the extra reads as absent.
     */
    public static final String EXTRA_PUSH_MESSAGE = "SLS_EXTRA_PUSH_MESSAGE";
    public static final String EXTRA_LINK = "SLS_EXTRA_LINK";
    public static final String EXTRA_PUSH_TYPE = "SLS_EXTRA_PUSH_TYPE";
    public static final String EXTRA_CONTENT = "SLS_EXTRA_CONTENT";
    public static final String EXTRA_ACTION_NOTIF = "SLS_EXTRA_ACTION_NOTIF";
    /**
     * Push types are matched as exact strings. "SES" is a prefix of the other two, so a startsWith
     * test would match all three.
     */
    public static final String PUSH_TYPE_SEISM = "SEISM";
    public static final String PUSH_TYPE_SESY = "SESY";
    public static final String PUSH_TYPE_SES = "SES";
    public static final String EXTRA_PUSH_RI = "SLS_EXTRA_PUSH_RI";
    /**
     * Same value as CODE_1, so the two cannot be told apart where both are compared against one
     * int.
     */
    public static final int CODE_FLAG_1 = 1;
    public static final int CODE_500 = 500;
    public static final int CODE_470 = 470;
    public static final int CODE_471 = 471;
    public static final int CODE_472 = 472;
    public static final int CODE_480 = 480;
    public static final int CODE_481 = 481;
    public static final int CODE_482 = 482;
    public static final int CODE_483 = 483;
    public static final int CODE_484 = 484;
    public static final int CODE_485 = 485;
    public static final int CODE_486 = 486;
    /**
     * The action strings differ from their constant names. Senders and filters must agree on the
     * value, not the name.
     */
    public static final String INTENT_ACTION_LOCATION = "INTENT_LOCATION_ACTION";
    public static final String INTENT_ACTION_DISMISS_NOTIF = "INTENT_DISMISS_NOTIF";
    public static final String INTENT_ACTION_OPEN_NOTIF = "INTENT_OPEN_NOTIF";
    public static final String INTENT_ACTION_OPEN_NOTIF_BY_BUTTON = "INTENT_OPEN_NOTIF_BY_ACTION_BUTTON";
    public static final int CODE_495 = 495;
    public static final int CODE_496 = 496;
    /**
     * 20000 ms is 20 seconds. It is a long, unlike the int 30_000 returned by
     * RetryPolicy.getRetryTimeoutMs.
     */
    public static final long DEFAULT_TIMEOUT_MS = 20000;
    public static final String META_DATA_LOCATION_KEY = "META_DATA_LOCATION";
    public static final String META_DATA_SHOW_LOGS_KEY = "META_DATA_SHOWSLOGSDG";
    public static final String EMPTY_UUID = "00000000-0000-0000-0000-000000000000";

}
