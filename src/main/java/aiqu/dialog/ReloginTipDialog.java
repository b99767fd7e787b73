/*
 * Shows a notice with one button that tells the user to log in again. The sure button calls the
 * caller's LogoutListener and then closes the dialog. A non-empty message given to the constructor
 * replaces the built-in tip text, and the cancel button is hidden.
 */
package aiqu.dialog;

import aiqu.page.GiftPages;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wancms.sdk.util.MResource;

public class ReloginTipDialog extends AlertDialog {

    private GiftPages.LogoutListener callback;
    /**
     * Optional text; null or an empty string keeps the default tip.
     */
    private String message;

    // UI
    private TextView tipText;
    private TextView sureButton;
    private TextView cancelButton;

    public ReloginTipDialog(Context context, GiftPages.LogoutListener callback, String message) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.callback = callback;
        this.message = message;
    }

    private void initViews() {
        tipText = findViewById(MResource.getIdByName(getContext(), "id", "tv_tip"));
        cancelButton = findViewById(MResource.getIdByName(getContext(), "id", "cancle"));
        sureButton = findViewById(MResource.getIdByName(getContext(), "id", "sure"));

        cancelButton.setVisibility(View.GONE);
        tipText.setText("您的小号正在回收/交易，请重新登录！");
        if (!TextUtils.isEmpty(message)) {
            tipText.setText(message);
        }
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLogout runs before dismiss, and the listener must be non-null.
                callback.onLogout();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because findViewById searches the content view
        // and returns null until it exists.
        setContentView(MResource.getIdByName(getContext(), "layout", "open_appt_tips_dialog"));

        WindowManager.LayoutParams params = getWindow().getAttributes();

        View v = findViewById(MResource.getIdByName(getContext(), "id", "lin"));
        // Clipping to the outline keeps the children inside the container's outline, for example a
        // rounded shape its background may give.
        v.setClipToOutline(true);

        initViews();
    }

}
