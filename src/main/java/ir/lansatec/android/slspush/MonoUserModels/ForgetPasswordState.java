package ir.lansatec.android.slspush.MonoUserModels;

/**
 * Which step of the forgotten-password flow a request belongs to.
 */
public enum ForgetPasswordState {

    /**
     * a password recovery option should be sent in this state.
     */
    SEND_PASSWORD_RECOVERY_OPTION,

    /**
     * a recovery code should be sent in this state.
     */
    SEND_RECOVERY_CODE

}
