package aiqu.page;

/**
 * Callbacks of the SDK's dialogs.
 */
public class DialogCallbacks {

    public interface NickNameListener {
        /** The nickname as typed. */
        void onConfirm(String nickname);
    }
}
