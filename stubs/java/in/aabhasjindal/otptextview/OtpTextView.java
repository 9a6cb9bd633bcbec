/*
 * Stand-in for OtpTextView (in.aabhasjindal.otptextview): a numeric EditText that takes a fixed
 * number of digits (android:maxLength, default 4), returns them from getOTP() and tells its
 * OtpListener about each change and when all digits are in.
 */
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.alnolix.connectplus.OtpListener;

public class OtpTextView extends EditText {

    private static final int DEFAULT_LENGTH = 4;

    private int length = DEFAULT_LENGTH;
    private OtpListener otpListener;

    public OtpTextView(Context context) {
        super(context);
        init(null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OtpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
            length = a.getInt(0, DEFAULT_LENGTH);
            a.recycle();
        }
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener == null) {
                    return;
                }
                if (s.length() == length) {
                    otpListener.onOTPComplete(s.toString());
                } else {
                    otpListener.onInteractionListener();
                }
            }
        });
    }

    /** Returns the digits typed so far (all of them once the code is complete). */
    public String getOTP() {
        return getText().toString();
    }

    /** Replaces the typed digits, e.g. "" to clear the field. */
    public void setOTP(String otp) {
        setText(otp);
        setSelection(getText().length());
    }

    public void setOtpListener(OtpListener otpListener) {
        this.otpListener = otpListener;
    }
}
