/*
 * Asks the user for a nickname and passes a non-blank entry to the caller's NickNameListener.
 * onCreate wires three controls: a clear icon shown only while the field holds text, a confirm
 * button that rejects blank input with a toast and otherwise calls onConfirm and then dismisses,
 * and a cancel button that only dismisses.
 */
package aiqu.dialog;

import aiqu.page.DialogCallbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wancms.sdk.util.MResource;

public class NickNameDialog extends AlertDialog {

    private DialogCallbacks.NickNameListener callback;
    private EditText nickInput;
    private ImageView clearButton;
    private TextView confirmButton;

    public NickNameDialog(Context context, DialogCallbacks.NickNameListener callback) {
        // The theme, like every resource id here, is found by type and name through MResource, so
        // these names must exist in the host's resources.
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "trumpet_add_dialog"));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Puts 30 px of padding on the left and right of the window's decor view. The attributes
        // are read and then set back without change.
        getWindow().getDecorView().setPadding(30,0,30,0);
        getWindow().setAttributes(params);
        
        // Clear button
        clearButton = findViewById(MResource.getIdByName(getContext(), "id", "edit_close"));
        // The handler reads nickInput, which is only assigned a few steps later. This works
        // because a click can only arrive after onCreate returns.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickInput.setText("");
            }
        });
        
        // Nickname input
        nickInput = findViewById(MResource.getIdByName(getContext(), "id", "et_nick"));
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the clear icon, even spaces only. The watcher runs only
                // on edits, so the icon's first state comes from the layout.
                clearButton.setVisibility(nickInput.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        confirmButton = findViewById(MResource.getIdByName(getContext(), "id", "btn_in"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nickInput.getText().toString();
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and the
                // dialog stays open.
                if (nickname.trim().equals("")) {
                    Toast.makeText(getContext(),"请输入昵称",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed text is passed on, so " Tom " reaches the listener with its
                // spaces. The listener given to the constructor must be non-null.
                callback.onConfirm(nickInput.getText().toString());
                dismiss();
            }
        });
        View cancel=findViewById(MResource.getIdByName(getContext(), "id", "btn_cancel"));
      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              dismiss();
          }
      });
    }
}
