/*
 * Confirmation dialog with a title, a message and one or two buttons, set up through chained
 * setters before show(). The setters only store fields; refreshView copies them onto the views,
 * first in onCreate and again on every show(), so changes made between shows appear on the next
 * show. Button clicks and dismissal go to an optional Listener, and pressing a button does not
 * close the dialog by itself. show() keeps the window unfocusable while it applies immersive
 * flags, so the system bars stay hidden.
 */
package org.cocos2dx.javascript.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sb.gamebox.R;

public class FullDialog extends Dialog {

    private Button negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private View columnLineView;

    private String message;
    private String title;
    private String positive;
    private String negative;
    /**
     * When true, the negative button and the divider line are hidden.
     */
    private boolean isSingle = false;
    private boolean autoCancel;
    private SpannableStringBuilder messageSpannable;
    private MovementMethod movementMethod;

    /**
     * When null, clicks and dismissal are ignored.
     */
    public Listener onClickBottomListener;

    public FullDialog(Context context) {
        super(context, R.style.FullDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full);
        // refreshView overrides this right away with autoCancel, which stays false unless
        // setAutoCancel(true) is called.
        setCanceledOnTouchOutside(true);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the listener has to call dismiss() itself if the dialog
                // should close.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });

        // Runs on every dismissal, including a back press or an outside touch when autoCancel is
        // on.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDismiss();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // The plain message is used only when no spannable is set, and the spannable only when the
        // message is empty. If both are set, neither branch runs and the view keeps its layout
        // text.
        if (!TextUtils.isEmpty(message) && messageSpannable == null) {
            messageTv.setText(message);
        }
        if (TextUtils.isEmpty(message) && messageSpannable != null) {
            messageTv.setText(messageSpannable);
            messageTv.setMovementMethod(movementMethod);
            messageTv.setHighlightColor(Color.TRANSPARENT);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            // "确定" and "取消" are the default labels when none was given.
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negative)) {
            negtiveBn.setText(negative);
        } else {
            negtiveBn.setText("取消");
        }
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(autoCancel);
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);
    }

    public FullDialog setOnListener(Listener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public interface Listener {
        void onNegativeClick();

        void onPositiveClick();

        void onDismiss();
    }


    /**
     * Returns null until onCreate has run, because the views are bound there.
     */
    public TextView getContentView() {
        return messageTv;
    }

    public String getMessage() {
        return message;
    }

    public FullDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Used only while the message is empty; the movement method from setMovementMethod is applied
     * with it, and the link highlight is made transparent.
     */
    public FullDialog setSpannable(SpannableStringBuilder spannable) {
        this.messageSpannable = spannable;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public FullDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public FullDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegative() {
        return negative;
    }

    public FullDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public FullDialog setMovementMethod(MovementMethod movementMethod) {
        this.movementMethod = movementMethod;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public FullDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public FullDialog setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    @Override
    public void show() {
        // The window is shown unfocusable, given the immersive flags, and only then made focusable
        // again. This order applies the flags before the dialog takes focus, which would otherwise
        // bring back the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // On the first show, super.show() has already run onCreate, so the views are bound by the
        // time they are refreshed here.
        refreshView();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void fullScreenImmersive(View view) {
        // Below KITKAT (API 19), no flags are set and the system bars stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These flags hide the status and navigation bars; with sticky mode, a swipe shows
            // them only briefly.
            final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }
}
