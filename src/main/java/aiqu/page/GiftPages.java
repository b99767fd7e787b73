package aiqu.page;

import aiqu.sdk.SdkState;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.wancms.sdk.domain.HamePageMessage;
import com.wancms.sdk.util.MResource;

/**
 * The SDK's gift pages: a full-screen page telling whether the game has coupons and gifts. Closing
 * it tells the caller's {@link HamePageMessage}.
 */
public class GiftPages {

    public interface LogoutListener {
        void onLogout();
    }

    public static void show(Context context, final HamePageMessage message) {
        final Dialog page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(MResource.getIdByName(context, "layout", "aiqu_gift_page"));
        TextView state = page.findViewById(MResource.getIdByName(context, "id", "tv_gift_state"));
        state.setText("优惠券：" + (SdkState.gameInfo.haveCoupon ? "可领取" : "暂无")
                + "\n礼包：" + (SdkState.gameInfo.haveGift ? "可领取" : "暂无"));
        page.findViewById(MResource.getIdByName(context, "id", "btn_gift_close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page.dismiss();
                    }
                });
        // Closed by its button or by back: the caller hears it either way.
        page.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                message.sendMessage(false);
            }
        });
        page.show();
    }
}
