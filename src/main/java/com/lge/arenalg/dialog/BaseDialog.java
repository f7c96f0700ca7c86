package com.lge.arenalg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lge.arenalg.R;

/**
 * The base dialog class used to create new dialogs.
 */
public class BaseDialog extends Dialog {

    /** Cancel on back. */
    private boolean cancelOnBack = true;

    /**
     * @param context
     *            The context in which the dialog instance runs.
     * @param titleResId
     *            The resource ID of the dialog title.
     */
    public BaseDialog(final Context context, final int titleResId) {

        // setContentView must come before every findViewById below, since the title, buttons and
        // content frame all live in dialog_custom.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_custom);
        // Taps outside the dialog do not cancel it. The back key still cancels through
        // onBackPressed below while cancelOnBack is true.
        setCancelable(false);

        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(titleResId);

        // by default, both buttons simply dismiss the dialog
        this.setPositiveButton(null, new DismissClickListener(this), View.VISIBLE);
        this.setNegativeButton(null, new CloseClickListener(this), View.VISIBLE);

    }

    /**
     * @param layoutId The resource ID of the layout that will be the content of the dialog.
     */
    public final void setContentLayout(final int layoutId) {
        final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.content);
        // Inflated views are appended to the content frame, not swapped in for what is already
        // there.
        getLayoutInflater().inflate(layoutId, frameLayout, true);
    }

    /**
     * Customizes positive button.
     * @param label Button label.
     * @param clickListener Click listener.
     * @param visibility Button visibility.
     */
    public final void setPositiveButton(final String label, final View.OnClickListener clickListener, final int visibility) {
        Button button = (Button) this.findViewById(R.id.positiveBtn);
        // A null label or listener keeps the button's current one, so callers can change only the
        // visibility.
        if (label != null) {
            button.setText(label);
        }
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }
        // Any value other than the three visibility constants leaves the button's visibility
        // unchanged.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            button.setVisibility(visibility);
        }
    }

    /**
     * Customizes negative button.
     * @param label Button label.
     * @param clickListener Click listener.
     * @param visibility Button visibility.
     */
    public final void setNegativeButton(final String label, final View.OnClickListener clickListener, final int visibility) {
        Button button = (Button) this.findViewById(R.id.negativeBtn);
        if (label != null) {
            button.setText(label);
        }
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            button.setVisibility(visibility);
        }
    }

    @Override
    public void onBackPressed() {
        // cancel() fires any cancel listener, unlike the default button listeners, which only
        // dismiss.
        if (cancelOnBack) {
            this.cancel();
        }
    }

}
