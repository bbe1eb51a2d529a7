/*
 * Builds a confirm dialog from a custom layout with a title and up to two buttons.
 * AlertDialogBuilder collects texts and listeners through chained setters. create then inflates
 * the layout, hides each button whose text is null or empty, and wires click handlers that pass
 * the dialog and a button constant to the caller's listener. It returns the dialog without showing
 * it.
 */
package com.brarenor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarenor.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setter order does not matter, because only create reads the fields; each call to create
     * builds a new dialog from the current values.
     */
    public static class AlertDialogBuilder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        private String positiveText, negativeText, title;
        /**
         * No setter sets this here; create places it into the card only when title is null.
         */
        private View customView;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(String txt,
                                                    DialogInterface.OnClickListener listener) {
            this.positiveText = txt;
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            // The dialog uses the AlertDialogStyle theme.
            final ConfirmDialog dialog = new ConfirmDialog(this.context,R.style.AlertDialogStyle);
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.custom_alter_dialog, null);
            // The root is inflated without a parent, so its full width and wrap-content height
            // come from these params.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            // A null or empty text hides the button, even when a listener was given. With text but
            // no listener, the button is shown and no click handler is attached here.
            if (this.positiveText != null && !"".equals(this.positiveText)) {
                ((Button) layout.findViewById(R.id.dialogquery)).setText(this.positiveText);
                if (this.positiveListener != null) {
                    ((Button) layout.findViewById(R.id.dialogquery)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // BUTTON1 is the positive-button constant. The click does not dismiss
                            // the dialog, so the listener must do it through the dialog it
                            // receives.
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON1);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.dialogquery).setVisibility(View.GONE);
            }
            if (this.negativeText != null && !"".equals(this.negativeText)) {
                ((Button) layout.findViewById(R.id.dialogcancel)).setText(this.negativeText);
                if (this.negativeListener != null) {
                    ((Button) layout.findViewById(R.id.dialogcancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // BUTTON2 marks the negative button; as with the positive button,
                            // closing the dialog is left to the listener.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON2);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.dialogcancel).setVisibility(View.GONE);
            }
            // A title takes precedence: when it is set, the custom view is not used; otherwise a
            // custom view replaces everything inside the card.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.tv_alter_title)).setText(title);
            } else if (customView != null) {
                ((CardView) layout.findViewById(R.id.square_item_card)).removeAllViews();
                ((CardView) layout.findViewById(R.id.square_item_card)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(layout);
            return dialog;
        }

        public AlertDialogBuilder setNegativeButton(String text,DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

    }

}
