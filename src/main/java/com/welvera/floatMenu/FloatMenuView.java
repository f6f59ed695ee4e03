/*
 * Inflates a popup menu layout into this RelativeLayout and publishes the layout's declared width
 * and height through static fields. It also wires a cancel button and eight grid items. Cancel
 * passes the constructor's context to MenuManager.removeBigWindow. Every grid item is routed to
 * onClick, which picks a label by view id and shows it inside a fixed toast message.
 */
package com.welvera.floatMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FloatMenuView extends RelativeLayout implements View.OnClickListener {
    /**
     * These are static, so every new instance overwrites the size that all readers see. They are
     * copied from the inflated root's layout params, so they hold declared sizes, which may be
     * MATCH_PARENT or WRAP_CONTENT constants rather than measured pixels.
     */
    public static int viewWidth;
    public static int viewHeight;
    Context context;
    private View mInflate;
    /**
     * Holds the label of the last clicked item. It starts empty, and an id that matches no case
     * keeps the previous label.
     */
    private String str = "";

    public FloatMenuView(final Context context) {
        super(context);
        this.context = context;

        // Passing this as the root attaches the layout directly to this view, so mInflate refers
        // to this view itself and the lookup below searches the inflated tree.
        mInflate = LayoutInflater.from(context).inflate(R.layout.pop_menu_of_home, this);
        View view = mInflate.findViewById(R.id.pop_menu_of_home);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;

        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Cancel only asks MenuManager to remove the window; it uses the context captured
                // by the constructor, not the view's own.
                MenuManager.removeBigWindow(context);
            }
        });

        init();
    }

    /**
     * One shared listener (this) serves all eight items; onClick tells them apart by view id.
     */
    private void init() {
        findViewById(R.id.menu_1_1).setOnClickListener(this);
        findViewById(R.id.menu_1_2).setOnClickListener(this);
        findViewById(R.id.menu_1_3).setOnClickListener(this);
        findViewById(R.id.menu_2_1).setOnClickListener(this);
        findViewById(R.id.menu_2_2).setOnClickListener(this);
        findViewById(R.id.menu_2_3).setOnClickListener(this);
        findViewById(R.id.menu_3_1).setOnClickListener(this);
        findViewById(R.id.menu_3_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The toast below is shown even when no case matches, using whatever str held before.
        switch (v.getId()) {
            case R.id.menu_1_1:
                str = "逛街";
                break;
            case R.id.menu_1_2:
                str = "圈子";
                break;
            case R.id.menu_1_3:
                str = "聊天";
                break;
            case R.id.menu_2_1:
                str = "个人中心";
                break;
            case R.id.menu_2_2:
                str = "游戏";
                break;
            case R.id.menu_2_3:
                str = "扫一扫";
                break;
            case R.id.menu_3_1:
                str = "钱包";
                break;
            case R.id.menu_3_2:
                str = "宝箱";
                break;
        }
        Toast.makeText(context, "敬请期待   " + str + " 开放", 1000).show();
    }
}
