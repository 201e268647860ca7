/*
 * A FrameLayout stacks a CustomTextView label and an indeterminate ProgressBar in its centre. init
 * builds both, reads android:enabled and android:text, and ends with setEnabled, which paints the
 * rounded background. Every change of enabled state or chosen colour goes through
 * updateBackground, which builds a new drawable. Loading only swaps the visible child and sets a
 * flag; the view stays enabled and clickable, so a tap during loading still reaches the click
 * listener unless that listener checks stateButton.
 */
package ae.nornetix.ega.mrak.customviews;

import ae.nornetix.ega.mrak.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * The app's main action button: a label (android:text) that a progress indicator replaces while a
 * request runs. Its colour shows the state: grey when disabled, blue (or the colour set with
 * setBackground(context, SBColor)) when enabled. android:enabled in the layout sets the first state.
 */
public class SubmitButton extends FrameLayout {

    public enum SBColor {
        GREEN
    }

    private CustomTextView label;
    private ProgressBar progress;
    private SBColor sbColor;
    private boolean loading = false;

    public SubmitButton(Context context) {
        super(context);
        init(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        CharSequence text = context.getString(R.string.core_submit);
        boolean enabled = true;
        if (attrs != null) {
            // Attribute ids in ascending order, as obtainStyledAttributes requires.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.enabled, android.R.attr.text});
            try {
                // Index 0 is android:enabled and index 1 is android:text, by their place in the
                // array above. A missing text keeps core_submit.
                enabled = typedArray.getBoolean(0, true);
                if (typedArray.getText(1) != null) {
                    text = typedArray.getText(1);
                }
            } finally {
                typedArray.recycle();
            }
        }
        // 48dp in pixels: at density 2.0 this is 96 pixels, and the cast drops any fraction.
        int minHeight = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(minHeight);
        setClickable(true);
        setFocusable(true);

        label = new CustomTextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(ContextCompat.getColor(context, R.color.core_submit_text));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        // Hidden until showLoading; at 32dp it is smaller than the 48dp minimum height.
        progress.setVisibility(View.GONE);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));

        // Goes through the override below, so the first background is painted here, once label
        // exists.
        setEnabled(enabled);
    }

    public void enableButton(boolean enable) {
        setEnabled(enable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
    }

    /**
     * Whether a tap should act: the button is enabled and no request is running.
     */
    public boolean stateButton() {
        return isEnabled() && !loading;
    }

    public void showLoading() {
        loading = true;
        // INVISIBLE rather than GONE keeps the label's space, so the button keeps its size while
        // the progress shows.
        label.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading = false;
        progress.setVisibility(View.GONE);
        label.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    public CharSequence getText() {
        return label.getText();
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setBackground(Context context, SBColor color) {
        sbColor = color;
        updateBackground();
    }

    private void updateBackground() {
        // label is assigned in init. Any setEnabled call before then leaves the background alone,
        // and init's own final setEnabled paints it.
        if (label == null) {
            return;
        }
        int colorRes;
        // Disabled wins over the chosen colour. With GREEN set on a disabled button it is grey;
        // enabling it later turns it green, because sbColor is kept.
        if (!isEnabled()) {
            colorRes = R.color.core_submit_disabled;
        } else if (sbColor == SBColor.GREEN) {
            colorRes = R.color.core_submit_green;
        } else {
            colorRes = R.color.core_submit_enabled;
        }
        GradientDrawable shape = new GradientDrawable();
        // 8dp corners; at density 3.0 the radius is 24 pixels.
        shape.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        shape.setColor(ContextCompat.getColor(getContext(), colorRes));
        setBackground(shape);
    }
}
