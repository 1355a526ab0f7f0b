/*
 * Builds its view in onCreate from fields filled earlier by the chained setters, so later setter
 * calls leave an already built dialog unchanged. onStart plays the optional entry animation each
 * time the dialog starts. The positive button only forwards to the listener, which decides whether
 * to dismiss. DialogBoxActivity.showAlertMessage is one caller that dismisses.
 */
package com.alvarex.enrichai.app.driverapp.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;

/**
 * A one-button message dialog. The header colour tells a notice (type 0) from an error (type 2).
 * The setters chain and are applied when the dialog is first shown.
 */
public class PromptDialog extends Dialog {

    /**
     * Only the value 2 gives the error colour; 0, 1 or any other value gets the notice colour.
     */
    private int dialogType;
    private boolean animationEnable;
    private CharSequence contentText;
    private CharSequence positiveText;
    /**
     * Must be set before the button is tapped, because onClick calls it without a null check.
     */
    private OnPositiveListener positiveListener;
    private View dialogView;

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent and kept in dialogView so that onStart can animate the whole
        // view.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_prompt, null);
        setContentView(dialogView);

        findViewById(R.id.prompt_header).setBackgroundColor(ContextCompat.getColor(getContext(),
                dialogType == 2 ? R.color.prompt_error : R.color.prompt_notice));
        ((TextView) findViewById(R.id.prompt_content)).setText(contentText);
        Button positive = (Button) findViewById(R.id.prompt_positive);
        positive.setText(positiveText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; closing it is up to the listener.
                positiveListener.onClick(PromptDialog.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (animationEnable) {
            // Fades and grows the dialog in over 200 ms.
            AnimationSet show = new AnimationSet(true);
            show.addAnimation(new AlphaAnimation(0f, 1f));
            // Pivots at 0.5 relative to the view itself, so the dialog grows from 80% to full size
            // around its centre.
            show.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            show.setDuration(200);
            dialogView.startAnimation(show);
        }
    }

    public PromptDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        animationEnable = enable;
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence label, OnPositiveListener listener) {
        positiveText = label;
        positiveListener = listener;
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
