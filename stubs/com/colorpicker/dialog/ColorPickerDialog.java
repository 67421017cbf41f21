package com.colorpicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the colour picker library the app shipped: a dialog with a row of colour swatches.
 * A tap on a swatch picks it and shows its #RRGGBB value; OK closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment {

    private static final int[] COLORS = { Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.WHITE, Color.BLACK };

    public static class Builder {

        private final Bundle args = new Bundle();

        public Builder(Activity activity) {
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            args.putBoolean("showTitle", showTitle);
            return this;
        }

        public Builder setTitleColor(int color) {
            args.putInt("titleColor", color);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            args.putInt("backgroundColor", color);
            return this;
        }

        public Builder setTextColor(int color) {
            args.putInt("textColor", color);
            return this;
        }

        public Builder setButtonColor(int color) {
            args.putInt("buttonColor", color);
            return this;
        }

        public Builder setDividerColor(int color) {
            args.putInt("dividerColor", color);
            return this;
        }

        public ColorPickerDialog build() {
            ColorPickerDialog dialog = new ColorPickerDialog();
            dialog.setArguments(args);
            dialog.setCancelable(args.getBoolean("cancelable", true));
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Activity activity = getActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(args.getInt("backgroundColor", Color.WHITE));
        if (args.getBoolean("showTitle", true)) {
            TextView title = new TextView(activity);
            title.setText("Pick a colour");
            title.setTextColor(args.getInt("titleColor", Color.BLACK));
            layout.addView(title);
        }
        View divider = new View(activity);
        divider.setBackgroundColor(args.getInt("dividerColor", Color.GRAY));
        layout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 2);

        final TextView value = new TextView(activity);
        value.setTextColor(args.getInt("textColor", Color.BLACK));
        LinearLayout swatches = new LinearLayout(activity);
        for (final int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    value.setText(String.format("#%06X", color & 0xFFFFFF));
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, 48, 1));
        }
        layout.addView(swatches);
        layout.addView(value);

        Button ok = new Button(activity);
        ok.setText("OK");
        ok.setTextColor(args.getInt("textColor", Color.BLACK));
        ok.setBackgroundColor(args.getInt("buttonColor", Color.LTGRAY));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(ok);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
