// Stand-in for the MaskedEditText widget library (not served by a registry): a plain EditText,
// whose text the weight screens read; no input mask is applied.
package com.vicmikhailau.maskededittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
