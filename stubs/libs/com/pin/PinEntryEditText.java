// Stand-in for the app's fork of PinEntryEditText (upstream com.alimuzaffar.lib:pinentryedittext; the
// fork lives in package com.pin and is not published). A one-line EditText drawn as a row of
// boxes, one digit each; when the last box is filled the pin listener gets the whole pin. The
// fields the app's helpers in app/pin touch keep their names: animatedCharPaint (paint of the
// newest digit), charAnimatedValues (per-box text size), textReadyListener, and q, the click
// listener set from outside, run after a click moves the cursor to the end.
package com.pin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class PinEntryEditText extends AppCompatEditText {
    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    public interface TextReadyListener {
        void onTextReady(CharSequence text);
    }

    public Paint animatedCharPaint;
    public float[] charAnimatedValues;
    public TextReadyListener textReadyListener;
    public View.OnClickListener q;

    private final Paint charPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPinEnteredListener onPinEnteredListener;
    private int numChars = 4;
    private float space;

    public PinEntryEditText(Context context) {
        super(context);
        init(null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        float density = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            int max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
            if (max > 0) numChars = max;
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numChars)});
        if (getInputType() == InputType.TYPE_CLASS_TEXT) setInputType(InputType.TYPE_CLASS_NUMBER);
        space = 8 * density;
        charPaint.set(getPaint());
        charPaint.setTextAlign(Paint.Align.CENTER);
        animatedCharPaint = new Paint(charPaint);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
        charAnimatedValues = new float[numChars];
        for (int i = 0; i < numChars; i++) charAnimatedValues[i] = getTextSize();
        setCursorVisible(false);
        setBackgroundResource(0);
        super.setOnClickListener(v -> {
            setSelection(getText() == null ? 0 : getText().length());
            if (q != null) q.onClick(v);
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        q = l;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text == null) return;
        if (lengthAfter > lengthBefore && start + lengthAfter - 1 < numChars) {
            charAnimatedValues[start + lengthAfter - 1] = getTextSize();
        }
        if (text.length() == numChars) {
            if (textReadyListener != null) textReadyListener.onTextReady(text);
            if (onPinEnteredListener != null) onPinEnteredListener.onPinEntered(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float avail = getWidth() - getPaddingLeft() - getPaddingRight();
        float box = (avail - space * (numChars - 1)) / numChars;
        Editable text = getText();
        int len = text == null ? 0 : text.length();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < numChars; i++) {
            float left = getPaddingLeft() + i * (box + space);
            canvas.drawLine(left, bottom, left + box, bottom, linePaint);
            if (i < len) {
                Paint p = i == len - 1 ? animatedCharPaint : charPaint;
                p.setColor(getCurrentTextColor());
                p.setTextSize(charAnimatedValues[i]);
                canvas.drawText(String.valueOf(text.charAt(i)), left + box / 2, bottom - space, p);
            }
        }
    }
}
