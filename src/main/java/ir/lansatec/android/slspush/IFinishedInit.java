package ir.lansatec.android.slspush;

/**
 * Told when MonoPush.init has finished; Mono keeps one for every init call.
 */
public interface IFinishedInit {

    /**
     * @param result Mono.RESULT_OK or Mono.RESULT_FAILED
     */
    void onFinished(int result);
}
